/*
 * Carries cart settings from a reply whose root element is main: a purchase cap, a donation flag,
 * message-button site references, an alert text, an order-summary switch and a delivery time
 * frame. Most values stay raw strings. Only displayordersummary is turned into a boolean, by
 * isDisplayOrderSummaryEnabled.
 */
package com.ixdetec.dhl.webservice.response.model;

import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class CartLimit {

    /**
     * An absent maxitemcanpurchase element leaves 0, the same value as an explicit zero.
     */
    @Element(name = "maxitemcanpurchase", required = false)
    private int maxItemCanPurchase;

    @Element(name = "showdonation", required = false)
    private String showDonation;

    /**
     * The msgbuttonsitelist element is stored in siteId, and displaylink_button is stored in
     * siteUrl.
     */
    @Element(name = "msgbuttonsitelist", required = false)
    private String siteId;

    @Element(name = "msgbuttonsitedetailid", required = false)
    private String siteDetailId;

    @Element(name = "displaylink_button", required = false)
    private String siteUrl;

    @Element(name = "displayalertboxmsg", required = false)
    private String alertMessage;

    @Element(name = "displayordersummary", required = false)
    private String displayOrderSummary;


    @Element(name = "delivery_time_frame" ,required = false)
    private String deliveryTimeFrame;

    public String getAlertMessage() {
        return alertMessage;
    }

    public String getDeliveryTimeFrame() {
        return deliveryTimeFrame;
    }

    public int getMaxItemCanPurchase() {
        return maxItemCanPurchase;
    }

    public String getShowDonation() {
        return showDonation;
    }

    public String getSiteDetailId() {
        return siteDetailId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    /**
     * Returns true for yes in any letter case, such as YES or Yes. Null, empty text or any other
     * value such as true or 1 gives false. The emptiness check keeps a null value from reaching
     * equalsIgnoreCase.
     */
    public boolean isDisplayOrderSummaryEnabled() {
        if (!TextUtils.isEmpty(displayOrderSummary)) {
            return displayOrderSummary.equalsIgnoreCase("yes");
        }
        return false;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public void setMaxItemCanPurchase(int maxItemCanPurchase) {
        this.maxItemCanPurchase = maxItemCanPurchase;
    }

    public void setShowDonation(String showDonation) {
        this.showDonation = showDonation;
    }

    public void setSiteDetailId(String siteDetailId) {
        this.siteDetailId = siteDetailId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }
}
