/*
 * Maps one row of the xUtils service_info table, linking a service name to the URL it is called
 * at. HttpUtilTest saves one and has HttpUtil.callService post to its callPath by name.
 */
package com.fenlavan.app.h5account.entify;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 服务名与访问地址
 */
@Table(name = "service_info")
public class ServiceInfo {
    /**
     * Primary key column; rows read back through DBUtil carry it, and DBUtilTest passes it to
     * findById.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "service_name")
    private String serviceName;
    @Column(name = "call_path")
    private String callPath;

    public int getId() {
        return id;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getCallPath() {
        return callPath;
    }

    public void setCallPath(String callPath) {
        this.callPath = callPath;
    }
}
