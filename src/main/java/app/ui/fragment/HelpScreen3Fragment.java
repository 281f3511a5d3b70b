/*
 * Shows the third help page by inflating layout_helpscreen3, unattached to the container; the rest
 * of its behaviour comes from HelpBaseFragment.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetec.dhl.R;

public class HelpScreen3Fragment extends HelpBaseFragment {
    public HelpScreen3Fragment() {
        // Needs a Looper on the constructing thread; the Handler is not kept.
        new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_helpscreen3,container,false);
    }
}
