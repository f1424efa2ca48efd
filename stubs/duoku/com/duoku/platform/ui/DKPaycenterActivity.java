// Stand-in for Baidu's Duoku SDK (a sign-in and billing service, not rebuilt): its pay centre screen,
// which the stand-in never shows; DkPlatform.invokeActivity answers for it.
package com.duoku.platform.ui;

import android.app.Activity;

public class DKPaycenterActivity extends Activity {
}
