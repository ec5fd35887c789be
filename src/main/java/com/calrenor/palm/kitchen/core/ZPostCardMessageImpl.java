/*
 * Posts a community card message and reports its progress to registered listeners. If the
 * message's image path has no local file, the message is sent straight to the community API.
 * Otherwise the server first checks the saved upload path, then the image is uploaded and the
 * message is posted with the returned URL. One instance holds the pending message, a posting flag
 * and the last posted id, and these are shared by postCardMessage, the network callbacks and the
 * upload callbacks. Replies end in onResponse or onErrorResponse, with onFinalizeResponse clearing
 * the posting flag.
 */
package com.calrenor.palm.kitchen.core;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.oosupload.listener.UploadListener;
import com.calrenor.palm.kitchen.api.ZCommonAPI;
import com.calrenor.palm.kitchen.api.ZCommunityAPI;
import com.calrenor.palm.kitchen.constant.ZComParams;
import com.calrenor.palm.kitchen.constant.ZConfig;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.entity.community.ZPostStatue;
import com.calrenor.palm.kitchen.utils.AndroidUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZToastUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: 发送作品到社区管理类
 */
public class ZPostCardMessageImpl implements ZIPostCard, ZResponseListener<ZPostStatue>, UploadListener
{
    private final static String TAG = ZPostCardMessageImpl.class.getSimpleName();
    /**
     * The pending message. It is kept after a failure, so postCardMessage(null) can resend it. It
     * is cleared on success, when no user is logged in, or by deletePostCard.
     */
    private ZCardMessage mMessage;
    private boolean mPosting;
    private ZCommunityAPI mCommunityAPI = new ZCommunityAPI();
    private ArrayList<PostCardListener> mPostCardListeners = new ArrayList<>();
    /**
     * Id of the last successfully posted message. It is set in onResponse and kept until
     * resetPostId.
     */
    private String mPostId;

    protected ZPostCardMessageImpl()
    {
    }

    /**
     * 发帖
     */
    @Override
    public void postCardMessage(ZCardMessage message)
    {
        // While a post is in flight the argument is dropped, not queued.
        if (isPosting()) return;
        // A null argument means the cached message is posted again, if there is one.
        if (message != null)
        {//不为空，则优先使用
            this.mMessage = message;
        }

        // With a null argument and nothing cached, nothing happens and no listener is told.
        if (null != mMessage)
        {
            ZLogUtil.v(TAG, "post message=" + mMessage.getComment());
            netPostCard();
        }
    }

    /**
     * 是否正在发贴
     *
     * @return
     */
    @Override
    public boolean isPosting()
    {
        return mPosting;
    }

    /**
     * 注册发帖状态监听
     */
    @Override
    public void registerPostListener(PostCardListener listener)
    {
        // Duplicates are found by equals, so a listener registered twice still gets each event
        // once.
        if (!mPostCardListeners.contains(listener))
        {
            this.mPostCardListeners.add(listener);
        }
    }

    /**
     * 取消注册发帖状态监听
     */
    @Override
    public void unregisterPostListener(PostCardListener listener)
    {
        if (mPostCardListeners.contains(listener))
        {
            this.mPostCardListeners.remove(listener);
        }
    }

    /**
     * 正在发送贴
     *
     * @return
     */
    @Override
    public ZCardMessage postingMessage()
    {
        return this.mMessage;
    }

    /**
     * 帖子发送成功后删掉缓存
     */
    @Override
    public void deletePostCard()
    {
        // Clearing the flag here lets a new post start even while a reply to the old one is still
        // pending.
        mMessage = null;
        mPosting = false;
    }

    @Override
    public String getpostedId()
    {
        return this.mPostId;
    }

    @Override
    public void resetPostId()
    {
        this.mPostId = null;
    }

    /**
     * 联网-发送作品到社区
     */
    private void netPostCard()
    {
        // This is set before any network work so repeat calls return early. It is cleared in
        // onFinalizeResponse, on a failed or rejected file check, on upload failure, or by deletePostCard.
        mPosting = true;
        // Here getImage() is treated as a local file path. uploadSuccess later replaces it with
        // the uploaded URL, and onResponse prefixes the image host to whatever value it holds.
        File file = new File(mMessage.getImage());
        if (!file.exists())
        {
            for (PostCardListener listener : mPostCardListeners)
            {
                // 0.95 is the same share that uploadProgress gives the upload stage, which leaves
                // the last step to the post reply at 1.0.
                listener.onPostUploadPercent(0.95f);
            }
            mCommunityAPI.postCardMessage(mMessage, this);
        } else
        {//作品发送
            for (PostCardListener listener : mPostCardListeners)
            {
                listener.onPostStart(mMessage);
            }
            // The file path saved under "param_upload_file_path" is checked by the server first,
            // and only code "0" starts the upload. Replies are handled in parseNetworkResponse,
            // so the failure listeners are posted to the UI thread.
            ZCommonAPI.toCheckMd5File((String) ZComParams.readParasList("param_upload_file_path", false), new Callback()
            {
                @Override
                public void onResponse(Object response)
                {
                }

                @Override
                public void onError(Request request, Exception e)
                {
                    notifyCheckFailure("图片上传不成功");
                }

                @Override
                public Object parseNetworkResponse(Response response) throws IOException
                {
                    // A non-200 status ends the post without reading the body.
                    if (response.code() != 200)
                    {
                        notifyCheckFailure("图片上传不成功");
                        return null;
                    }
                    String result = response.body().string();
                    try
                    {
                        JSONObject object = new JSONObject(result);
                        String code = object.getString("code");
                        final String msg = object.getString("msg");
                        if ("0".equals(code))
                        {//校验通过，上传图片
                            // Upload events come back to this instance through uploadProgress,
                            // uploadSuccess or uploadFailure.
                            ZFactoryImpl.newInstance().getOOSUpload().uploadFile(new File(mMessage.getImage()), ZPostCardMessageImpl.this);
                        } else
                        {
                            // The server's msg text is passed to the listeners as the failure
                            // reason.
                            notifyCheckFailure(msg);
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        notifyCheckFailure("图片上传不成功");
                    }
                    return null;
                }
            });
        }
    }

    /** Ends the posting and tells the listeners, on the UI thread, that the file check failed. */
    private void notifyCheckFailure(final String msg)
    {
        // The flag is cleared before the UI runnable runs, so a listener that retries from
        // onPostFailure is not turned away by isPosting.
        mPosting = false;
        AndroidUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                for (PostCardListener listener : mPostCardListeners)
                {
                    listener.onPostFailure(msg);
                }
            }
        });
    }

    @Override
    public void onResponse(ZBaseResult<ZPostStatue> response)
    {
        ZIUser zIUser = ZFactoryImpl.newInstance().getUserManager();
        // With no logged-in user, the pending message is dropped and listeners get no callback.
        if (zIUser.getUser() == null)
        {
            mMessage = null;
            return;
        }
        // The message is filled with the new post id, the full image URL and the current user's
        // profile, so listeners can show it as a card at once with a fixed just-now label.
        mMessage.setId(response.getData().getPost_id());
        mMessage.setImage(ZConfig.host("http://img.kitchen.example/") + mMessage.getImage());
        mMessage.setHead_img(zIUser.getUser().getHeadphoto());
        mMessage.setIs_talent(zIUser.getUser().getIstalent());
        mMessage.setCreate_time("刚刚");
        mMessage.setUser_id(zIUser.getUid());
        mMessage.setNick(zIUser.getUser().getNickname());

        for (PostCardListener listener : mPostCardListeners)
        {
            listener.onPostUploadPercent(1.0f);
            listener.onPostSuccess(mMessage);
        }

        // The id is saved for getpostedId before the message is cleared.
        mPostId = mMessage.getId();
        mMessage = null;
        // This raises the user's post counter by one. setUser then writes the user back to the
        // cache and notifies user listeners.
        zIUser.getUser().setTongji_post(zIUser.getUser().getTongji_post() + 1);
        zIUser.setUser(zIUser.getUser());
        ZComParams.readParasList("param_upload_file_path", true);
        ZToastUtil.show("作品发送成功，可到最新查看");
    }

    @Override
    public void onErrorResponse(ZBaseError error)
    {
        //发送失败
        for (PostCardListener listener : mPostCardListeners)
        {
            // mMessage is kept so postCardMessage(null) can retry it. In this path the flag is
            // cleared by onFinalizeResponse or deletePostCard.
            listener.onPostFailure(error.getErrorMsg());
        }
    }

    @Override
    public void onFinalizeResponse()
    {
        // Ends the posting state once the community API call has finished.
        mPosting = false;
    }

    @Override
    public void uploadProgress(String method, long current, long total) {
        // Upload bytes are scaled into 0 to 0.95. For example, current 250 and total 1000 gives
        // 0.2375, which rounds to 0.24. A total of 0 makes the value NaN or infinite, and the
        // BigDecimal constructor rejects that with NumberFormatException.
        float percent = (float) current * 0.95f / total;
        BigDecimal bd=new BigDecimal(percent);
        bd = bd.setScale(2, RoundingMode.HALF_UP);
        float number=bd.floatValue();

        ZLogUtil.v(TAG, "===========scaleFloat=========" + percent + "percent=" + percent + "==i=====" + current + "===i1=" + total);
        for (PostCardListener listener : mPostCardListeners)
        {
            listener.onPostUploadPercent(number);
        }
    }

    @Override
    public void uploadFinal()
    {
        ZLogUtil.v("zgy", "=========uploadFinal==");
    }

    @Override
    public void uploadSuccess(String url)
    {
        // The uploaded URL replaces the local path. The post is then sent along with the saved
        // upload path, and the reply arrives in onResponse or onErrorResponse.
        mMessage.setImage(url);
        mCommunityAPI.postCardMessage(mMessage, (String) ZComParams.readParasList("param_upload_file_path", false), this);
    }

    @Override
    public void uploadFailure()
    {
        // mMessage is kept, so the same message can be retried with postCardMessage(null).
        mPosting = false;
        ZLogUtil.v("zgy", "=========uploadFailure==");
        //发送失败
        for (PostCardListener listener : mPostCardListeners)
        {
            listener.onPostFailure("图片上传不成功");
        }
    }

    /**
     * Callbacks for one post. onPostStart fires only when a local image is uploaded. Percent runs
     * from 0 to 0.95 during the upload and reaches 1.0 just before onPostSuccess.
     */
    public interface PostCardListener
    {
        void onPostStart(ZCardMessage pendingMessage);

        void onPostSuccess(ZCardMessage pendingMessage);

        void onPostUploadPercent(float percent);

        void onPostFailure(String msg);
    }
}
