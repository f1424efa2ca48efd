// Stand-in for Baidu's Duoku SDK (a sign-in and billing service, not rebuilt): its login screen,
// which the stand-in never shows; DkPlatform.invokeActivity answers for it.
package com.duoku.platform.ui;

import android.app.Activity;

public class DKContainerActivity extends Activity {
}
