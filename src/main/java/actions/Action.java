package actions;

import androidx.fragment.app.Fragment;

/**
 * A piece of work run by an {@link ActionFragment}: {@link #execute()} runs off the main thread,
 * then {@link #finish()} runs on the main thread, also when execute threw or was cancelled.
 */
public abstract class Action {
    protected final Fragment fragment;
    protected volatile boolean cancelled;
    Thread thread;

    protected Action(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract void execute() throws InterruptedException;

    public abstract void finish();

    void cancel() {
        cancelled = true;
        if (thread != null) {
            thread.interrupt();
        }
    }
}
