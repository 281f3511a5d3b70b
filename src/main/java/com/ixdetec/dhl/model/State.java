/*
 * Represents a state or province mapped from XML or JSON, with static helpers that request a
 * country's state list and cache lists as strings. The cache is a preference file named after the
 * app_name string resource, with one entry per country code. getStateList only sends the request;
 * the caller's listener gets the GetStateListResponse and decides whether to store it with
 * saveStateList.
 */
package com.ixdetec.dhl.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;
import app.net.service.ResponseListener;
import app.net.service.WebServiceRequest;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.webservice.response.model.GetStateListResponse;

import java.util.HashMap;

import org.simpleframework.xml.Element;

public class State {

	@Element(name = "StateName", required = false)
	@SerializedName("StateName")
	private String stateName;

	@Element(name = "StateCode", required = false)
	@SerializedName("StateCode")
	private String stateCode;

	@Element(name = "CountryCode", required = false)
	@SerializedName("CountryCode")
	private String countryCode;

	public String getCountryCode() {
		return countryCode;
	}

	public String getStateCode() {
		return stateCode;
	}

	public String getStateName() {
		return stateName;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	@Override
	public String toString() {
		return stateName;
	}

	private static SharedPreferences getSharedPreference(Context context) {
		// Opens the file by name on every call; MODE_PRIVATE limits it to this app.
		return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
	}

	public static void getStateList(Activity activity, String countryCode,
			int requestCode, boolean showLoader, ResponseListener listener) {
		// A null activity returns without calling the listener; unlike the country request, no
		// user id is needed.
		if (activity == null)
			return;

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("module", "getstateListing");
		params.put("vCountryCode", countryCode);

		WebServiceRequest wrStateList = new WebServiceRequest(activity, params, showLoader,
				requestCode, GetStateListResponse.class, listener);
		wrStateList.execute();
	}

	private static String getStateListFromCache(Context context,
			String countryCode) {
		// Returns "" for a null context or for a country with no saved list.
		if (context != null) {
			return getSharedPreference(context)
					.getString(countryCode, "");
		}

		return "";
	}

	public static void saveStateList(Context context, String countryCode,
			String stateList) {
		if (context != null) {
			// commit() writes synchronously; saving again for the same country code replaces the
			// earlier list.
			getSharedPreference(context).edit()
					.putString(countryCode, stateList).commit();
		}
	}

}
