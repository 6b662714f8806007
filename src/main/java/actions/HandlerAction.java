package actions;

import androidx.fragment.app.Fragment;

/**
 * An action that hands its work to an {@link ActionHandler}.
 */
public abstract class HandlerAction extends Action {
    protected ActionHandler handler;

    protected HandlerAction(Fragment fragment) {
        super(fragment);
    }

    public void setHandler(ActionHandler handler) {
        this.handler = handler;
    }
}
