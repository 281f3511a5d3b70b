package com.ixdetec.dhl.model.deviceInfo;

/**
 * Total and free space of the primary storage (see RAMInfo).
 */
public class StorageInfo extends RAMInfo {
}
