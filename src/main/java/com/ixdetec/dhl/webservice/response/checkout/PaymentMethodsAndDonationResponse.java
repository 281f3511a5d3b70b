/*
 * Parses the checkout options reply from a main XML element: a donation URL and donation list, the
 * payment methods, an insurance block, a custom alert text, and a message with a success code.
 * Every element is optional and unknown ones are ignored, so any getter may return null. The
 * setters let callers replace the donation and payment data after parsing.
 */
package com.ixdetec.dhl.webservice.response.checkout;

import com.ixdetec.dhl.webservice.response.model.Donation;
import com.ixdetec.dhl.webservice.response.model.Insurance;
import com.ixdetec.dhl.webservice.response.model.PaymentMethod;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class PaymentMethodsAndDonationResponse {

    @Element(name = "donationurl", required = false)
    private String donationUrl;

    @ElementList(name = "donationlist", required = false)
    private List<Donation> donations;

    @ElementList(name = "paymentmethodlist", required = false)
    private List<PaymentMethod> paymentMethods;

    @Element(name = "message", required = false)
    private String message;

    /**
     * Numeric code that isSuccess turns into a boolean.
     */
    @Element(name = "success", required = false)
    private int success;

    @Element(name = "custom_alert_message", required = false)
    private String customAlertMessage;

    @Element(name = "insurance", required = false)
    private Insurance insurance;

    public PaymentMethodsAndDonationResponse()
    {
    }

    public String getCustomAlertMessage() {
        return customAlertMessage;
    }

    public String getDonationUrl() {
        return donationUrl;
    }

    public List<Donation> getDonations() {
        return donations;
    }

    public Insurance getInsurance() {
        return insurance;
    }

    public String getMessage() {
        return message;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    /**
     * True only for 1; a missing element leaves 0, so a reply without a success element reads as
     * failure.
     */
    public boolean isSuccess() {
        return success == 1;
    }

    public void setDonationUrl(String donationUrl) {
        this.donationUrl = donationUrl;
    }

    public void setDonations(List<Donation> donations) {
        this.donations = donations;
    }

    public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }
}
