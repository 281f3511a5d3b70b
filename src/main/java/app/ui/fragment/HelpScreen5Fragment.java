/*
 * Shows the last help page. Its checkbox reflects whether the tutorial is set to stop appearing,
 * and its shopping button passes clicks to the base class's activity field. setCheckVisible
 * decides whether that checkbox is shown and takes effect only if called before the view is
 * created.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;

public class HelpScreen5Fragment extends HelpBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_helpscreen5,container,false);
	}
	/**
	 * Defaults to true. It is read only in onViewCreated, so later changes don't affect a view
	 * that already exists.
	 */
	private boolean checkVisible = true;
	
	public void setCheckVisible(boolean checkVisible) {
		this.checkVisible = checkVisible;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		CheckBox showTutorialCheckBox = view.findViewById(R.id.btn_check);
		// Checked means the tutorial is not set to show, the inverse of AppPrefs.isShowTutorial.
		showTutorialCheckBox.setChecked(!AppPrefs.isShowTutorial(activity));
		View shoppingButtonView = view.findViewById(R.id.btn_shopping);
		// The activity reads the checkbox state from the button's tag.
		shoppingButtonView.setTag(showTutorialCheckBox);
		shoppingButtonView.setOnClickListener(activity);
		
		// INVISIBLE rather than GONE keeps the checkbox's space, so the layout doesn't shift.
		if (!checkVisible)
			view.findViewById(R.id.btn_check).setVisibility(View.INVISIBLE);
		else
			view.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
	}
}
