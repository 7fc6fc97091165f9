/*
 * Extends Membership, so one JSON object fills both the reward fields and the membership fields
 * (mem_id, name, amount, services). The same instance can also be passed wherever a Membership is
 * expected.
 */
package com.eltedex.hns.Reward.dto;

import com.eltedex.hns.ordersummery.dto.Membership;

/**
 * One reward: a coupon offer, a loyalty stage or a membership. A membership reward is handed to
 * MembershipPopup as a Membership, whose fields it carries; mem_ser holds the redeemed services.
 */
public class RewardArray extends Membership {

	/**
	 * offer_id and stage_id are ints and read 0 when absent. The type field says which of them
	 * applies.
	 */
	private int offer_id;
	private int stage_id;
	private String type;
	private String description;
	/**
	 * A single string, unlike the services list inherited from Membership.
	 */
	private String mem_ser;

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

	public String getMem_ser() {
		return mem_ser;
	}

	public void setMem_ser(String mem_ser) {
		this.mem_ser = mem_ser;
	}
}
