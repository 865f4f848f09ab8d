/*
 * Plain holder for a company icon value and a company id; both start as empty strings, so the
 * getters return non-null values until a setter stores null.
 */
package com.fenlavan.app.h5account.entify;

/**
 * 公司头像
 */
public class HeaderPhoto {
    private String comIcon="";
    private String comId="";

    public String getComIcon() {
        return comIcon;
    }

    public void setComIcon(String comIcon) {
        this.comIcon = comIcon;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }
}
