/*
 * Shows a centered custom toast with a message for a limited time. show() posts the show task to
 * the main thread and starts a thread that calls hide() after 2000 ms. The show task reposts
 * itself every 3300 ms, so hide() must both cancel the toast and remove that pending repost.
 */
package cn.renritia.ui;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.renritia.bookClient.R;

/**
 * Helper of toast.
 */
public final class ToastHelper {
    /*
     * layout for toast view.
     */
    private View layout = null;

    /*
     * context for toast.
     */
    private Context context = null;

    /*
     * toast itself.
     */
    Toast toast = null;

    /*
     * handler for post/removeCallbacks
     */
    Handler handler = null;

    /*
     * show task for toast, must use post
     */
    Runnable showRunnable=null;

    /*
     * text view of toast
     */
    private TextView msg = null;

    public ToastHelper(Context context) {
        this.context = context;
        showRunnable=new ToastShowRunnable(this);
        // Bound to the main looper so the toast is shown from the UI thread, whichever thread
        // calls show().
        this.handler = new Handler(this.context.getMainLooper());
        this.layout = LayoutInflater.from(this.context)
                .inflate(R.layout.toast, null);
        this.msg = (TextView) layout.findViewById(R.id.toast_text);

        this.toast = new Toast(this.context);
        this.toast.setView(this.layout);
        this.toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public final void show() {
        this.handler.post(showRunnable);
        
        new ToastDismissThread(this).start();
    }

    public final void setMessage(String msg) {
    	this.msg.setText(msg);
    }

    public final void hide() {
        // Removing the callback stops the self-reposting show task. For example, shown at 0 ms
        // with a repost due at 3300 ms, a hide at 2000 ms drops the repost.
        this.handler.removeCallbacks(showRunnable);
        this.toast.cancel();
    }
}
