/*
 * Binds the language screen: a seven-slot array from mapBindings holds the root, an included top
 * bar layout and five views, and the private constructor casts them into the base class fields.
 * The top bar is a nested binding, so executeBindings, hasPendingBindings and invalidateAll each
 * forward to it after handling this binding's own dirty flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.MFAButton;
import com.ixdetec.dhl.apputil.MFATextView;

public class LanguageBinding extends LanguageBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;

    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        includes = new ViewDataBinding.IncludedLayouts(7);
        // Declares that the view in slot 0 includes the category_screen_topbar layout, whose
        // binding goes into slot 1; slots 2 to 6 come from viewIds.
        includes.setIncludes(0, new String[]{"category_screen_topbar"}, new int[]{1}, new int[]{R.layout.category_screen_topbar});

        viewIds = new SparseIntArray();
        viewIds.put(R.id.view_main, 2);
        viewIds.put(R.id.lebal_select_language, 3);
        viewIds.put(R.id.rv_language, 4);
        viewIds.put(R.id.txtEmptyMessage, 5);
        viewIds.put(R.id.btn_save_language, 6);
    }


    public LanguageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIds));
    }

    private LanguageBinding(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        super(bindingComponent, root, 1, (MFAButton) bindings[6], (MFATextView) bindings[3], (RecyclerView) bindings[4],
                (DrawerBinding) bindings[1], (TextView) bindings[5], (RelativeLayout) bindings[2]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after super has stored topbar, so invalidateAll can reach the included binding
        // instead of an unset field.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.topbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending if either this binding or the included top bar has work left. Right
            // after construction both have been invalidated, so this returns true here.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (topbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        topbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

}
