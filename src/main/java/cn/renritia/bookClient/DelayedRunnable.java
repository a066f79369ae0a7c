/*
 * Schedules a Loadable's load() on the view's own message queue, either at once or after 250 ms.
 * Scheduling happens in the constructor, so creating the object is enough, and the Loadable must
 * also be an android View or the cast throws.
 */
package cn.renritia.bookClient;

import android.view.View;

import cn.renritia.ui.Loadable;

public final class DelayedRunnable implements java.lang.Runnable {
    private final Loadable view;

    private LigActivity activity;
    
    public DelayedRunnable(final LigActivity activity, final Loadable view, final boolean delay) {
        this.activity = activity;
    	this.view = view;
        if (delay)
            ((View) view).postDelayed(this, 250);
        else
            ((View) view).post(this);
    }

    public final void run() {
        view.load();
    }
}
