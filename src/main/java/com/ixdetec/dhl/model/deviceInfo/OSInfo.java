/*
 * Holds an operating system's API level and release version as plain strings, set and read through
 * bean accessors with no checks.
 */
package com.ixdetec.dhl.model.deviceInfo;

public class OSInfo {

	private String apiLevel;

	private String releaseVersion;

	public String getApiLevel () {
		return apiLevel;
	}

	public String getReleaseVersion () {
		return releaseVersion;
	}

	public void setApiLevel (String apiLevel) {
		this.apiLevel = apiLevel;
	}

	public void setReleaseVersion (String releaseVersion) {
		this.releaseVersion = releaseVersion;
	}

}
