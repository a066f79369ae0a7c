package cn.renritia;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the real TabHost code run. */
@Implements(TabHost.class)
public class ShadowTabHostReal extends ShadowViewGroup {
}
