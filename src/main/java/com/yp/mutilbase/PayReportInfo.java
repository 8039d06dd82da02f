/*
 * Mutable data holder for one payment report, with a getter and setter per field and a toString
 * that lists all six fields; MutilSdk logs that string from payReport.
 */
package com.yp.mutilbase;

public class PayReportInfo {

    private String producType;//products type
    private String productId;//product id
    private String productName;//product name
    private String payType;

    /**
     * A float, so amounts such as 0.1 are held only approximately.
     */
    private float money;//money
    /**
     * Starts at 0 unless set; the string fields start null and money starts at 0.0.
     */
    private int reposrtType = 0;


    public String getProducType() {
        return producType;
    }

    public void setProducType(String producType) {
        this.producType = producType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getReposrtType() {
        return reposrtType;
    }

    public void setReposrtType(int reposrtType) {
        this.reposrtType = reposrtType;
    }
    @Override
    public String toString() {
        // Null strings print inside the quotes, e.g. a null productId gives productId='null';
        // money prints in float form, e.g. 6 as 6.0.
        return "PayReportInfo{" +
                "producType='" + producType + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", payType='" + payType + '\'' +
                ", money=" + money +
                ", reposrtType=" + reposrtType +
                '}';
    }
}
