/*
 * Shows the helper's toast, then schedules itself again after 3300 ms, so the toast keeps
 * returning until hide() removes the callback.
 */
package cn.renritia.ui;

/**
 * Show toast
 */
final class ToastShowRunnable implements Runnable {
    private ToastHelper toastHelper;

    ToastShowRunnable(ToastHelper toastHelper) {
        this.toastHelper = toastHelper;
    }

    @Override
    public final void run() {
        this.toastHelper.toast.show();
        this.toastHelper.handler.postDelayed(this.toastHelper.showRunnable, 3300l);
    }
}
