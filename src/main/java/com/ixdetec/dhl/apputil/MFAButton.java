/*
 * Applies the shared app typeface after the AppCompat constructor runs, for both code and XML
 * inflation. The one-argument constructor passes null attributes.
 */
package com.ixdetec.dhl.apputil;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button in the app font.
 */
public class MFAButton extends AppCompatButton {

	public MFAButton(Context context) {
		this(context, null);
	}

	public MFAButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(MFATextView.appFont(context));
	}
}
