/*
 * Plays one video through the Aliyun VOD player view, either from local files or from the VOD
 * service with a play auth fetched over the network. initView depends on the fields that
 * initIntent fills from the launching Intent. A non-empty material path plays local files.
 * Otherwise toPlay fetches the auth on a worker thread and posts playSetting back through
 * mHandler. For dish videos, the A/B flag picks which part is requested, and completion of part A
 * can chain into part B. Local playback can chain a second file in the same way. The time between
 * the first frame and onStop is sent as a play statistics report.
 */
package com.calrenor.palm.kitchen.aliyunplay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZCommonAPI;
import com.calrenor.palm.kitchen.base.ZBaseActivity;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.module.playrecord.ZPlayRecordManage;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.util.Map;

public class ZAliPlay extends ZBaseActivity implements View.OnClickListener {

    private static final String TAG = ZAliPlay.class.getSimpleName();
    /**
     * Looked up in initView and used for every later player call; the lifecycle methods null-check
     * it before stopping or releasing it.
     */
    private AliyunVodPlayerView mAliyunVodPlayerView;

    /**
     * mStartTime stays 0 until a first frame appears, and mEndTime is taken in onStop; their
     * difference is reported in whole seconds, e.g. 125400 ms apart reports 125.
     */
    private long mStartTime, mEndTime;
    private String mVideoId = "";
    private String mVideoName = "";
    /**
     * Stays null when neither the Intent nor the bean supplies a type, and onStop then skips the
     * report.
     */
    private ZConstant.VideoType mVideoType;
    /**
     * Holds A or B for dish videos; initIntent overwrites it and defaults an empty value to A, and
     * completion of part A switches it to B.
     */
    private String dishVideoFlag = "A";
    /**
     * A non-empty value makes initView play local files instead of asking the service for a play
     * auth.
     */
    private String localAVideoPath = "";
    /**
     * Played after the first local file completes, then cleared so that the next completion
     * finishes the activity.
     */
    private String localBVideoPath = "";
    /**
     * True only when no specific dish part was requested, which is the only case where completing
     * A continues to B.
     */
    private boolean isPlayAandB = false;
    private ZVideoBean mZVideoBean;

    @Override
    protected void onCreate(Bundle $savedInstanceState) {
        super.onCreate($savedInstanceState);
        setContentView(R.layout.layout_act_zaliplay);
    }


    @Override
    public void initView() {
        mAliyunVodPlayerView = (AliyunVodPlayerView) findViewById(R.id.zaliplay_playview);
        String $sdkVersion = mAliyunVodPlayerView.getSDKVersion();
        ZLogUtil.e(TAG, "AliyunPlayerSDKVersion=" + $sdkVersion);
        mAliyunVodPlayerView.enableNativeLog();
        mAliyunVodPlayerView.setKeepScreenOn(true);
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Orange);
        mAliyunVodPlayerView.setTitleBarCanShow(true);

        // A null or empty material path selects the network path.
        if (TextUtils.isEmpty(localAVideoPath)) {
            toPlay();
        } else {
            toPlayLocalVideo(localAVideoPath);
        }

    }

    /**
     * 去播放阿里Vod对应的视频
     */
    private void toPlay() {
        // getPlayAuth blocks on an HTTP GET, so it runs on a new thread, and the result is posted
        // through mHandler so the toast, finish and player setup run there.
        new Thread() {
            @Override
            public void run() {
                // playVideoAorB is read at request time, so after part A completes this request
                // sees the flag already set to B.
                final Map<String, String> $result = ZAliPlayerUitl.build().getPlayAuth(mVideoType, mVideoId, playVideoAorB());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty map means the request failed or returned no auth; finish
                        // is delayed by 1000 ms so the toast can be seen first.
                        if ($result == null || $result.isEmpty()) {
                            ZAliPlay.this.showToast("对不起，视频不存在！");
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ZAliPlay.this.finish();
                                }
                            }, 1000);
                            return;
                        }
                        // These keys match the ones getPlayAuth puts into its map.
                        ZAliPlay.this.playSetting($result.get("videoId"), $result.get("playAuth"));
                    }
                });

            }
        }.start();
    }

    private boolean isDishVideo(ZConstant.VideoType $videoType) {
        return $videoType == ZConstant.VideoType.Dish;
    }

    /**
     * 获取A还是B
     */
    private String playVideoAorB() {
        // Gives A or B only for a dish video whose flag is exactly that letter; a non-dish type,
        // or any other flag value, yields an empty string.
        String $result = "";

        if (!isDishVideo(mVideoType)) {
            return $result;
        }

        if ("A".equals(dishVideoFlag)) {
            $result = "A";
        } else if ("B".equals(dishVideoFlag)) {
            $result = "B";
        }
        return $result;
    }

    /**
     * 将VideoType转为请求接口需要的值
     */
    private String convertVideoTypeToString(ZConstant.VideoType $videoType) {
        // Maps the type to the name the statistics report sends; a type outside these five cases
        // gives an empty string, and a null type would throw in the switch, which is why onStop
        // returns early on null.
        String $result = "";
        switch ($videoType) {
            case ParentChildIP:
                $result = "qinzi";
                break;
            case FoodMaterial:
                $result = "material";
                break;
            case FineFoodIP:
                $result = "foodcourse";
                break;
            case HealthyIP:
                $result = "healthycourse";
                break;
            case Dish:
                $result = "dish";
                break;
        }
        return $result;
    }


    private void toPlayLocalVideo(String $localVideoPath) {
        // The permission request is asynchronous, so the source is set up without waiting for the
        // user's answer.
        ZAliPlayerUitl.checkAndApplyPermissions(this);

        AliyunLocalSource.AliyunLocalSourceBuilder $builder1 = new AliyunLocalSource.AliyunLocalSourceBuilder();
        $builder1.setSource($localVideoPath);
        $builder1.setTitle(" ");
        AliyunLocalSource $source = $builder1.build();
        mAliyunVodPlayerView.setLocalSource($source);
        // Playback starts as soon as the prepared callback arrives, with no extra user action.
        mAliyunVodPlayerView.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {

                mAliyunVodPlayerView.start();
            }
        });

        // Each call replaces the listeners on the same view, so starting the second file installs
        // a fresh set. Clearing the path afterwards makes that file's completion finish the
        // activity: A then B, then finish.
        mAliyunVodPlayerView.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                ZLogUtil.e("tag", "setOnCompletionListener");
                if (TextUtils.isEmpty(localBVideoPath)) {
                    ZAliPlay.this.finish();
                } else {
                    toPlayLocalVideo(localBVideoPath);
                    localBVideoPath = "";
                }
            }
        });

        //第一帧
        mAliyunVodPlayerView.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                //设置开始时间
                mStartTime = System.currentTimeMillis();
                ZLogUtil.e("tag", "setOnCompletionListener");
            }
        });

        // The remaining listeners only log; quality changes, errors, stops, loops and child view
        // changes leave playback and the activity state unchanged.
        mAliyunVodPlayerView.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualitySuccess(String finalQuality) {
                ZLogUtil.e("tag", "setOnCompletionListener");
            }

            @Override
            public void onChangeQualityFail(int code, String msg) {
                ZLogUtil.e("tag", "setOnCompletionListener");
            }
        });

        mAliyunVodPlayerView.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int i, int i1, String s) {
                ZLogUtil.e("tag", "setOnErrorListener");
            }
        });

        mAliyunVodPlayerView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                ZLogUtil.e("tag", "setOnHierarchyChangeListener");
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                ZLogUtil.e("tag", "setOnHierarchyChangeListener");
            }
        });


        mAliyunVodPlayerView.setOnStoppedListener(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {
                ZLogUtil.e("tag", "setOnCompletionListener");
            }
        });

        mAliyunVodPlayerView.setOnCircleStartListener(new IAliyunVodPlayer.OnCircleStartListener() {
            @Override
            public void onCircleStart() {
                ZLogUtil.e("tag", "setOnCompletionListener");
            }
        });

        // Replay reruns the whole local setup for the path this call was given, which re-registers
        // every listener.
        mAliyunVodPlayerView.setOnRePlayListener(new IAliyunVodPlayer.OnRePlayListener() {
            @Override
            public void onReplaySuccess() {
                toPlayLocalVideo($localVideoPath);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void initIntent() {
        // The two local paths come first; a bean extra, if present, does not clear them.
        localAVideoPath = getIntent().getStringExtra("material_video_path");
        localBVideoPath = getIntent().getStringExtra("process_video_path");
        mVideoId = getIntent().getStringExtra("intent_video_ID");
        mVideoType = (ZConstant.VideoType) getIntent().getSerializableExtra("intent_video_TYPE");
        mVideoName = getIntent().getStringExtra("intent_video_name");
        dishVideoFlag = getIntent().getStringExtra("intent_video_url");
        // When a video bean is supplied, its id, type and title override the separate extras read
        // above.
        mZVideoBean = (ZVideoBean) getIntent().getExtras().get("intent_param_video_bean");


        if (mZVideoBean != null) {
            mVideoId = mZVideoBean.getmVideoId();
            // The bean's type value is mapped through getType on the Default constant.
            mVideoType = ZConstant.VideoType.Default.getType(mZVideoBean.getmVideoType());
            mVideoName = mZVideoBean.getmVideoTitle();

            // The play record is saved on its own thread, in parallel with the rest of start-up.
            new Thread() {
                @Override
                public void run() {
                    ZPlayRecordManage.savePlayRecord(mZVideoBean);
                }
            }.start();

            // An empty dishes type means play A and then B; a set value plays only that part, e.g.
            // B plays B alone and finishes when it ends.
            if (TextUtils.isEmpty(mZVideoBean.getmVideoDishesType())) {
                dishVideoFlag = "A";
                isPlayAandB = true;
            } else {
                dishVideoFlag = mZVideoBean.getmVideoDishesType();
                isPlayAandB = false;
            }

        } else {
            // Same rule for the plain extra: no flag means A then B, and any given flag is kept as
            // is and played alone.
            if (TextUtils.isEmpty(dishVideoFlag)) {
                dishVideoFlag = "A";
                isPlayAandB = true;
            } else {
                isPlayAandB = false;
            }
        }
    }

    /**
     * Called from toPlay's posted runnable each time a part is fetched; for part B, the second
     * call replaces the auth info and all listeners set for part A.
     */
    private void playSetting(String videoId, String playAuth) {
        AliyunPlayAuth.AliyunPlayAuthBuilder aliyunPlayAuthBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        aliyunPlayAuthBuilder.setVid(videoId);
        aliyunPlayAuthBuilder.setPlayAuth(playAuth);
        // An empty or null name gets a single-space title rather than an empty one.
        if (TextUtils.isEmpty(mVideoName)) {
            aliyunPlayAuthBuilder.setTitle(" ");
        } else {
            aliyunPlayAuthBuilder.setTitle(mVideoName);
        }
        // The quality is fixed to LD for every part.
        aliyunPlayAuthBuilder.setQuality("LD");
        AliyunPlayAuth aliyunPlayAuth = aliyunPlayAuthBuilder.build();
        mAliyunVodPlayerView.setAuthInfo(aliyunPlayAuth);
        mAliyunVodPlayerView.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {

                mAliyunVodPlayerView.start();
            }
        });

        mAliyunVodPlayerView.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                ZLogUtil.e("tag", "setOnCompletionListener");

                // Dish part A with isPlayAandB moves to B by fetching a fresh play auth. Part B
                // finishes. A played alone matches neither branch and
                // leaves the activity open. Non-dish videos finish on completion.
                if(ZAliPlay.this.isDishVideo(mVideoType)){
                    if ("A".equals(dishVideoFlag) && isPlayAandB) {
                        // The flag must change before toPlay, because its worker thread reads it
                        // to build the request for part B.
                        dishVideoFlag = "B";
                        toPlay();
                        return;
                    }else if("B".equals(dishVideoFlag)){
                        ZAliPlay.this.finish();
                    }
                }else{
                    ZAliPlay.this.finish();
                }



            }
        });

        //第一帧
        mAliyunVodPlayerView.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                // Reset for each part, so after A then B the report measures only from B's first
                // frame.
                mStartTime = System.currentTimeMillis();
                ZLogUtil.e("tag", "setOnCompletionListener");
            }
        });

        // These listeners only log and do not alter playback or the fields.
        mAliyunVodPlayerView.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualitySuccess(String finalQuality) {
                ZLogUtil.e("tag", "setOnCompletionListener");
            }

            @Override
            public void onChangeQualityFail(int code, String msg) {
                ZLogUtil.e("tag", "setOnCompletionListener");
            }
        });

        mAliyunVodPlayerView.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int errorCode, int s1, String errorMsg) {
                ZLogUtil.e("tag", "setOnErrorListener");
            }
        });

        mAliyunVodPlayerView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                ZLogUtil.e("tag", "setOnHierarchyChangeListener");
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                ZLogUtil.e("tag", "setOnHierarchyChangeListener");
            }
        });


        mAliyunVodPlayerView.setOnStoppedListener(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {
                ZLogUtil.e("tag", "setOnCompletionListener");
            }
        });

        mAliyunVodPlayerView.setOnCircleStartListener(new IAliyunVodPlayer.OnCircleStartListener() {
            @Override
            public void onCircleStart() {
                ZLogUtil.e("tag", "setOnCompletionListener");
            }
        });

        mAliyunVodPlayerView.setOnRePlayListener(new IAliyunVodPlayer.OnRePlayListener() {
            @Override
            public void onReplaySuccess() {
                // Replay fetches a new auth for whichever part the flag currently names.
                ZAliPlay.this.toPlay();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        ZLogUtil.i(TAG, "onPause");


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZLogUtil.i(TAG, "onRestart");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZLogUtil.i(TAG, "onDestroy");
        // Stops playback only while playing, then releases the view.
        if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.isPlaying()) {
            // 停止播放
            mAliyunVodPlayerView.onStop();
        }
        if (mAliyunVodPlayerView != null) {
            // 释放资源
            mAliyunVodPlayerView.onDestroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZLogUtil.i(TAG, "onStop");

        // The report is sent on every stop, including a move to the background. For example, first
        // frame at 10000 and stop at 70500 give (70500 - 10000) / 1000 = 60 seconds, using integer
        // division.
        mEndTime = System.currentTimeMillis();
        if(mVideoType==null){
            return;
        }
        // Part code 2 is sent for flag B and 1 otherwise; the duration is 0 when no frame was ever
        // shown.
        ZCommonAPI.videoPlayStaticsReport(mVideoId, convertVideoTypeToString(mVideoType), "B".equals(dishVideoFlag) ? "2" : "1", mStartTime == 0 ? 0 : (mEndTime - mStartTime) / 1000, new ZResponseListener() {
            @Override
            public void onResponse(ZBaseResult result) {
                ZLogUtil.e("videoreport", result.toString());
            }

            @Override
            public void onErrorResponse(ZBaseError e) {
                ZLogUtil.e("videoreport", e.toString());
            }

            @Override
            public void onFinalizeResponse() {

            }
        });

        // Only stops playback here; release of the view is left to onDestroy.
        if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.isPlaying()) {
            // 停止播放
            mAliyunVodPlayerView.onStop();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ZLogUtil.i(TAG, "onBackPressed");

        // The player is stopped and released here only if it is still playing; otherwise the
        // release happens in onDestroy.
        if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.isPlaying()) {
            // 停止播放
            mAliyunVodPlayerView.onStop();
            // 释放资源
            mAliyunVodPlayerView.onDestroy();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
    }
}
