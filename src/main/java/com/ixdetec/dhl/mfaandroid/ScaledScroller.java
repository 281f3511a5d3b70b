/*
 * Wraps Scroller so that each scroll started through startScroll runs for the requested duration
 * times a settable factor, which makes scroll animations slower or faster.
 */
package com.ixdetec.dhl.mfaandroid;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {

	private double scaleFactor = 1;

	public ScaledScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy,
			int duration) {
		// The default factor of 1 keeps the duration as given, and a factor of 2 turns 250 ms into
		// 500 ms. The cast truncates, so 0.5 applied to 333 ms gives 166 ms.
		super.startScroll(startX, startY, dx, dy,
				(int) (duration * scaleFactor));
	}

}
