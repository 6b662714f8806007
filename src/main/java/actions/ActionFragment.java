/*
 * Runs each action on its own named thread, then finishes it on the main thread. The running list
 * is read and changed by runAction, the posted callbacks and cancelActions, always under a lock on
 * the list itself. As a result, cancelActions reaches only actions that have not yet been removed.
 */
package actions;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that runs actions on their own threads and finishes them on the main thread. An
 * action already running is not started again.
 */
public class ActionFragment extends Fragment {
    private static final String TAG = "ActionFragment";
    private final List<Action> running = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void runAction(Action action) {
        if (action == null) {
            return;
        }
        synchronized (running) {
            if (running.contains(action)) {
                return;
            }
            running.add(action);
        }
        action.thread = new Thread(() -> {
            try {
                action.execute();
            } catch (InterruptedException | RuntimeException e) {
                Log.w(TAG, "action ended early", e);
            }
            // Removal comes before finish, so finish may pass the same action to runAction again
            // and start a fresh run.
            mainHandler.post(() -> {
                synchronized (running) {
                    running.remove(action);
                }
                action.finish();
            });
        }, TAG);
        action.thread.start();
    }

    public void cancelActions() {
        synchronized (running) {
            for (Action action : running) {
                action.cancel();
            }
        }
    }
}
