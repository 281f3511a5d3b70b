/*
 * Setter-only holder that subclasses reuse for other kinds of space. Both amounts are strings
 * formatted by the caller.
 */
package com.ixdetec.dhl.model.deviceInfo;

/**
 * Total and free memory as text ("N MB"); SDCard and StorageInfo have the same shape.
 */
public class RAMInfo {

	private String totalMemory;

	private String freeMemory;

	public void setTotalMemory (String totalMemory) {
		this.totalMemory = totalMemory;
	}

	public void setFreeMemory (String freeMemory) {
		this.freeMemory = freeMemory;
	}

}
