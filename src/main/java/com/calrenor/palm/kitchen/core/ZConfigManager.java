/*
 * Loads app configuration lazily and keeps each parsed result in a static field, so every instance
 * shares one cache that lasts for the process and is not cleared when the factory drops its
 * reference. Hot words, provinces and system URLs first read a JSON string stored through ZSPUtil
 * under a param_file_* key, parse it with Gson, and fall back to a bundled asset when that string
 * is empty. Tags and user draw read only an asset, while topics and app URLs read only the stored
 * string. A getter whose source yields nothing leaves its field null, so the next call tries
 * again.
 */
package com.calrenor.palm.kitchen.core;

import android.content.Context;
import android.text.TextUtils;

import com.calrenor.palm.kitchen.entity.community.ZAppUrlData;
import com.calrenor.palm.kitchen.entity.config.ZSystemUrl;
import com.calrenor.palm.kitchen.entity.config.ZTag;
import com.calrenor.palm.kitchen.entity.config.ZTopic;
import com.calrenor.palm.kitchen.entity.config.ZUserDraw;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZSPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ZConfigManager implements ZIConfig {
	private static final String TAG = ZConfigManager.class.getSimpleName();
	private Context mContext;
	private static List<ZTag> mTags;// 标签
	private static List<ZSimpleText> mHotWord;// 热词
	private static List<ZSimpleText> mProvinces;// 省份
	private static ZSystemUrl mSystemUrl;// 系统接口地址
	private static ZAppUrlData mAppUrl;// 打点接口地址
	private static ZUserDraw mUserDraw;
	private static List<ZTopic> mTopics;

	private Gson gson;

	/**
	 * Only stores the context and creates the Gson parser; nothing is read until a getter runs.
	 */
	protected ZConfigManager(Context context) {
		mContext = context;
		gson = new Gson();
	}

	@Override
	public List<ZTag> getTags() {
		if (mTags != null) {
			return mTags;
		}
		// Tags come only from the asset; if it cannot be read, str is null, mTags stays null and
		// the next call reads the asset again.
		String str = getStringInAsset(mContext, "tags.txt");
		ZLogUtil.i(TAG, "---tags=" + str);
		if (str != null) {
			mTags = gson.fromJson(str, new TypeToken<List<ZTag>>() {
			}.getType());
		}
		return mTags;
	}

	@Override
	public List<ZSimpleText> getHotWord() {
		if (mHotWord != null) {
			return mHotWord;
		}
		String str = ZSPUtil.getString("param_file_hot_word_key", "config");
		ZLogUtil.i(TAG, "---hotwords=" + str);
		if (!TextUtils.isEmpty(str)) {
			mHotWord = gson.fromJson(str, new TypeToken<List<ZSimpleText>>() {
			}.getType());
		} else {
			str = getStringInAsset(mContext, "hotword.txt");
			// If the asset read failed, str is null and Gson returns null for it, so mHotWord
			// stays null and is retried on the next call.
			mHotWord = gson.fromJson(str, new TypeToken<List<ZSimpleText>>() {
			}.getType());
		}
		return mHotWord;
	}

	@Override
	public List<ZSimpleText> getProvinces() {
		if (mProvinces != null) {
			return mProvinces;
		}
		String str = ZSPUtil.getString("param_file_provinces_key", "config");
		ZLogUtil.i(TAG, "---provinces=" + str);
		if (!TextUtils.isEmpty(str)) {
			mProvinces = gson.fromJson(str, new TypeToken<List<ZSimpleText>>() {
			}.getType());
		} else {
			str = getStringInAsset(mContext, "provices.txt");
			mProvinces = gson.fromJson(str, new TypeToken<List<ZSimpleText>>() {
			}.getType());
		}
		return mProvinces;
	}

	@Override
	public ZSystemUrl getSystemUrl() {
		if (mSystemUrl != null) {
			return mSystemUrl;
		}
		String str = ZSPUtil.getString("param_file_system_url_key", "config");
		ZLogUtil.i(TAG, "---systemurl=" + str);
		if (!TextUtils.isEmpty(str)) {
			mSystemUrl = gson.fromJson(str, new TypeToken<ZSystemUrl>() {
			}.getType());
		} else {
			str = getStringInAsset(mContext, "systemurl.txt");
			mSystemUrl = gson.fromJson(str, new TypeToken<ZSystemUrl>() {
			}.getType());
		}
		return mSystemUrl;
	}

	@Override
	public ZUserDraw getUserDraw() {
		if (mUserDraw != null) {
			return mUserDraw;
		}
		String str = getStringInAsset(mContext, "user_tag.txt");
		ZLogUtil.i(TAG, "---user_tags=" + str);
		// There is no null check here; a null asset string gives a null result that is retried
		// later, while malformed JSON makes Gson throw out of this getter.
		mUserDraw = gson.fromJson(str, new TypeToken<ZUserDraw>() {
		}.getType());
		return mUserDraw;
	}

	@Override
	public List<ZTopic> getTopics() {
		if (mTopics != null) {
			return mTopics;
		}
		// Topics have no asset fallback, so null is returned whenever nothing is stored.
		String str = ZSPUtil.getString("param_file_topic_key", "config");
		ZLogUtil.i(TAG, "---topics=" + str);
		if (!TextUtils.isEmpty(str)) {
			mTopics = gson.fromJson(str, new TypeToken<List<ZTopic>>() {
			}.getType());
		}
		return mTopics;
	}

	private String getStringInAsset(Context c, String name) {
		try {
			InputStream stream = c.getAssets().open(name);
			// 先收集全部字节再解码，避免多字节字符被分块截断
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = stream.read(buf)) != -1) {
				buffer.write(buf, 0, len);
			}
			stream.close();
			// Decoded with the platform default charset, which is UTF-8 on Android.
			return new String(buffer.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after an IOException, such as a missing asset; callers treat null as no
		// data.
		return null;
	}

	@Override
	public ZAppUrlData getAppUrl() {
		// Unlike the other getters there is no early return on a cached value. The stored string
		// is re-read and re-parsed on every call, and when it is empty the last parsed value, or
		// null, is returned.
		String str = ZSPUtil.getString("param_file_app_url_key", "config");
		ZLogUtil.i(TAG, "---appurls=" + str);
		if (!TextUtils.isEmpty(str)) {
			mAppUrl = gson.fromJson(str, ZAppUrlData.class);
		}
		return mAppUrl;
	}

}
