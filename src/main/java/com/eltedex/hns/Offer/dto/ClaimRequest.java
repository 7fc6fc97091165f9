/*
 * Holds the offer being claimed and the user claiming it. The ids are ints and the other fields
 * are text. Nothing here checks that any field was set.
 */
package com.eltedex.hns.Offer.dto;

/**
 * Sent with the claimIt method when a customer claims an offer.
 */
public class ClaimRequest {

	/**
	 * An int, so an id that is never set stays 0 and is sent as 0.
	 */
	private int offerId;
	private String offerType;
	/**
	 * Text, not a boolean, so the exact spelling is up to the caller that sets it.
	 */
	private String isAssociated;
	private int businessId;
	/**
	 * An int, like offerId and businessId. It defaults to 0 when never set.
	 */
	private int userId;
	private String userName;
	private String userNumber;

	public int getOfferId() {
		return offerId;
	}

	public void setOfferId(int offerId) {
		this.offerId = offerId;
	}

	public String getOfferType() {
		return offerType;
	}

	public void setOfferType(String offerType) {
		this.offerType = offerType;
	}

	public String getIsAssociated() {
		return isAssociated;
	}

	public void setIsAssociated(String isAssociated) {
		this.isAssociated = isAssociated;
	}

	public int getBusinessId() {
		return businessId;
	}

	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserNumber() {
		return userNumber;
	}

	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}
}
