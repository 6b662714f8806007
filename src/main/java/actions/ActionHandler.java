package actions;

/**
 * The app-supplied handler that a {@link HandlerAction} calls.
 */
public interface ActionHandler {
}
