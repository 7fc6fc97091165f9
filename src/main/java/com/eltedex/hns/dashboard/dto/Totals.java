/*
 * A label and value pair from an order's totals. The value stays text, so any arithmetic needs the
 * caller to parse it and handle text that is not a number.
 */
package com.eltedex.hns.dashboard.dto;

/**
 * One line of an order's totals, such as "Sub-Total", a tax, "Coupon(CODE)" or "Total"; the value
 * is text.
 */
public class Totals {

    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
