/*
 * Application subclass that stores itself in a static field when constructed, so other code can
 * reach it through getInstance. Its onCreate creates the one KitchenService that getService
 * returns.
 */
package com.calrenor.palm.kitchen;

import com.baidu.frontia.FrontiaApplication;
import com.calrenor.palm.kitchen.util.KitchenService;

public class KitchenApplication extends FrontiaApplication {
	
	public static String appName = "palmKitchen";
	private static KitchenApplication instance;
	
    private KitchenService service;
    private String userToken;
    private String[] tagList = null;
    public String getUserToken() {
		return userToken;
	}


	public String[] getTagList() {
		return tagList;
	}


	/**
	 * The static instance is set here rather than in onCreate, so getInstance is already non-null
	 * before onCreate runs.
	 */
	public KitchenApplication(){
    	instance = this;
    }


	public static KitchenApplication getInstance() {
		return instance;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		service = new KitchenService();
	}
	
	
	public KitchenService getService() {
		return service;
	}

}
