/*
 * Holds a store location as a plain bean: business, role and store ids plus a name and store
 * number. AlertListAdapter rebuilds one with Gson from JSON kept in shared preferences, and Gson
 * matches JSON keys to these exact field names, so renaming a field stops it being filled.
 */
package com.eltedex.hns.dashboard.dto;

public class Location {

    private int businessId;
    private int role_id;
    private int storeId;
    private String location_name;
    private String store_number;
    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getStore_number() {
        return store_number;
    }

    public void setStore_number(String store_number) {
        this.store_number = store_number;
    }
}
