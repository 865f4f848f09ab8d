/*
 * Round-trips one ServiceInfo row through DBUtil: saved from JSON, found by column, updated, read
 * back by id, then deleted.
 */
package com.fenlavan.app.h5account.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.fenlavan.app.h5account.entify.ServiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

    @Test
    public void serviceInfoRoundTrip() {
        DBUtil dbUtil = new DBUtil();
        JSONObject json = new JSONObject();
        json.put("serviceName", "login");
        json.put("callPath", "http://127.0.0.1/account/login.do");
        // The JSON keys are the entity's field names, serviceName and callPath, while the queries
        // below use the column name service_name.
        dbUtil.saveObjByJSON(json, new ServiceInfo());

        // findObj takes a column, an operator and a value, and gives null when no row matches,
        // which the last check relies on after the delete.
        ServiceInfo info = (ServiceInfo) dbUtil.findObj(ServiceInfo.class, "service_name", "=", "login");
        assertEquals("http://127.0.0.1/account/login.do", info.getCallPath());
        info.setCallPath("http://127.0.0.1/account/login2.do");
        dbUtil.updateObj(info);
        assertEquals("http://127.0.0.1/account/login2.do",
                ((ServiceInfo) dbUtil.findById(ServiceInfo.class, info.getId())).getCallPath());

        dbUtil.deleteObj(info);
        assertNull(dbUtil.findObj(ServiceInfo.class, "service_name", "=", "login"));
    }
}
