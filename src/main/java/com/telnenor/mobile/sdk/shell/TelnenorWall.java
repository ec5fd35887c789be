/*
 * Plugin activity that hosts an SDK fragment chosen from the intent's msg bundle and, for one
 * launch, from the static extra. Key events go first to that fragment through a reflective bridge
 * call, falling back to normal dispatch when that call fails.
 */
package com.telnenor.mobile.sdk.shell;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;

import com.telnenor.mobile.pluginframework.core.PluginActivity;
import com.telnenor.mobile.sdk.config.MmuSDKFactory;
import com.telnenor.mobile.sdk.config.system.MmuSDKImpl;
import com.telnenor.mobile.sdk.config.system.bridge.CMPluginBridge;

import java.util.HashMap;
import java.util.Map;

public class TelnenorWall extends PluginActivity {
	/**
	 * Consumed by the next onCreate, which puts it into the map under preload and resets it to
	 * null so a later launch does not reuse it.
	 */
	public static Object extra = null;
	Fragment mFragment;
	Map<String,Object> map;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle bundle = this.getIntent().getBundleExtra("msg");
		map = new HashMap<String,Object>();
		map.put("handler", bundle);
		if(extra != null){
			
			map.put("preload", extra);
			extra = null;
		}
		
		super.onCreate(savedInstanceState);
		try{
			
			FrameLayout fl = new FrameLayout(this);
			fl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			fl.setId(android.R.id.primary);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(fl);
			 mFragment = ((MmuSDKImpl) MmuSDKFactory.getMmuSDK())
					.getApfSystem().findFragment(map);
			FragmentTransaction ft = this.getSupportFragmentManager()
					.beginTransaction();
			ft.add(android.R.id.primary, mFragment);
			ft.commit();
		}catch(Exception e){
			Log.e("TelnenorWall", "", e);
		}
		
	}
	
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent evt) {
		// The reflective result is cast to Boolean. Any exception from the call or the cast sends
		// the event through the standard dispatch instead.
		boolean ret = false;
		try {
			ret = (Boolean) CMPluginBridge.BaseFragment_dispatchKeyEvent.invoke(
					mFragment, evt);
		} catch (Exception e) {
			e.printStackTrace();
			ret = super.dispatchKeyEvent(evt);
		}
		return ret;
	}
	
	
}
