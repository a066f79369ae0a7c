/*
 * On a background thread, hides the given toast 2000 ms after the thread starts.
 */
package cn.renritia.ui;

/**
 * Auto dismiss toast dialog in {@link #delayMillis}
 */
final class ToastDismissThread extends Thread {
    private ToastHelper toastHelper;

    private final long delayMillis = 2000l;

    ToastDismissThread(ToastHelper toastHelper) {
        super();
        this.toastHelper = toastHelper;
    }

    @Override
    public final void run() {
        try {
            sleep(delayMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        this.toastHelper.hide();
    }
}
