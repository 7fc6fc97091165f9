/*
 * Holds one list, which is null when the key is absent. Callers that loop over it must check it
 * first.
 */
package com.eltedex.hns.Reward.dto;

import java.util.ArrayList;

/**
 * The rewards a customer can pick from in SelectOffer.
 */
public class RewardResponse {

	private ArrayList<RewardArray> rewardArray;

	public ArrayList<RewardArray> getRewardArray() {
		return rewardArray;
	}

	public void setRewardArray(ArrayList<RewardArray> rewardArray) {
		this.rewardArray = rewardArray;
	}
}
