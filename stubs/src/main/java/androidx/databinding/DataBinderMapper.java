package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's mapper base class (the runtime isn't served here). The
 * app's mappers declare no bindings, so the base holds nothing.
 */
public abstract class DataBinderMapper {
}
