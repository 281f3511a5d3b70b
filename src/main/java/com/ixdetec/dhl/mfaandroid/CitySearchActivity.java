/*
 * Lets the user pick a city from a list that is filtered as they type, and returns the pick as the
 * "selectedCity" extra with RESULT_OK. The list comes from the cached GetCitiesListResponse in
 * AppPrefs when there is one. Otherwise it is fetched for the intent's "country_code" as request
 * 1, and a successful reply is cached with that code and bound to a new adapter. A text watcher
 * filters the adapter and toggles the clear button and empty message. IS_COMPULSORY decides
 * whether the keyboard action may return typed text.
 */
package com.ixdetec.dhl.mfaandroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.databinding2.CitySearchBinding;
import app.net.service.ResponseListener;
import app.net.service.WebServiceRequest;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.apputil.DebugLog;
import com.ixdetec.dhl.webservice.response.model.City;
import com.ixdetec.dhl.webservice.response.model.GetCitiesListResponse;

import java.util.HashMap;
import java.util.List;

public class CitySearchActivity extends BaseActivity implements ResponseListener, View.OnClickListener {
	/**
	 * Null until the cache or the request supplies the list; the adapter wraps this same list.
	 */
	private List<City> cities = null;
	/**
	 * Stays null while the cities request is pending, which is why the text watcher checks it
	 * before filtering.
	 */
	private ArrayAdapter adapter;
	/**
	 * Read from the IS_COMPULSORY extra, default false. When true, the keyboard action only hides
	 * the keyboard, so a city can be returned only by tapping a list item.
	 */
	private boolean isCompulsory;
	private ProgressDialog progressDialog;
	/**
	 * Set only when the list is fetched; on success it is stored in AppPrefs beside the cached
	 * list.
	 */
	private String countryCode;

	/**
	 * Checks isShowing so both result callbacks can call it whether or not the dialog is up.
	 */
	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void setupListeners() {
		binding.backButton.setOnClickListener(this);
		if (isCompulsory) {
			binding.searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		} else
			binding.searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		binding.searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence searchText, int arg1, int arg2, int arg3) {
				if (searchText.length() > 0) {
					binding.clearButton.setVisibility(View.VISIBLE);
				} else {
					binding.clearButton.setVisibility(View.INVISIBLE);
				}
				// Without a loaded list there is nothing to filter.
				if (adapter != null) adapter.getFilter().filter(searchText, new Filter.FilterListener() {
					@Override
					public void onFilterComplete(int searchCount) {
						// Filtering runs asynchronously and reports the match count here. For
						// example, text that matches no city gives 0 and shows emptyMessage.
						if (searchCount == 0){
							DebugLog.logDebug("searchCount", "" + searchCount);
							binding.emptyMessage.setVisibility(View.VISIBLE);
						} else {
							DebugLog.logDebug("searchCount", "" + searchCount);
							binding.emptyMessage.setVisibility(View.INVISIBLE);
						}

					}
				});


			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// The DONE action, or SEARCH when compulsory, is handled. When not compulsory, the trimmed
		// typed text is returned even if it matches no listed city, and blank text keeps the screen
		// open. Returning false leaves the action unconsumed.
		binding.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (isCompulsory) {
						AppUtils.hideKeyboard(CitySearchActivity.this, v);
					} else {
						if (!TextUtils.isEmpty(binding.searchEditText.getText().toString().trim())) {
							finishWithCity(binding.searchEditText.getText().toString().trim());
						}
					}
				}
				return false;
			}
		});
	}

	/**
	 * The dialog is dismissed first and then the one instance is reused, so repeated calls never
	 * stack dialogs. It is not cancelable, so it stays up until a result callback dismisses it.
	 */
	private void showProgress() {
		dismissProgress();
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.msg_city_progress));
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	@Override
	public void onClick(View view) {

		// Clearing the text fires the watcher, which hides the clear button and refilters with
		// empty text, so the full list shows again.
		switch (view.getId()) {
			case R.id.btn_clear:
				binding.searchEditText.setText("");
				binding.searchEditText.setFocusable(true);
				binding.searchEditText.requestFocus();
				break;
			case R.id.btn_back:
				AppUtils.hideKeyboard(this, view);
				finish();
				break;
		}
	}

	CitySearchBinding binding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// binding must be set before setupListeners and the item listener run, because both
		// dereference it.
		binding = DataBindingUtil.setContentView(this, R.layout.activity_search_city);
		Intent intent = getIntent();
		isCompulsory = intent.getBooleanExtra("IS_COMPULSORY", false);
		GetCitiesListResponse cachedCityList = AppPrefs.getCitiesList(this);
		if (cachedCityList != null) {
			cities = cachedCityList.getCityList();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			} else {
				// ArrayAdapter shows each City by its toString. The same text is what a tap
				// returns as the selected city.
				adapter = new ArrayAdapter(this, R.layout.item_city_search, cities);
				binding.cityList.setAdapter(adapter);
			}
		} else {
			countryCode = intent.getStringExtra("country_code");
			loadCities(countryCode);
		}
		setupListeners();
		binding.cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				AppUtils.hideKeyboard(CitySearchActivity.this, view);
				DebugLog.logDebug("selected ", adapter.getItem(position).toString());
				if (adapter.getItem(position) != null) {
					finishWithCity(adapter.getItem(position).toString());
				}

			}
		});
		binding.clearButton.setOnClickListener(this);
	}

	/**
	 * The caller reads the chosen text under "selectedCity"; finish follows setResult so the
	 * result is delivered.
	 */
	private void finishWithCity(String selectedCity) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("selectedCity", selectedCity);
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
	}

	/**
	 * Request id 1 ties the reply to the check in onResult. search_city is sent empty, and all
	 * narrowing by typed text is done locally by the adapter filter.
	 */
	private void loadCities(String countryCode) {
		showProgress();
		HashMap<String, String> params = new HashMap<>();
		params.put("module", "getCitiesList");
		params.put("country_code", countryCode);
		params.put("search_city", "");
		WebServiceRequest webServiceRequest = new WebServiceRequest(this, params, false, 1,
				GetCitiesListResponse.class, this);
		webServiceRequest.execute();
	}

	@Override
	public void onResult(Object response, int requestId) {
		dismissProgress();
		// Replies with another id or another type are ignored once the dialog is closed.
		if (requestId == 1) {
			if (response instanceof GetCitiesListResponse) {
				GetCitiesListResponse getCitiesListResponse = (GetCitiesListResponse) response;
				if (getCitiesListResponse.isSuccess()) {
					cities = getCitiesListResponse.getCityList();
					// Caching the reply here lets the next opening of this screen skip the
					// request.
					AppPrefs.setCitiesList(this, getCitiesListResponse);
					AppPrefs.setSelectedCityCountryCode(this, countryCode);
					adapter = new ArrayAdapter(this, R.layout.item_city_search, cities);
					binding.cityList.setAdapter(adapter);
				} else {
					AppUtils.showBackPressDialog(this, getString(R.string.app_name), getCitiesListResponse.getMessage(),
							true);
				}
			}
		}
	}

	@Override
	public void onResult(String errorMessage, int requestId) {
		dismissProgress();
	}
}
