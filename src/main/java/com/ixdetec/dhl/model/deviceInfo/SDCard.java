package com.ixdetec.dhl.model.deviceInfo;

/**
 * Total and free space of the SD card (see RAMInfo).
 */
public class SDCard extends RAMInfo {
}
