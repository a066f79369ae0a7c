package cn.renritia.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;

public class FloatTabWidget extends TabWidget {
	private Drawable dividerDrawable;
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

		try{
		if(dividerDrawable!=null){
		    ImageView divider = new ImageView(this.context);
	        divider.setImageDrawable(dividerDrawable);
	        super.addView(divider);
	        LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
	      		  ViewGroup.LayoutParams.FILL_PARENT, 2.0F);
	        lp.setMargins(0, 0, 0, 0);
	        divider.setLayoutParams(lp);
		}
	  	
		}catch(Exception e){
			e.printStackTrace();
		}
		super.addView(child);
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
			dividerDrawable = context.getResources().getDrawable(resId);
		    }catch(Exception e){
			e.printStackTrace();
		    }	
	}
  
	@Override
	public void setDividerDrawable(Drawable drawable){
		dividerDrawable=drawable;	
	}
}
