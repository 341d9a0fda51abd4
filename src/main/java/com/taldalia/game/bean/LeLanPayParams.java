package com.taldalia.game.bean;

import java.io.Serializable;

/**
 * One payment: the game's order (its own order id, the product, the amount in yuan and a text the
 * game gets back) and, once the pay page has made it, the SDK's order id with the number of times
 * its state is still to be queried. Travels between the pay screens as an Intent extra.
 */
public class LeLanPayParams implements Serializable {

    private String cpOrderID;
    private String productID;
    private String productName;
    private String money;
    private String extension;
    private String orderID;
    private int retryTime;

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }
}
