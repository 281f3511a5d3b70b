/*
 * Groups one device's details into a single bean: nested app, device, display, OS, RAM, SD card
 * and storage objects, plus a country code and a rooted flag. Each field is set and read through a
 * plain accessor pair with no validation. Any field stays null until its setter runs, so callers
 * must check before dereferencing.
 */
package com.ixdetec.dhl.model.deviceInfo;

public class UserDeviceInformation {

	private AppInfo appInfo;

	private String countryCode;

	private DeviceInfo deviceInfo;

	private DisplayInfo displayInfo;

	/**
	 * Held as a string rather than a boolean, so readers must compare its text; the values it may
	 * take are not fixed here.
	 */
	private String isRootedDevice;

	private OSInfo osInfo;

	private RAMInfo ramInfo;

	private SDCard sdCard;

	private StorageInfo storageInfo;

	public AppInfo getAppInfo () {
		return appInfo;
	}

	public String getCountryCode () {
		return countryCode;
	}

	public DeviceInfo getDeviceInfo () {
		return deviceInfo;
	}

	public DisplayInfo getDisplayInfo () {
		return displayInfo;
	}

	public String getIsRootedDevice () {
		return isRootedDevice;
	}

	public OSInfo getOsInfo () {
		return osInfo;
	}

	public RAMInfo getRamInfo () {
		return ramInfo;
	}

	public SDCard getSdCard () {
		return sdCard;
	}

	public StorageInfo getStorageInfo () {
		return storageInfo;
	}

	public void setAppInfo (AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public void setCountryCode (String countryCode) {
		this.countryCode = countryCode;
	}

	public void setDeviceInfo (DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setDisplayInfo (DisplayInfo displayInfo) {
		this.displayInfo = displayInfo;
	}

	public void setIsRootedDevice (String isRootedDevice) {
		this.isRootedDevice = isRootedDevice;
	}

	public void setOsInfo (OSInfo osInfo) {
		this.osInfo = osInfo;
	}

	public void setRamInfo (RAMInfo ramInfo) {
		this.ramInfo = ramInfo;
	}

	public void setSdCard (SDCard sdCard) {
		this.sdCard = sdCard;
	}

	public void setStorageInfo (StorageInfo storageInfo) {
		this.storageInfo = storageInfo;
	}

}
