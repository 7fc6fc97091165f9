/*
 * Holds the whole order: ids, dates, coupon and discount, an optional reward, the customer, the
 * product lines, payment and shipping, and the chosen slot. It is a plain holder with no checks,
 * so every field that is never set stays null, 0 or false.
 */
package com.eltedex.hns.selectTiming.dto;

import com.eltedex.hns.Reward.dto.RewardArray;
import com.eltedex.hns.selectService.dto.ServiceListResponse;

import java.util.ArrayList;

/**
 * The order TimeSlotActivity builds and AppointmentConfirmSummary posts with order_admin/orderv2.
 * booking_data is the chosen slot, its date as "16-Dec-2026" and its time in 24-hour form.
 */
public class BookAppointmentRequest {

	/**
	 * An int, while store_id is a String.
	 */
	private int business_id;
	private String store_id;
	/**
	 * An int that is 0 when never set.
	 */
	private int order_status_id;
	/**
	 * Text. Nothing here enforces its format.
	 */
	private String foodorder_date;
	private String order_ref;
	private String paytype;
	/**
	 * coupon is text and discountValue is a separate double. Nothing here links them or checks
	 * that they agree.
	 */
	private String coupon;
	/**
	 * 0.0 when never set.
	 */
	private double discountValue;
	/**
	 * A RewardArray, which also carries Membership fields. Null when none is set.
	 */
	private RewardArray excl_offer;
	private Customer customer;
	/**
	 * Each line's product_id, quantity and checked flag go with the order.
	 */
	private ArrayList<ServiceListResponse> products;
	private PaymentMethod payment_method;
	private ShippingMethod shipping_method;
	/**
	 * The slot's selected flag and isBooked text are carried along with its date and time.
	 */
	private TimeSlots booking_data;

	public int getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public int getOrder_status_id() {
		return order_status_id;
	}

	public void setOrder_status_id(int order_status_id) {
		this.order_status_id = order_status_id;
	}

	public String getFoodorder_date() {
		return foodorder_date;
	}

	public void setFoodorder_date(String foodorder_date) {
		this.foodorder_date = foodorder_date;
	}

	public String getOrder_ref() {
		return order_ref;
	}

	public void setOrder_ref(String order_ref) {
		this.order_ref = order_ref;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public double getDiscountValue() {
		return discountValue;
	}

	public void setDiscountValue(double discountValue) {
		this.discountValue = discountValue;
	}

	public RewardArray getExcl_offer() {
		return excl_offer;
	}

	public void setExcl_offer(RewardArray excl_offer) {
		this.excl_offer = excl_offer;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public ArrayList<ServiceListResponse> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<ServiceListResponse> products) {
		this.products = products;
	}

	public PaymentMethod getPayment_method() {
		return payment_method;
	}

	public void setPayment_method(PaymentMethod payment_method) {
		this.payment_method = payment_method;
	}

	public ShippingMethod getShipping_method() {
		return shipping_method;
	}

	public void setShipping_method(ShippingMethod shipping_method) {
		this.shipping_method = shipping_method;
	}

	public TimeSlots getBooking_data() {
		return booking_data;
	}

	public void setBooking_data(TimeSlots booking_data) {
		this.booking_data = booking_data;
	}
}
