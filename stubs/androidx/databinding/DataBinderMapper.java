package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

// Stand-in for the data-binding runtime's DataBinderMapper (not served).
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public abstract int getLayoutId(String tag);

    /**
     * Gives null here, unlike the data-binding library, where this method is abstract and each
     * generated mapper names its BR ids.
     */
    public String convertBrIdToString(int id) {
        return null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
