/*
 * Holds only status as text. A missing key leaves it null, which does not equal "success".
 */
package com.eltedex.hns.notificationScreen.dto;

/**
 * Answer to checkGcmEntry: status "success" when the device is registered.
 */
public class CheckGcmResponse {

	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
