/* Stand-in for the cross-promotion list of other apps (an ad service, not rebuilt here). */
package com.ixnotro;

import android.app.Activity;

public class MoreAppsListActivity extends Activity {
}
