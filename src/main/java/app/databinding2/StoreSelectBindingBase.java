/*
 * Holds typed references to the store selection screen's views for the binding that inflates it.
 * At construction it registers the included top bar as a child binding.
 */
package app.databinding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.ixdetec.dhl.apputil.MFAButton;
import com.ixdetec.dhl.apputil.MFAEditText;
import com.ixdetec.dhl.apputil.MFATextView;

/**
 * Exposes the store selection screen's search controls, state text and included top bar.
 */
public abstract class StoreSelectBindingBase extends ViewDataBinding {

    public final MFAButton searchButton;
    public final MFAButton selectStoreButton;
    public final MFAEditText searchEdit;
    /**
     * Child binding for the included top bar, not a plain view.
     */
    public final ToolbarBindingBase topbar;
    public final MFATextView stateText;

    /**
     * The order of the parameters is the order StoreSelectBinding passes its slots in; reordering
     * them means reordering every cast there.
     */
    protected StoreSelectBindingBase(Object bindingComponent, View root, int localFieldCount,
                                   MFAButton searchButton, MFAButton selectStoreButton, MFAEditText searchEdit,
                                   ToolbarBindingBase topbar, MFATextView selectStoreLabel, RelativeLayout mainLayout,
                                   MFATextView deliveryTimeText, MFATextView stateText) {
        // The component, root and local field count go to ViewDataBinding unchanged. Only the view
        // arguments are handled here.
        super(bindingComponent, root, localFieldCount);
        this.searchButton = searchButton;
        this.selectStoreButton = selectStoreButton;
        this.searchEdit = searchEdit;
        // Assigned before setContainedBinding so that call receives the actual top bar binding
        // rather than null.
        this.topbar = topbar;
        // Links the top bar as a child so its rebinds run through this binding.
        setContainedBinding(this.topbar);
        this.stateText = stateText;
    }


}
