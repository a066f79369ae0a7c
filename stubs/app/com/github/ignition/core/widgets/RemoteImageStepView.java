/* Stand-in for ignition's com.github.ignition.core.widgets.RemoteImageStepView (ProductView's cover
 * and big image): loads like RemoteImageView. */
package com.github.ignition.core.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class RemoteImageStepView extends RemoteImageView {

	public RemoteImageStepView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
