/*
 * Holds what is sent to store a device registration. The ids are Strings here but ints in
 * CheckGcmRequest.
 */
package com.eltedex.hns.notificationScreen.dto;

/**
 * Sent with GcmRegistrationSalon to store a device's GCM registration id.
 */
public class RegisterDevice {

	private String businessId;
	private String customerId;
	/**
	 * Kept apart from deviceId. Each is set on its own, and nothing ties them together.
	 */
	private String uniqueId;
	/**
	 * An int that stays 0 if never set.
	 */
	private int versionNumber;
	private String deviceId;

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public int getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(int versionNumber) {
		this.versionNumber = versionNumber;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
