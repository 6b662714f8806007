package binding;

/**
 * Marks the classes whose static provideXxx() methods make one binding of a module.
 */
public interface BindingFactory {
}
