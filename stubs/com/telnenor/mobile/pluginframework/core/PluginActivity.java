// Plain stand-in of the ad plugin SDK (com.telnenor): the host activity of its plugin screens.
package com.telnenor.mobile.pluginframework.core;

import android.support.v4.app.FragmentActivity;

public class PluginActivity extends FragmentActivity {
}
