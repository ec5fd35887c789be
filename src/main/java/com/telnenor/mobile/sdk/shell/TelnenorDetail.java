/*
 * Plugin activity that hosts a fragment supplied by the SDK's plugin system. It fills the window
 * with a FrameLayout and adds the fragment that findFragment returns for the extras map. Any
 * failure while building the view or fragment is printed, and the activity is left without the
 * fragment.
 */
package com.telnenor.mobile.sdk.shell;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;

import com.telnenor.mobile.pluginframework.core.PluginActivity;
import com.telnenor.mobile.sdk.config.MmuSDKFactory;
import com.telnenor.mobile.sdk.config.system.MmuSDKImpl;

import java.util.HashMap;
import java.util.Map;

public class TelnenorDetail extends PluginActivity{
	Map<String,Object> map = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras bundle goes into the map under "telnenorDetail" before super.onCreate. With no
		// extras, the map stays null and null is passed to findFragment.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			map = new HashMap<String, Object>();
			map.put("telnenorDetail", bundle);
		}
		super.onCreate(savedInstanceState);
		// The platform requires requestWindowFeature before content is added, so this call comes
		// before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		try {
			FrameLayout fl = new FrameLayout(this);
			fl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			// The container gets the framework id android.R.id.primary so the transaction below
			// can place the fragment into it.
			fl.setId(android.R.id.primary);
			this.setContentView(fl);
			Fragment wall = ((MmuSDKImpl) MmuSDKFactory.getMmuSDK())
					.getApfSystem().findFragment(map);
			FragmentTransaction ft = this.getSupportFragmentManager()
					.beginTransaction();
			ft.add(android.R.id.primary, wall);
			ft.commit();
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}

	@Override
	public void finish() {
		
		super.finish();
	}
}
