/*
 * success is a primitive boolean, so a missing key reads as false. data is null when absent.
 */
package com.eltedex.hns.dashboard.dto;

import java.util.ArrayList;

/**
 * Answer to order_admin/listorderswithdetails.
 */
public class AppointmentListResponse {

    private boolean success;
    /**
     * Each entry has the Appointments type that AppointmentSummery receives as JSON.
     */
    private ArrayList<Appointments> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<Appointments> getData() {
        return data;
    }

    public void setData(ArrayList<Appointments> data) {
        this.data = data;
    }
}
