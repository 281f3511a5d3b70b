/*
 * Parses a Simple XML main response into an optional message and a numeric success flag, ignoring
 * other elements.
 */
package com.ixdetec.dhl.webservice.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class AppStatsLogResponse
{
    @Element(name = "message", required = false)
    private String message;

    @Element(name = "success", required = false)
    private int isSuccess;

    public AppStatsLogResponse()
    {
    }

    public String getMessage()
    {
        return message;
    }

    /**
     * Only the value 1 counts as success; a missing success element leaves the int at 0, giving
     * false.
     */
    public boolean isSuccess() {
        return isSuccess == 1;
    }
}
