/*
 * Every MFA widget constructor calls appFont. It loads the typeface from assets on first use and
 * caches it in a static field for the rest of the process.
 */
package com.ixdetec.dhl.apputil;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixdetec.dhl.R;

/**
 * TextView in the app font. The other MFA widgets take the font from {@link #appFont(Context)}.
 */
public class MFATextView extends AppCompatTextView {

	private static Typeface font;

	public MFATextView(Context context) {
		this(context, null);
	}

	public MFATextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(appFont(context));
	}

	/** The font the font_Montserrat_Regular string names under assets/fonts, loaded once. */
	static Typeface appFont(Context context) {
		// The asset file name comes from a string resource, resolved through the passed context
		// only on the first call.
		if (font == null) {
			font = Typeface.createFromAsset(context.getAssets(),
					"fonts/" + context.getString(R.string.font_Montserrat_Regular));
		}
		return font;
	}
}
