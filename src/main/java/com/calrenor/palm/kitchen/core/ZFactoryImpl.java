/*
 * Hands out one shared instance per service: user manager, network SDK, image loader, config,
 * statistics, cache file names, banners, location, upload, card posting, async tasks and
 * pre-requests. Every getter creates its object on first request with a double-checked lock and
 * reuses it afterwards. All holders are static fields, so they belong to the class rather than to
 * the factory object. release() drops only the factory, user manager and config, and the rest stay
 * cached. The image loader, config and upload services are built with ZApplication.getIns().
 */
package com.calrenor.palm.kitchen.core;

import com.common.lib.imageloader.core.ZIImageLoader;
import com.common.lib.imageloader.factory.ZImageFactory;
import com.common.lib.netsdk.core.ZINetSDK;
import com.common.lib.netsdk.core.ZVolleyNet;
import com.common.lib.oosupload.IOOSUpload;
import com.common.lib.oosupload.OOSUpload;
import com.calrenor.palm.kitchen.application.ZApplication;
import com.calrenor.palm.kitchen.banner.ZBannerHelper;
import com.calrenor.palm.kitchen.module.location.ZILocation;
import com.calrenor.palm.kitchen.module.location.ZLocationManager;
import com.calrenor.palm.kitchen.module.videocache.ZFileNameGenerator;
import com.calrenor.palm.kitchen.module.videocache.ZHashCodeFileNameGenerator;
import com.calrenor.palm.kitchen.statistical.ZIStatistical;
import com.calrenor.palm.kitchen.statistical.ZUmengStatist;

public class ZFactoryImpl implements ZIFactory {
	private static String TAG = ZFactoryImpl.class.getSimpleName();
	private static ZIFactory mInstance;
	private ZFactoryImpl() {}
	
	/**
	 * Returns the same factory on every call after the first; only release() makes the next call
	 * build a new one.
	 */
	public static ZIFactory newInstance() {
		if (mInstance == null) {
			synchronized (ZFactoryImpl.class) {
				if (mInstance == null) {
					mInstance = new ZFactoryImpl();
				}
			}
		}
		return mInstance;
	}

	/**
	 * The next getUserManager or getConfig call builds fresh objects. ZConfigManager keeps parsed
	 * data in its own static fields, so a new config manager still returns the values already
	 * cached.
	 */
	public static void release() {
		mInstance = null;
		mUserManager = null;
		mConfig = null;
	}
	
	private static ZUserManager mUserManager;
	@Override
	public ZIUser getUserManager() {
		// The first check skips the lock once the object exists. The second check inside the lock
		// stops two threads that both saw null from each creating an instance.
		if (mUserManager == null) {
			synchronized (ZFactoryImpl.class) {
				if (mUserManager == null) {
					mUserManager = new ZUserManager();
				}
			}
		}
		return mUserManager;
	}
	
	private static ZINetSDK mNetSDK;
	@Override
	public ZINetSDK getNetSDK() {
		if (mNetSDK == null) {
			synchronized (ZFactoryImpl.class) {
				if (mNetSDK == null) {
					mNetSDK = new ZVolleyNet();
				}
			}
		}
		return mNetSDK;
	}
	
	private static ZIImageLoader mImageLoader;
	@Override
	public ZIImageLoader getImageLoader() {
		if (mImageLoader == null) {
			synchronized (ZFactoryImpl.class) {
				if (mImageLoader == null) {
					// Obtained from ZImageFactory for the application context instead of being
					// constructed here.
					mImageLoader = ZImageFactory.getImageFactory().getImageLoader(ZApplication.getIns());
				}
			}
		}
		return mImageLoader;
	}
	
	private static ZIConfig mConfig;
	@Override
	public ZIConfig getConfig() {
		if (mConfig == null) {
			synchronized (ZFactoryImpl.class) {
				if (mConfig == null) {
					mConfig = new ZConfigManager(ZApplication.getIns());
				}
			}
		}
		return mConfig;
	}
	
	private static ZIStatistical mStatistical;
	@Override
	public ZIStatistical getStatistical() {
		if (mStatistical == null) {
			synchronized (ZFactoryImpl.class) {
				if (mStatistical == null) {
					mStatistical = new ZUmengStatist();
				}
			}
		}
		return mStatistical;
	}
	
	private static ZFileNameGenerator mGenerator;
	@Override
	public ZFileNameGenerator getGenerator() {
		if (mGenerator == null) {
			synchronized (ZFactoryImpl.class) {
				if (mGenerator == null) {
					mGenerator = new ZHashCodeFileNameGenerator();
				}
			}
		}
		return mGenerator;
	}
	
	private static ZBannerHelper mBannerHelper;
	@Override
	public ZBannerHelper getBannerHelper() {
		if (mBannerHelper == null) {
			synchronized (ZFactoryImpl.class) {
				if (mBannerHelper == null) {
					mBannerHelper = new ZBannerHelper();
				}
			}
		}
		return mBannerHelper;
	}
	
	private static ZILocation mLocation;
	@Override
	public ZILocation getLocation() {
		if (mLocation == null) {
			synchronized (ZFactoryImpl.class) {
				if (mLocation == null) {
					mLocation = new ZLocationManager();
				}
			}
		}
		return mLocation;
	}
	
	private static IOOSUpload mOOSUpload;
	@Override
	public IOOSUpload getOOSUpload() {
		if (mOOSUpload == null) {
			synchronized (ZFactoryImpl.class) {
				if (mOOSUpload == null) {
					mOOSUpload = new OOSUpload(ZApplication.getIns());
				}
			}
		}
		return mOOSUpload;
	}
	
	private static ZIPostCard mPostCard;
	@Override
	public ZIPostCard getPostCard() {
		if (mPostCard == null) {
			synchronized (ZFactoryImpl.class) {
				if (mPostCard == null) {
					mPostCard = new ZPostCardMessageImpl();
				}
			}
		}
		return mPostCard;
	}
	
	private static ZIASyncTask mASyncTask;
	@Override
	public ZIASyncTask getSyncTask() {
		if (mASyncTask == null) {
			synchronized (ZFactoryImpl.class) {
				if (mASyncTask == null) {
					mASyncTask = new ZAsyncTaskImpl();
				}
			}
		}
		return mASyncTask;
	}
	
	private static ZIPreRequest mPreRquest;
	@Override
	public ZIPreRequest getPreRequest() {
		if (mPreRquest == null) {
			// This getter locks on ZPreRequestImpl.class rather than ZFactoryImpl.class like the
			// others, so its creation does not wait on theirs.
			synchronized (ZPreRequestImpl.class) {
				if (mPreRquest == null) {
					mPreRquest = new ZPreRequestImpl();
				}
			}
		}
		return mPreRquest;
	}
}
