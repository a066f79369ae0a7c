/*
 * A TabWidget that spreads its tabs evenly and draws dividers only between tabs.
 */
package cn.renritia.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabWidget;

public class FloatTabWidget extends TabWidget {
	private Context context;

	public FloatTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FloatTabWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		super.onFocusChange(v, hasFocus);
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		// Children added without layout params get zero width and weight 2.0. With equal weights
		// each tab takes an equal share, e.g. three tabs get a third of the width each.
		if (child.getLayoutParams() == null) {
			LayoutParams lp = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.FILL_PARENT,
					2.0F);
			lp.setMargins(0, 0, 0, 0);
			child.setLayoutParams(lp);
		}
	
	}

	@Override
	public void setOnClickListener(OnClickListener onTabSelectionChanged) {
		super.setOnClickListener(onTabSelectionChanged);
	}

	@Override
	public void setDividerDrawable(int resId) {
		try{
			// Resolves the resource and delegates to the Drawable overload. A failed lookup is
			// printed and leaves the divider unchanged.
			setDividerDrawable(context.getResources().getDrawable(resId));
		    }catch(Exception e){
			e.printStackTrace();
		    }	
	}
  
	/**
	 * The base layout draws the divider between tabs, so it is no child view and no tab.
	 */
	@Override
	public void setDividerDrawable(Drawable drawable){
		super.setDividerDrawable(drawable);
		// Dividers are shown only between children, not before the first or after the last.
		setShowDividers(SHOW_DIVIDER_MIDDLE);
	}
}
