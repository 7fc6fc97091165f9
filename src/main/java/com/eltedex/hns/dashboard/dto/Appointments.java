/*
 * Holds one appointment record as a plain mutable bean: order identity and status, timestamps and
 * money kept as text, payment details, a business id, an exclusive offer object and three lists.
 * It has no logic or validation, so every getter returns exactly what its setter stored, and unset
 * fields stay at Java defaults (0 for the ints, null for the rest).
 */
package com.eltedex.hns.dashboard.dto;

import com.eltedex.hns.Reward.dto.RewardArray;
import com.eltedex.hns.selectService.dto.ServiceListResponse;

import java.util.ArrayList;

public class Appointments {

    /**
     * Field names keep their underscore spelling, and a reflection-based mapper such as Gson
     * matches keys to these names, so renaming one changes which key fills it.
     */
    private int order_id;
    private String date_added;
    private String datetime;
    private int order_status_id;
    private String paytype;
    private String payment_address_1;
    /**
     * The total is a String, so no arithmetic or formatting happens here and callers must parse it
     * themselves.
     */
    private String total;
    private String comment;
    private int business_id;
    private RewardArray excl_offer;
    /**
     * The three lists are null until set, and setters store the given list reference itself, so
     * later changes made through the caller's list or through a getter show up in this object.
     */
    private ArrayList<ServiceListResponse> products;
    private ArrayList<Histories> histories;
    private ArrayList<Totals> totals;





    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public ArrayList<Totals> getTotals() {
        return totals;
    }

    public void setTotals(ArrayList<Totals> totals) {
        this.totals = totals;
    }

    public RewardArray getExcl_offer() {
        return excl_offer;
    }

    public void setExcl_offer(RewardArray excl_offer) {
        this.excl_offer = excl_offer;
    }


    public String getPayment_address_1() {
        return payment_address_1;
    }

    public void setPayment_address_1(String payment_address_1) {
        this.payment_address_1 = payment_address_1;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getOrder_status_id() {
        return order_status_id;
    }

    public void setOrder_status_id(int order_status_id) {
        this.order_status_id = order_status_id;
    }

    public ArrayList<ServiceListResponse> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ServiceListResponse> products) {
        this.products = products;
    }

    public ArrayList<Histories> getHistories() {
        return histories;
    }

    public void setHistories(ArrayList<Histories> histories) {
        this.histories = histories;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
