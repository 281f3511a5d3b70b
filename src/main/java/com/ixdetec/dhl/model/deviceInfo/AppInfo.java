/*
 * Setter-only holder. Both fields are strings, so the numeric version code is stored as text.
 */
package com.ixdetec.dhl.model.deviceInfo;

/**
 * Version code and name of the app, as text.
 */
public class AppInfo {

	private String versionCode;

	private String versionName;

	public void setVersionCode (String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName (String versionName) {
		this.versionName = versionName;
	}

}
