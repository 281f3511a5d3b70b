/*
 * Represents a country mapped from XML or JSON, with static helpers that request the country list
 * from the server and cache it as a string in app preferences. refreshCountryList only sends the
 * request; the caller's listener gets the GetCountryListingResponse and decides whether to store
 * it with saveCountryList. The cached string sits under one preference key, which
 * getCountryListFromCache reads back.
 */
package com.ixdetec.dhl.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import app.net.service.ResponseListener;
import app.net.service.WebServiceRequest;

import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.webservice.response.model.GetCountryListingResponse;

import java.util.HashMap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, unknown child elements are skipped instead of failing the XML parse.
 */
@Root(strict = false)
@Element(name = "Country")
public class Country {

	@Element(name = "CountryCode", required = false)
	@SerializedName("CountryCode")
	private String countryCode;

	@Element(name = "CountryId", required = false)
	@SerializedName("CountryId")
	private String countryId;

	@Element(name = "CountryName", required = false)
	@SerializedName("CountryName")
	private String countryName;

	private static String PREF_COUNTRY_KEY = "PREF_COUNTRY_KEY";

	public String getCountryCode() {
		return countryCode;
	}

	public String getCountryId() {
		return countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	@Override
	public String toString() {
		// Returns the name, so the object displays as that text wherever toString is used.
		return countryName;
	}

	private static String getCountryListFromCache(Context context) {
		// A null context gives an empty string, and so does a missing entry.
		if (context != null) {
			return AppPrefs.getAppPreferences(context).getString(
					PREF_COUNTRY_KEY, "");

		}
		return "";
	}

	public static void refreshCountryList(Activity context, int requestCode,
			boolean showLoader, ResponseListener listener) {
		// Returns silently when there is no activity or no stored user id, and the listener is
		// never called.
		if (context == null)
			return;
		String userId = AppPrefs.getUserId(context);
		if (TextUtils.isEmpty(userId))
			return;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("module", "getcountryListing");
		params.put("userid", userId);

		WebServiceRequest wrCountryList = new WebServiceRequest(context, params, showLoader,
				requestCode, GetCountryListingResponse.class, listener);
		wrCountryList.execute();
	}

	public static void saveCountryList(Context context, String countryList) {
		if (context != null) {
			// commit() writes synchronously and replaces any earlier list under the same key; a
			// null context makes the call do nothing.
			AppPrefs.getAppPreferences(context).edit()
					.putString(PREF_COUNTRY_KEY, countryList).commit();

		}
	}

}
