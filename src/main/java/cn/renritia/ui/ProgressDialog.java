/*
 * Spinner dialog with a custom style and layout, used by LoadingIndicator. Until onCreate inflates
 * the layout there is no ProgressBar, so setMax, setProgress and setIndeterminate store their
 * values in fields, and onCreate then pushes each stored value to the bar. After onStart sets
 * shown, setProgress and setIndeterminate act on the bar directly. Each change to the bar calls
 * notifyUpdate, which sends to handler only when mode is 1.
 */
package cn.renritia.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import cn.renritia.bookClient.R;

final class ProgressDialog extends Dialog implements DialogInterface {
    private int progress;
    private int secondaryProgress;
    private int max;
    private LoadingIndicator controller;
    /**
     * mode starts at 0, and only notifyUpdate reads it.
     */
    private int mode = 0;
    private Context context;
    private ProgressBar progressBar;
    private boolean indeterminate;
    private Drawable indeterminateDrawable;
    private Drawable progressDrawable;
    private int increment;
    private int secondaryIncrement;
    private Handler handler;
    /**
     * shown is true between onStart and onStop.
     */
    private boolean shown;
    /**
     * The constructor sets customView to null; onCreate uses it in place of the inflated layout
     * only when it is non-null.
     */
    private View customView;

    public ProgressDialog(LoadingIndicator controller, Context context) {
        super(context, R.style.dialog);
        this.controller = controller;
        this.context = context;
        customView = null;
    }

    private void notifyUpdate() {
        if (mode == 1) {
            handler.sendEmptyMessage(0);
        }
    }

    private void setDialogView(View v) {
        Window window = getWindow();
        // The no-title feature must be requested before the content view is set, since Android
        // rejects requestFeature after content is added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(v);
    }

    public final void setProgress(int progress) {
        // Example: LoadingIndicator's setProgress(0) runs before show, so shown is false and 0 is
        // stored; onCreate then skips it because it is not above 0.
        if (shown) {
            progressBar.setProgress(progress);
            notifyUpdate();
        } else {
            this.progress = progress;
        }
    }

    public final void setIndeterminate(boolean indeterminate) {
        // While shown, the bar is changed only when the value differs, and the field is left as it
        // was; before showing, the value goes to the field for onCreate.
        if (shown) {
            boolean oldVal = progressBar != null ? progressBar
                    .isIndeterminate() : this.indeterminate;
            if (oldVal != indeterminate) {
                progressBar.setIndeterminate(indeterminate);
                return;
            }
        }

        this.indeterminate = indeterminate;
    }

    public final void setMax(int max) {
        // This checks progressBar, not shown: before onCreate the max is stored, and afterwards it
        // goes to the bar. Example: setMax(100) from LoadingIndicator is stored and reapplied in
        // onCreate because 100 > 0.
        if (progressBar != null) {
            progressBar.setMax(max);
            notifyUpdate();
        } else {
            this.max = max;
        }
    }

    @Override
	protected final void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.progress_dialog, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        // progressBar is taken from the inflated layout even when customView is used instead.
        if (customView == null)
            setDialogView(view);
        else {
            setDialogView(customView);
        }
        // Stored numbers are applied only when positive, and drawables only when non-null; zero or
        // null leaves the bar's layout defaults.
        if (max > 0) {
            setMax(max);
        }
        if (progress > 0) {
            progressBar.setProgress(progress);
        }
        if (secondaryProgress > 0) {
            int value = secondaryProgress;
            if (progressBar != null) {
                progressBar.setSecondaryProgress(value);
                notifyUpdate();
            } else {
                secondaryProgress = value;
            }
        }
        if (increment > 0) {
            int diff = increment;
            if (progressBar != null) {
                progressBar.incrementProgressBy(diff);
                notifyUpdate();
            } else {
                increment += diff;
            }
        }
        if (secondaryIncrement > 0) {
            int diff = secondaryIncrement;
            if (progressBar != null) {
                progressBar.incrementSecondaryProgressBy(diff);
                notifyUpdate();
            } else {
                secondaryIncrement += diff;
            }
        }
        if (progressDrawable != null) {
            Drawable d = progressDrawable;
            if (progressBar != null) {
                progressBar.setProgressDrawable(d);
            } else {
                progressDrawable = d;
            }
        }
        if (indeterminateDrawable != null) {
            Drawable d = indeterminateDrawable;
            if (progressBar != null) {
                progressBar.setIndeterminateDrawable(d);
            } else {
                indeterminateDrawable = d;
            }
        }
        // The indeterminate flag is applied whatever its value, after all the others.
        progressBar.setIndeterminate(indeterminate);
        notifyUpdate();
        super.onCreate(savedInstanceState);
    }

    /**
     * shown becomes true only after the window starts, so onCreate hands the stored progress and
     * indeterminate flag to the bar itself.
     */
    public final void onStart() {
        super.onStart();
        shown = true;
    }

    protected final void onStop() {
        super.onStop();
        shown = false;
    }
}
