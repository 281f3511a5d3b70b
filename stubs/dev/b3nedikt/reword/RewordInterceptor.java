package dev.b3nedikt.reword;

import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import io.github.inflationx.viewpump.InflateResult;
import io.github.inflationx.viewpump.Interceptor;

// Stand-in for Reword's ViewPump interceptor (not served): a TextView's XML text and hint string resources are read again
// from its context's Resources, so the labels the app's LocaleManager supplies show.
public final class RewordInterceptor implements Interceptor {
    public static final RewordInterceptor INSTANCE = new RewordInterceptor();

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private RewordInterceptor() {
    }

    @Override
    public InflateResult intercept(Interceptor.Chain chain) {
        InflateResult result = chain.proceed(chain.request());
        View view = result.view();
        AttributeSet attrs = result.attrs();
        if (view instanceof TextView && attrs != null) {
            TextView textView = (TextView) view;
            Resources resources = view.getContext().getResources();
            int text = attrs.getAttributeResourceValue(ANDROID, "text", 0);
            if (text != 0) {
                textView.setText(resources.getText(text));
            }
            int hint = attrs.getAttributeResourceValue(ANDROID, "hint", 0);
            if (hint != 0) {
                textView.setHint(resources.getText(hint));
            }
        }
        return result;
    }
}
