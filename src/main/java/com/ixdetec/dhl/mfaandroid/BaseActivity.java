/*
 * Base for the app's activities. Each new base context is passed through LocaleManager and then
 * the ViewPump wrapper, and resources are read from a localized copy of the base context.
 * entryState decides which window animations play.
 */
package com.ixdetec.dhl.mfaandroid;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.util.locale.LocaleManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.ixdetec.dhl.R;

public class BaseActivity extends FragmentActivity {
	/**
	 * The value is 0 before onCreate and 1 after a fresh create. It is 2 after a recreate or once
	 * the first onStart has run. onStart plays pop_enter/pop_exit only at 2, so a fresh screen
	 * animates with enter/exit once and later restarts use the pop pair.
	 */
	int entryState=0;
	@Override
    protected void attachBaseContext(Context newBase) {
		
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleManager.localize(newBase)));
	}
	
	@Override
	public Resources getResources() {
		return LocaleManager.localize(getBaseContext()).getResources(); 
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		entryState = 1;
		if (savedInstanceState == null) {
		
			overridePendingTransition(R.anim.enter, R.anim.exit);
		} else {
			entryState=2;
		}
	}

	@Override
	protected void onStart() {
		try {
			super.onStart();
			if (entryState > 1) {
				overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
			} else if (entryState == 1) {
				entryState++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
