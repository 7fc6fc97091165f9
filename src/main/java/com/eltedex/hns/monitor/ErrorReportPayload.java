/*
 * Holds a crash report: who reported it, the trace, and device and build details. It has plain
 * fields and no logic.
 */
package com.eltedex.hns.monitor;

/**
 * Crash report posted with deli_light_error.
 */
public class ErrorReportPayload {

	/**
	 * An int, so it is 0 when never set.
	 */
	private int executiveId;
	/**
	 * The whole trace as one string, not split into lines.
	 */
	private String stackTrace;
	private String phoneModel;
	/**
	 * The OS version, app version, brand and model are all free text. Nothing here checks their
	 * format.
	 */
	private String osVersion;
	private String appVersion;
	private String phoneBrand;

	public int getExecutiveId() {
		return executiveId;
	}

	public void setExecutiveId(int executiveId) {
		this.executiveId = executiveId;
	}

	public String getStackTrace() {
		return stackTrace;
	}

	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getPhoneBrand() {
		return phoneBrand;
	}

	public void setPhoneBrand(String phoneBrand) {
		this.phoneBrand = phoneBrand;
	}
}
