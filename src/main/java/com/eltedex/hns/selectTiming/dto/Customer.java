/*
 * Holds the customer details placed on an order. customer_id is text, while customer_group_id is
 * an int and defaults to 0.
 */
package com.eltedex.hns.selectTiming.dto;

/**
 * The customer an order is placed for.
 */
public class Customer {

	private String customer_id;
	private int customer_group_id;
	private String firstname;
	/**
	 * email and telephone are free text and are not checked here.
	 */
	private String email;
	private String telephone;

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public int getCustomer_group_id() {
		return customer_group_id;
	}

	public void setCustomer_group_id(int customer_group_id) {
		this.customer_group_id = customer_group_id;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
