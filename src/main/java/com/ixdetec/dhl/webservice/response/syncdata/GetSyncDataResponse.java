/*
 * Binds the main element of a sync reply: a numeric success flag, a message and the records group,
 * all optional.
 */
package com.ixdetec.dhl.webservice.response.syncdata;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Sync reply: the records are in the records element.
 */
@Root(name = "main", strict = false)
public class GetSyncDataResponse {

    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "records", required = false)
    private SyncRecords syncRecords;

    public String getMessage() {
        return message;
    }

    public SyncRecords getSyncRecords() {
        return syncRecords;
    }

    public boolean isSuccess() {
        // Only 1 counts as success; a missing success element leaves the int at 0, so it reads as
        // false.
        return success == 1;
    }
}
