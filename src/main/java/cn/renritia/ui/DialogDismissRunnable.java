/*
 * Dismisses a loading indicator's progress dialog, swallowing any exception the dismiss throws so
 * run() never fails.
 */
package cn.renritia.ui;

/**
 * Safe dismiss dialog
 */
final class DialogDismissRunnable implements Runnable {
    private LoadingIndicator dialog;

    DialogDismissRunnable(LoadingIndicator dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        try {
            this.dialog.progressDialog.dismiss();
        } catch (Exception e) {
            // ignored
        }
    }
}
