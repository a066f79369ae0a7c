package cn.renritia;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Lets the real TabActivity code run instead of Robolectric's fake tabs. */
@Implements(TabActivity.class)
public class ShadowTabActivityReal extends ShadowActivityGroupReal {
}
