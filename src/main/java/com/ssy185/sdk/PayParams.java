/*
 * Holds one purchase request for SuperSYSDK.pay: the item, its price, and the buying role and
 * server. It is a plain mutable bean, and only price and productId can be read back through this
 * class.
 */
package com.ssy185.sdk;

/**
 * 支付参数
 */
public class PayParams {
    /**
     * buyNum and coinNum are taken as given; nothing here checks for zero or negative counts.
     */
    private int buyNum;
    private int coinNum;
    /**
     * price and origPrice are floats, so amounts such as 0.1 are held approximately.
     */
    private float price;
    private float origPrice;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    /**
     * roleLevel is an int here, while UserExtraData keeps the role level as a String.
     */
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vip;
    private String extension;

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setOrigPrice(float origPrice) {
        this.origPrice = origPrice;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
