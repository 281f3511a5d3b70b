/*
 * Setter-only holder. Height and width are strings, so the caller formats any number before
 * setting it.
 */
package com.ixdetec.dhl.model.deviceInfo;

/**
 * Screen density bucket and size in pixels, as text.
 */
public class DisplayInfo {

	private String density;

	private String height;

	private String width;

	public void setDensity (String density) {
		this.density = density;
	}

	public void setHeight (String height) {
		this.height = height;
	}

	public void setWidth (String width) {
		this.width = width;
	}

}
