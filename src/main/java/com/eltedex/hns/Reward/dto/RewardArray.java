package com.eltedex.hns.Reward.dto;

import com.eltedex.hns.ordersummery.dto.Services;

import java.util.ArrayList;

/**
 * One reward: a coupon offer, a loyalty stage or a membership. A membership carries the fields
 * MembershipPopup reads as a Membership (name, amount, mxc_id, mem_id, services); mem_ser holds the
 * redeemed services.
 */
public class RewardArray {

	private int offer_id;
	private int stage_id;
	private String type;
	private String description;
	private int mem_id;
	private int mxc_id;
	private String name;
	private String amount;
	private String mem_ser;
	private ArrayList<Services> services;

	public int getOffer_id() {
		return offer_id;
	}

	public void setOffer_id(int offer_id) {
		this.offer_id = offer_id;
	}

	public int getStage_id() {
		return stage_id;
	}

	public void setStage_id(int stage_id) {
		this.stage_id = stage_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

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

	public String getMem_ser() {
		return mem_ser;
	}

	public void setMem_ser(String mem_ser) {
		this.mem_ser = mem_ser;
	}

	public ArrayList<Services> getServices() {
		return services;
	}

	public void setServices(ArrayList<Services> services) {
		this.services = services;
	}

}
