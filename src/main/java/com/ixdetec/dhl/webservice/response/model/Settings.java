/*
 * Holds app-wide settings read from a MasterSettings root: tracking URLs, a label sync token,
 * several site detail ids, a device token refresh interval in hours, a server update stamp and a
 * hide flag. Values are kept as sent, and the int fields default to 0 when their elements are
 * missing.
 */
package com.ixdetec.dhl.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Element(name = "Setting")
@Root(name = "MasterSettings",strict = false)
public class Settings {

    @Element(name = "track_order_url", required=false)
    private String trackOrderUrl;

    @Element(name = "track_order_session_url",required = false)
    private String trackOrderSessionUrl;

    @Element(name = "sync_language_label_token",required = false)
    private String syncLanguageLabelToken;

    @Element(name = "juicy_site_detail_id",required = false)
    private String juicySiteDetailId;

    @Element(name = "sephora_site_detail_id",required = false)
    private String sephoraSiteDetailId;

    @Element(name = "mfw_direct_detail_id",required = false)
    private String mfwSiteDetailId;

    /**
     * Read from device_token_hours; a missing element leaves 0, so callers should decide what a
     * zero interval means before scheduling with it.
     */
    @Element(name = "device_token_hours",required = false)
    private int deviceTokenUpdateHours;

    /**
     * Kept as the raw string sent; nothing here parses it, so any comparison on it is a text
     * comparison unless the caller parses it first.
     */
    @Element(name = "serverupdatedt",required = false)
    private String serverupdatedt;

    @Element(name = "ebay_site_detail_id",required = false)
    private String eBaySiteDetailId;

    /**
     * Raw int from hide_mfw_direct; getShowHideMfwDirect returns it as is, so the meaning of each
     * value is left to callers.
     */
    @Element(name = "hide_mfw_direct",required = false)
    private int showHideMfwDirect;



    public String getJuicySiteDetailId() {
        return juicySiteDetailId;
    }

    public String getSephoraSiteDetailId() {
        return sephoraSiteDetailId;
    }

    public String getTrackOrderSessionUrl() {
        return trackOrderSessionUrl;
    }

    public String getTrackOrderUrl() {
        return trackOrderUrl;
    }

    public String getSyncLanguageLabelToken() {
        return syncLanguageLabelToken;
    }

    public String getMfwSiteDetailId() {
        return mfwSiteDetailId;
    }

    public void setJuicySiteDetailId(String juicySiteDetailId) {
        this.juicySiteDetailId = juicySiteDetailId;
    }

    public void setSephoraSiteDetailId(String sephoraSiteDetailId) {
        this.sephoraSiteDetailId = sephoraSiteDetailId;
    }

    public void setMfwSiteDetailId(String mfwSiteDetailId) {
        this.mfwSiteDetailId = mfwSiteDetailId;
    }

    /**
     * Named as an interval, but returns the hour count from device_token_hours unchanged.
     */
    public int getDeviceTokenUpdateInterval() {
        return deviceTokenUpdateHours;
    }

    public void setDeviceTokenUpdateInterval(int deviceTokenUpdateHours)
    {
        this.deviceTokenUpdateHours = deviceTokenUpdateHours;
    }

    public String getServerupdatedt() {
        return serverupdatedt;
    }

    public void setServerupdatedt(String serverupdatedt) {
        this.serverupdatedt = serverupdatedt;
    }

    public String geteBaySiteDetailId() {
        return eBaySiteDetailId;
    }

    public void seteBaySiteDetailId(String eBaySiteDetailId) {
        this.eBaySiteDetailId = eBaySiteDetailId;
    }

    public int getShowHideMfwDirect() {
        return showHideMfwDirect;
    }
}
