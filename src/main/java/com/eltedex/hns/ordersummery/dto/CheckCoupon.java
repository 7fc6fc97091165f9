/*
 * Plain holder of a customer number, a coupon code and an integer business id, each read and
 * written through a getter and setter with no checks; businessId is 0 until set.
 */
package com.eltedex.hns.ordersummery.dto;

public class CheckCoupon {
	private String customerNumber;
	private String couponCode;
	private int businessId;
	
	public String getCouponCode() {
		return couponCode;
	}
	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}
	public int getBusinessId() {
		return businessId;
	}
	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}
	public String getCustomerNumber() {
		return customerNumber;
	}
	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}
	
	

}
