/*
 * Holds the fields of a push message's JSON. orderId and services are plain text, and offer is a
 * full nested Offers object.
 */
package com.eltedex.hns.notificationScreen.dto;

/**
 * The JSON carried by a push message's "message" extra.
 */
import com.eltedex.hns.dashboard.dto.Offers;

public class NotificationReceived {

	private String notificationType;
	private String notificationText;
	/**
	 * Text here, while AppointmentSummery turns an order id into text with String.valueOf.
	 */
	private String orderId;
	private String services;
	/**
	 * A nested object, so the message JSON carries the whole offer, not just its id.
	 */
	private Offers offer;

	public String getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}

	public String getNotificationText() {
		return notificationText;
	}

	public void setNotificationText(String notificationText) {
		this.notificationText = notificationText;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getServices() {
		return services;
	}

	public void setServices(String services) {
		this.services = services;
	}

	public Offers getOffer() {
		return offer;
	}

	public void setOffer(Offers offer) {
		this.offer = offer;
	}
}
