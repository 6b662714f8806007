package androidx.databinding;

/**
 * Stand-in for the data-binding component interface (the runtime isn't served here): only the
 * type the mapper's lookups take.
 */
public interface DataBindingComponent {
}
