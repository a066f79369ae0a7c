/*
 * Calls setInputLocked(true) on the LigActivity when an animation starts or repeats, and
 * setInputLocked(false) when it ends.
 */
package cn.renritia.bookClient;

import android.view.animation.Animation;

final class AnimationStateListener implements Animation.AnimationListener {
	private LigActivity activity;

	AnimationStateListener(LigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.setInputLocked(false);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		activity.setInputLocked(true);
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		activity.setInputLocked(true);
	}
}
