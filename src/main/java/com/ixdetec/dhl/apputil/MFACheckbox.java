/*
 * Sets the shared app typeface once the AppCompat checkbox is built. The context-only constructor
 * delegates with null attributes.
 */
package com.ixdetec.dhl.apputil;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * CheckBox in the app font.
 */
public class MFACheckbox extends AppCompatCheckBox {

	public MFACheckbox(Context context) {
		this(context, null);
	}

	public MFACheckbox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(MFATextView.appFont(context));
	}
}
