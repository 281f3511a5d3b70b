/*
 * Shows LanguageSettingFragment as the whole screen of an activity built on BaseActivity.
 */
package com.ixdetec.dhl.mfaandroid;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.ui.fragment.LanguageSettingFragment;

public class SettingScreenAvtivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageSettingFragment fragment = new LanguageSettingFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replacing android.R.id.content makes the fragment fill the activity, tagged with its
        // class name for later lookup.
        fragmentTransaction.replace(android.R.id.content, fragment, LanguageSettingFragment.class.getName());
        fragmentTransaction.commit();
    }
}
