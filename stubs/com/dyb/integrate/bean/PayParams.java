/* Stand-in for the DYB channel SDK, which can't be had here: only what the channel module calls. */
package com.dyb.integrate.bean;

public class PayParams extends Params {
    public void setOrderId(String v) {
        set("orderId", v);
    }

    public void setServerId(String v) {
        set("serverId", v);
    }

    public void setServerName(String v) {
        set("serverName", v);
    }

    public void setRoleId(String v) {
        set("roleId", v);
    }

    public void setRoleLevel(String v) {
        set("roleLevel", v);
    }

    public void setRoleName(String v) {
        set("roleName", v);
    }

    public void setExchangeRate(String v) {
        set("exchangeRate", v);
    }

    public void setRoleBalance(String v) {
        set("roleBalance", v);
    }

    public void setRoleVIPLevel(String v) {
        set("roleVIPLevel", v);
    }

    public void setRoleParty(String v) {
        set("roleParty", v);
    }

    public void setMoney(String v) {
        set("money", v);
    }

    public void setProductId(String v) {
        set("productId", v);
    }

    public void setProductName(String v) {
        set("productName", v);
    }

    public void setProductDesc(String v) {
        set("productDesc", v);
    }

    public void setCoinType(String v) {
        set("coinType", v);
    }

    public void setCount(int v) {
        set("count", v);
    }

    public void setrExInfo(String v) {
        set("rExInfo", v);
    }
}
