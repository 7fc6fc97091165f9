/*
 * Holds the login reply as plain private fields with getters and setters and no logic. If the
 * reply is read with Gson, a field is filled only when its name equals the JSON key exactly.
 * Renaming a field such as timlineImage or logo_file therefore leaves it at null or 0 without any
 * error.
 */
package com.eltedex.hns.Login.dto;

import com.eltedex.hns.dashboard.dto.Location;
import com.eltedex.hns.dashboard.dto.Offers;

import java.util.ArrayList;

/**
 * The login answer Dashboard is built from: the business's images and number, its loyalty
 * programme, its locations and offers, and the customer's notification count.
 */
public class LoginResponse {

	private String businessNumber;
	private String timlineImage;
	private String logo_file;
	/**
	 * An int, so a missing key gives 0 rather than null.
	 */
	private int categoryId;
	private String categoryName;
	private String categoryImage;
	/**
	 * An int: a count that is missing from the reply reads as 0.
	 */
	private int notificationCount;
	/**
	 * Null when the reply has no loyalty object. Code that reads its type or stages must check it
	 * first.
	 */
	private LoyaltyResponse loyalty;
	/**
	 * Null when the key is absent. The getter returns the stored list itself, so a caller that
	 * changes it changes this object.
	 */
	private ArrayList<Location> location;
	/**
	 * The same rules apply as for location: null when absent, and the getter returns the stored
	 * list rather than a copy.
	 */
	private ArrayList<Offers> offers;

	public String getBusinessNumber() {
		return businessNumber;
	}

	public void setBusinessNumber(String businessNumber) {
		this.businessNumber = businessNumber;
	}

	public String getTimlineImage() {
		return timlineImage;
	}

	public void setTimlineImage(String timlineImage) {
		this.timlineImage = timlineImage;
	}

	public String getLogo_file() {
		return logo_file;
	}

	public void setLogo_file(String logo_file) {
		this.logo_file = logo_file;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryImage() {
		return categoryImage;
	}

	public void setCategoryImage(String categoryImage) {
		this.categoryImage = categoryImage;
	}

	public int getNotificationCount() {
		return notificationCount;
	}

	public void setNotificationCount(int notificationCount) {
		this.notificationCount = notificationCount;
	}

	public LoyaltyResponse getLoyalty() {
		return loyalty;
	}

	public void setLoyalty(LoyaltyResponse loyalty) {
		this.loyalty = loyalty;
	}

	public ArrayList<Location> getLocation() {
		return location;
	}

	public void setLocation(ArrayList<Location> location) {
		this.location = location;
	}

	public ArrayList<Offers> getOffers() {
		return offers;
	}

	public void setOffers(ArrayList<Offers> offers) {
		this.offers = offers;
	}
}
