/*
 * Keeps process-wide app state: a single shared instance, a list of registered activities, the
 * main screen context, screen metrics and two flags for favorites changes and first run.
 */
package cn.renritia.bookClient;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

public class MyApplication  extends Application
{
	private static MyApplication instance = null;
	private Hashtable cache= new Hashtable();
	private List activities = new LinkedList();
	private main mainContext;

	private boolean favoritesChanged = true;
	private boolean firstRun = true;
	/**
	 * Holds density dpi, width and height in pixels in that order; the defaults stay until
	 * setScreenMetrics overwrites them.
	 */
	private int[] screenSize = new int[]{160, 320, 480};
	
	/**
	 * Creates an instance with the constructor on the first call and returns that same object
	 * afterwards.
	 */
	public static MyApplication getInstance()
	{
		if (null == instance)
		{
			instance = new MyApplication();
		}
		return instance;
	}
	
	public final void addActivity(Activity activity)
	{
		activities.add(activity);
	}

	public final void removeActivity(Activity activity)
	{
		activities.remove(activity);
	}
	
	public final void setMainContext(Context context)
	{
		// Throws ClassCastException unless the context is a main instance.
		this.mainContext = ((main)context);
	}

	
	public final void setScreenMetrics(DisplayMetrics metrics)
	{
		screenSize[0] = metrics.densityDpi;
		screenSize[1] = metrics.widthPixels;
		screenSize[2] = metrics.heightPixels;
	}
	
	public final void setFavoritesChanged(boolean favoritesChanged)
	{
		this.favoritesChanged = favoritesChanged;
	}
	
	public final boolean isFavoritesChanged()
	{
		return favoritesChanged;
	}
	
	public final boolean getFirstRun()
	{
		return firstRun;
	}
	public final void markNotFirstRun()
	{
		firstRun = false;
	}
	public final int[] getScreenSize()
	{
		// Returns the array itself, so later setScreenMetrics calls show through to callers.
		return screenSize;
	}
}
