/*
 * Base for fragments hosted by HelpScreenActivity. onAttach casts the host into the activity field
 * and throws ClassCastException for any other host, while onViewCreated adds nothing beyond the
 * default.
 */
package app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixdetec.dhl.mfaandroid.HelpScreenActivity;

public class HelpBaseFragment extends Fragment {
    protected HelpScreenActivity activity;

    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        activity = (HelpScreenActivity) mActivity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
