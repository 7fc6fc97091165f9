/*
 * Holds only status. Compare it as text, because null means the key was missing.
 */
package com.eltedex.hns.notificationScreen.dto;

/**
 * Answer to GcmRegistrationSalon: status "success" when the registration was stored.
 */
public class GCMRegistrationResponse {

	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
