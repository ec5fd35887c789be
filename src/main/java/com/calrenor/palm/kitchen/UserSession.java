package com.calrenor.palm.kitchen;

import android.content.res.Resources;

import com.calrenor.palm.kitchen.bean.Dish;
import com.calrenor.palm.kitchen.cacheutil.CacheDownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The old app's session: the signed-in user (set by ApiClient's login calls) and the state that its
 * screens hand to each other. Logged in means userId is non-empty.
 */
public class UserSession {
	/** Intent extras of DownloadAPPService: the apk's name and its url. */
	public static final String EXTRA_APK_NAME = "apk_name";
	public static final String EXTRA_APK_URL = "apk_url";

	public static String userId;
	public static String token;
	public static String loginToken;
	public static String userKey;
	public static String currentUser;
	public static String userName;
	public static String nickname;
	public static String nickName;
	public static String gender;
	public static int age;
	public static String mobile;
	public static String email;
	public static String address;
	public static String avatar;
	public static String avatarUrl;
	public static String profileInfo;
	public static String profileDetail;
	public static int userType;
	public static int professorState;
	public static String regionId = "";
	public static int newCommentCount;
	public static int newReplyCount;

	/** Where a login returns to (a screen's class name; "" none), and the recipe it was asked from. */
	public static String loginTarget = "";
	public static int loginAction;
	public static String returnActivity;
	public static String vegetableId;
	public static String pendingVegetableId;
	public static String loginVegetableId;

	public static String keyword = "";
	public static String baseUrl;
	public static String localData;
	/** The screen's width, and the height of a picture as wide as the screen in the old screens' 3:2 pictures. */
	public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
	public static int pictureHeight = (screenWidth - 10) * 2 / 3;
	public static int imageHeight = pictureHeight;

	/** The recipe cache downloads; the first one runs, the others wait (cacheutil). */
	public static List<CacheDownloadTask> downloadTasks = new ArrayList<CacheDownloadTask>();

	/** The classic dishes, fetched once for the app's run (ClassicActivity). */
	public static ArrayList<Dish> dishes = new ArrayList<Dish>();
}
