package cn.renritia.bookClient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ViewAnimator;

import cn.renritia.ui.Loadable;
import cn.renritia.ui.Titled;

/**
 * Keeps a stack of views in a ViewAnimator that serves as the content view. Push and pop use 250
 * ms animations. While inputLocked is set, key, touch and trackball events are swallowed.
 */
public class LigActivity extends Activity {

    private Animation pushInAnimation;
    private Animation pushOutAnimation;
    private Animation popInAnimation;
    private Animation popOutAnimation;
    private ViewAnimator viewAnimator;
    private boolean inputLocked = false;

    // Listener attached to the push-in animation.
    private final Animation.AnimationListener animationListener = new AnimationStateListener(this);

    /**
     * Uses the top view's window token. Does nothing when there is no animator or it has no
     * children.
     */
    private void hideKeyboard() {
        if (null != viewAnimator && 0 < viewAnimator.getChildCount()) {
            View focusedView = viewAnimator.getCurrentView();
            if (null != focusedView) {
                InputMethodManager imm = (InputMethodManager) focusedView.getContext()
                        .getSystemService(INPUT_METHOD_SERVICE);
                if (null != imm) {
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Returns true only for a Titled view with a non-null title, so callers can walk down the
     * stack until a title is found.
     */
    private boolean updateTitle(View view) {
        boolean result = false;

        if (view instanceof Titled) {
            String title = ((Titled)view).getTitle();
            if (null != title) {
                setTitle(title);
                result = true;
            }
        }
        return result;
    }

    /**
     * Always clears the input lock first. Returns true only when a view was popped. With one view
     * or none it returns false, and it finishes the activity only when shouldFinish is set.
     */
    private boolean popView(boolean shouldFinish) {
        boolean result = true;

        inputLocked = false;

        hideKeyboard();

        // Pop the top view and show the one below it
        if (null != viewAnimator && 1 < viewAnimator.getChildCount()) {
            // Save the view we are popping so it can be removed after the
            // previous one is shown.
            View oldView = viewAnimator.getCurrentView();

            // Each animation is loaded once and cached in its field. The duration is forced to 250
            // ms on every use.
            viewAnimator.setInAnimation((null != popInAnimation)? popInAnimation
                    : (popInAnimation = AnimationUtils.loadAnimation(this, R.anim.transition_pop_in)));
            if (null != popInAnimation) {
                popInAnimation.setDuration(250);
            }
            viewAnimator.setOutAnimation((null != popOutAnimation)? popOutAnimation
                    : (popOutAnimation = AnimationUtils.loadAnimation(this, R.anim.transition_pop_out)));
            if (null != popOutAnimation) {
                popOutAnimation.setDuration(250);
            }

            // Show the previous view and unparent the popped view.
            viewAnimator.showPrevious();
            viewAnimator.removeView(oldView);

            // Update the title from the topmost view that has one
            for (int i = viewAnimator.getChildCount() - 1; 0 <= i; --i) {
                if (updateTitle(viewAnimator.getChildAt(i))) {
                    break;
                }
            }
        }

        // Otherwise, no more sub-views; go back to the previous activity.
        else if (shouldFinish) {
            finish();
            result = false;
        }
        else {
            result = false;
        }

        return result;
    }

    /**
     * Creates the animator on first use and makes it the content view.
     */
    private ViewAnimator getAnimator() {
        if (null == viewAnimator) {
            viewAnimator = new ViewAnimator(this);
            super.setContentView(viewAnimator);
        }
        return viewAnimator;
    }

    /**
     * Drops every view above index 0 without animation and retitles from the root. It is a no-op
     * with one view or none.
     */
    private void resetToRoot() {
        hideKeyboard();
        if (null != viewAnimator && 1 < viewAnimator.getChildCount()) {
            viewAnimator.setInAnimation(null);
            viewAnimator.setOutAnimation(null);
            viewAnimator.removeViews(1, viewAnimator.getChildCount() - 1);
            updateTitle(viewAnimator.getChildAt(0));
        }
    }

    /**
     * While locked, input events are swallowed and pushView and swapView do nothing. popView
     * clears the lock.
     */
    public final void setInputLocked(boolean isLocked) {
        inputLocked = isLocked;
    }

    /**
     * Returns false, after finishing the activity, when only the root or no view is left.
     */
    public final boolean goBack() {
        return popView(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        if (!inputLocked) {
            if (null == viewAnimator || KeyEvent.KEYCODE_BACK != event.getKeyCode()
                    || KeyEvent.ACTION_DOWN != event.getAction()) {
                // Pass on keyboard events to the superclass normally
                handled = super.dispatchKeyEvent(event);
            }
            else if (null != viewAnimator.getCurrentView() && !popView(false)) {
                // Pass on back button clicks to the superclass as well. Except
                // when we have handled it on our own (e.g. pop the top view off
                // the stack).
                handled = super.dispatchKeyEvent(event);
            }
        }
        else {
            // Swallow this keyboard event
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Swallow touch events while input is locked.
        return inputLocked ? true : super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        // Swallow trackball events while input is locked.
        return inputLocked ? true : super.dispatchTrackballEvent(ev);
    }

    @Override
    public final View findViewById(int id) {
        return super.findViewById(id);
    }

    // Click stream origin passed in the starting intent
    private String clickStreamOrigin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the default behavior for onStop to nothing.
        stopBehavior = STOP_BEHAVIOR_NONE;

        Intent i = getIntent();
        clickStreamOrigin = i.getStringExtra("clickStreamOrigin");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        if (null != action && action.equals("intentActionStartActivity")) {
            // Return to the root view.
            resetToRoot();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.b.a.l.b(this);   
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.b.a.l.a(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Keep the soft keyboard hidden when the activity starts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Cleared on every start. onStop acts only while this is false.
        stopped = false;

    }

    /**
     * Values for stopBehavior, read in onStop. Any other value does nothing.
     */
    protected static final int STOP_BEHAVIOR_NONE = 0;
    protected static final int STOP_BEHAVIOR_FINISH = 1;
    protected static final int STOP_BEHAVIOR_REMOVE_VIEWS = 2;
    protected static final int STOP_BEHAVIOR_RESET_TO_ROOT = 3;
    private int stopBehavior;
    private boolean stopped;

    /*
     * Performs the configured stop behavior unless the activity is flagged
     * as stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (!stopped) {
            switch (stopBehavior) {
                case STOP_BEHAVIOR_FINISH:
                    finish();
                    break;
                // Empties the whole stack, root included, without animation.
                case STOP_BEHAVIOR_REMOVE_VIEWS:
                    if (null != viewAnimator) {
                        hideKeyboard();
                        viewAnimator.setInAnimation(null);
                        viewAnimator.setOutAnimation(null);
                        viewAnimator.removeAllViews();
                    }
                    break;
                case STOP_BEHAVIOR_RESET_TO_ROOT:
                    resetToRoot();
                    break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regaining focus the top view is forced visible.
        if (hasFocus) {
            View currentView = (viewAnimator == null) ? null : viewAnimator.getCurrentView();
            if (null != currentView) {
                currentView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Pushes the specified view onto this Activity's view stack.
     * 
     * @param view The view to expose.
     */
    public void pushView(View view) {
        // Ignored while input is locked.
        if (!inputLocked) {
            hideKeyboard();
            ViewAnimator vs = getAnimator();

            vs.setInAnimation((null != pushInAnimation)? pushInAnimation
                    : (pushInAnimation = AnimationUtils.loadAnimation(this, R.anim.transition_push_in)));
            if (null != pushInAnimation) {
                pushInAnimation.setDuration(250);
                pushInAnimation.setAnimationListener(animationListener);
            }
            vs.setOutAnimation((null != pushOutAnimation)? pushOutAnimation
                    : (pushOutAnimation = AnimationUtils.loadAnimation(this, R.anim.transition_push_out)));
            if (null != pushOutAnimation) {
                pushOutAnimation.setDuration(250);
            }

            // Add and display the view
            vs.addView(view);
            // showNext moves to the added view only if the previously shown child was the last
            // one.
            vs.showNext();
            updateTitle(view);

            // Loadable views are handed to a DelayedRunnable.
            if (view instanceof Loadable) {
                new DelayedRunnable(this, (Loadable) view, true);
            }
        }
    }

    /**
     * Sets the root view for the hierarchy of views in this Activity.
     * 
     * @param view
     */
    public void setRootView(View view) {
        // Remove all other views from the parent view
        if (null != viewAnimator) {
            hideKeyboard();
            viewAnimator.setInAnimation(null);
            viewAnimator.setOutAnimation(null);
            viewAnimator.removeAllViews();
        }
        else {
            getAnimator();
        }

        viewAnimator.addView(view);
        updateTitle(view);

        // Loadable views are handed to a DelayedRunnable.
        if (view instanceof Loadable) {
            new DelayedRunnable(this, (Loadable) view, false);
        }
    }

    /**
     * Pushes the requested view onto the view stack and removes the view
     * directly below it.
     * 
     * @param view The view to expose.
     */
    public void swapView(View view) {
        if (!inputLocked) {
            pushView(view);
            ViewAnimator vs = getAnimator();
            int children = vs.getChildCount();

            // Remove the second to last view.
            if (1 < children) {
                // After the push the new view is last, so for example with 3 children index 1 is
                // removed, leaving 2.
                vs.removeViewAt(children - 2);
            }
        }
    }

    /**
     * These overrides are final, so subclasses can call them but not override them.
     */
    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

}
