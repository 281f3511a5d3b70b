/*
 * Base for a product list binding. Its constructor takes a continue button, a list and a title,
 * and keeps none of them as fields.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetec.dhl.apputil.MFAButton;
import com.ixdetec.dhl.apputil.MFATextView;

public abstract class ProductListBinding extends ViewDataBinding {
  protected ProductListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MFAButton continueButton, RecyclerView productList, MFATextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
