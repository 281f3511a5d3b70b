/*
 * Setter-only holder for two device strings; nothing in the class reads them back.
 */
package com.ixdetec.dhl.model.deviceInfo;

/**
 * Device model and manufacturer.
 */
public class DeviceInfo {

	private String model;

	private String manufacturer;

	public void setModel (String model) {
		this.model = model;
	}

	public void setManufacturer (String manufacturer) {
		this.manufacturer = manufacturer;
	}

}
