/*
 * Builds one form-style HTTP call to the app's API host, stamping each request with its method
 * name, an interface version and, for methods on a login-required list, the stored user id and
 * token. send() checks connectivity, then posts or gets through OkHttpUtils. MyReqCallback parses
 * the JSON reply envelope into the public resp fields and routes each outcome to one of the
 * ZReqInterface callbacks getData, getEmptyData or getErrorData, then doFinally. Static helpers
 * load images with Picasso, optionally cropped to a circle or masked to a rounded rectangle, and
 * hand out one lazily created Gson.
 */
package com.calrenor.palm.kitchen.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calrenor.palm.kitchen.application.ZApplication;
import com.calrenor.palm.kitchen.constant.ZConfig;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds both the outgoing parameters and the parsed reply in public fields that the callback
 * overwrites, so each call needs its own instance from build().
 */
public class ZReq {
    private static final String TAG = ZReq.class.getSimpleName();

    /**请求接口版本号*/
    public static final String mApiVersion = "5.3.3";

    /**
     * Default target; url() replaces it through ZConfig.host, and send() posts to whatever value
     * this holds at that moment.
     */
    private String mReqHost = ZConfig.HOST_ADDRESS;
    public static final String POST = "POST";
    public static final String GET = "GET";

    /**
     * setMethod accepts any string, but send() acts only on "POST" or "GET"; any other value logs
     * an error and returns without invoking a callback.
     */
    private String mMethod = POST;
    public Map<String, String> mParams;
    public ZReqMethod mZReqMethond;

    private ZReqInterface mZReqInterface;

    /**
     * While this is false, the constructor skips the debug session parameter.
     */
    private boolean isDebug = false;//是否是在测试环境，线上环境需要为false

    /**
     * methodName and version go in first, so a later param() call with the same keys replaces
     * them.
     */
    private ZReq(ZReqMethod method, ZReqInterface zReqInterface){
        mZReqMethond = method;
        mZReqInterface = zReqInterface;

        mParams = new HashMap<>();
        mParams.put("methodName", mZReqMethond.getName());
        mParams.put("version", getReqVersion(method));

        if (isDebug){
            mParams.put("XDEBUG_SESSION_START","16229");//调试用的参数，请注意以后不要开启这个
        }

        // Login fields are added only when the user has both a non-empty id and a non-empty token;
        // otherwise the request goes out without them and no error is raised.
        if (isNeedLoginInfoReq(mZReqMethond)) {
            ZUser user = ZFactoryImpl.newInstance().getUserManager().getUser();
            if (user != null && !TextUtils.isEmpty(user.getUser_id()) && !TextUtils.isEmpty(user.getToken())) {
                mParams.put("user_id", user.getUser_id());
                mParams.put("token", user.getToken());
            }
        }
    }

    /**
     * Returns a fresh request on every call; chain setMethod, param or url before send().
     */
    static public synchronized ZReq build(ZReqMethod method, ZReqInterface zReqInterface){
        return new ZReq(method, zReqInterface);
    }

    public ZReq setMethod(String method){mMethod = method;

        return this;
    }

    /**
     * putAll overwrites keys already present, including methodName, version, user_id and token,
     * and a null map throws NullPointerException.
     */
    public ZReq param(Map<String, String> params){
        mParams.putAll(params);

        return this;
    }

    public ZReq url(String url){
        mReqHost = ZConfig.host(url);
        return this;
    }

    /**代表状态码的字段 */
    public int respCode = -1;
    /**代表状态描述的字段 */
    public String respMsg = "";
    /**接口返回码的版本号 */
    public String respVersion = "";
    /**接口最新版本号的时间戳 */
    public String respTimestamp = "";
    /**真正封装数据接口返回码的模型实体 */
    public String respData = "";

    /**
     * 发起请求，注意需要包含登录信息的请求，请在下面isNeedLoginInfoReq中调用,否则无法获取的登录信息
     */
    public void send(){
        //网络判断
        if (!ZComUtil.isNetWorkConnected(ZApplication.getIns())) {
            // The interface's default getErrorData(ZReq) forwards respMsg, so the message has to
            // be set before the callback.
            respMsg = "温馨提示：您还未连接网络！";
            mZReqInterface.getErrorData(this);
            return;
        }

        // String switch compares by equals. The GET branch sends only the host URL, so nothing in
        // mParams, not even methodName, reaches the server.
        switch (mMethod){
            case POST:
                OkHttpUtils.post().url(mReqHost).params(mParams).build().execute(new MyReqCallback());
                break;
            case GET:
                OkHttpUtils.get().url(mReqHost).build().execute(new MyReqCallback());
                break;
            default:
                ZLogUtil.e(TAG, "请求方式不正确！");
                break;
        }
    }

    /**
     * 有些请求是后台没有数据返回的，就是我们常说的false 或者true ，必须单独处理，其他就行有问题就直接返回 respMsg错误信息
     * @return
     */
    private boolean checkNoDataReq(){
        // Only CommentReport counts as a call whose success carries null data; every other method
        // treats null data as empty.
        switch (mZReqMethond){
            case CommentReport://评论举报
                return true;
            default:
                return false;
        }
    }

    /**
     * 特殊接口返回码的处理
     */
    private boolean checkErrorCode(int code){
        // Code 10001 logs the user out through the user manager and returns true; every other
        // code, including 0, returns false with no side effect.
        switch (code){
            case 10001:
                ZFactoryImpl.newInstance().getUserManager().logout();//无效token，返回登录界面
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * 判断是需要登录信息的接口
     * @param method
     * @return
     */
    public static boolean isNeedLoginInfoReq(ZReqMethod method){
        // Matches on the enum constant, not its name, so UserBehaviorReportTime is not on the list
        // even though it sends the same "UserBehaviorReport" name as UserBehaviorReport.
        switch (method){
            case HomePage://首页“为你推荐”接口
            case GuanzhuList://关注的人列表
            case FensiList://粉丝列表
            case TradeFailed:
            case UserInfo://用户个人详情
            case UserCollection://我的收藏
            case UserLikes://我的点赞
            case IntelligenceRecommend:
            case UserBehaviorReport:
            case SceneInfo:
            case SceneDishes:
            case ScoreSign:
            case ScoreView:
            case WabaoGet:
            case MessageList:
            case MessageNewUser:
            case AppSeed:
            case CommentList://评论列表
            case UserUpdatelikes://信息流评论点赞
            case CommentInsert://评论新增
            case CommentReport://评论举报
            case SearchKeyword://动态搜索
            case IpSeriesDetail://课程详情
            case VideoBuySeries://用户是否购买
            case VideoBuyCourse://课程购买
            case VideoBuyCheckList://当前系列，用户已拥有
            case UpdateLike://信息流点赞
            case ShequPostview://作品详情（收藏、点赞、关注状态）
                return true;

            default: return false;
        }
    }

    /**
     * 返回相应接口的版本号
     * @param method
     * @return
     */
    private String getReqVersion(ZReqMethod method){
        // HomePage is pinned to "5.3.0"; every other method sends mApiVersion, "5.3.3".
        switch (method){
            case HomePage://首页“为你推荐”接口
                return "5.3.0";
            default:
                return mApiVersion;
        }
    }

    /**
     * 下载图片回调接口
     */
    public interface ZImageLoadCallBack{
        void onLoadSuccess();
        void onLoadFail();
    }

    /**
     * @param context
     * @param imageUrl
     * @param targetImageView
     */
    public static void loadImage(Context context, String imageUrl, ImageView targetImageView) {
        // An empty URL or a missing view returns before Picasso is touched, so the view keeps
        // whatever image it already showed.
        if (TextUtils.isEmpty(imageUrl) || targetImageView == null) {
            return;
        }
        ZLogUtil.i(TAG, "imageUrl:" + imageUrl);
        Picasso.with(context)
                .load(imageUrl)
                .into(targetImageView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
    }
    /**
     * @param context
     * @param imageUrl
     * @param targetImageView
     */
    public static void loadImage(Context context, String imageUrl, ImageView targetImageView, int defaultIconId) {
        if (TextUtils.isEmpty(imageUrl) || targetImageView == null) {
            return;
        }
        ZLogUtil.i(TAG, "imageUrl:" + imageUrl);
        // The placeholder resource stays in the view until the download finishes.
        Picasso.with(context)
                .load(imageUrl)
                .placeholder(defaultIconId)
                .into(targetImageView);
    }

    /**
     * @param context
     * @param imageUrl
     * @param targetImageView
     */
    public static void loadImage(Context context, String imageUrl, ImageView targetImageView, final  ZImageLoadCallBack callBack){
        // A null callback also aborts the load entirely, so no image is requested.
        if (TextUtils.isEmpty(imageUrl) || targetImageView == null || callBack == null) {
            return;
        }
        ZLogUtil.i(TAG, "imageUrl:" + imageUrl);
        Picasso.with(context)
                .load(imageUrl)
                .into(targetImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        callBack.onLoadSuccess();
                    }

                    @Override
                    public void onError() {
                        callBack.onLoadFail();
                    }
                });
    }

    /**
     * @param context
     * @param imageUrl
     * @param targetImageView
     */
    public static void loadCircleImage(Context context, String imageUrl, ImageView targetImageView) {
        if (TextUtils.isEmpty(imageUrl) || targetImageView == null) {
            return;
        }
        ZLogUtil.i(TAG, "imageUrl:" + imageUrl);
        Picasso.with(context).load(imageUrl).transform(new Transformation() {
            @Override public Bitmap transform(Bitmap source) {
                // Center-crops to a square: a 300×200 source gives size 200, x = 50, y = 0.
                int size = Math.min(source.getWidth(), source.getHeight());

                int x = (source.getWidth() - size) / 2;
                int y = (source.getHeight() - size) / 2;

                Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
                // createBitmap can return the source itself when the crop covers the whole bitmap,
                // so the source is recycled only when a separate copy was made.
                if (squaredBitmap != source) {
                    source.recycle();
                }

                Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                // The CLAMP shader paints the square crop, and the circle of radius size/2 centred
                // at (r, r) masks it; for size 200 that is a radius-100 circle at (100, 100),
                // leaving the corners transparent.
                BitmapShader shader = new BitmapShader(squaredBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
                paint.setShader(shader);
                paint.setAntiAlias(true);

                float r = size / 2f;
                // 圆心位于裁剪后的正方形中心
                canvas.drawCircle(r, r, r, paint);

                // The square crop is no longer needed once its pixels are drawn into the output
                // bitmap.
                squaredBitmap.recycle();
                return bitmap;
            }

            // Picasso caches transformed results under this key, so every circular load of a URL
            // shares one cached entry.
            @Override public String key() {
                return "Circle";
            }
        }).into(targetImageView);
    }

    /**
     * Masks the downloaded image to a rounded rectangle with corner radius defaultRadius, sized to
     * the target view.
     */
    public static void loadBorderImage(Context context, String imageUrl, final ImageView targetImageView, final int defaultRadius) {
        if (TextUtils.isEmpty(imageUrl) || targetImageView == null) {
            return;
        }
        ZLogUtil.i(TAG, "imageUrl:" + imageUrl);
        Picasso.with(context)
                .load(imageUrl)
                .transform(new Transformation() {
                    @Override
                    public Bitmap transform(Bitmap bitmap) {
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setFilterBitmap(true);
                        int w = bitmap.getWidth(), h = bitmap.getHeight();
                        int radius = defaultRadius;
                        // The mask uses the view's current size while the output keeps the source
                        // size; a 400×300 image in a 200×150 view is scaled into the top-left
                        // 200×150 region, with the rest transparent, and an unmeasured view of
                        // size 0 draws nothing.
                        RectF rectF = new RectF(0,0,targetImageView.getWidth(),targetImageView.getHeight());
                        // This draws the incoming bitmap into a new bitmap, recycles the incoming
                        // one and returns the new one.
                        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(output);
                        // 首先绘制圆角矩形
                        paint.setXfermode(null);
                        // The rounded rectangle is drawn first as an opaque mask; with SRC_IN the
                        // image that follows keeps only the pixels that fall inside it.
                        canvas.drawRoundRect(rectF, radius, radius, paint);
                        // 设置相交模式
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        // 绘制图片
                        canvas.drawBitmap(bitmap, new Rect(0,0,w,h), rectF, paint);

                        // Picasso's transformation contract requires recycling the input when a
                        // different bitmap is returned.
                        bitmap.recycle();
                        return output;
                    }

                    @Override
                    public String key() {
                        // The radius is part of the cache key, so the same URL with different
                        // radii is cached separately.
                        return "Border" + defaultRadius;
                    }
                }).into(targetImageView);
    }

    /**
     *使用优化Gson对象
     *
     * @return
     */
    private static Gson mGson;

    /**
     * Synchronized lazy creation, so concurrent first callers still share a single Gson.
     */
    static public synchronized Gson gson(){
        if (mGson == null){
            mGson = new Gson();
        }
        return mGson;
    }

    /**
     * Inner class: it writes the resp fields of the enclosing ZReq and passes that request to
     * every listener call.
     */
    private class MyReqCallback extends com.zhy.http.okhttp.callback.Callback<String>{
        @Override
        public String parseNetworkResponse(Response response) throws IOException {
            // Reads the whole body as text; onResponse receives this string.
            return response.body().string();
        }

        @Override
        public void onError(Request request, Exception e) {
            ZLogUtil.e(TAG, "req_exception:"+ e.getLocalizedMessage());
            // Only respMsg changes here; respCode keeps its previous value, -1 for a new request.
            respMsg = e.getLocalizedMessage();
            mZReqInterface.getErrorData(ZReq.this);
        }

        private boolean isNull(JsonObject object, String key) {
            // A missing key and an explicit JSON null are both treated as absent.
            return object.get(key) == null || object.get(key).isJsonNull();
        }

        @Override
        public void onResponse(String response) {
            ZLogUtil.i(TAG, "req_response:" + response);

            if (TextUtils.isEmpty(response)){
                //返回为null
                respMsg = "请求返回为空";
                mZReqInterface.getErrorData(ZReq.this);
            } else {
                JsonParser jsonParser = new JsonParser();

                JsonElement parsed;
                try {
                    // Text that is not valid JSON becomes JsonNull, so it falls through to the
                    // format-error branch, as does a top-level array or primitive.
                    parsed = jsonParser.parse(response);
                } catch (JsonParseException e) {
                    parsed = JsonNull.INSTANCE;
                }
                if(parsed.isJsonObject()) {
                    //返回结构正确

                    JsonObject result = parsed.getAsJsonObject();

                    if (!isNull(result, "code")) {

                        // getAsInt also accepts a numeric string such as "0", but not a
                        // non-numeric value.
                        respCode = result.get("code").getAsInt();

                        //返回message重要性高
                        if (!isNull(result, "msg")){
                            respMsg = result.get("msg").getAsString();
                        } else {
                            respMsg = "请求返回的msg信息为空";
                        }

                        if (!isNull(result, "version")){
                            String version = result.get("version").getAsString();
                            //respVersion接口返回码的版本号
                            respVersion = version;
                        } else {
                            respVersion = "";
                        }

                        if (!isNull(result, "timestamp")){
                            String stamp = result.get("timestamp").getAsString();

                            //respTimestamp接口最新版本号的时间戳
                            respTimestamp = stamp;
                        } else {
                            respTimestamp = "";
                        }

                        // Only code 0 counts as success; any other code takes the error path.
                        if (respCode == 0) {

                            // Null data on success: CommentReport reports success with the message
                            // "请求操作成功", any other method gets getEmptyData, and respData keeps its
                            // earlier value in both cases.
                            if (result.get("data").isJsonNull()){
                                checkErrorCode(respCode);
                                //这里按请求类型只返回一个回调

                                if (checkNoDataReq()) {
                                    //有些请求是后台没有数据返回的，就是我们常说的false 或者true ，必须单独处理，其他就行有问题就直接返回 respMsg错误信息
                                    respMsg = "请求操作成功";

                                    //请求状态返回了，并且code是对的，所以也需要返回
                                    mZReqInterface.getData(ZReq.this);
                                } else {
                                    respMsg = "请求返回的data数据为空";

                                    //data为空，直接返回错误
                                    mZReqInterface.getEmptyData(ZReq.this);
                                }

                                return;
                            } else if (result.get("data").isJsonArray()) {
                                // A non-empty array is stored as its JSON text; an empty one ends
                                // the call via getEmptyData.
                                JsonArray array = result.get("data").getAsJsonArray();
                                if (array.size() > 0){
                                    respData = array.toString();
                                } else {
                                    respMsg = "请求返回的data数据为空";

                                    //代表状态描述的字段返回为空
                                    mZReqInterface.getEmptyData(ZReq.this);

                                    return;
                                }
                            }

                            //如果是原始类型的话，要先转化成为原始类型，然后再toString();
                            if (result.get("data").isJsonPrimitive()){
                                JsonPrimitive primitive = result.getAsJsonPrimitive("data");
                                // toString keeps the JSON form, so "data":"ok" yields respData
                                // with its quotes, "\"ok\"", while true yields "true".
                                respData = String.valueOf(primitive.toString());
                            } else if (result.get("data").isJsonObject()){
                                respData = result.get("data").getAsJsonObject().toString();
                            }

                            if (TextUtils.isEmpty(respData) && !checkNoDataReq() && "[]".equals(respData)){
                                respMsg = "请求返回的data数据为空";

                                mZReqInterface.getEmptyData(ZReq.this);
                            } else {
                                // The default getData(ZReq) forwards respData to the two-argument
                                // form.
                                mZReqInterface.getData(ZReq.this);
                            }
                        } else {

                            // The 10001 logout runs before the error callback, so the listener
                            // already sees the user logged out.
                            checkErrorCode(respCode);

                            mZReqInterface.getErrorData(ZReq.this);

                        }
                    } else {
                        //返回的code信息为空，直接设置为error
                        respCode = -1;
                        // A reply without code is reported as an error, with respCode reset to -1.
                        respMsg = "请求返回的code信息为空或不存在，请检查";

                        mZReqInterface.getErrorData(ZReq.this);

                    }
                } else {
                    // Reached for unparseable text and for JSON whose top level is not an object.
                    respMsg = "请求返回数据格式有误";

                    mZReqInterface.getErrorData(ZReq.this);

                }
            }
        }

        @Override
        public void onAfter() {
            ZLogUtil.e(TAG, "---执行onAfter()方法");

            // Runs after the success or error handler; the no-network return in send() never gets
            // here, so doFinally is not called in that case.
            mZReqInterface.doFinally(ZReq.this);
        }
    }
}
