package cn.renritia;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets the real ActivityGroup code run, so that the tab host starts its tab activities. */
@Implements(ActivityGroup.class)
public class ShadowActivityGroupReal extends ShadowActivity {
}
