package androidx.databinding;

import android.view.View;

/**
 * Stand-in for the data-binding runtime's mapper base class (the runtime isn't served here). It
 * declares the runtime's abstract lookups; the app's mappers declare no bindings and answer none.
 */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);
}
