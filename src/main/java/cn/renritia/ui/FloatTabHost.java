/*
 * A TabHost that slides the old tab view out and the new one in on every tab switch, except the
 * first switch after the app's first run.
 */
package cn.renritia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import cn.renritia.bookClient.MyApplication;
import cn.renritia.bookClient.R;

/**
 * TabHost that animates the switch between tabs.
 */
public class FloatTabHost extends TabHost {

	private Animation enterAnimation = null;
	private Animation exitAnimation = null;
	private Animation inAnimation;
	private Animation outAnimation;
	private Context context;
    private FloatTabHost host = this;
	public FloatTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void addTab(TabSpec tabSpec) {
		super.addTab(tabSpec);
	}

	@Override
	public void setCurrentTab(int index) {
		
		// Animations are loaded fresh on each switch. The outgoing view is animated only when one
		// exists, since before any tab is shown there is none.
		inAnimation = AnimationUtils.loadAnimation(this.context,R.anim.slide_left_in);
		outAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_left_out);
		if(getCurrentView()!=null){
		getCurrentView().startAnimation(outAnimation);
		}
		super.setCurrentTab(index);
		// On first run the flag is cleared instead of animating, so only that one switch happens
		// without the slide-in.
		if(MyApplication.getInstance().getFirstRun()){
			MyApplication.getInstance().markNotFirstRun();
		}else{
		getCurrentView().startAnimation(inAnimation);
		}
		RelativeLayout container = ((RelativeLayout) this.findViewById(R.id.tabcontainer));
		container.setFocusable(true);
	}
}
