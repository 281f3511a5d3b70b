/*
 * Shows EstimatedPriceFragment over the whole window and hands it the "response" string extra
 * unchanged. Before that, it switches the app-wide locale to the saved language when that language
 * is not English.
 */
package com.ixdetec.dhl.mfaandroid;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.fragment.EstimatedPriceFragment;

import com.ixdetec.dhl.apputil.PreferenceUtils;

import java.util.Locale;

public class EstimatedPriceActivity extends BaseActivity {

	/**
	 * Sets the JVM default locale and rewrites the application context's resource configuration.
	 * The change therefore reaches anything reading application resources, not just this screen.
	 */
	private void applyLocale(String appIsoCode) {
		Locale locale = new Locale(appIsoCode);
		Locale.setDefault(locale);
		Configuration configuration = new Configuration();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			configuration.setLocale(locale);
		} else {
			configuration.locale = locale;
		}
		MFAApplication.appContext.getApplicationContext().getResources().updateConfiguration(configuration,
				MFAApplication.appContext.getApplicationContext().getResources().getDisplayMetrics());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String priceResponse = intent.getStringExtra("response");
		String localCode = PreferenceUtils
				.getString(EstimatedPriceActivity.this, "selected_application_language",
						"en")
				.toLowerCase();
		// With the default "en" stored or nothing stored, no locale update happens.
		if (!localCode.equalsIgnoreCase("en")) {
			applyLocale(localCode);
		}
		Bundle args = new Bundle();
		args.putString("response", priceResponse);
		EstimatedPriceFragment estimatedPriceFragment = new EstimatedPriceFragment();
		estimatedPriceFragment.setArguments(args);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Replacing into android.R.id.content needs no layout of its own; the fragment is tagged
		// with its class name.
		fragmentTransaction.replace(android.R.id.content, estimatedPriceFragment,
				EstimatedPriceFragment.class.getName());
		fragmentTransaction.commit();
	}

}
