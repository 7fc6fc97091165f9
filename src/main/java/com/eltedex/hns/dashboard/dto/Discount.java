/*
 * Holds five text properties of a discount rule as a plain bean with no logic. Every value, the
 * discount value and minimum bill value included, is a String that nothing here checks or
 * converts, and an unset field stays null. Offers keeps one of these in its discount_arr field.
 */
package com.eltedex.hns.dashboard.dto;

public class Discount {

    private String discountIn;
    private String discountValue;
    private String minimumBillValue;
    private String includeOrExclude;
    private String productList;

    public String getDiscountIn() {
        return discountIn;
    }

    public void setDiscountIn(String discountIn) {
        this.discountIn = discountIn;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }

    public String getMinimumBillValue() {
        return minimumBillValue;
    }

    public void setMinimumBillValue(String minimumBillValue) {
        this.minimumBillValue = minimumBillValue;
    }

    public String getIncludeOrExclude() {
        return includeOrExclude;
    }

    public void setIncludeOrExclude(String includeOrExclude) {
        this.includeOrExclude = includeOrExclude;
    }

    public String getProductList() {
        return productList;
    }

    public void setProductList(String productList) {
        this.productList = productList;
    }
}
