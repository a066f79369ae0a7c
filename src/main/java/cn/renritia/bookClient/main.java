/*
 * Hosts five tab pages and a satellite menu in one TabActivity, and publishes itself and its tab
 * host through static fields that handlers such as HomeHandler and MainHandler use. onCreate
 * builds the menu, stores the screen metrics, adds one tab per page class and selects the tab
 * named by the tab_index extra. dispatchTouchEvent closes an open menu when a touch lands outside
 * it.
 */
package cn.renritia.bookClient;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ext.SatelliteMenu;
import android.widget.ImageView;
import android.widget.TabHost;

import cn.renritia.image.ScreenUtil;
import cn.renritia.ui.FloatTabHost;
import cn.renritia.ui.LoadingIndicator;

import java.util.ArrayList;
import java.util.List;

public class main extends TabActivity implements Runnable{
	
	/**
	 * Static so other classes can resize or switch tabs; it stays null until onCreate runs.
	 */
	public static FloatTabHost tabHost = null;
	
	private static int defaultTab = 2;
	private static String rootPath = "/renritia.cn/";
	
	public static main instance = null;
	
	public int currentTab = 0;

	public SatelliteMenu satelliteMenu = null;
	
	/**
	 * Starts at 480 and is replaced with the real display height in pixels in onCreate. It is used
	 * to test touches against the menu.
	 */
	private int screenHeight = 480;
	
	LoadingIndicator loadingDialog;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (ev.getPointerCount() > 0) {
			// 触屏事件
			if (satelliteMenu != null) {
				// 菜单打开
				if (satelliteMenu.isOpen()) {
					// 隐藏菜单区域点击事件
					if(satelliteMenu.isTouchOutside(ev.getX(0), ev.getY(0), screenHeight)) {// 关闭侧滑菜单
						satelliteMenu.close();
						
						// 菜单的高度
						int menuHeight = 230;
						// 修正误差
						if (ScreenUtil.pxToDp(this, (screenHeight - ev.getY(0))) < menuHeight) {
							// A touch that closed the menu is consumed when its distance from the
							// bottom edge, converted by ScreenUtil.pxToDp, is under 230. Touches
							// higher up still reach the page.
							return false;
						}
					}

				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		instance = this;
		this.setContentView(R.layout.main);
		
		MyApplication.getInstance().setMainContext(this);

		tabHost = (FloatTabHost) this.getTabHost();
		
		// The handler field is initialised at construction, before onCreate runs, so the loading
		// dialog already gets a MainHandler here.
		loadingDialog = new LoadingIndicator(tabHost.getTabContentView().getContext(), handler);
			
		satelliteMenu = ((SatelliteMenu) findViewById(R.id.menu));
		
		List<android.view.ext.SatelliteMenuItem> items = new ArrayList<android.view.ext.SatelliteMenuItem>();
		
		// The item ids 0 to 4 equal the indices of the tabs added below, and id 5 matches none of
		// them.
		items.add(new android.view.ext.SatelliteMenuItem(4, R.drawable.help, R.drawable.help));
		
		items.add(new android.view.ext.SatelliteMenuItem(5, R.drawable.barcode, R.drawable.barcode));
		
		items.add(new android.view.ext.SatelliteMenuItem(2, R.drawable.search, R.drawable.search));
		
		items.add(new android.view.ext.SatelliteMenuItem(3, R.drawable.fav, R.drawable.fav));
		
		items.add(new android.view.ext.SatelliteMenuItem(1, R.drawable.hot, R.drawable.hot));
		
		items.add(new android.view.ext.SatelliteMenuItem(0, R.drawable.index, R.drawable.index));
		
		satelliteMenu.addItems(items);
		satelliteMenu.setOnItemClickedListener(new SatelliteMenuClickListener(this));
		
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        MyApplication.getInstance().setScreenMetrics(dm);
        
        screenHeight = dm.heightPixels;
		
		// 加入各个Tab页
		Class[] cls = { HomeActivity.class, HotActivity.class, SearchActivity.class, FavoriteActivity.class, AboutActivity.class };
		// cls, names and icons are parallel arrays indexed by tab position, so they must keep the
		// same length and order.
		int[] names = { R.string.home, R.string.hot, R.string.search, R.string.favorite, R.string.about };
		int[] icons = { R.drawable.sat_main, R.drawable.sat_main, R.drawable.sat_main, R.drawable.sat_main, R.drawable.sat_main };

		LayoutInflater inflater;
		for (int i = 0; i < cls.length; ++i) {
			Intent intent = new Intent(this, cls[i]);
			inflater = LayoutInflater.from(this); 
			View view = inflater.inflate(R.layout.hometab, null);
			ImageView butn = (ImageView)view.findViewById(R.id.butn);
			butn.setImageDrawable(getResources().getDrawable(icons[i]));
			// The tab tag is the localised page name, and the content is an intent that runs the
			// page activity inside the tab.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(getString(names[i]));
			tabSpec = tabSpec.setIndicator(view).setContent(intent);
			tabHost.addTab(tabSpec);
		}
		
		Bundle bundle = this.getIntent().getExtras();
		
        // Without extras the index is 0, and because currentTab starts at 0, selectTab returns
        // early and the first tab stays shown.
        this.selectTab(bundle != null ? bundle.getInt("tab_index") : 0);
	}

	private Handler handler = new MainHandler(this);

	/**
	 * 选择Tab页
	 * 
	 * @param index
	 */
	public final void selectTab(int index) {
		// Negative indices and the already current tab are ignored, while any other value is
		// stored and passed to the tab host.
		if (index < 0 || currentTab == index) {
			return;
		}
		currentTab = index;
		tabHost.setCurrentTab(currentTab);
	}

	@Override
	public void run() {
		
	}
	
}
