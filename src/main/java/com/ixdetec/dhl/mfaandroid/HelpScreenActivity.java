/*
 * Five-page swipeable tutorial with a dot indicator, shown in the language saved in preferences.
 * Back steps to the previous page before leaving the screen. The last page may show a checkbox, as
 * set by SHOW_CHECKBOX_KEY. Its shopping button opens HomeActivity, forwards siteDetailIDMobile
 * and saves whether the tutorial should appear again.
 */
package com.ixdetec.dhl.mfaandroid;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.fragment.HelpScreen1Fragment;
import app.ui.fragment.HelpScreen2Fragment;
import app.ui.fragment.HelpScreen3Fragment;
import app.ui.fragment.HelpScreen4Fragment;
import app.ui.fragment.HelpScreen5Fragment;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.PreferenceUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Locale;

public class HelpScreenActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key for the checkbox; when the extra is absent, the checkbox is shown.
	 */
	public static String SHOW_CHECKBOX_KEY = "key_show_checkbox";
	private ViewPager viewPager;
	private boolean showCheckbox;

	@Override
	protected void attachBaseContext(Context context) {
		// The localized context then goes to BaseActivity, which adds its own LocaleManager and
		// ViewPump wrapping on top.
		final Context modifiedContext = localizedContext(context);
		super.attachBaseContext(modifiedContext);
	}

	@Override
	public void onBackPressed() {
		// For example, on index 2 back moves to index 1. Only on index 0 does the normal back
		// behaviour close the activity.
		int currentItem = viewPager.getCurrentItem();
		if (currentItem == 0) {
			super.onBackPressed();
		} else {
			viewPager.setCurrentItem(currentItem - 1);
		}

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_shopping) {
			Intent intent = new Intent(this, HomeActivity.class);
			Intent in = getIntent();
			if (in.hasExtra("siteDetailIDMobile")) {
				intent.putExtra("siteDetailIDMobile", in.getStringExtra("siteDetailIDMobile"));
			}

			// The button's tag must hold the CheckBox. A checked box turns the tutorial off; an
			// unchecked one leaves it on.
			AppPrefs.setShowTutorial(this, !((CheckBox) v.getTag()).isChecked());
			// CLEAR_TOP brings an existing HomeActivity in the task forward and removes activities
			// above it, instead of stacking a second one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helpscreen);
		showCheckbox = getIntent().getBooleanExtra(SHOW_CHECKBOX_KEY, true);
		viewPager = findViewById(R.id.viewpager);
		HelpPagerAdapter pageAdapter = new HelpPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pageAdapter);
		// Captured once for the listener. With 5 pages the indicator hides on index 4 and
		// reappears on any other page.
		final int pageCount = pageAdapter.getCount();
		final CirclePageIndicator indicator = findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if (position == pageCount - 1) {
					indicator.setVisibility(View.GONE);
				} else {
					indicator.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
	}

	private Context localizedContext(Context context) {
		Context currentContext = context;
		try {
			String localCode = PreferenceUtils.getString(context, "selected_application_language",
					"en");
			String language = localCode.toLowerCase();
			Configuration config = context.getResources().getConfiguration();
			// The check is strictly above JELLY_BEAN_MR1. At that level and below, or if any step
			// throws, the context comes back unchanged.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {

				config.setLocale(new Locale(language));
				currentContext = context.createConfigurationContext(config);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentContext;
	}

	private class HelpPagerAdapter extends FragmentPagerAdapter {

		public HelpPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Must match the cases in getItem; any index beyond them would get a blank Fragment
			// from the default branch.
			return 5;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			switch (position) {
			case 4:
				HelpScreen5Fragment tips5Fragment = new HelpScreen5Fragment();
				fragment = tips5Fragment;
				// showCheckbox is read in onCreate before the adapter is built, so it is already
				// set when this page is created.
				tips5Fragment.setCheckVisible(showCheckbox);
				break;
			case 0:
				fragment = new HelpScreen1Fragment();
				break;
			case 1:
				fragment = new HelpScreen2Fragment();
				break;
			case 2:
				fragment = new HelpScreen3Fragment();
				break;
			case 3:
				fragment = new HelpScreen4Fragment();
				break;
			default:
				fragment = new Fragment();
				break;
			}
			return fragment;
		}

	}
}
