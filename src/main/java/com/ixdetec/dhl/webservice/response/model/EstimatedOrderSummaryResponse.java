/*
 * Reads an order summary estimate from a main element: a message, an existence flag, an
 * overweight-item message, the country name, a list of OrderSummary entries and two delivery-mode
 * flags. Each integer flag is exposed as a boolean that is true only when its value is 1. Absent
 * elements read as 0, so false.
 */
package com.ixdetec.dhl.webservice.response.model;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="main",strict=false)
public class EstimatedOrderSummaryResponse {
	
	@Element(name="message" ,required = false)
    private String message;
	
    /**
     * isOrderSummaryExist is stored in success, so isSuccess reports whether a summary exists.
     */
    @Element(name="isOrderSummaryExist" ,required = false)
    private int success;
    
    @Element(name = "overweightitemmessage" , required = false)
    private String overWeightItemMessage;
    
    @Element(name = "countryname" , required = false)
    private String countryName;
    
    /**
     * getOrderSummaries returns null, not an empty list, when orderSummarys is absent.
     */
    @ElementList(name = "orderSummarys" , required = false)
    private List<OrderSummary> orderSummaries;
    
    @Element(name = "pickuponly" , required = false)
    private int pickUPOnly;
    
    @Element(name = "doortodooronly" , required = false)
    private int d2dOnly;
    
    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return (success==1);
    }

	public List<OrderSummary> getOrderSummaries() {
		return orderSummaries;
	}

	/**
	 * @return the overWeightItemMessage
	 */
	public String getOverWeightItemMessage() {
		return overWeightItemMessage;
	}

	/**
	 * @return the countryName
	 */
	public String getCountryName() {
		return countryName;
	}

	/**
	 * @return the pickUPOnly
	 */
	public boolean isPickUPOnly() {
		return (pickUPOnly == 1);
	}

	/**
	 * @return the d2dOnly
	 */
	public boolean isD2DOnly() {
		return (d2dOnly == 1);
	}
	
}
