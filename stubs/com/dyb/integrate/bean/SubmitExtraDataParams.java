/* Stand-in for the DYB channel SDK, which can't be had here: only what the channel module calls. */
package com.dyb.integrate.bean;

public class SubmitExtraDataParams extends Params {
    public void setRoleLevel(String v) {
        set("roleLevel", v);
    }

    public void setRoleId(String v) {
        set("roleId", v);
    }

    public void setRoleName(String v) {
        set("roleName", v);
    }

    public void setRoleVIPLevel(String v) {
        set("roleVIPLevel", v);
    }

    public void setRoleBalance(String v) {
        set("roleBalance", v);
    }

    public void setServerName(String v) {
        set("serverName", v);
    }

    public void setServerId(String v) {
        set("serverId", v);
    }

    public void setSociety(String v) {
        set("society", v);
    }

    public void setrExInfo(String v) {
        set("rExInfo", v);
    }

    public void setSubmitType(int v) {
        set("submitType", v);
    }
}
