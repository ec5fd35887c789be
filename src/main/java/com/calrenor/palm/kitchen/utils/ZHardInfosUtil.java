/*
 * Gathers device, SIM, network and app details into a shared instance and turns them into JSON
 * request bodies. init first runs initHardInfos, which reads Build, telephony, package, settings
 * and Wi-Fi data into fields. It then runs initAdReqParams, which turns the stored network label
 * and SIM operator code into numeric types; the order matters because the second step reads what
 * the first stores. The getters mostly return "" in place of null or empty fields, while the
 * timestamp, request id and flow check code are made fresh on each call. getContentToJsonString
 * and HZDeviceToJsonString build two different bodies from these getters plus ZScreenUtil screen
 * values.
 */
package com.calrenor.palm.kitchen.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.calrenor.palm.kitchen.application.ZApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数和硬件信息工具类
 */
public class ZHardInfosUtil {

    private static final String TAG = ZHardInfosUtil.class.getSimpleName();

    /**
     * Eagerly created shared instance; its fields stay null or zero until init is called on it.
     */
    private static final ZHardInfosUtil INS = new ZHardInfosUtil();
    public static ZHardInfosUtil getIns() {
        return INS;
    }

    // 接口版本号，目前为2.0
    private final String mApiVersion = "2.0";
    //广告平台appId
    private final String mAdReqAppId = "YOUR_AD_APP_ID";
    //广告平台appKey
    private final String mAdReqAppKey = "YOUR_AD_APP_KEY";
    //广告位ID
    private final String mAdsPotId = "10000428";
    //广告数量
    private final int mAdReqImpSize = 1;
    //OS类型：（0-未知，1-Android，2-IOS，3-wp）
    private final int mAdReqOsType = 1;
    //Device唯一标识：（1-加；2-imei；3-Android Id；4-idfa；5-mac）
    private final int mDevicesType = 1;
    //品牌
    private String mDevicesBrand;
    //手机型号
    private String mDevicesModel;
    //设备厂商
    private String mDevicesManufacturer;
    //操作系统版本号
    private String mDevicesOsRelease;
    //本机IMEI号
    private String mDevicesIMEI;
    //Sim卡的IMSI
    private String mDevicesIMSI;
    //UUID，通用唯一识别码
    private String mDevicesUUID;
    //手机上Android_Id
    private String mDevicesAndroid_Id;
    //当前连接的IP地址
    private String mDevicesIpAddress;
    //当前连接的Mac地址
    private String mDevicesMacAddress;
    //应用版本号名
    private String mAppVersionName;
    //应用版本号值
    private int mAppVersionCode;
    //应用包名
    private String mAppPackage;
    //流量校验码=md5(appid+appid+time)
    private String mFlowCheckCode;
    //当前连接的网络类型（网络状态，0-未知，1-wifi，2-2G，3-3G，4-4G）
    private String mConnectNetwork;
    //当前网络连接类型，兼容网络接口，
    private int mConnectNetworkType;
    //当前操作员信息（运营商类型，0-未知,1-移动，2-联通，3-电信）
    private int mDevicesSimOperatorType;
    //SIM卡的移动国家码和移动网络码
    private String mDevicesSimOperator;
    /**
     * Filled lazily by getMUserAgent from the http.agent system property and kept once it is
     * non-empty.
     */
    private String mUserAgent;

    public ZHardInfosUtil() {
    }

    /**
     * 硬件信息初始化
     */
    public void init(Context context) {
        // Must come first: initAdReqParams reads mConnectNetwork and mDevicesSimOperator, which
        // only initHardInfos sets, and on a fresh instance mConnectNetwork is still null before
        // this runs.
        initHardInfos(context);
        initAdReqParams();
    }

    /**
     * 硬件信息初始化
     */
    public void initHardInfos(Context context) {
        //手机品牌
        mDevicesBrand = Build.BRAND;
        //手机型号
        mDevicesModel = Build.MODEL;
        //设备厂商
        mDevicesManufacturer = Build.MANUFACTURER;
        //操作系统版本号
        mDevicesOsRelease = Build.VERSION.RELEASE;
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the IMEI, IMSI and operator code stay null; the getters then
        // return "" and initAdReqParams keeps the previous operator type (0 on a fresh instance).
        if (telephonyManager != null) {
            //本机IMEI号
            mDevicesIMEI = telephonyManager.getDeviceId();
            mDevicesIMSI = telephonyManager.getSubscriberId();
            // The SIM operator code (country code plus network code) that initAdReqParams maps to
            // a numeric operator type.
            mDevicesSimOperator = telephonyManager.getSimOperator();
        }

       //获取软件版本名和版本号
        PackageManager manager = context.getPackageManager();
        try {
            // Flags 0 asks for the basic PackageInfo only; version name, version code and package
            // name are all that is read from it.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            mAppVersionName = info.versionName;
            mAppVersionCode = info.versionCode;
            mAppPackage = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version fields keep their previous values (null and
            // 0 on first run) and initialisation carries on.
            e.printStackTrace();
        }
        //手机上为Android_Id
        mDevicesAndroid_Id = Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        //手机当前连接的网络类型
        mConnectNetwork = initConnectNetworkType(context);

        // Both the IP and the MAC are read through the application context from ZApplication, not
        // through the context passed in.
        mDevicesIpAddress = initIpAddress();
        mDevicesMacAddress = initMacAdddress();
    }

    /**
     * 根据网络类型和SIM卡运营商计算广告请求参数
     */
    public void initAdReqParams() {

        // Turns the label from initConnectNetworkType into 0 to 4, e.g. "3G" gives 3; a label that
        // matches none of these leaves mConnectNetworkType unchanged.
        if (mConnectNetwork.equals("nono_connect"))
        {
            mConnectNetworkType = 0;
        }
        else if (mConnectNetwork.equals("wifi"))
        {
            mConnectNetworkType = 1;
        }
        else if (mConnectNetwork.equals("2G"))
        {
            mConnectNetworkType = 2;
        }
        else if (mConnectNetwork.equals("3G"))
        {
            mConnectNetworkType = 3;
        }
        else if (mConnectNetwork.equals("4G"))
        {
            mConnectNetworkType = 4;
        }
        // A null operator code skips the mapping and keeps the previous operator type.
        if (mDevicesSimOperator != null) {
            // Three codes map to 1, one code each maps to 2 and 3, and any other non-null code,
            // including "", maps to 0; e.g. "46001" gives 2.
            if ("46000".equals(mDevicesSimOperator) || "46002".equals(mDevicesSimOperator) || "46007".equals(mDevicesSimOperator)) {
                //中国移动
                mDevicesSimOperatorType = 1;
            } else if ("46001".equals(mDevicesSimOperator)) {
                //中国联通
                mDevicesSimOperatorType = 2;
            } else if ("46003".equals(mDevicesSimOperator)) {
                //中国电信
                mDevicesSimOperatorType = 3;
            } else {
                mDevicesSimOperatorType = 0;
            }
        }
    }
    /**
     * 获取手机品牌
     */
    public String getMDevicesBrand() {
        // Like the other string getters here, this turns null or empty into "" so callers never
        // get null.
        if (TextUtils.isEmpty(mDevicesBrand)) {
            return "";
        } else {
            return mDevicesBrand;
        }
    }

    /**
     * 获取手机型号
     */
    public String getMDevicesModel() {
        if (TextUtils.isEmpty(mDevicesModel)) {
            return "";
        } else {
            return mDevicesModel;
        }
    }

    /**
     * 获取设备厂商
     */
    public String getmDevicesManufacturer() {
        if (TextUtils.isEmpty(mDevicesManufacturer)) {
            return "";
        } else {
            return mDevicesManufacturer;
        }
    }

    /**
     * 获取手机IMEI号
     */
    public String getMDevicesIMEI() {
        if (TextUtils.isEmpty(mDevicesIMEI)) {
            return "";
        } else {
            return mDevicesIMEI;
        }
    }

    /**
     * 获取SIM卡的IMSI
     */
    public String getmDevicesIMSI() {
        if (TextUtils.isEmpty(mDevicesIMSI)) {
            return "";
        } else {
            return mDevicesIMSI;
        }
    }

    /**
     * 获取UUID，通用唯一识别码
     */
    public String getmDevicesUUID() {
        // A new random UUID is made on every call, with dashes removed to leave 32 hex characters,
        // so each request body gets its own reqid; the field only keeps the latest one.
        mDevicesUUID = UUID.randomUUID().toString().replace("-","");
        if (TextUtils.isEmpty(mDevicesUUID)) {
            return "";
        } else {
            return mDevicesUUID;
        }
    }

    /**
     * 获取应用版本名
     */
    public String getMAppVersionName() {
        if (TextUtils.isEmpty(mAppVersionName)) {
            return "";
        } else {
            return mAppVersionName;
        }
    }

    /**
     * 获取手机上Android_Id
     */
    public String getmDevicesAndroid_Id() {
        if (TextUtils.isEmpty(mDevicesAndroid_Id)) {
            return "";
        } else {
            return mDevicesAndroid_Id;
        }
    }

    /**
     * 获取接口版本号
     */
    public String getmApiVersion() {
        if (TextUtils.isEmpty(mApiVersion)) {
            return "";
        } else {
            return mApiVersion;
        }
    }

    /**
     * Milliseconds since the epoch as a decimal string, read fresh on each call.
     */
    public String getMTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public String getmAdReqAppId() {
        return mAdReqAppId;
    }

    public String getmAdReqAppKey() {
        return mAdReqAppKey;
    }

    public String getmAdsPotId() {
        return mAdsPotId;
    }

    public int getMAdReqImpSize() {
        return mAdReqImpSize;
    }

    public int getmConnectNetworkType() {
        return mConnectNetworkType;
    }

    public String getmFlowCheckCode(String timestamp) {
        // Passes appId, appId again and the given timestamp, concatenated, to MD5Util.md5; callers
        // pass the same timestamp they send so that the token and the time field agree.
        mFlowCheckCode = MD5Util.md5(getmAdReqAppId() + getmAdReqAppId() + timestamp);
        if (TextUtils.isEmpty(mFlowCheckCode)) {
            return "";
        } else {
            return mFlowCheckCode;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public String getMUserAgent() {
        // Looked up only while the cached value is null or empty, so a missing property is retried
        // on later calls and comes back as "".
        if(TextUtils.isEmpty(mUserAgent)){
            mUserAgent = System.getProperty("http.agent");
            ZLogUtil.i(TAG, "---mUserAgent=" + mUserAgent);
        }
        return mUserAgent == null ? "": mUserAgent;
    }

    public int getmDevicesSimOperatorType() {
        return mDevicesSimOperatorType;
    }

    public String getIpAddress() {
        if (TextUtils.isEmpty(mDevicesIpAddress)) {
            return "";
        } else {
            return mDevicesIpAddress;
        }
    }

    public String getmDevicesMacAddress() {
        if (TextUtils.isEmpty(mDevicesMacAddress)) {
            return "";
        } else {
            return mDevicesMacAddress;
        }
    }

    /**
     * 获取当前连接的网络类型（未知，WiFi，2G，3G,4G）
     */
    public static String initConnectNetworkType(Context context) {
        // Default label for the case of no active network; initAdReqParams maps it to 0.
        String strNetworkType = "nono_connect";
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return strNetworkType;
        }
        int nType = networkInfo.getType();
        // Only Wi-Fi and mobile networks are classified; any other active type keeps
        // "nono_connect".
        if (nType == ConnectivityManager.TYPE_WIFI) {
            strNetworkType = "wifi";
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //3G   联通的3G为UMTS或HSDPA 电信的3G为EVDO
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()) {
                strNetworkType = "4G";
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming()) {
                strNetworkType = "3G";
                //其余类型均按2G处理
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    || nSubType == TelephonyManager.NETWORK_TYPE_CDMA && !telephonyManager.isNetworkRoaming()) {
                strNetworkType = "2G";
            } else {
                // Every other mobile subtype, including the roaming cases excluded above, also
                // ends as "2G".
                strNetworkType = "2G";
            }
        }
        return strNetworkType;
    }

    /**
     * 获取IP地址
     */
    public static String initIpAddress() {
        WifiManager wifiManager = (WifiManager) ZApplication.getIns().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(!wifiManager.isWifiEnabled()){
            return intToIp(0);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        //得到IPV4地址
        return intToIp(wifiInfo.getIpAddress());
    }

    /**
     * 把整形ip地址转换成.连接的ip地址
     */
    public static String intToIp(int ipInt) {
        // Takes the low byte first, the byte order WifiInfo.getIpAddress uses: 0x0100A8C0 gives
        // 192.168.0.1. The & 0xFF on each part drops the sign bits that >> copies down from a
        // negative int.
        return (ipInt & 0xFF) + "." + ((ipInt >> 8) & 0xFF) + "."
                + ((ipInt >> 16) & 0xFF) + "." + (ipInt >> 24 & 0xFF);
    }

    /**
     * 获得设备的MAC地址
     */
    public String initMacAdddress(){
        WifiManager wifiManager = (WifiManager)ZApplication.getIns().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager != null){
            // The MAC is read from the current connection info whether or not Wi-Fi is enabled;
            // the getter turns a null result into "".
            return wifiManager.getConnectionInfo().getMacAddress();
        }else {
            return "";
        }
    }

    /**
     * Builds the ad request body; a JSONException stops the filling, and the keys added so far are
     * still returned.
     */
    public String getContentToJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", getmApiVersion());
            // One timestamp feeds both time and token so the two fields match.
            String timestamp = getMTimestamp();
            jsonObject.put("time", timestamp);
            jsonObject.put("token", getmFlowCheckCode(timestamp));
            jsonObject.put("reqid", getmDevicesUUID());
            jsonObject.put("appid", getmAdReqAppId());
            jsonObject.put("appver", getMAppVersionName());
            jsonObject.put("adspotid", getmAdsPotId());
            jsonObject.put("impsize", getMAdReqImpSize());
            jsonObject.put("ip", getIpAddress());
            jsonObject.put("ua", getMUserAgent());
            jsonObject.put("sw", ZScreenUtil.getScreenWidthPixels());
            jsonObject.put("sh", ZScreenUtil.getScreenHeightPixels());
            jsonObject.put("ppi", ZScreenUtil.getDensityDpi());
            jsonObject.put("make", getmDevicesManufacturer());
            jsonObject.put("model", getMDevicesModel());
            // os and devicetype are fixed values, both 1 from the constant fields.
            jsonObject.put("os", mAdReqOsType);
            // osv is put without the "" fallback; org.json drops a key put with a null value, so a
            // null release leaves osv out.
            jsonObject.put("osv", mDevicesOsRelease);
            jsonObject.put("imei", getMDevicesIMEI());
            jsonObject.put("mac", getmDevicesMacAddress());
            jsonObject.put("androidid", getmDevicesAndroid_Id());
            // carrier is always sent empty; the operator type is sent only by
            // HZDeviceToJsonString.
            jsonObject.put("carrier", "");
            jsonObject.put("network", getmConnectNetworkType());
            jsonObject.put("devicetype", mDevicesType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 后台所需设备参数（URL编码后的JSON）
     */
    public String HZDeviceToJsonString() {
        // Builds the device body from the same cached values, using the brand rather than the
        // manufacturer as vendor and adding the operator type.
        JSONObject jsonObject = new JSONObject();
        try {
            // udid carries the IMEI, or "" when it was unavailable, while identify_type still says
            // imei.
            jsonObject.put("udid", getMDevicesIMEI());
            jsonObject.put("identify_type", "imei");
            jsonObject.put("android_id", getmDevicesAndroid_Id());
            jsonObject.put("mac", getmDevicesMacAddress());
            jsonObject.put("vendor", getMDevicesBrand());
            jsonObject.put("model", getMDevicesModel());
            jsonObject.put("os", 1);
            jsonObject.put("os_version", mDevicesOsRelease);
            jsonObject.put("network", getmConnectNetworkType());
            jsonObject.put("operator", getmDevicesSimOperatorType());
            jsonObject.put("density", ZScreenUtil.getDensityDpi());
            jsonObject.put("width", ZScreenUtil.getScreenWidthPixels());
            jsonObject.put("height", ZScreenUtil.getScreenHeightPixels());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String retVal = jsonObject.toString();
        Log.d("jsonStr",retVal);
        String defaultJSON = null;
        try {
            // URL-encodes the JSON as UTF-8, e.g. braces become %7B and %7D and quotes %22; if
            // encoding throws, null is returned.
            defaultJSON = URLEncoder.encode(retVal, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.d("jsonStrHZ",defaultJSON);
        return defaultJSON;
    }
}
