/*
 * Forwards connectivity-change broadcasts to one listener: onReceive reacts only to the
 * connectivity action, gets a state code from ZComUtil.checkNetwork and passes it on. A static
 * weak reference holds the listener, so each registration replaces the previous one.
 */
package com.calrenor.palm.kitchen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.lang.ref.WeakReference;

public class  ZNetReceiver extends  BroadcastReceiver {
	private static WeakReference<NetworkStateListener> listener;
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

			int netWorkState = ZComUtil.checkNetwork(context);
			ZLogUtil.i("ZNetReceiver", "网络变化了");
			// Delivery is skipped when no listener was set or it has been garbage-collected.
			if(listener != null && listener.get() != null){
				listener.get().onNetworkStateChange(netWorkState);
			}
		}
	}
	
	public static void setNetworkStateListener(NetworkStateListener l){
		listener = new WeakReference<NetworkStateListener>(l);
	}
	
	
	public interface NetworkStateListener{
		public void onNetworkStateChange(int netWorkState);
	}

}
