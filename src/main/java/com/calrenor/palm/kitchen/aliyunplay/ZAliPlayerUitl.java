/*
 * Supports the player with a few jobs: building the play-voucher request and turning its reply
 * into a videoId/playAuth map, asking for storage permission, copying an asset file to external
 * storage, clearing downloaded videos, and computing the app's signing-certificate SHA-1. Only
 * getPlayAuth needs an instance, which build creates fresh on each call; the rest are static
 * helpers. getPlayAuth blocks on an HTTP GET, so callers such as ZAliPlay run it on a worker
 * thread.
 */
package com.calrenor.palm.kitchen.aliyunplay;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.aliyun.vodplayer.utils.HttpClientUtil;
import com.calrenor.palm.kitchen.constant.ZConfig;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ZAliPlayerUitl {
    public static final String KEY_PLAYAUTH = "playAuth";
    public static final String KEY_VIDEOID = "videoId";
    public static final String HOST_ADDR = ZConfig.HOST_ADDRESS;
    /**
     * These paths are computed once, when the class loads, from the external storage directory.
     */
    public static final String VIDEO_SAVE_PATH = Environment.getExternalStorageDirectory() + "/zc_save";
    public static final String VIDEO_ENCRYPTED_FILE_PATH = VIDEO_SAVE_PATH + "/encrypt/encryptedApp_release.dat";
    public static final String VIDEO_FILE_PATH = VIDEO_SAVE_PATH + "/video";
    /**
     * Request code passed with the permission request, so the result callback can be matched to
     * it.
     */
    private static final int MY_WRITE_EXTERNAL_STORAGE_REQCODE = 1;

    private ZAliPlayerUitl() {

    }

    /**
     * Holds no state, so every call simply returns a new instance.
     */
    public static ZAliPlayerUitl build() {
        return new ZAliPlayerUitl();
    }

    /**
     * 获取播放所需的 videoId 和 playAuth
     *
     * @param $videoType 视频类型
     * @param $videoId   视频 id
     * @param $playAorB  A 或 B，非菜谱视频为空
     * @return 含 playAuth 和 videoId 的 Map，失败时为 null
     */
    public Map<String, String> getPlayAuth(ZConstant.VideoType $videoType, String $videoId, String $playAorB) {
        // Any exception, such as a null response, malformed JSON or a missing key, is caught and
        // gives null, exactly like a non-zero code.
        try {
            String $url = createGetReqLink($videoType.getTypeValue(), $videoId, $playAorB);
            ZLogUtil.e("ZAliPlay", "play_url=" + $url);
            String httpResponse = HttpClientUtil.doGet($url);
            // Turns single-quoted text into double quotes so JSONObject can parse it: {u'code': 0}
            // first becomes {"code': 0} and then {"code": 0}.
            httpResponse = httpResponse.replaceAll("u'", "\"").replace("'", "\"");
            JSONObject httpResult = new JSONObject(httpResponse);
            // Only code 0 counts as success; any other code returns null before data is read.
            int code = httpResult.getInt("code");
            if (code != 0)
                return null;
            JSONObject data = httpResult.getJSONObject("data");
            String videoId = data.getString(KEY_VIDEOID);
            String playAuth = data.getString(KEY_PLAYAUTH);
            // An empty videoId or playAuth is treated as a failure, just like a missing one.
            if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(playAuth)) {
                new Exception("请求playAuth或videoId为空！").printStackTrace();
                return null;
            }
            Map<String, String> $result = new HashMap<>();
            $result.put("playAuth", playAuth);
            $result.put("videoId", videoId);

            return $result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the GET URL with parameters sorted by key, so the order is always dishesType, id,
     * methodName, videoType. For example, type 1, id 42 and A give
     * ?dishesType=A&id=42&methodName=PlayVoucher&videoType=1. dishesType is sent empty unless the
     * type value is 1, and values are appended exactly as given, so a null id becomes the text
     * null.
     */
    public static String createGetReqLink(int videoType, String videoId, String dishesType) {
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("methodName", "PlayVoucher");
        hashMap.put("videoType", "" + videoType);
        hashMap.put("id", videoId);
        hashMap.put("dishesType", videoType == 1 ? dishesType : "");
        // ---- 组装参数
        List<String> keys = new ArrayList<String>(hashMap.keySet());
        // 排序
        Collections.sort(keys);
        String params = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = hashMap.get(key);
            // The last pair gets no trailing ampersand.
            if (i == keys.size() - 1) {
                params = params + key + "=" + value;
            } else {
                params = params + key + "=" + value + "&";
            }
        }
        // ---- 拼装请求链接
        return HOST_ADDR + "?" + params ;
    }

    public static void checkAndApplyPermissions(Activity $context) {
        // Runtime permission checks apply only from API 23; the answer arrives in the activity's
        // permission result callback with code 1.
        if (Build.VERSION.SDK_INT >= 23) {
            //检查权限
            int writePermissionCheck = ContextCompat.checkSelfPermission($context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermissionCheck == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions($context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_WRITE_EXTERNAL_STORAGE_REQCODE);
            }
        }
    }

    public static void movePlayEncryptedFileToLocal(Context $context) {
        // The copy runs on its own thread, so this method returns before the file exists.
        new Thread() {
            @Override
            public void run() {
                copyAssetsFileToSDCard($context, "encryptedApp_release.dat", VIDEO_ENCRYPTED_FILE_PATH);
            }
        }.start();
    }

    /**
     * Copies only once, because an existing target is kept. On an IOException the partial target
     * is deleted, so a later call tries again.
     */
    public static void copyAssetsFileToSDCard(Context $context, String $assetsFileName, String $videoPath) {
        File $videoF = new File($videoPath);
        if ($videoF.exists()) {
            return;
        }
        File $parentFile = $videoF.getParentFile();
        if (!$parentFile.exists()) {
            $parentFile.mkdirs();
        }
        InputStream $open = null;
        FileOutputStream $fileOutputStream = null;
        try {
            $open = $context.getAssets().open($assetsFileName);
            $fileOutputStream = new FileOutputStream(new File($videoPath));

            int len;
            byte[] buffer = new byte[1024];

            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = $open.read(buffer)) != -1) {
                $fileOutputStream.write(buffer, 0, len);
            }
            $fileOutputStream.flush();
            $open.close();
            $fileOutputStream.close();
        } catch (IOException $e) {
            $e.printStackTrace();
            $videoF.delete();
        } finally {
            try {
                if ($open != null) $open.close();
            } catch (IOException ignored) {
            }
            try {
                if ($fileOutputStream != null) $fileOutputStream.close();
            } catch (IOException ignored) {
            }
        }

    }

    /**
     * Deletes only plain files directly inside the video folder; subfolders and their contents are
     * left alone.
     */
    public static void deletLocalVideo() {
        File $file = new File(VIDEO_FILE_PATH);
        File[] $videoFiles = $file.listFiles();
        // 目录不存在时没有可删除的文件
        if ($videoFiles == null) {
            return;
        }
        for (File $videoFile : $videoFiles) {
            if ($videoFile.isFile()) {
                $videoFile.delete();
            }
        }
    }

    /**
     * Returns the SHA-1 of the first signing certificate as uppercase hex pairs joined by colons,
     * or null when the package info cannot be read.
     */
    public static String getCertificateSHA1Fingerprint(Context mContext) {
        //获取包管理器
        PackageManager pm = mContext.getPackageManager();
        //获取当前要获取 SHA1 值的包名，也可以用其他的包名，但需要注意，
        //在用其他包名的前提是，此方法传递的参数 Context 应该是对应包的上下文。
        String packageName = mContext.getPackageName();
        //返回包括在包中的证书信息
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null)
            return null;
        Signature[] signatures = packageInfo.signatures;
        //签名
        byte[] cert = signatures[0].toByteArray();

        InputStream input = new ByteArrayInputStream(cert);

        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        String hexString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            //证书编码转为 SHA1
            byte[] publicKey = md.digest(c.getEncoded());
            //转为16进制
            hexString = byte2HexFormatted(publicKey);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }

        return hexString;
    }

    /**
     * Integer.toHexString sign-extends negative bytes, so 0xFF becomes ffffffff; only the last two
     * digits are kept, and single digits get a leading zero. For example, bytes 0x0A, 0xFF, 0x10
     * give 0A:FF:10.
     */
    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

}
