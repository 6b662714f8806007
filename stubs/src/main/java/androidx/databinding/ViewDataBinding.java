package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's binding base class (the runtime isn't served here): only
 * the type the mapper's lookups return; the app has no bindings.
 */
public abstract class ViewDataBinding {
}
