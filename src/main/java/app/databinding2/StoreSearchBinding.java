/*
 * Holds the store search screen's clear button, search field, store list and progress bar as final
 * fields, set once by a subclass constructor.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.apputil.MFAEditText;
import com.ixdetec.dhl.apputil.MFATextView;

public abstract class StoreSearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final MFAEditText searchEditText;

  @NonNull
  public final ListView storeList;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  /**
   * Arguments are positional: the clear button, the search field, the list, the progress bar and
   * the title, in that order.
   */
  protected StoreSearchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton clearButton, MFAEditText searchEditText, ListView storeList,
      ContentLoadingProgressBar progressBar, MFATextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearButton = clearButton;
    this.searchEditText = searchEditText;
    this.storeList = storeList;
    this.progressBar = progressBar;
  }
}
