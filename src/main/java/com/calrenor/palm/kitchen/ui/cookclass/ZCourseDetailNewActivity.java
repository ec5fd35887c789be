/*
 * Shows one cooking course series with its episodes, comments, likes, related courses, sharing and
 * purchase. initLoadData starts two requests at once: the series detail and the first comment
 * page. showContentView fills the header only after both have finished, so neither callback can
 * draw the header alone. The selected episode is tracked twice, by episodeIndex and by the
 * isSelect flag on each ZCourseItem, and the header widgets, like list, related list, buy buttons
 * and play action all read from it. Window focus starts and stops a five-second timer that reports
 * a view event and later the watch duration. Purchases create an order and then open ZBuyActivity
 * for a result.
 */
package com.calrenor.palm.kitchen.ui.cookclass;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.core.ZSimpleListener;
import com.common.lib.netsdk.core.ZWeakResponse;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.common.lib.socialsdk.share.ShareInfo;
import com.common.lib.socialsdk.login.SINALogin;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZCourseCommentAdapter;
import com.calrenor.palm.kitchen.adapter.ZCourseGridAdapterNew;
import com.calrenor.palm.kitchen.adapter.FoodRelatedCoursesAdapter;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZConfigAPI;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.BehaviorApi;
import com.calrenor.palm.kitchen.api.CommentApi;
import com.calrenor.palm.kitchen.api.CourseApi;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.base.ZNetToolBarActivity;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.module.videocache.ZVideoCacheManage;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.page.ZLoadListener;
import com.calrenor.palm.kitchen.page.ZRecyclerViewPager;
import com.calrenor.palm.kitchen.page.ZPageResponse;
import com.calrenor.palm.kitchen.entity.community.ZCardComment;
import com.calrenor.palm.kitchen.entity.community.ZCardLike;
import com.calrenor.palm.kitchen.entity.foodclass.ZBuyItem;
import com.calrenor.palm.kitchen.entity.foodclass.ZClassDetail;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseDetail;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseItem;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseRelate;
import com.calrenor.palm.kitchen.entity.foodclass.ZOrderNo;
import com.calrenor.palm.kitchen.entity.foodclass.ZUserBehaviorReport;
import com.calrenor.palm.kitchen.entity.index.ZIndexBaseItem;
import com.calrenor.palm.kitchen.entity.share.ZShare;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZShareRequestListener;
import com.calrenor.palm.kitchen.utils.ZShareUtil;
import com.calrenor.palm.kitchen.utils.StringUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.ui.web.ZComWebActivity;
import com.calrenor.palm.kitchen.view.ZLikeHeaderLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener in five roles: header and comment-bar clicks (onClick), episode grid
 * taps (onItemClick), comment reports (onReport), comment paging (loadNext) and share content
 * (onShare).
 */
public class ZCourseDetailNewActivity extends ZNetToolBarActivity<ZCourseDetail> implements OnClickListener, OnItemClickListener, ZCourseCommentAdapter.OnReportListener, ZLoadListener, ZShareRequestListener.OnResponseListener {

    /**
     * Both API helpers are created in initData and stay null until then, so initData must run
     * before anything that sends a request.
     */
    private CourseApi courseApi;
    private CommentApi commentApi;

    /**
     * Shown before each order, comment or report request and hidden by that request's finalize
     * callback or by onFinish.
     */
    private ZDialogUtil loadingDialog;

    /**
     * The share panel only shows content after onShare has attached a ShareContentCallback.
     */
    private ZShareUtil sharePanel;

    private ZConfigAPI apiHelper;

    //====主header中的视图====
    private View headerView;
    /**
     * Header widgets are looked up from headerView, which is added as row 0 of the comment list,
     * not from the activity layout.
     */
    private TextView playCountView, updateToView, titleView, descView, commentCountView, commentButton;
    private ImageView playButton, expandAllButton, coursePoster;
    private GridView episodeGrid;
    /**
     * detailHtml holds the selected episode's HTML detail as it was last loaded into
     * detailWebView.
     */
    private WebView detailWebView;
    private String detailHtml;
    /**
     * Episode flag that drives linkButton: "0" hides it, "1" shows it, and any other value leaves
     * its visibility as it was.
     */
    private String linkFlag;
    /**
     * Read again on each link click, so it always holds the URL of the episode that was current at
     * that moment.
     */
    private String shareUrl;
    private TextView collectButton = null;
    private TextView homeworkButton;
    private ImageView expandCourseButton;


    private TextView shareButton;

    private ZLikeHeaderLayout likeHeaderLayout;
    private TextView likeCountView;
    private ImageView likeButton;
    private TextView linkButton;

    /**
     * ZCourseGridAdapterNew shows episodes, not courseDetail.getData(). episodes holds either all
     * of those same item objects or the first 16, so a select or buy flag set through either list
     * is seen in both.
     */
    private ZCourseGridAdapterNew episodeAdapter;
    private List<ZCourseItem> episodes;


    /**
     * Opens the full related-course screen. doFinally hides it whenever relatedList is empty.
     */
    private LinearLayout relatedBtnLayout;


    private FoodRelatedCoursesAdapter relatedCoursesAdapter;


    /**
     * relatedList backs relatedCoursesAdapter. loadRelatedCourses clears it before each request,
     * and parseRelatedCourses refills it.
     */
    private ZCourseRelate relateData;

    private List<ZCourseRelate.DataBean> relatedList;

    private RecyclerView relatedRecyclerView;


    /**
     * Read again in initData, onRestart and onActivityResult, because logging in on another screen
     * can change it. userId is matched against liker ids to set the like button.
     */
    private ZUser user;
    private String userId;

    /**
     * Like total and first page of likers for the selected episode. Each like-list response
     * replaces it, and it is changed in place when the user taps like.
     */
    private ZClassDetail likeDetail;

    //====评论相关视图====
    private View commentLayout;
    private EditText commentEdit;
    private TextView normalCommentButton;

    //====评论的===
    private WrapRecyclerView recyclerView;
    private ZCourseCommentAdapter commentAdapter;
    private List<ZCardComment> comments;
    /**
     * Pages comments into the comments list and calls loadNext for each page.
     */
    private ZPageResponse pagingHelper;

    /**
     * Comment being answered, or null for a new top-level comment. hideCommentInput always clears
     * it.
     */
    private ZCardComment replyTarget;
    /**
     * Trimmed text captured when Send is pressed. CommentCallback copies it into the returned
     * comment, so it must not change until the response arrives.
     */
    private String commentText;

    /**
     * Kept while the user goes through login, so that onActivityResult can reopen the report
     * dialog for the same comment.
     */
    private ZCardComment reportTarget;

    /**
     * Series id from the intent. It keys the detail request, the comment list and new comments.
     */
    private String classId;
    private ZCourseDetail courseDetail;
    /**
     * Optional course id from the intent. onSuccessResponse turns it into episodeIndex by matching
     * it against each item's course id.
     */
    private String classDetailExtra;
    /**
     * detailLoaded and listLoaded are both reset in initLoadData and must both be true before
     * showContentView fills the header.
     */
    private boolean detailLoaded;
    private boolean listLoaded;
    /**
     * Total comments. It is set from the first comment page and raised by one for each comment
     * posted here.
     */
    private int commentCount;
    /**
     * Zero-based index of the selected episode. -1 means no choice yet, and populateHeader then
     * picks the last episode.
     */
    private int episodeIndex;
    private ZShare shareData;

    /**
     * Raw one-based episode number from the intent. initIntent subtracts one to get episodeIndex.
     */
    private String chargeEpisodeIndex;
    private boolean isFirstLoad = false;

    //相关课程
    private String relatedCourseId;

    /**
     * Episode being bought singly, or null for a whole-series purchase. onActivityResult uses this
     * to decide which items to mark as bought.
     */
    ZCourseItem purchaseItem = null;
    /**
     * buyPrice and buyImageUrl are set by the buy buttons and read by BuyOrderCallback when it
     * opens the payment screen.
     */
    private float buyPrice;
    private String buyImageUrl;

    private TextView buyButton;
    private TextView singleBuyButton;
    private TextView packageBuyButton;

    /**
     * Defaults that let the equals check in onSuccessResponse run before any intent value arrives,
     * and mark no episode as selected.
     */
    public ZCourseDetailNewActivity() {
        classDetailExtra = "";
        episodeIndex = -1;

    }

    /**
     * behaviorReportId is the id the server returned for the view event. While it is non-empty,
     * stopWatchTimer may send a duration for it, and it is emptied after one send.
     */
    private ZUserBehaviorReport behaviorReport;
    private String behaviorReportId;

    /**
     * Request codes passed to the login or buy screens and matched against requestCode in
     * onActivityResult.
     */
    private final int reportRequestCode = 2448;
    private final int commentRequestCode = 2457;
    private final int buyRequestCode = 2452;
    private final int loginRequestCode = 39236;

    /**
     * Prefix for every endpoint in this screen. It is also the base URL for episode HTML, so
     * relative links in that HTML resolve against it.
     */
    private final String apiBaseUrl = "https://api.cookclass.example:8084/zcmessage/api/lifeCourseSeries/";


    /**
     * Wall-clock times in milliseconds of the last focus gain and loss. watchTimer is the pending
     * five-second report, or null.
     */
    private long watchStartTime;
    private long watchEndTime;
    private Timer watchTimer;


    /**
     * Only inflates the layout. Views, data and intent values are handled by the initView,
     * initData and initIntent overrides.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detailnew);
    }

    /**
     * Gaining focus starts a new five-second watch window. Losing it, for example to a dialog,
     * another screen or the background, closes the window and may send its duration.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            startWatchTimer();
        } else {
            stopWatchTimer();
        }
    }

    /**
     * Runs under the activity's monitor, the same lock the timer task takes. The one-shot task
     * runs 5000 ms later on the Timer's own thread, sends the view report, and then cancels and
     * purges its own timer.
     */
    private synchronized void startWatchTimer() {
        //跳转到该activity
        //记录当前的系统时间
        watchStartTime = System.currentTimeMillis();
        ZLogUtil.i("ZCourseDetailNewActivity", "开始时间 " + watchStartTime);

        //开启定时器，5秒后上报
        if (watchTimer == null) {
            watchTimer = new Timer();
        }

        // Captured in a final local so the task cancels the Timer it actually ran on. It clears
        // the field only if the field still points to that Timer, so a newer timer started after a
        // stop is kept.
        final Timer timer = watchTimer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //请求接口
                startBehaviorReport();

                synchronized (ZCourseDetailNewActivity.this) {
                    timer.cancel();
                    timer.purge();
                    if (watchTimer == timer) {
                        watchTimer = null;
                    }
                }
            }
        }, 5000);
    }

    /**
     * Cancelling first means a window closed in under 5000 ms never sends the view report. For
     * example, start 1000 and stop 4000 gives 3000 ms: the report is cancelled and no duration is
     * sent.
     */
    private synchronized void stopWatchTimer() {
        //取消定时器
        if (watchTimer != null) {
            watchTimer.cancel();
            watchTimer.purge();
            watchTimer = null;
        }


        watchEndTime = System.currentTimeMillis();
        ZLogUtil.i("ZCourseDetailNewActivity", "结束时间" + watchEndTime);
        ZLogUtil.i("ZCourseDetailNewActivity", "总耗时为：" + (watchEndTime - watchStartTime) + "毫秒");

        // The duration goes out only for a window of at least 5000 ms whose report response has
        // set behaviorReportId. For example, start 1000 and stop 8500 gives 7500 ms, sent as 7
        // seconds. The reset afterwards stops the same window from being sent twice.
        if (watchEndTime - watchStartTime >= 5000) {

            if (!TextUtils.isEmpty(behaviorReportId)) {
                sendWatchDuration();
                watchEndTime = 0;
                watchStartTime = 0;
                behaviorReportId = "";
            }

        }
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
    }


    /**
     * detailLoaded is set even when the activity is finishing, so the two-request gate stays
     * consistent. Non-null data is stored and handed to showContentView, and the toolbar takes the
     * album title.
     */
    @Override
    public void onSuccessResponse(ZBaseResult<ZCourseDetail> result) {
        detailLoaded = true;
        if (isFinishing()) {
            return;
        }

        if (result.getData() != null) {
            courseDetail = result.getData();
            showContentView();
            if (courseDetail != null) {
                myToolBar.setTitle(courseDetail.getAlbum());
            }

            //获取课程ids
            String ids = "";
            // One pass does two jobs: it maps the intent's course id to a zero-based index
            // (episode 3 gives index 2), and it builds a comma list. For example, ids 11, 12 and
            // 13 give "11,12,13,".
            for (ZCourseItem item : result.getData().getData()) {
                ZLogUtil.d("dxdxmdxpointonResponse", classDetailExtra);
                if (!classDetailExtra.equals("")) {

                    if (classDetailExtra.equals("" + item.getCourse_id())) {
                        ZLogUtil.d("dxdxmdxpointonResponsegetCourse_id ", "" + item.getCourse_id());
                        ZLogUtil.d("dxdxmdxpointonResponsegetgetEpisode ", "" + item.getEpisode());
                        episodeIndex = item.getEpisode() - 1;
                    }


                }

                ZLogUtil.d("dxdxmdxpointonResponse", "" + episodeIndex);
                ids = ids + item.getCourse_id() + ",";
            }
            ZLogUtil.d("dxdxZCourseDetailNewActivity", "ids1 :" + ids);
            // With no episodes the list is empty, so the purchase query is skipped. Otherwise
            // substring removes the trailing comma, giving "11,12,13".
            if ("".equals(ids)) {
                return;
            }
            ids = ids.substring(0, ids.length() - 1);

            ZLogUtil.d("dxdxZCourseDetailNewActivity", "ids2 :" + ids);
            //批量查询课程购买信息
            courseApi.queryBuyState(ids, new ZSimpleListener<ZBuyItem>() {
                @Override
                public void onResponse(ZBaseResult<ZBuyItem> result) {
                    if (result.getData() != null) {
                        if (result.getData().getMap() != null) {

                            Map<String, Integer> map = result.getData().getMap();
                            Set<String> items = map.keySet();
                            for (String key : items) {
                                if (map.get(key) == 1) {
                                    markBought(key);
                                }
                            }
                            updateBuyButton();
                        }

                    }
                }
            });


        } else if (!isFinishing()) {
            showEmptyView();
        }
    }

    /**
     * Compares the map's string key with each item's id turned into a string. Every matching item
     * in courseDetail is flagged, and through shared references the grid items are flagged too.
     */
    private void markBought(String course_id) {
        for (ZCourseItem item : courseDetail.getData()) {
            if (course_id.equals(item.getCourse_id() + "")) {
                item.setIsBuy(true);
            }
        }
    }

    /**
     * Error code 10001 leads to tokenErrorTips instead of the error view. A finishing activity
     * shows neither.
     */
    @Override
    public void onFailResponse(ZBaseError error) {
        detailLoaded = true;
        if (!isFinishing() && 10001 == error.getErrorCode()) {
            tokenErrorTips();
            return;
        }

        if (!isFinishing()) {
            showErrorView();
        }
    }


    /**
     * Whichever of the detail and first-comment-page callbacks finishes second passes this gate
     * and fills the header. The first one to finish changes nothing.
     */
    @Override
    public void showContentView() {
        if (listLoaded && detailLoaded) {
            super.showContentView();
            populateHeader();
        }
    }

    /**
     * The user may have logged in or out while this screen was stopped, so user and userId are
     * read again and the grid is redrawn.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        ZLogUtil.d("dxdxZCourseDetailNewActivity", "==dxdx==onRestart==");
        user = userManager.getUser();
        if (user != null) {
            userId = user.getUser_id();
            ZLogUtil.d("dxonActivityResult", "============getUser_id============/" + userId.toString() + "==/" + user.getUser_id());
        }
        episodeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZLogUtil.d("dxdxonDestroy", "onDestroy");
    }

    /**
     * Runs on the Timer thread. courseDetail and episodeIndex are copied to locals first, so the
     * bounds check and the lookup see the same values even if the UI thread changes them
     * meanwhile.
     */
    private void startBehaviorReport() {
        ZCourseDetail detail = courseDetail;
        int index = episodeIndex;
        if (detail == null || detail.getData() == null || index < 0 || index >= detail.getData().size()) {
            return;
        }
        // Sends the uid, token, series id, the current episode's course id and the device model.
        // The fixed "6" and "1" arguments are passed as they are.
        BehaviorApi.reportBehavior(userManager.getUid(), userManager.getToken(), classId, "6", detail.getData().get(index).getCourse_id() + "", "1", Build.MODEL, new com.zhy.http.okhttp.callback.Callback() {
            @Override
            public Object parseNetworkResponse(Response response) throws IOException {
                String result = response.body().string();
                behaviorReport = new Gson().fromJson(result, ZUserBehaviorReport.class);
                behaviorReportId = behaviorReport.getData().getId();
                Log.d("zUserBehaviorReportId", "" + behaviorReportId);
                return behaviorReport;
            }

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {

            }
        });

    }

    /**
     * Sends whole seconds as a string. Integer division drops the remainder, so 7500 ms is sent as
     * "7". The response only produces a log line when the status is 200.
     */
    private void sendWatchDuration() {
        BehaviorApi.reportDuration(behaviorReportId, "" + (watchEndTime - watchStartTime) / 1000, new com.zhy.http.okhttp.callback.Callback() {
            @Override
            public Object parseNetworkResponse(Response response) throws IOException {
                if (response.code() == 200) {
                    Log.d("UserBehaviorReport", "用户行为上报时间");
                }
                return null;
            }

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
            }
        });
    }

    /**
     * Builds the comment list with headerView as its first row. Every comment's adapter position
     * is therefore one more than its index in comments.
     */
    @Override
    public void initView() {
        recyclerView = (WrapRecyclerView) findView(R.id.id_course_detail_list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);

        // The paging callback holds the activity through a WeakReference, and this activity
        // supplies the page requests through loadNext.
        pagingHelper = new ZRecyclerViewPager(new CommentPageCallback<>(this), this);

        headerView = inflater.inflate(R.layout.header_course_detail_new, recyclerView, false);
        collectButton = (TextView) headerView.findViewById(R.id.id_class_collectnew);
        homeworkButton = (TextView) headerView.findViewById(R.id.id_course_class_homework);
        expandCourseButton = (ImageView) headerView.findViewById(R.id.id_class_expand_course);
        detailWebView = (WebView) headerView.findViewById(R.id.id_class_detail);
        linkButton = (TextView) headerView.findViewById(R.id.id_class_tw);
        shareButton = (TextView) headerView.findViewById(R.id.id_class_sharenew);
        collectButton.setVisibility(View.GONE);




        //赞
        likeCountView = (TextView) headerView.findViewById(R.id.id_class_zan_num);
        //个人ZAN
        likeButton = (ImageView) headerView.findViewById(R.id.id_class_zan_btn);
        //个人
        likeHeaderLayout = (ZLikeHeaderLayout) headerView.findViewById(R.id.id_class_like_headers);

        relatedRecyclerView = (RecyclerView) headerView.findViewById(R.id.related_class_list);
        // relatedList is created only when it is still null, so an existing list object, and any
        // adapter using it, is kept.
        if (relatedList == null) {
            relatedList = new ArrayList<>();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        relatedRecyclerView.setLayoutManager(layoutManager);
        relatedCoursesAdapter = new FoodRelatedCoursesAdapter(context, relatedList, 0);
        relatedRecyclerView.setAdapter(relatedCoursesAdapter);


        relatedBtnLayout = (LinearLayout) headerView.findViewById(R.id.related_class_btn);

        //更新至几集
        relatedBtnLayout = (LinearLayout) headerView.findViewById(R.id.related_class_btn);
        updateToView = (TextView) headerView.findViewById(R.id.id_class_update_to);
        coursePoster = (ImageView) headerView.findViewById(R.id.id_course_post);
        playCountView = (TextView) headerView.findViewById(R.id.id_course_play_num);

        titleView = (TextView) headerView.findViewById(R.id.id_course_title);
        descView = (TextView) headerView.findViewById(R.id.id_course_desc);


        buyButton = (TextView) headerView.findViewById(R.id.food_class_goumai);
        singleBuyButton = (TextView) headerView.findViewById(R.id.food_class_danjigoumai);
        packageBuyButton = (TextView) headerView.findViewById(R.id.food_class_quantaogoumai);

        //单集购买
        singleBuyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userManager.isLoginAndLogin(ZCourseDetailNewActivity.this, loginRequestCode)) {
                    ZLogUtil.d("KLM", "============isLoginAndLogin==没有登录==========");
                    return;
                } else {
                    ZLogUtil.d("KLM", "============isLoginAndLogin==已经登录==========");
                }


                // The first selected episode becomes purchaseItem, which also tells
                // onActivityResult that this was a single purchase.
                for (ZCourseItem item : courseDetail.getData()) {
                    if (item.isSelect()) {
                        purchaseItem = item;
                        break;
                    }

                }

                buyImageUrl = purchaseItem.getCourse_image();
                // If the price text is not a number, buyPrice keeps whatever value it had before.
                try {
                    buyPrice = Float.parseFloat(purchaseItem.getPrice());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                loadingDialog.showLoadingDialog("请稍等...");
                courseApi.createCourseOrder(purchaseItem.getCourse_id() + "", new BuyOrderCallback(ZCourseDetailNewActivity.this));
            }
        });


        //打包购买
        packageBuyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userManager.isLoginAndLogin(ZCourseDetailNewActivity.this, loginRequestCode)) {
                    return;
                }

                purchaseItem = null;
                //计算价格
                buyPrice = 0;
                for (ZCourseItem item : courseDetail.getData()) {
                    if (!item.isBuy()) {
                        float price = 0;
                        try {
                            price = Float.parseFloat(item.getPrice());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        buyPrice = buyPrice + price;
                    }
                }

                buyImageUrl = courseDetail.getSeries_image();
                loadingDialog.showLoadingDialog("请稍等...");
                courseApi.createSeriesOrder(courseDetail.getSeries_id() + "", new BuyOrderCallback(ZCourseDetailNewActivity.this));
            }
        });
        //购买
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleBuyButton.getVisibility() == View.VISIBLE) {
                    singleBuyButton.setVisibility(View.GONE);
                    packageBuyButton.setVisibility(View.GONE);
                } else {
                    singleBuyButton.setVisibility(View.VISIBLE);
                    packageBuyButton.setVisibility(View.VISIBLE);
                }

            }
        });

        //课后作业
        homeworkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!"".equals(courseDetail.getRelate_activity())) {
                    String url = "http://h5.cookclass.example/activity/view.html?&id=" + courseDetail.getRelate_activity();
                    ZLogUtil.d("dxdxZCourseDetailNewActivity", "urldx2: " + url);
                    Intent intent = new Intent(context, ZComWebActivity.class);
                    intent.putExtra("intent_web_url", url);
                    intent.putExtra("intent_web_title", courseDetail.getSeries_name());
                    intent.putExtra("intent_web_no_header", true);
                    context.startActivity(intent);

                }


            }
        });

        episodeGrid = (GridView) headerView.findViewById(R.id.id_course_grid);
        commentCountView = (TextView) headerView.findViewById(R.id.id_course_comment_title);
        commentButton = (TextView) headerView.findViewById(R.id.id_course_comment_btn);
        expandAllButton = (ImageView) headerView.findViewById(R.id.id_course_expand_btn);
        playButton = (ImageView) headerView.findViewById(R.id.id_course_play_btn);

        //初始化列表等数据
        comments = new ArrayList<>();
        pagingHelper.setDataList(comments);
        commentAdapter = new ZCourseCommentAdapter(comments, context);
        commentAdapter.setListener(this);

        recyclerView.addHeaderView(headerView);
        recyclerView.setAdapter(commentAdapter);

        // The pager is given the adapter the RecyclerView reports after the header was added, so
        // its refreshes cover the header row as well.
        pagingHelper.setAdapter(recyclerView.getAdapter());

        expandAllButton.setSelected(false);
        expandAllButton.setVisibility(View.GONE);

        expandAllButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        // The pager's scroll listener requests further pages as the list scrolls.
        recyclerView.addOnScrollListener((RecyclerView.OnScrollListener) pagingHelper.bandScroller());

        commentLayout = findView(R.id.id_course_comment_layout);
        commentLayout.setVisibility(View.GONE);
        commentEdit = (EditText) findView(R.id.id_edit_comment);
        normalCommentButton = (TextView) findView(R.id.id_course_normal_btn);
        normalCommentButton.setOnClickListener(this);

        episodes = new ArrayList<>();
        episodeAdapter = new ZCourseGridAdapterNew(episodes, context);
        episodeGrid.setAdapter(episodeAdapter);
        episodeGrid.setOnItemClickListener(this);

        // Replying to a comment needs login. position - 1 turns the adapter position into an index
        // in comments, because row 0 is the header.
        commentAdapter.setOnItemClickListener(new ZBaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                if (!userManager.isLoginAndLogin(ZCourseDetailNewActivity.this, commentRequestCode)) {
                    return;
                }

                replyTarget = comments.get(position - 1);
                showCommentInput();
            }
        });

        // A one-element array lets the anonymous listener flip state it captured. The description
        // starts collapsed from this listener's point of view.
        final boolean[] isExpand = {false};

        expandCourseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpand[0]) {//已经展开，要收起
                    expandCourseButton.setBackgroundResource(R.drawable.bg_class_expand_course_n);
                    descView.setVisibility(View.GONE);
                    isExpand[0] = false;
                } else {//没有展开，要展开
                    expandCourseButton.setBackgroundResource(R.drawable.bg_class_expand_course_y);
                    descView.setVisibility(View.VISIBLE);
                    isExpand[0] = true;
                }
            }
        });

    }

    /**
     * The API objects must exist before initLoadData, which uses courseApi at once. It also uses
     * pagingHelper, so initView must already have run.
     */
    @Override
    public void initData() {
        courseApi = new CourseApi();
        commentApi = new CommentApi();
        sharePanel = new ZShareUtil(context);
        loadingDialog = new ZDialogUtil(context);

        apiHelper = new ZConfigAPI();

        initLoadData();

        user = userManager.getUser();
        if (user != null) {
            userId = user.getUser_id();
            ZLogUtil.d("dxonActivityResult", "============getUser_id============/" + userId.toString() + "==/" + user.getUser_id());
        }

    }


    /**
     * Three intent extras can set the starting episode, each one-based. The later ones override
     * the earlier ones, and a course id in "ClassDetail" can still override all of them when the
     * detail arrives.
     */
    @Override
    public void initIntent() {
        super.initIntent();
        classId = getIntent().getStringExtra("intent_class_id");

        chargeEpisodeIndex = getIntent().getStringExtra("TJIscharge");
        if (chargeEpisodeIndex != null) {
            // Integer.parseInt throws on a value that is not a number, because nothing checks this
            // extra first.
            episodeIndex = Integer.parseInt(chargeEpisodeIndex) - 1;
        }

        classDetailExtra = getIntent().getStringExtra("ClassDetail");
        if (classDetailExtra == null) {
            classDetailExtra = "";
        }
        myToolBar.setTitle("");

        String episode = getIntent().getStringExtra("itent_calss_episode");
        if (!TextUtils.isEmpty(episode)) {
            if (StringUtil.isInteger(episode)) {
                // Numbers of 1 or more become zero-based (for example "3" gives 2). Zero or
                // negative numbers give -1, which later means the last episode.
                episodeIndex = Integer.decode(episode) > 0 ? Integer.decode(episode) - 1 : -1;
            }
        }
    }

    /**
     * Resets both load flags, so that after a login the header is filled only once both the fresh
     * detail and the fresh first comment page have arrived.
     */
    @Override
    public void initLoadData() {
        super.initLoadData();
        courseDetail = null;
        listLoaded = false;
        detailLoaded = false;


        // The series id goes into the query string, while user and token are sent as 0. The
        // response is parsed into ZCourseDetail and delivered to onSuccessResponse or
        // onFailResponse.
        String url = apiBaseUrl + "CourseSeriesView?series_id=" + classId + "&user_id=0&token=0&appVersion=4.5&sysVersion=8.4.1&devModel=iPod%20touch&version_app=4.5&package=com.example.cookclass&version=4.5";
        courseApi.request(url, new TypeToken<ZBaseResult<ZCourseDetail>>() {}.getType(), this);

        // Loads comment page 1. Its finalize callback sets listLoaded.
        pagingHelper.loadInitData();//加载评论列表
    }

    /**
     * Fills the header for episodeIndex and wires its buttons. It returns early when there is no
     * detail or no episode.
     */
    private void populateHeader() {

        if (courseDetail == null) {
            return;
        }
        ZLogUtil.d("dxdxpopulateHeader111", "前");
        if (courseDetail.getData().size() < 1) {
            return;
        }
        ZLogUtil.d("dxdxpopulateHeader222", "后");
        // -1 picks the newest episode. For example, 5 episodes give index 4.
        if (episodeIndex == -1) {
            episodeIndex = courseDetail.getData().size() - 1;
        }
        ZLogUtil.d("dxdxmdxpointpopulateHeader", "" + episodeIndex);
        playCountView.setText("上课人数：" + courseDetail.getData().get(episodeIndex).getVideo_watchcount());

        // The count shown is simply the number of episodes returned.
        updateToView.setText("更新至" + courseDetail.getData().size() + "集");
        // Related courses and likes are both fetched for the course id of the selected episode.
        loadRelatedCourses(1, courseDetail.getData().get(episodeIndex).getCourse_id() + "");

        setClassLikeCount(courseDetail.getData().get(episodeIndex));

        linkFlag = courseDetail.getData().get(episodeIndex).getIslink(); //是否显示再次分享的标记

        if (linkFlag.equals("0")) {
            linkButton.setVisibility(View.GONE);
        } else if (linkFlag.equals("1")) {
            linkButton.setVisibility(View.VISIBLE);
        }
        // The click reads episodeIndex when it happens, so it opens the share URL of whichever
        // episode is current at that time.
        linkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUrl = courseDetail.getData().get(episodeIndex).getShare_url();
                Uri uri = Uri.parse(shareUrl);
                if (uri != null) { // 验证一下URL地址有效性
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });


        detailHtml = courseDetail.getData().get(episodeIndex).getDetail();
        detailWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        if (detailHtml != null) {

            // The episode HTML is passed through ZComUtil.getNewContent before loading, with
            // apiBaseUrl as the base for relative resources.
            detailWebView.loadDataWithBaseURL(apiBaseUrl, ZComUtil.getNewContent(detailHtml), "text/html", "UTF-8", null);


        }


        // Handles only the not-yet-liked case, and updates the screen before the server replies.
        // The current user is put first in the liker list and the total goes up by one, so "12"
        // becomes "13". If the total is not numeric, the count text is left as it was.
        likeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ZLogUtil.d("dx", "============getUser_id===。。=========/");

                if (!userManager.isLoginAndLogin(ZCourseDetailNewActivity.this, loginRequestCode)) {
                    return;
                }
                ZCourseItem item = null;
                for (ZCourseItem item1 : courseDetail.getData()) {
                    if (item1.isSelect()) {
                        item = item1;
                        break;
                    }
                }

                if (!ZFactoryImpl.newInstance().getUserManager().isLoginAndLogin(this, 9)) {
                    return;
                }

                if (!v.isSelected()) {
                    likeButton.setSelected(true);
                    item.setIs_like(1);
                    ZCardLike likeItem = new ZCardLike();
                    likeItem.setHead_img(ZFactoryImpl.newInstance().getUserManager().getUser().getHeadphoto());
                    likeItem.setUser_id(ZFactoryImpl.newInstance().getUserManager().getUid());
                    likeItem.setIs_talent(ZFactoryImpl.newInstance().getUserManager().getUser().getIstalent());

                    if (likeDetail == null) {
                        likeDetail = new ZClassDetail();
                    }
                    List<ZCardLike> datas = likeDetail.getData();
                    if (datas == null) {
                        datas = new ArrayList<>();
                    }
                    datas.add(0, likeItem);
                    likeDetail.setData(datas);
                    try {
                        int total = Integer.parseInt(likeDetail.getTotal()) + 1;
                        likeDetail.setTotal(total + "");
                        likeCountView.setText(String.format("%s位厨友觉得很赞", likeDetail.getTotal()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    likeHeaderLayout.addLikeHeader(item.getCourse_id() + "", likeDetail.getData());

                    // Also records the like through syncTask, then sends UpdateLike with the
                    // user's id and token. The reply goes to an empty ZSimpleListener.
                    syncTask.zan(item.getCourse_id() + "", true);
                    //更新赞的情况
                    String url = apiBaseUrl + "UpdateLike?ids=" + item.getCourse_id() + "&type=1&media_type=6&user_id=" + userId + "&token=" + user.getToken() + "&appVersion=4.5&sysVersion=8.4.1&devModel=iPod%20touch&version_app=4.5&package=com.example.cookclass&version=4.5";
                    courseApi.request(url, ZBaseResult.class, new ZSimpleListener());
                }

            }
        });


        //收藏
        collectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.showLoadingDialog("此功能暂时不开放。");
            }
        });

        // Builds share content from the selected episode's share fields and a link carrying the
        // series and course ids. onShare then appends "&type=2" and opens the panel.
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                ZCourseItem item = null;
                for (ZCourseItem item1 : courseDetail.getData()) {
                    if (item1.isSelect()) {
                        item = item1;
                        break;
                    }

                }

                shareData = null;
                if (shareData == null) {

                    ZShare zShare = new ZShare();
                    zShare.setLink("http://h5.cookclass.example/course/view.html?&type=2&series_id=" + courseDetail.getSeries_id() + "&food_course_id=" + item.getCourse_id());
                    zShare.setWx_circle(item.getShare_content());
                    zShare.setWx_friend(item.getShare_content());

                    zShare.setWx_friend_title(item.getShare_title());
                    zShare.setZone_friend_title(item.getShare_title());
                    zShare.setZone_friend(item.getShare_content());
                    zShare.setSina_title(item.getShare_title());
                    zShare.setSina(item.getShare_content());
                    zShare.setImgUrl(item.getShare_image());

                    onShare(zShare);
                } else {
                    sharePanel.show(recyclerView);
                }
            }
        });

        relatedBtnLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZCourseDetailNewActivity.this, FoodRelatedCoursesActivity.class);
                intent.putExtra("param_related_course_id", relatedCourseId);
                intent.putExtra("param_related_course_type", ZConstant.IPType.HealthyIP);
                ZCourseDetailNewActivity.this.startActivity(intent);
            }
        });

        // An empty course subject hides the description. Otherwise the subject is rendered as HTML
        // through Html.fromHtml.
        titleView.setText(courseDetail.getData().get(episodeIndex).getCourse_name());
        if (TextUtils.isEmpty(courseDetail.getData().get(episodeIndex).getCourse_subject())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(Html.fromHtml(courseDetail.getData().get(episodeIndex).getCourse_subject()));
        }


        // Uses the total from the first comment page, which has already arrived because of the
        // load gate.
        commentCountView.setText(commentCount + "条评论");

        if (courseDetail.getData() == null) {
            return;
        }
        // The grid shows at most 16 episodes until the user expands it. For example, 20 episodes
        // show 16 plus the expand button, while 10 episodes show all 10 with no button.
        if (courseDetail.getData().size() > 16) {
            episodes.clear();
            episodes.addAll(courseDetail.getData().subList(0, 16));
            expandAllButton.setVisibility(View.VISIBLE);
        } else {
            expandAllButton.setVisibility(View.GONE);
            episodes.clear();
            episodes.addAll(courseDetail.getData());
        }


        // The selected episode gets its flag here. Its poster URL gets a crop suffix based on the
        // poster view's measured size, which is 0 if the view has not been measured yet.
        if (courseDetail.getData().size() > 0) {
            courseDetail.getData().get(episodeIndex).setSelect(true);
            titleView.setText(courseDetail.getData().get(episodeIndex).getCourse_name());
            imageLoader.loadNormalImage(courseDetail.getData().get(episodeIndex).getCourse_image() + ZBitmapUtil.cropImg(coursePoster.getMeasuredWidth(), coursePoster.getMeasuredHeight()), coursePoster);
        }

        // The buy button depends on the select flag set just above, so it is updated after that
        // flag.
        updateBuyButton();
        episodeAdapter.notifyDataSetChanged();
        playButton.setOnClickListener(this);

    }

    /**
     * Clears the old list at once so the previous episode's related courses do not stay visible
     * while loading. It asks for 10 items of the given page and passes the reply to
     * relateCallback.
     */
    private void loadRelatedCourses(int page, String id) {
        relatedList.clear();
        relatedCoursesAdapter.notifyDataSetChanged();

        relatedCourseId = id;
        String url = apiBaseUrl + "CourseRelate?course_id=" + id + "&page=" + page + "&size=10&version=5.1.0";
        ZReq.build(ZReqMethod.CourseRelate, relateCallback).url(url).setMethod("GET").send();
    }

    /**
     * Each handler acts only on CourseRelate requests. doFinally decides visibility from
     * relatedList alone, so an error, an empty reply or a reply that fails to parse all end with
     * the section hidden.
     */
    private ZReqInterface relateCallback = new ZReqInterface() {
        @Override
        public void getData(ZReq request) {
            switch (request.mZReqMethond) {
                case CourseRelate:
                    parseRelatedCourses(request.respData);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq request) {
            switch (request.mZReqMethond) {
                case CourseRelate:
                    relatedRecyclerView.setVisibility(View.GONE);
                    relatedBtnLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq request) {

        }

        @Override
        public void doFinally(ZReq request) {
            switch (request.mZReqMethond) {
                case CourseRelate:
                    if (relatedList.isEmpty()) {
                        relatedBtnLayout.setVisibility(View.GONE);
                        relatedRecyclerView.setVisibility(View.GONE);
                    } else {
                        relatedBtnLayout.setVisibility(View.VISIBLE);
                        relatedRecyclerView.setVisibility(View.VISIBLE);
                    }
                    relatedCoursesAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Fetches the first 10 likers of the given course. The response is applied to whichever
     * episode is selected when it arrives.
     */
    private void setClassLikeCount(final ZCourseItem item) {
        ZLogUtil.d("dxdx", "ZCourseDetailItemNew" + item.getVideo_watchcount() + "==" + item.getIs_like());

        //获取点赞数和点赞头像列表，默认获取第一页
        String url = apiBaseUrl + "DianzanList?post_id=" + item.getCourse_id() + "&page=1&size=10&user_id=0&token=0&appVersion=4.5&sysVersion=8.4.1&devModel=iPod%20touch&version_app=4.5&package=com.example.cookclass&version=4.5";
        courseApi.request(url, new TypeToken<ZBaseResult<ZClassDetail>>() {
        }.getType(), new ZSimpleListener<ZClassDetail>() {
            @Override
            public void onResponse(ZBaseResult<ZClassDetail> result) {
                ZCourseItem currentItem = null;
                for (ZCourseItem item3 : courseDetail.getData()) {
                    if (item3.isSelect()) {
                        currentItem = item3;
                        break;
                    }
                }
                ZLogUtil.d("dxdxsetClassLikeCount", "mCourseDetail.getData().size(): " + courseDetail.getData().size());
                likeDetail = result.getData();
                // A missing detail or a total of "0" shows the prompt to like. Any other total
                // shows "N cooks like this".
                if (likeDetail == null || "0".equals(likeDetail.getTotal())) {
                    likeCountView.setText("赞美是一种美德，点个赞呗");
                } else {
                    likeCountView.setText(String.format("%s位厨友觉得很赞", likeDetail.getTotal()));
                }
                if (currentItem != null && likeDetail != null) {
                    ZLogUtil.d("dxdxsetClassLikeCount", "item4.getCourse_id()" + currentItem.getCourse_id() + "//" + "mzclassDetail.getData()==" + likeDetail.getData().size());
                    likeHeaderLayout.addLikeHeader(currentItem.getCourse_id() + "", likeDetail.getData());
                    boolean isLikeSelected = false;

                    // The like button is set to liked only when the logged-in user's id appears
                    // among the likers on the fetched page. A null or empty userId leaves it
                    // unliked.
                    if (userId != null && userId.length() > 0) {
                        for (com.calrenor.palm.kitchen.entity.community.ZCardLike tem : likeDetail.getData()) {
                            if (tem.getUser_id().equals(userId)) {
                                isLikeSelected = true;
                                break;
                            }
                        }
                    }
                    likeButton.setSelected(isLikeSelected);
                    episodeAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Back while the comment box has focus closes the box and consumes the key, so the activity
     * stays open.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && commentEdit.hasFocus()) {
            hideCommentInput();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * The hint names the author when replying, or asks for plain comment text. showInputMethod
     * brings up the soft keyboard for the box.
     */
    private void showCommentInput() {
        commentLayout.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
        if (replyTarget == null) {
            commentEdit.setHint("请输入评论内容");
        } else {
            commentEdit.setHint("回复 " + replyTarget.getNick());
        }
        showInputMethod(commentEdit);
    }

    /**
     * Clearing replyTarget here means the next comment starts as top-level unless a reply target
     * is set again.
     */
    private void hideCommentInput() {
        replyTarget = null;
        commentLayout.setVisibility(View.GONE);
        hideInputMethod();
        commentEdit.clearFocus();
    }


    /**
     * A charged episode ("1") plays only when bought and when a local cache URL exists for its
     * file name, the last path segment of the video URL, so "a/b/c.mp4" gives "c.mp4". If the URL
     * is empty it returns silently, and if the episode is unbought a toast is shown. Free episodes
     * jump straight to the player.
     */
    private void playCurrentVideo() {
        ZCourseItem item = null;
        for (ZCourseItem item1 : courseDetail.getData()) {
            if (item1.isSelect()) {
                item = item1;
                break;
            }
        }

        if ("1".equals(item.getIscharge())) {
            if (item.isBuy()) {
                String name = item.getCourse_video().substring(item.getCourse_video().lastIndexOf("/") + 1);
                String url = ZVideoCacheManage.getLocalVideoUrl(name);
                ZLogUtil.d("dxdxZCourseDetailNewActivityplayCurrentVideo ", "name:" + name + "/url " + url + " /" + "item.getCourse_video()" + item.getCourse_video());
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                ZJumpUtil.jumpPlayVideo(context, String.valueOf(item.getCourse_id()), ZConstant.VideoType.HealthyIP, "");
            } else {
                showToast("您还没有购买该视频");
            }
        } else {
            ZJumpUtil.jumpPlayVideo(context, String.valueOf(item.getCourse_id()), ZConstant.VideoType.HealthyIP, "");
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles between the first 16 and all episodes. With 20 episodes, showing 16 switches
            // to 20, and showing 20 switches back to 16.
            case R.id.id_course_expand_btn://展开全部
                if (episodes.size() > 16) {
                    episodes.clear();
                    episodes.addAll(courseDetail.getData().subList(0, 16));
                } else {
                    episodes.clear();
                    episodes.addAll(courseDetail.getData());
                }

                episodeAdapter.notifyDataSetChanged();
                expandAllButton.setSelected(!expandAllButton.isSelected());
                break;
            case R.id.id_course_play_btn://播放
                playCurrentVideo();
                break;
            case R.id.id_course_comment_btn://打开输入框
                // Opening a top-level comment needs login, and it drops any earlier reply target.
                if (!userManager.isLoginAndLogin(this, commentRequestCode)) {
                    return;
                }
                replyTarget = null;
                showCommentInput();
                break;
            case R.id.id_course_normal_btn://发送评论
                // Trims the text, rejects empty input with a toast and keeps the rest in
                // commentText for the callback.
                commentText = commentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(commentText)) {
                    showToast("评论内容不能为空~");
                    return;
                }
                submitComment();
                break;
        }
    }

    /**
     * Called by the pager with the page number. Each page asks for 10 comments of this series,
     * parsed as ZPageData of ZCardComment.
     */
    @Override
    public void loadNext(int page, ZResponseListener callback) {
        String url = apiBaseUrl + "CommentList?relate_id=" + classId + "&type=6&page=" + page + "&size=10&user_id=0&token=0&appVersion=4.5&sysVersion=8.4.1&devModel=iPod%20touch&version_app=4.5&package=com.example.cookclass&version=4.5";
        courseApi.request(url, new TypeToken<ZBaseResult<ZPageData<ZCardComment>>>() {}.getType(), callback);
    }

    /**
     * The target is stored before the login check, so that if login is needed the dialog can
     * reopen after a successful result in onActivityResult.
     */
    @Override
    public void onReport(ZCardComment comment) {
        reportTarget = comment;
        if (userManager.isLoginAndLogin(this, reportRequestCode)) {
            showReportDialog();
        }
    }

    /**
     * A null parent id posts a top-level comment, and the reply target's id posts a reply. The
     * type value "6" is sent as it is.
     */
    private void submitComment() {
        loadingDialog.showLoadingDialog("正在提交，请稍等...");
        commentApi.postComment(classId, replyTarget == null ? null : replyTarget.getId(), "6", commentText, new CommentCallback<>(this));
    }

    private void submitReport(String reportText) {
        loadingDialog.showLoadingDialog("正在提交，请稍等...");
        commentApi.reportComment(reportTarget.getId(), "0", reportText, new ReportCallback<>(this));
    }

    /**
     * Asks for a reason in an edit dialog. An empty trimmed reason shows a toast and sends
     * nothing.
     */
    public void showReportDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.comment_edit, null);
        final EditText editText = (EditText) inflate.findViewById(R.id.editText1);
        showInputMethod(editText);

        ZDialogUtil.showEditDialog("请输入举报原因", context, inflate, new ZDialogUtil.onDialogClickListener() {
            @Override
            public void clickOk() {
                String reportText = editText.getText().toString().trim();
                if (TextUtils.isEmpty(reportText)) {
                    showToast("举报内容不能为空！");
                    return;
                }
                submitReport(reportText);
            }
        });
    }

    /**
     * Holds the activity weakly, and every handler stops when the activity is gone. On success the
     * returned comment is filled locally with the sent text, the current user's id, nick and
     * avatar, and a "just now" time before it is shown.
     */
    private class CommentCallback<Z> extends ZSimpleListener<ZCardComment> {
        private WeakReference<Z> activityRef;

        public CommentCallback(Z data) {
            activityRef = new WeakReference<Z>(data);
        }

        public Z getTarget() {
            return activityRef.get();
        }

        @Override
        public void onResponse(ZBaseResult<ZCardComment> result) {
            if (getTarget() == null) {
                return;
            }

            ZCardComment dataItem = result.getData();
            dataItem.setContent(commentText);
            dataItem.setUser_id(userManager.getUid());
            dataItem.setNick(userManager.getUser().getNickname());
            dataItem.setHead_img(userManager.getUser().getHeadphoto());
            dataItem.setCreate_time("刚刚");

            // A reply carries its parent's id and a one-item parent list, so the adapter can show
            // the quoted comment.
            if (replyTarget != null) {
                dataItem.setParent_id(replyTarget.getId());
                List<ZCardComment> parents = new ArrayList<>();
                parents.add(replyTarget);
                dataItem.setParents(parents);
            }
            // The count goes up and the comment is inserted at the top. Then the whole adapter is
            // refreshed because the header shifts positions. The input is cleared and hidden.
            commentCount++;

            commentCountView.setText(commentCount + "条评论");
            comments.add(0, dataItem);


            recyclerView.getAdapter().notifyDataSetChanged();

            commentText = "";
            commentEdit.setText("");
            showToast("发表成功！");
            hideCommentInput();
            super.onResponse(result);
        }

        @Override
        public void onErrorResponse(ZBaseError error) {
            if (getTarget() == null) {
                return;
            }
            // Error code 10001 calls tokenErrorTips instead of showing the server message.
            if (10001 == error.getErrorCode()) {
                ZCourseDetailNewActivity.this.tokenErrorTips();
                return;
            }
            ZCourseDetailNewActivity.this.showToast(error.getErrorMsg());
            super.onErrorResponse(error);
        }

        @Override
        public void onFinalizeResponse() {
            if (getTarget() == null) {
                return;
            }
            loadingDialog.hideDialog();
            super.onFinalizeResponse();
        }
    }

    /**
     * Same weak-reference pattern as CommentCallback. Success shows a toast, error code 10001
     * calls tokenErrorTips, and finalize hides the dialog and the keyboard.
     */
    private class ReportCallback<Z> extends ZSimpleListener {
        private WeakReference<Z> activityRef;

        public ReportCallback(Z data) {
            activityRef = new WeakReference<Z>(data);
        }

        public Z getTarget() {
            return activityRef.get();
        }

        @Override
        public void onResponse(ZBaseResult result) {
            if (getTarget() == null) {
                return;
            }
            showToast("举报成功！");
            super.onResponse(result);
        }

        @Override
        public void onErrorResponse(ZBaseError error) {
            if (getTarget() == null) {
                return;
            }
            if (10001 == error.getErrorCode()) {
                tokenErrorTips();
                return;
            }
            showToast(error.getErrorMsg());
            super.onErrorResponse(error);
        }

        @Override
        public void onFinalizeResponse() {
            if (getTarget() == null) {
                return;
            }
            loadingDialog.hideDialog();
            hideInputMethod();
            super.onFinalizeResponse();
        }
    }

    /**
     * Reads the server total into commentCount for each page. Only page 1 sets listLoaded and
     * tries showContentView, so later pages never redraw the header. A total that is not numeric
     * keeps the previous count.
     */
    private class CommentPageCallback<Z> extends ZSimpleListener<ZPageData<ZIndexBaseItem>> {
        private WeakReference<Z> activityRef;

        public CommentPageCallback(Z data) {
            activityRef = new WeakReference<Z>(data);
        }

        public Z getTarget() {
            return activityRef.get();
        }

        @Override
        public void onResponse(ZBaseResult<ZPageData<ZIndexBaseItem>> result) {
            if (getTarget() == null) {
                return;
            }
            try {
                commentCount = Integer.parseInt(result.getData().getTotal());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            super.onResponse(result);
        }

        @Override
        public void onErrorResponse(ZBaseError error) {
            if (getTarget() == null) {
                return;
            }
            super.onErrorResponse(error);
        }

        @Override
        public void onFinalizeResponse() {
            if (getTarget() == null) {
                return;
            }
            if (pagingHelper.getCurrentPage() == 1) {
                listLoaded = true;
                showContentView();
            }
            super.onFinalizeResponse();
        }
    }

    /**
     * Stores the share data and adds "&type=2" to its link. It then attaches the content callback
     * and shows the panel over the comment list.
     */
    @Override
    public void onShare(ZShare shareInfo) {
        this.shareData = shareInfo;
        this.shareData.setLink(this.shareData.getLink() + "&type=2");

        sharePanel.setShareCallBack(new ShareContentCallback());
        sharePanel.show(recyclerView);
    }

    /**
     * Each channel logs its statistics event and fills its text by formatting the stored template
     * with the series name, so "%s is tasty" becomes "<series name> is tasty". The link gets
     * "&Pid=" plus the user's uid, and the image gets a 300 by 300 crop suffix.
     */
    public class ShareContentCallback implements ZShareUtil.ShareCallBack {

        @Override
        public ShareInfo wxFriendShare() {

            ZCourseDetailNewActivity.this.statistical.onEvent(ZCourseDetailNewActivity.this.context, "statistical_shike_wx_friend");

            ShareInfo shareContent = new ShareInfo();
            shareContent.setTitle(String.format(shareData.getWx_friend_title(), courseDetail.getSeries_name()));
            shareContent.setContent(String.format(shareData.getWx_friend(), courseDetail.getSeries_name()));
            shareContent.setTargetUrl(shareData.getLink() + "&Pid=" + userManager.getUid());
            shareContent.setImgUrl(shareData.getImgUrl() + ZBitmapUtil.cropImg(300, 300));


            System.out.println("---------------------wxFriendShare------------------->" + new Gson().toJson(shareContent));

            return shareContent;
        }

        @Override
        public ShareInfo wxCircleShare() {
            ZCourseDetailNewActivity.this.statistical.onEvent(ZCourseDetailNewActivity.this.context, "statistical_shike_circle");

            ShareInfo shareContent = new ShareInfo();
            shareContent.setContent(String.format(shareData.getWx_circle(), courseDetail.getSeries_name()));
            // The circle channel uses the wx_circle template for both the title and the content.
            shareContent.setTitle(String.format(shareData.getWx_circle(), courseDetail.getSeries_name()));
            shareContent.setTargetUrl(shareData.getLink() + "&Pid=" + userManager.getUid());
            shareContent.setImgUrl(shareData.getImgUrl() + ZBitmapUtil.cropImg(300, 300));


            System.out.println("---------------------wxCircleShare------------------->" + new Gson().toJson(shareContent));

            return shareContent;
        }

        @Override
        public ShareInfo qqFriendShare() {
            ZCourseDetailNewActivity.this.statistical.onEvent(ZCourseDetailNewActivity.this.context, "statistical_shike_qq_zone");

            ShareInfo shareContent = new ShareInfo();
            shareContent.setTitle(String.format(shareData.getZone_friend_title(), courseDetail.getSeries_name()));
            shareContent.setContent(String.format(shareData.getZone_friend(), courseDetail.getSeries_name()));
            shareContent.setTargetUrl(shareData.getLink() + "&Pid=" + userManager.getUid());
            shareContent.setImgUrl(shareData.getImgUrl() + ZBitmapUtil.cropImg(300, 300));


            System.out.println("---------------------qqFriendShare------------------->" + new Gson().toJson(shareContent));

            return shareContent;
        }

        @Override
        public ShareInfo sinaShare() {
            ZCourseDetailNewActivity.this.statistical.onEvent(ZCourseDetailNewActivity.this.context, "statistical_shike_sina");

            ShareInfo shareContent = new ShareInfo();
            shareContent.setTitle(String.format(shareData.getSina_title(), courseDetail.getSeries_name()));
            shareContent.setContent(String.format(shareData.getSina(), courseDetail.getSeries_name()));

            shareContent.setTargetUrl(shareData.getLink() + "&Pid=" + userManager.getUid());
            shareContent.setImgUrl(shareData.getImgUrl() + ZBitmapUtil.cropImg(300, 300));

            return shareContent;
        }
    }

    /**
     * Called through the share response listener and only hides the loading dialog.
     */
    @Override
    public void onFinish() {
        loadingDialog.hideDialog();
    }

    /**
     * Each branch checks its own request code, so several may run. The user and the grid are
     * refreshed every time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == reportRequestCode && resultCode == Activity.RESULT_OK && reportTarget != null) {
            showReportDialog();
        }

        // When the share panel's Sina login is a SINALogin and data is present, the result is
        // passed to its SSO handler to finish authorisation.
        if (sharePanel.getSinaShare() != null && sharePanel.getSinaShare().getMloginService().mLogin instanceof SINALogin && data != null) {
            SINALogin sinaShare = (SINALogin) sharePanel.getSinaShare().getMloginService().mLogin;
            sinaShare.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // After payment, a whole-series purchase (purchaseItem is null) marks every episode as
        // bought. A single purchase marks only items whose course id equals the bought one.
        if (Activity.RESULT_OK == resultCode && requestCode == buyRequestCode) {
            ZLogUtil.d("klm", "================buy success========");
            ZLogUtil.d("dxdxonActivityResult", "================buy success========");
            if (purchaseItem == null) {
                for (ZCourseItem item : courseDetail.getData()) {
                    item.setIsBuy(true);
                }
            } else {
                for (ZCourseItem item : courseDetail.getData()) {
                    if (item.getCourse_id() == (purchaseItem.getCourse_id())) {
                        item.setIsBuy(true);
                    }
                }
            }
            updateBuyButton();
        }


        // A successful login reloads the detail and comments, so purchase and like states reflect
        // the new user.
        if (Activity.RESULT_OK == resultCode && requestCode == loginRequestCode) {
            initLoadData();
        }

        user = userManager.getUser();
        if (user != null) {
            userId = user.getUser_id();
            ZLogUtil.d("dxonActivityResult", "============getUser_id============/" + userId.toString() + "==/" + user.getUser_id());
        }

        episodeAdapter.notifyDataSetChanged();
    }

    /**
     * Tapping the episode that is already selected only redraws the grid. Otherwise every select
     * flag is cleared and the tapped one is set.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (episodes.get(position).isSelect()) {
            episodeAdapter.notifyDataSetChanged();
            return;
        }


        for (ZCourseItem item : courseDetail.getData()) {
            item.setSelect(false);
        }

        episodes.get(position).setSelect(true);
        // The grid position can be used directly as an index into courseDetail.getData(), because
        // episodes is always a leading slice or the whole list.
        episodeIndex = position;
        setClassLikeCount(courseDetail.getData().get(position));
        playCountView.setText("上课人数：" + courseDetail.getData().get(position).getVideo_watchcount());

        loadRelatedCourses(1, courseDetail.getData().get(position).getCourse_id() + "");


        linkFlag = courseDetail.getData().get(position).getIslink();
        if (linkFlag.equals("0")) {
            linkButton.setVisibility(View.GONE);
        } else if (linkFlag.equals("1")) {
            linkButton.setVisibility(View.VISIBLE);
        }
        // This listener captures position, so it keeps opening this episode's share URL until
        // another tap replaces it.
        linkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUrl = courseDetail.getData().get(position).getShare_url();
                Uri uri = Uri.parse(shareUrl);
                if (uri != null) { // 验证一下URL地址有效性
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });


        detailHtml = courseDetail.getData().get(position).getDetail();
        detailWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        if (detailHtml != null) {

            detailWebView.loadDataWithBaseURL(apiBaseUrl, ZComUtil.getNewContent(detailHtml), "text/html", "UTF-8", null);

        }


        titleView.setText(courseDetail.getData().get(position).getCourse_name());
        if (TextUtils.isEmpty(courseDetail.getData().get(position).getCourse_subject())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(Html.fromHtml(courseDetail.getData().get(position).getCourse_subject()));
            descView.setVisibility(View.VISIBLE);
        }

        imageLoader.loadNormalImage(episodes.get(position).getCourse_image() + ZBitmapUtil.cropImg(coursePoster.getMeasuredWidth(), coursePoster.getMeasuredHeight()), coursePoster);

        // The buy button is updated for the new episode. Stopping and starting the watch timer
        // closes the old window, possibly sending its duration, and starts a new five-second
        // report for this episode.
        updateBuyButton();
        stopWatchTimer();
        startWatchTimer();
        episodeAdapter.notifyDataSetChanged();
    }


    /**
     * With no selected episode nothing changes. A free episode ("0") hides all three buttons. A
     * charged episode shows the main button, disabled as "已购买" (bought) once bought, or enabled as
     * "购买" (buy). The two options are left as the main button last set them.
     */
    private void updateBuyButton() {

        ZCourseItem item = null;
        for (ZCourseItem item1 : courseDetail.getData()) {
            if (item1.isSelect()) {
                item = item1;
                break;
            }

        }

        if (item == null) {
            return;
        }
        ZLogUtil.d("dxdxZCourseDetailNewActivity", item.toString());
        if ("0".equals(item.getIscharge())) {
            buyButton.setVisibility(View.GONE);
            singleBuyButton.setVisibility(View.GONE);
            packageBuyButton.setVisibility(View.GONE);
        } else {
            buyButton.setVisibility(View.VISIBLE);

            if (item.isBuy()) {
                buyButton.setEnabled(false);
                singleBuyButton.setVisibility(View.GONE);
                packageBuyButton.setVisibility(View.GONE);
                buyButton.setText("已购买");
            } else {
                buyButton.setEnabled(true);
                buyButton.setText("购买");
            }
        }
    }

    /**
     * ZWeakResponse is built with the activity as its target. On success it opens ZBuyActivity
     * with the price, order number and image for buyRequestCode. On error it shows a toast, and at
     * the end it hides the loading dialog.
     */
    public class BuyOrderCallback extends ZWeakResponse<ZCourseDetailNewActivity, ZOrderNo> {
        public BuyOrderCallback(ZCourseDetailNewActivity target) {
            super(target);
        }

        @Override
        public void onWeakResponse(ZBaseResult<ZOrderNo> result) {
            Intent intent = new Intent(ZCourseDetailNewActivity.this, ZBuyActivity.class);
            intent.putExtra("price", buyPrice);
            intent.putExtra("orderNo", result.getData().getOrderNo());
            intent.putExtra("img", buyImageUrl);
            startActivityForResult(intent, buyRequestCode);
        }

        @Override
        public void onWeakErrorResponse(ZBaseError error) {
            ZCourseDetailNewActivity.this.showToast(error.getErrorMsg());
        }

        @Override
        public void onWeakFinalizeResponse() {
            loadingDialog.hideDialog();
        }
    }


    /**
     * A null, data-less or empty reply leaves relatedList as loadRelatedCourses cleared it, and
     * doFinally then hides the section.
     */
    private void parseRelatedCourses(String result) {

        relateData = new Gson().fromJson(result, ZCourseRelate.class);
        if (relateData == null || relateData.getData() == null) {
            return;
        }
        if (relateData.getData().isEmpty()) {
            return;
        }
        relatedList.clear();
        relatedList.addAll(relateData.getData());
        relatedCoursesAdapter.notifyDataSetChanged();

    }

    /**
     * Has no body, so load-more results for the detail type change nothing on screen.
     */
    public void onLoadMoreFailure(ZBaseError error) {
    }

    public void onLoadMoreSuccess(ZBaseResult<ZCourseDetail> result) {
    }

    @Override
    public void emptyData() {
    }


}
