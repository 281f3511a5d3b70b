/*
 * Holds typed references to a checkbox row's views, so callers reach them as fields. The subclass
 * supplies them after it maps the layout.
 */
package app.databinding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.apputil.MFACheckbox;
import com.ixdetec.dhl.apputil.MFATextView;

public abstract class CheckboxRowBindingBase extends ViewDataBinding {

    /**
     * All three fields are final and are set once, in the constructor, after the library base
     * constructor returns.
     */
    public final MFACheckbox checkBox;
    public final RelativeLayout rowLayout;
    public final MFATextView labelText;

    protected CheckboxRowBindingBase(Object bindingComponent, View root, int localFieldCount,
                                     MFACheckbox checkBox, RelativeLayout rowLayout, MFATextView labelText) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.rowLayout = rowLayout;
        this.labelText = labelText;
    }


}
