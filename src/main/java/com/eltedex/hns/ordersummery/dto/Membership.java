/*
 * The base class of RewardArray, so every reward also carries these fields. amount is text, and
 * services is null when absent.
 */
package com.eltedex.hns.ordersummery.dto;

import java.util.ArrayList;

/**
 * A membership with the services it covers, as MembershipPopup lists them.
 */
public class Membership {

	/**
	 * Both ids are ints and read 0 when absent.
	 */
	private int mem_id;
	private int mxc_id;
	private String name;
	private String amount;
	/**
	 * The getter returns the stored list, not a copy.
	 */
	private ArrayList<Services> services;

	public int getMem_id() {
		return mem_id;
	}

	public void setMem_id(int mem_id) {
		this.mem_id = mem_id;
	}

	public int getMxc_id() {
		return mxc_id;
	}

	public void setMxc_id(int mxc_id) {
		this.mxc_id = mxc_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public ArrayList<Services> getServices() {
		return services;
	}

	public void setServices(ArrayList<Services> services) {
		this.services = services;
	}
}
