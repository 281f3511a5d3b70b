/*
 * Main screen: a navigation drawer plus a content frame whose fragments are swapped through
 * showFragment and kept on the back stack. A fresh start adds DrawerFragment and a
 * CategoryFilterFragment, passing on any siteDetailIDMobile extra. A recreation relies on the
 * restored fragments instead. currentFragment follows the content fragment on every replace and
 * back-stack change and also receives permission results. Back presses go through handleBack,
 * which setBackHandler can intercept; setDrawerLocked locks the drawer closed or unlocks it.
 */
package com.ixdetec.dhl.mfaandroid;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.net.service.ResponseListener;
import app.ui.fragment.BaseFragment;
import app.ui.fragment.CategoryFilterFragment;
import app.ui.fragment.DrawerFragment;
import app.ui.fragment.Refreshable;
import app.ui.fragment.ThankYouFragment;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.DebugLog;

@SuppressWarnings("ALL")
public class HomeActivity extends BaseActivity implements ResponseListener {
	public FragmentManager fragmentManager;
	public DrawerLayout drawerLayout;
	public BaseFragment currentFragment;
	private Refreshable backHandler;

	/**
	 * Order matters here. An open drawer closes first, then a registered back handler gets refresh
	 * instead of navigation, and only then does the back stack decide. With 2 or more entries, the
	 * top is popped unless a ThankYouFragment is current, which gets refresh. With exactly 1 entry
	 * the activity finishes rather than pop and leave content_frame empty. Exceptions are
	 * swallowed, so a failing press does nothing.
	 */
	private void handleBack() {
		try {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			} else if (backHandler != null) {
				backHandler.refresh();
			} else {
				int backStackCount = fragmentManager.getBackStackEntryCount();
				if (backStackCount > 1) {
					try {
						if (currentFragment != null && currentFragment instanceof ThankYouFragment) {
							((ThankYouFragment) currentFragment).refresh();
						} else {
							super.onBackPressed();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (backStackCount == 1) {
					finish();
				} else {
					super.onBackPressed();
				}

			}
		} catch (Exception e) {

		}
	}

	private void checkSavedUser() {
		String uid = AppPrefs.getUserId(this);
		if (TextUtils.isEmpty(uid)) {
		}

	}

	/**
	 * Every shown fragment is added to the back stack, so each one costs one back press to leave.
	 */
	public void showFragment(BaseFragment fragment) {
		replaceContent(fragment, true);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void attachBaseContext(Context newBase) {
		// Above N_MR1 the base context is rebuilt from a default Configuration. In both branches
		// BaseActivity then applies its own wrapping.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
			super.attachBaseContext(newBase.createConfigurationContext(new Configuration()));
		} else {
			super.attachBaseContext(newBase);
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Each configuration change puts a new DrawerFragment in drawer_frame, in place of the one
		// already there.
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.drawer_frame, new DrawerFragment());
		fragmentTransaction.commit();
		DebugLog.logDebug("onConfigurationChanged", "HomeActivity");
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homeactivity);
		DebugLog.logDebug("HomeActivity", "added Category fragment");
		drawerLayout = findViewById(R.id.drawer_layout);
		fragmentManager = getSupportFragmentManager();
		// Keeps currentFragment on whatever sits in content_frame after any push or pop. The cast
		// assumes only BaseFragment subclasses are placed there.
		fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				FragmentManager fragmentManager = getSupportFragmentManager();
				if (fragmentManager != null) {
					BaseFragment currentFragment = (BaseFragment) fragmentManager
							.findFragmentById(R.id.content_frame);
					HomeActivity.this.currentFragment = currentFragment;
				}
			}
		});
		// When no user id is stored or auto login is off, the stored id is reset to empty on every
		// creation.
		if (TextUtils.isEmpty(AppPrefs.getUserId(this)) || !AppPrefs.isAutoLogin(this)) {
			AppPrefs.setUserId(this, "");
		}
		// A recreated activity gets its drawer and content fragments back from the saved state.
		if (savedInstanceState != null) {
			currentFragment = (BaseFragment) fragmentManager.findFragmentById(R.id.content_frame);
			return;
		}
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.drawer_frame, new DrawerFragment());
		fragmentTransaction.commit();
		CategoryFilterFragment categoryFilterFragment = new CategoryFilterFragment();
		Intent intent = getIntent();
		if (intent.hasExtra("siteDetailIDMobile")) {
			Bundle args = new Bundle();
			args.putString("siteDetailIDMobile", intent.getStringExtra("siteDetailIDMobile"));
			categoryFilterFragment.setArguments(args);
		}

		// This first fragment also goes on the back stack, so the count becomes 1, which
		// handleBack treats as finish.
		showFragment(categoryFilterFragment);
		checkSavedUser();

	}

	@Override
	public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
		// Results are handed to the tracked content fragment in addition to the super call.
		if (currentFragment != null) {
			currentFragment.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void replaceContent(BaseFragment fragment, boolean toStack) {
		// Set before commit, so currentFragment already points at the new fragment while the
		// transaction is pending; the back-stack listener later reads it again from the frame.
		currentFragment = fragment;
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
		// The class name is both the tag and the back-stack name, so two instances of one class
		// share them.
		fragmentTransaction.replace(R.id.content_frame, currentFragment, fragment.getClass().getName());
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (toStack)
			fragmentTransaction.addToBackStack(fragment.getClass().getName());
		fragmentTransaction.commit();
	}

	/**
	 * While this is set, back presses call refresh on it instead of navigating; passing null
	 * restores normal back handling.
	 */
	public void setBackHandler(Refreshable backHandler) {
		this.backHandler = backHandler;
	}

	/**
	 * LOCK_MODE_LOCKED_CLOSED keeps the drawer shut even against swipes; LOCK_MODE_UNLOCKED
	 * restores normal opening.
	 */
	public void setDrawerLocked(boolean isLocked) {
		if (isLocked) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		} else {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	}

	@Override
	public void onResult(Object response, int requestId) {
	}

	@Override
	public void onResult(String errorMessage, int requestId) {

	}

}
