/*
 * Holds the city search screen's back and clear buttons, search field, result list and empty-state
 * message as final fields, set once by a subclass constructor.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.apputil.MFAEditText;
import com.ixdetec.dhl.apputil.MFATextView;

public abstract class CitySearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final MFAEditText searchEditText;

  @NonNull
  public final ListView cityList;

  @NonNull
  public final TextView emptyMessage;

  /**
   * Arguments are positional. The two ImageButton arguments, back first and then clear, are told
   * apart only by their order.
   */
  protected CitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, ImageButton clearButton, MFAEditText searchEditText,
      ListView cityList, TextView emptyMessage, MFATextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.clearButton = clearButton;
    this.searchEditText = searchEditText;
    this.cityList = cityList;
    this.emptyMessage = emptyMessage;
  }
}
