/*
 * Pairs one image view with one text view as final fields, set once by a subclass constructor that
 * passes the image first.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.apputil.MFATextView;

public abstract class ImageTextBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final MFATextView text;

  protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, MFATextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.text = text;
  }
}
