/*
 * Declares UpPhoto, an empty public class with no fields or methods.
 */
package com.fenlavan.app.h5account.upheadphoto;

public class UpPhoto {}
