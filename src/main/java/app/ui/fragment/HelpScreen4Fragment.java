/*
 * Shows the fourth help page by inflating layout_helpscreen4, without attaching it to the given
 * container.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetec.dhl.R;

public class HelpScreen4Fragment extends HelpBaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_helpscreen4,container,false);
    }
}
