/*
 * Exposes a toolbar's title and drawer text views as final fields, set once from the views the
 * subclass maps.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.apputil.MFATextView;

public abstract class ToolbarBindingBase extends ViewDataBinding {

    public final MFATextView titleText;
    public final MFATextView drawerButton;

    protected ToolbarBindingBase(Object bindingComponent, View root, int localFieldCount,
                                 ImageButton homeButton, ImageButton loadLastUrlButton, ImageButton demoButton,
                                 MFATextView titleText, MFATextView drawerText, ProgressBar webpageProgress) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        // drawerButton holds the MFATextView passed as drawerText, so it is a text view despite
        // its name.
        this.drawerButton = drawerText;
    }


}
