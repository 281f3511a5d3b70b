/*
 * Wraps the optional Setting child of MasterSettings so SyncRecords can reach the settings through
 * one getter.
 */
package com.ixdetec.dhl.webservice.response.syncdata;

import com.ixdetec.dhl.webservice.response.model.Settings;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The MasterSettings element, holding one Setting.
 */
@Root(name = "MasterSettings", strict = false)
public class MasterSettings {

    @Element(name = "Setting", required = false)
    private Settings settings;

    public Settings getSettings() {
        // Null when the reply has no Setting element.
        return settings;
    }
}
