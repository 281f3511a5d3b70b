/*
 * Gives the edit field the cached app typeface after AppCompat setup. The single-argument
 * constructor forwards null attributes.
 */
package com.ixdetec.dhl.apputil;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText in the app font.
 */
public class MFAEditText extends AppCompatEditText {

	public MFAEditText(Context context) {
		this(context, null);
	}

	public MFAEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(MFATextView.appFont(context));
	}
}
