/*
 * status is text, so callers compare it with "success" themselves. A missing key leaves both
 * fields null.
 */
package com.eltedex.hns.Offer.dto;

/**
 * Answer to claimIt: status "success" or "failure" and a message.
 */
public class ClaimResponse {

	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
