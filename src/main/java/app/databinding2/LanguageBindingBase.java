/*
 * Holds the language screen's save button, label, list, empty-state text and included top bar
 * binding as final fields, filled in once by the subclass constructor.
 */
package app.databinding2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetec.dhl.apputil.MFAButton;
import com.ixdetec.dhl.apputil.MFATextView;

public abstract class LanguageBindingBase extends ViewDataBinding {

    public final MFAButton saveButton;
    public final MFATextView languageLabel;
    public final RecyclerView languageList;
    public final DrawerBinding topbar;
    public final TextView emptyMessage;

    protected LanguageBindingBase(Object bindingComponent, View root, int localFieldCount,
                                  MFAButton saveButton, MFATextView languageLabel, RecyclerView languageList,
                                  DrawerBinding topbar, TextView emptyMessage, RelativeLayout mainLayout) {
        super(bindingComponent, root, localFieldCount);
        this.saveButton = saveButton;
        this.languageLabel = languageLabel;
        this.languageList = languageList;
        this.topbar = topbar;
        // Registers topbar as a contained binding, so the library treats it as a child of this one
        // and routes its rebind requests through this binding. The call must follow the assignment
        // above, since it passes the field.
        setContainedBinding(this.topbar);
        this.emptyMessage = emptyMessage;
    }


}
