/*
 * Holds two text views, a message and a time, as final fields set once by a subclass constructor
 * that passes the message first.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.apputil.MFATextView;

public abstract class TextPairBinding extends ViewDataBinding {
  @NonNull
  public final MFATextView messageText;

  @NonNull
  public final MFATextView timeText;

  protected TextPairBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MFATextView messageText, MFATextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageText = messageText;
    this.timeText = timeText;
  }
}
