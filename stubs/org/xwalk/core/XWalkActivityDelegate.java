// Stand-in for the Crosswalk runtime (org.xwalk.core), which no registry serves: only the members
// that the Crosswalk engine and EvvanixXWalkViewClient call. No rendering.
package org.xwalk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The first resume starts the runtime; it reports ready on the main looper's next turn, and then
 * runs the complete command.
 */
public class XWalkActivityDelegate {
    private final Runnable completeCommand;
    private boolean started = false;
    private boolean ready = false;

    public XWalkActivityDelegate(Activity activity, Runnable cancelCommand, Runnable completeCommand) {
        this.completeCommand = completeCommand;
    }

    public void onResume() {
        if (!started) {
            started = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ready = true;
                    completeCommand.run();
                }
            });
        }
    }

    public boolean isXWalkReady() {
        return ready;
    }
}
