/*
 * Shows one course series: a header with the current episode's poster, stats, HTML detail, likes,
 * collect, share, buy and related courses, above a paged list of comments. initLoadData starts two
 * requests together, the course detail through courseApi and the first comment page through
 * pageHelper, and the header is filled only after both have returned. The current episode is
 * tracked by episodeIndex and by the select flag on its ZCourseItem, which most click handlers
 * look up. Buying goes through an order request and ZBuyActivity, and onActivityResult folds
 * purchases, logins and report retries back into the screen. A timer reports a viewing behavior
 * after five seconds on an episode, and the stay time is uploaded when focus is lost or the
 * episode changes.
 */
package com.calrenor.palm.kitchen.ui.cookclass;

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
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.netsdk.core.ZWeakResponse;
import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.core.ZSimpleListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.common.lib.socialsdk.share.ShareInfo;
import com.common.lib.socialsdk.login.SINALogin;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.FoodRelatedCoursesAdapter;
import com.calrenor.palm.kitchen.adapter.ZCourseCommentAdapter;
import com.calrenor.palm.kitchen.adapter.ZCourseGridAdapter;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.BehaviorApi;
import com.calrenor.palm.kitchen.api.CommentApi;
import com.calrenor.palm.kitchen.api.CourseApi;
import com.calrenor.palm.kitchen.api.ZConfigAPI;
import com.calrenor.palm.kitchen.base.ZNetToolBarActivity;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.module.videocache.ZVideoCacheManage;
import com.calrenor.palm.kitchen.page.ZLoadListener;
import com.calrenor.palm.kitchen.page.ZPageResponse;
import com.calrenor.palm.kitchen.page.ZRecyclerViewPager;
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
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZShareRequestListener;
import com.calrenor.palm.kitchen.utils.ZShareUtil;
import com.calrenor.palm.kitchen.utils.StringUtil;
import com.calrenor.palm.kitchen.ui.web.ZComWebActivity;
import com.calrenor.palm.kitchen.view.ZLikeHeaderLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 课程详情
 */
public class ZCourseDetailActivity extends ZNetToolBarActivity<ZCourseDetail> implements View.OnClickListener,
        AdapterView.OnItemClickListener, ZCourseCommentAdapter.OnReportListener, ZLoadListener,
        ZShareRequestListener.OnResponseListener {

    private static final String logTag = ZCourseDetailActivity.class.getSimpleName();
    /**
     * Number of episode tiles shown while the grid is collapsed; a series with more episodes than
     * this gets the expand button.
     */
    private static final int COLLAPSE_NUM = 16;

    private WrapRecyclerView listView;

    // header
    private View headerView;
    private TextView collectText;
    private TextView homeworkText;
    private TextView linkText;
    private TextView shareText;
    private ImageView expandCourseButton;
    private ImageView likeButton;
    private TextView updateText;
    private ImageView posterImage;
    private TextView playCountText;
    private TextView titleText;
    private TextView descText;

    private TextView likeCountText;

    private TextView buyText;

    private TextView singleBuyText;

    private TextView seriesBuyText;

    /**
     * Episode chosen for a single purchase. Null means the last order was for the whole series,
     * and onActivityResult uses this to decide which items to mark bought.
     */
    ZCourseItem selectedItem = null;

    private RecyclerView relatedRecycler;
    private FoodRelatedCoursesAdapter relatedAdapter;
    private List<ZCourseRelate.DataBean> relatedList;
    /**
     * Course id of the last related-course request, passed to FoodRelatedCoursesActivity when the
     * related shortcut is tapped.
     */
    private String relatedCourseId;

    private LinearLayout relatedLayout;
    //课时列表
    private GridView episodeGrid;
    private ZCourseGridAdapter gridAdapter;
    /**
     * Items shown in the episode grid: either the first COLLAPSE_NUM entries of
     * courseDetail.getData() or all of them, so a grid position is also an index into the full
     * list.
     */
    private List<ZCourseItem> episodeList;
    //评论
    private TextView commentTitle;
    private TextView commentButton;
    private ImageView expandButton;
    private ImageView playButton;
    private ZCourseCommentAdapter listAdapter;
    /**
     * Shared by pageHelper, which appends loaded pages, and listAdapter, which renders them;
     * CommentCallback also inserts newly posted comments at the front.
     */
    private List<ZCardComment> comments;
    private ZPageResponse pageHelper;
    /**
     * Total comment count from the last comment page, raised by one for each comment posted from
     * this screen.
     */
    private int commentCount;
    //评论编辑
    private TextView normalButton;
    private View commentLayout;
    private EditText commentEdit;
    /**
     * Comment being replied to; null makes the next post a top-level comment.
     */
    private ZCardComment replyTo;
    /**
     * Trimmed text of the comment being submitted, kept so CommentCallback can put it on the
     * comment the server returns.
     */
    private String commentText;
    /**
     * Comment chosen for reporting, kept across a login detour so onActivityResult can reopen the
     * report dialog for it.
     */
    private ZCardComment pendingComment;
    //课程详情的富文本内容显示控件
    private WebView detailWeb;
    private String detailHtml;

    /**
     * Request codes compared in onActivityResult; some login calls pass the same values as
     * literals (2448, 2457, 39236).
     */
    private final int reportRequestCode = 2448;
    private final int commentRequestCode = 2457;
    private final int buyRequestCode = 2452;// 购买课程页面请求码
    private final int loginRequestCode = 39236; // 登录界面返回码

    private ZUser user;
    private String userId;
    private boolean isBuy = false;

    private CourseApi courseApi;
    private CommentApi commentApi;
    private ZConfigAPI shareApi;
    private ZDialogUtil loadingDialog;
    private ZShareUtil shareHelper;
    private ZShare share;

    private String classId;
    /**
     * Parsed course detail, null until a reply with an episode list arrives and again after each
     * initLoadData; its data list holds one ZCourseItem per episode.
     */
    private ZCourseDetail courseDetail;
    /**
     * Set when the detail request ends, on success or failure; pageLoaded is set when the first
     * comment page ends. showContentView needs both.
     */
    private boolean dataLoaded;
    private boolean pageLoaded;

    /**
     * Image and price handed to ZBuyActivity by OrderCallback; the buy handlers set them before
     * creating the order.
     */
    private String buyImage;
    private float buyPrice;
    private String isLink;
    private String shareUrl;
    private String chargeExtra;

    // 用户行为上报
    private String reportId;
    private ZUserBehaviorReport behaviorReport;
    /**
     * Start of the current stay in milliseconds, set on focus gain and on each episode switch.
     */
    private long startTime;
    private long endTime;
    /**
     * Written both from the UI thread and from the timer task's own thread, hence volatile.
     */
    private volatile Timer stayTimer;

    // tag 默认值
    String targetCourseId = "";
    /**
     * Zero-based index of the current episode; -1 means not chosen yet, which populateHeader turns
     * into the last episode.
     */
    int episodeIndex = -1;
    private ZLikeHeaderLayout likeHeaderLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the layout; views, intent extras and the first requests are handled in
        // initView, initIntent and initData.
        setContentView(R.layout.activity_course_detail);
    }


    /**
     * 记录用户在界面上的停留时间
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 5秒后上报
        if (hasFocus) {
            // Counting restarts at each focus gain. The 5000 ms delay of the report matches the
            // 5000 ms minimum that the focus-loss branch needs before it uploads a duration.
            startTime = System.currentTimeMillis();
            ZLogUtil.i(logTag, "开始时间 " + startTime);
            if (stayTimer == null) {
                stayTimer = new Timer();
            }
            // The task runs on the Timer's own background thread, not the UI thread. After firing
            // once, the Timer is cancelled and dropped, because a cancelled Timer cannot schedule
            // again and the next focus gain needs a new one.
            // The task cancels the Timer that runs it, not a newer one that a later focus gain or
            // episode switch has put in stayTimer, and lets go of the field first, so that a new
            // schedule takes a new Timer.
            final Timer timer = stayTimer;
            stayTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    reportBehavior();
                    if (stayTimer == timer) {
                        stayTimer = null;
                    }
                    timer.cancel();
                    timer.purge();
                }
            }, 5000);

        } else {
            // On focus loss a report that hasn't run yet is dropped. Example: focus gained at 1000
            // ms and lost at 13500 ms gives 12500 ms, which is at least 5000, so with a reportId
            // set the duration is uploaded as 12 seconds.
            if (stayTimer != null) {
                stayTimer.cancel();
                stayTimer.purge();
                stayTimer = null;
            }
            endTime = System.currentTimeMillis();
            ZLogUtil.i(logTag, "结束时间" + endTime);
            ZLogUtil.i(logTag, "总耗时为：" + (endTime - startTime) + "毫秒");
            // uploadBehavior reads startTime and endTime when it is called, so they are reset only
            // after it. Clearing reportId keeps the same report from getting a second duration.
            if (endTime - startTime >= 5000 && !TextUtils.isEmpty(reportId)) {
                //上传用户行为
                uploadBehavior();
                endTime = 0;
                startTime = 0;
                reportId = "";
            }
        }
    }

    /**
     * Same as the focus-gain branch of onWindowFocusChanged, used by onItemClick to begin timing a
     * newly chosen episode.
     */
    private void startStayTimer() {
        startTime = System.currentTimeMillis();
        ZLogUtil.i(logTag, "开始时间 " + startTime);
        if (stayTimer == null) {
            stayTimer = new Timer();
        }
        final Timer timer = stayTimer;
        stayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                reportBehavior();
                if (stayTimer == timer) {
                    stayTimer = null;
                }
                timer.cancel();
                timer.purge();
            }
        }, 5000);

    }

    /**
     * Same as the focus-loss branch. onItemClick calls it before startStayTimer, so a stay of five
     * seconds or more on the previous episode is uploaded against that episode's report id before
     * a new report is requested.
     */
    private void stopStayTimer() {
        if (stayTimer != null) {
            stayTimer.cancel();
            stayTimer.purge();
            stayTimer = null;
        }
        endTime = System.currentTimeMillis();
        ZLogUtil.i(logTag, "结束时间" + endTime);
        ZLogUtil.i(logTag, "总耗时为：" + (endTime - startTime) + "毫秒");
        if (endTime - startTime >= 5000 && !TextUtils.isEmpty(reportId)) {
            //上传用户行为
            uploadBehavior();
            endTime = 0;
            startTime = 0;
            reportId = "";
        }
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
    }

    @Override
    public void onSuccessResponse(ZBaseResult<ZCourseDetail> result) {
        //访问成功的时候，收藏设置为可见
        collectText.setVisibility(View.VISIBLE);
        // Collect and share become visible on any successful reply, even one that turns out empty
        // below.
        shareText.setVisibility(View.VISIBLE);
        dataLoaded = true;
        if (isFinishing()) {
            return;
        }
        // A reply with no detail or no episode list shows the empty view and leaves courseDetail
        // null, so showContentView never fills the header.
        if (result.getData() == null || result.getData().getData() == null) {
            showEmptyView();
            return;
        }

        courseDetail = result.getData();

        //设置分享的时候所使用的标题
        if (courseDetail != null) {
            myToolBar.setTitle(courseDetail.getAlbum());
        }

        // 查询购买状态
        String ids = "";
        // Builds a comma-separated id list for the buy-state query. If an episode's course id
        // equals targetCourseId, that episode becomes current by its episode number, not its list
        // position: episode 3 gives episodeIndex 2. This overrides any index taken from the
        // intent.
        for (ZCourseItem item : result.getData().getData()) {
            ZLogUtil.d("wqwqmwqpoint" + "onResponse", targetCourseId);
            if (!targetCourseId.equals("") && targetCourseId.equals(item.getCourse_id() + "")) {
                ZLogUtil.d(logTag, item.getCourse_id() + "");
                ZLogUtil.d(logTag, item.getEpisode() + "");
                episodeIndex = item.getEpisode() - 1;
            }
            ZLogUtil.d(logTag, "" + episodeIndex);

            ids += item.getCourse_id() + ",";
        }
        // After the loop, so that a header the comments already wait for shows the target episode.
        showContentView();
        ZLogUtil.d(logTag, "ids1 :" + ids);
        // An empty episode list gives no ids, so no buy-state query is sent.
        if ("".equals(ids)) {
            return;
        }
        // Drops the trailing comma: ids 11, 12 and 13 give "11,12,13," and then "11,12,13".
        ids = ids.substring(0, ids.length() - 1);
        ZLogUtil.d(logTag, "ids2 :" + ids);
        // May reply after the header is already shown; each bought course is marked by id and then
        // the buy controls of the current episode are refreshed.
        courseApi.queryBuyState(ids, new ZSimpleListener<ZBuyItem>() {

            @Override
            public void onResponse(ZBaseResult<ZBuyItem> result) {
                if (result.getData() != null && result.getData().getMap() != null) {
                    Map<String, Integer> map = result.getData().getMap();
                    Set<String> keys = map.keySet();
                    Iterator<String> iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        int num = map.get(key);
                        if (num == 1) {// 已经购买
                            markCourseBought(key);
                        }
                    }
                    refreshBuyState();
                }

            }

            @Override
            public void onErrorResponse(ZBaseError error) {
                super.onErrorResponse(error);
            }

        });
        // 查询购买状态 end
    }

    /**
     * Matches the key as text against each item's course id, so a key "12" marks the item whose id
     * is 12.
     */
    private void markCourseBought(String courseId) {
        for (ZCourseItem item : courseDetail.getData()) {
            if (courseId.equals(item.getCourse_id() + "")) {
                item.setIsBuy(true);
            }
        }
    }

    @Override
    public void onFailResponse(ZBaseError error) {
        // Error code 10001 goes to tokenErrorTips and any other failure to the error view; both
        // are skipped if the activity is finishing.
        dataLoaded = true;
        if (!isFinishing() && 10001 == error.getErrorCode()) {
            tokenErrorTips();
        } else if (!isFinishing()) {
            showErrorView();
        }
    }

    /**
     * The header is filled only once both the course detail (dataLoaded) and the first comment
     * page (pageLoaded) have arrived. Either response may come first, and both call this method,
     * so the second arrival does the work. A failed or empty detail leaves no courseDetail, and its
     * error or empty view stays.
     */
    @Override
    public void showContentView() {
        if (!pageLoaded || !dataLoaded || courseDetail == null) {
            return;
        }
        super.showContentView();
        // Runs on every call that passes the check, so a reload through initLoadData refills the
        // header from the new detail.
        populateHeader();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZLogUtil.d(logTag, "==wqwq==onRestart==");
        // Picks up a login that may have happened on another screen, then redraws the grid so it
        // reflects the current item flags.
        user = userManager.getUser();
        if (user != null) {
            userId = user.getUser_id();
            ZLogUtil.d(logTag, "============getUser_id============/" + userId.toString() + "==/" + user.getUser_id());
        }
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZLogUtil.d(logTag, "onDestroy");
    }

    @Override
    public void initView() {
        listView = (WrapRecyclerView) findView(R.id.id_course_detail_list);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        listView.setLayoutManager(llm);

        // Comment paging: PageCallback receives each page, and this activity, as ZLoadListener,
        // issues the page requests in loadNext.
        pageHelper = new ZRecyclerViewPager(new PageCallback<>(this), this);
        // Inflated against listView for its layout params but not attached here; addHeaderView
        // places it above the comments.
        headerView = inflater.inflate(R.layout.header_course_detail, listView, false);
        //收藏
        collectText = (TextView) headerView.findViewById(R.id.id_class_collect);
        //作业
        homeworkText = (TextView) headerView.findViewById(R.id.id_course_class_homework);
        expandCourseButton = (ImageView) headerView.findViewById(R.id.id_class_expand_course);
        //外链
        linkText = (TextView) headerView.findViewById(R.id.id_class_tw);
        //添加web内容
        detailWeb = (WebView) headerView.findViewById(R.id.id_class_detailMS);
        // 分享控件
        shareText = (TextView) headerView.findViewById(R.id.id_class_share);
        // 喜欢
        likeCountText = (TextView) headerView.findViewById(R.id.id_class_zan_num);
        likeButton = (ImageView) headerView.findViewById(R.id.id_class_zan_btn);
        likeHeaderLayout = (ZLikeHeaderLayout) headerView.findViewById(R.id.id_class_like_headers);
        //***************************** 明星代言人（喜欢） ******************************//

        likeButton = (ImageView) headerView.findViewById(R.id.id_class_zan_btn);


        //***************************** 相关课程 ***************************//
        relatedRecycler = (RecyclerView) headerView.findViewById(R.id.related_class_list);
        // Created only when absent, and the related adapter is bound to this same list instance,
        // so later clears and adds show up in it.
        if (relatedList == null) {
            relatedList = new ArrayList<>();
        }
        LinearLayoutManager llm2 = new LinearLayoutManager(context);
        llm2.setOrientation(LinearLayoutManager.HORIZONTAL);
        relatedRecycler.setLayoutManager(llm2);
        relatedAdapter = new FoodRelatedCoursesAdapter(context, relatedList, 0);
        relatedRecycler.setAdapter(relatedAdapter);

        relatedLayout = (LinearLayout) headerView.findViewById(R.id.related_class_btn);


        //更新至N集
        updateText = (TextView) headerView.findViewById(R.id.id_class_update_to);
        // 课程封面
        posterImage = (ImageView) headerView.findViewById(R.id.id_course_post);
        // 播放量
        playCountText = (TextView) headerView.findViewById(R.id.id_course_play_num);
        // 标题
        titleText = (TextView) headerView.findViewById(R.id.id_course_title);
        // 描述
        descText = (TextView) headerView.findViewById(R.id.id_course_desc);

        //购买
        buyText = (TextView) headerView.findViewById(R.id.food_class_goumai);
        // 单集 购买
        singleBuyText = (TextView) headerView.findViewById(R.id.food_class_danjigoumai);

        // 全套购买
        seriesBuyText = (TextView) headerView.findViewById(R.id.food_class_quantaogoumai);
        //单集购买
        singleBuyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result from isLoginAndLogin stops the purchase; loginRequestCode is the
                // code that onActivityResult answers with a full reload.
                if (!userManager.isLoginAndLogin(ZCourseDetailActivity.this, loginRequestCode)) {
                    ZLogUtil.d("ZGY", "============isLoginAndLogin==没有登录==========");
                    return;
                } else {
                    ZLogUtil.d("ZGY", "============isLoginAndLogin==已经登录==========");

                }

                // Buys the current episode, the first item whose select flag is set; selectedItem
                // stays set so that a successful purchase marks only this item.
                for (ZCourseItem item : courseDetail.getData()) {
                    if (item.isSelect()) {
                        selectedItem = item;
                        break;
                    }
                }
                buyImage = selectedItem.getCourse_image();
                try {
                    buyPrice = Float.parseFloat(selectedItem.getPrice());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                loadingDialog.showLoadingDialog("请稍等...");
                // OrderCallback opens ZBuyActivity with buyPrice and buyImage once the order
                // number arrives.
                courseApi.createCourseOrder(selectedItem.getCourse_id() + "", new OrderCallback(ZCourseDetailActivity.this));
            }
        });
        // 系列课购买
        seriesBuyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The series price is the sum over episodes not yet bought, with an unparsable
                // price counted as 0: prices 10 and 12.5 plus an already bought 8 give 22.5.
                buyPrice = 0;
                if (!userManager.isLoginAndLogin(ZCourseDetailActivity.this, loginRequestCode)) {
                    return;
                }
                // Null marks a series order, so onActivityResult sets every episode bought when
                // the purchase succeeds.
                selectedItem = null;
                for (ZCourseItem item : courseDetail.getData()) {
                    if (!item.isBuy()) {
                        float f = 0;
                        try {
                            f = Float.parseFloat(item.getPrice());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        buyPrice += f;
                    }
                }
                buyImage = courseDetail.getSeries_image();
                loadingDialog.showLoadingDialog("请稍等...");
                courseApi.createSeriesOrder(courseDetail.getSeries_id(), new OrderCallback(ZCourseDetailActivity.this));
            }
        });
        //点击作业，进入活动页面
        homeworkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //相关活动链接
                if (!"".equals(courseDetail.getRelate_activity())) {
                    String url = "http://h5.kitchen.example/activity/view.html?&id=" + courseDetail.getRelate_activity();
                    ZLogUtil.d("wqwqZCourseDetailActivity", "urlwq2: " + url);
                    Intent intent = new Intent(context, ZComWebActivity.class);
                    intent.putExtra("intent_web_url", url);
                    intent.putExtra("intent_web_title", courseDetail.getSeries_name());
                    intent.putExtra("intent_web_no_header", true);
                    context.startActivity(intent);
                }
            }
        });

        //购买按钮
        buyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows or hides the single and series options together; refreshBuyState hides
                // both for free or bought episodes.
                if (singleBuyText.getVisibility() == View.VISIBLE) {
                    singleBuyText.setVisibility(View.GONE);
                    seriesBuyText.setVisibility(View.GONE);
                } else {
                    singleBuyText.setVisibility(View.VISIBLE);
                    seriesBuyText.setVisibility(View.VISIBLE);
                }
            }
        });
        // 集合网格
        episodeGrid = (GridView) headerView.findViewById(R.id.id_course_grid);
        // 评论标题
        commentTitle = (TextView) headerView.findViewById(R.id.id_course_comment_title);
        // 评论按钮
        commentButton = (TextView) headerView.findViewById(R.id.id_course_comment_btn);
        // 课时展开收缩按钮
        expandButton = (ImageView) headerView.findViewById(R.id.id_course_expand_btn);
        // 播放
        playButton = (ImageView) headerView.findViewById(R.id.id_course_play_btn);

        // One list instance is shared by pageHelper and listAdapter, so pages the helper loads
        // appear in the adapter it notifies.
        comments = new ArrayList<>();
        pageHelper.setDataList(comments);
        listAdapter = new ZCourseCommentAdapter(comments, context);
        listAdapter.setListener(this);
        // The header is added before the adapter is set, and pageHelper is given the adapter
        // listView actually uses.
        listView.addHeaderView(headerView);
        listView.setAdapter(listAdapter);
        pageHelper.setAdapter(listView.getAdapter());

        expandButton.setSelected(false);
        expandButton.setVisibility(View.GONE);
        expandButton.setOnClickListener(this);

        commentButton.setOnClickListener(this);
        // Scroll events drive loading of further comment pages.
        listView.addOnScrollListener((RecyclerView.OnScrollListener) pageHelper.bandScroller());
        // 评论布局
        commentLayout = findView(R.id.id_course_comment_layout);
        commentLayout.setVisibility(View.GONE);
        // 评论编辑框
        commentEdit = (EditText) findView(R.id.id_edit_comment);
        // 普通评论按钮
        normalButton = (TextView) findView(R.id.id_course_normal_btn);
        normalButton.setOnClickListener(this);
        // The grid starts empty; populateHeader fills episodeList once the detail is in.
        episodeList = new ArrayList<>();
        gridAdapter = new ZCourseGridAdapter(episodeList, context);
        episodeGrid.setAdapter(gridAdapter);
        episodeGrid.setOnItemClickListener(this);
        listAdapter.setOnItemClickListener(new ZBaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, long id) {
                //head的position为0，这里点击的时候需要减去
                if (userManager.isLoginAndLogin(ZCourseDetailActivity.this, 2457)) {
                    replyTo = comments.get(position - 1);
                    showCommentInput();
                }
            }
        });

        // A one-element array lets the anonymous listener flip a flag that a captured local
        // variable couldn't change.
        final boolean[] isExpandCourse = {false};
        expandCourseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isExpandCourse[0]) {
                    expandCourseButton.setBackgroundResource(R.drawable.bg_class_expand_course_n);
                    descText.setVisibility(View.GONE);
                    isExpandCourse[0] = false;
                } else {
                    expandCourseButton.setBackgroundResource(R.drawable.bg_class_expand_course_y);
                    descText.setVisibility(View.VISIBLE);
                    isExpandCourse[0] = true;
                }
            }
        });
    }

    @Override
    public void initData() {
        // The API helpers are created before initLoadData, which uses courseApi at once;
        // initLoadData also needs the pageHelper built in initView.
        courseApi = new CourseApi();
        commentApi = new CommentApi();
        shareHelper = new ZShareUtil(context);
        loadingDialog = new ZDialogUtil(context);
        shareApi = new ZConfigAPI();
        initLoadData();

        user = userManager.getUser();
        if (user != null) {
            userId = user.getUser_id();
            ZLogUtil.d("wqonActivityResult", "============getUser_id============/" + userId.toString() + "==/" + user.getUser_id());
        }
    }

    //上传用户行为
    private void reportBehavior() {
        // Runs on the timer's thread. Nothing is sent unless a detail with a series id is loaded
        // and episodeIndex points into its episode list.
        if (userManager == null || courseDetail == null || TextUtils.isEmpty(courseDetail.getSeries_id()) || episodeIndex == -1 ||
                courseDetail.getData().size() <= episodeIndex) {
            return;
        }
        String uid = userManager.getUid();
        String token = userManager.getToken();
        String id = courseDetail.getSeries_id();
        // The request carries the series id, the current episode's course id, the device model and
        // fixed type and state values.
        String type = "3";
        String videoId = courseDetail.getData().get(episodeIndex).getCourse_id() + "";
        String state = "1";
        String model = Build.MODEL;
        BehaviorApi.reportBehavior(uid, token, id, type, videoId, state, model, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response) throws IOException {
                // The reply is parsed here and its id stored in reportId, which the next stay
                // upload needs.
                String behavior = response.body().string();
                Gson gson = new Gson();
                behaviorReport = gson.fromJson(behavior, ZUserBehaviorReport.class);
                reportId = behaviorReport.getData().getId();
                Log.d("zUserBehaviorReportId", reportId + "");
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

    private void uploadBehavior() {
        // Whole seconds by integer division: a 12500 ms stay is sent as "12".
        String duration = (endTime - startTime) / 1000 + "";
        BehaviorApi.reportDuration(reportId, duration, new Callback() {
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

    @Override
    public void initIntent() {
        //读取到了活动传递过来的id
        super.initIntent();
        //id储存在classid中了
        classId = getIntent().getStringExtra("intent_class_id");
        // A numeric TJIscharge extra gives a one-based episode, so "2" selects index 1.
        chargeExtra = getIntent().getStringExtra("TJIscharge");
        if (chargeExtra != null) {
            episodeIndex = Integer.parseInt(chargeExtra) - 1;
        }

        targetCourseId = getIntent().getStringExtra("ClassDetail");
        if (targetCourseId == null) { // 可能为null，报空指针错误
            targetCourseId = "";
        }
        String layoutName = "";
        // The toolbar starts with an empty title; onSuccessResponse later sets the album name.
        myToolBar.setTitle(layoutName);

        // An integer episode extra overrides TJIscharge: "3" gives index 2, while "0" or less
        // gives -1 so populateHeader falls back to the last episode. A matching ClassDetail course
        // id in onSuccessResponse overrides both.
        String episode = getIntent().getStringExtra("itent_calss_episode");

        if (!TextUtils.isEmpty(episode)) {
            if (StringUtil.isInteger(episode)) {
                episodeIndex = Integer.decode(episode) > 0 ? Integer.decode(episode) - 1 : -1;
            }
        }
    }


    @Override
    public void initLoadData() {
        super.initLoadData();
        // Resets the old detail and both flags so showContentView waits for this round's replies;
        // a login result also reloads through here.
        courseDetail = null;
        pageLoaded = false;
        dataLoaded = false;

        courseApi.loadCourseDetail(classId, (ZResponseListener) this);
        pageHelper.loadInitData();
    }


    private void populateHeader() {
        // The caller has already checked for a detail; without any episodes nothing in the header
        // is filled.
        if (courseDetail == null) {
            return;
        }
        ZLogUtil.d("wqwqpopulateHeader111", "前");
        if (courseDetail.getData().size() < 1) {
            return;
        }
        ZLogUtil.d("wqwqpopulateHeader222", "后");
        // No chosen episode means the newest one: eight episodes give index 7.
        if (episodeIndex == -1) {
            episodeIndex = courseDetail.getData().size() - 1;
        }
        ZLogUtil.d("wqwqmwqpoint" + "populateHeader", "" + episodeIndex);
        playCountText.setText("上课人数：" + courseDetail.getData().get(episodeIndex).getVideo_watchcount());
        updateText.setText("更新至" + courseDetail.getData().size() + "集");
        //收藏是否显示需要查询是否收藏
        updateCollectState(episodeIndex);
        isLink = courseDetail.getData().get(episodeIndex).getIslink();
        // Only "0" and "1" change the link's visibility; other values leave it as it was.
        if ("0".equals(isLink)) {
            linkText.setVisibility(View.GONE);
        } else if ("1".equals(isLink)) {
            linkText.setVisibility(View.VISIBLE);
        }
        // Reads episodeIndex at click time, so the link follows later episode switches; it opens
        // the episode's share URL with an ACTION_VIEW intent.
        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareUrl = courseDetail.getData().get(episodeIndex).getShare_url();
                Uri uri = Uri.parse(shareUrl);
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
        // 加载web
        detailHtml = courseDetail.getData().get(episodeIndex).getDetail();

        detailWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The base URL gives relative references in the detail HTML something to resolve against.
        detailWeb.loadDataWithBaseURL("https://api.kitchen.example", ZComUtil.getNewContent(detailHtml), "text/html", "UTF-8", null);
        //加载相关课程内容
        loadRelatedCourses(1, "" + courseDetail.getData().get(episodeIndex).getCourse_id());
        //喜欢
        loadClassDetail(courseDetail.getData().get(episodeIndex));
        //喜欢点击事件
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZLogUtil.d("wq", "============getUser_id===。。=========/");
                // Only an unliked button does anything. The screen is updated at once and then
                // syncTask and the server are told. Example: a total of "12" becomes "13", with
                // the user's own avatar put first among the likers.
                if (!userManager.isLoginAndLogin(ZCourseDetailActivity.this, 39236)) {
                    return;
                }
                ZCourseItem currentItem = null;
                for (ZCourseItem item : courseDetail.getData()) {
                    if (item.isSelect()) {
                        currentItem = item;
                        break;
                    }
                }
                if (!ZFactoryImpl.newInstance().getUserManager().isLoginAndLogin(this, 9)) {
                    return;
                }
                if (!view.isSelected()) {
                    //添加喜欢的显示
                    likeButton.setSelected(true);

                    currentItem.setIs_like(1);

                    ZCardLike likeItem = new ZCardLike();

                    // 喜欢后，显示明星代言人的头像列表,把自己的头像插入到第一个位置
                    likeItem.setHead_img(ZFactoryImpl.newInstance().getUserManager().getUser().getHeadphoto());
                    likeItem.setUser_id(ZFactoryImpl.newInstance().getUserManager().getUid());
                    likeItem.setIs_talent(ZFactoryImpl.newInstance().getUserManager().getUser().getIstalent());

                    // A like tapped before the likers arrive starts from none; their reply replaces it.
                    if (classDetail == null) {
                        classDetail = new ZClassDetail();
                        classDetail.setTotal("0");
                    }
                    List<ZCardLike> list = classDetail.getData();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(0, likeItem);
                    classDetail.setData(list);

                    // 把喜欢个数加一
                    try {
                        int total = Integer.parseInt(classDetail.getTotal()) + 1;
                        classDetail.setTotal(total + "");
                        likeCountText.setText(String.format("%s位厨友觉得很赞", classDetail.getTotal()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    likeHeaderLayout.addLikeHeader(currentItem.getCourse_id() + "", classDetail.getData());

                    syncTask.zan("" + currentItem.getCourse_id(), true);

                    // 提交点赞
                    courseApi.likeCourse(currentItem.getCourse_id(), userId, "3", context, user.getToken());
                }
            }
        });
        //收藏点击事件
        collectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZLogUtil.d("wq", "============getUser_id============/");
                if (!userManager.isLoginAndLogin(ZCourseDetailActivity.this, 39236)) {
                    return;
                }
                ZCourseItem item = null;
                // Flips the current episode's collect flag locally and sends the new value, "1" to
                // collect and "0" to remove. The request goes out only with both user and userId
                // known, and it also receives collectText and gridAdapter.
                for (ZCourseItem courseItem : courseDetail.getData()) {
                    if (courseItem.isSelect()) {
                        item = courseItem;
                        break;
                    }
                }

                //判断当前的收藏状态是否为0,是则把状态设置为1，发送true；
                // 否则，把状态设置为0，发送false;

                String isCollect;
                if (item.getIs_collect() == 0) {
                    isCollect = "1";
                    item.setIs_collect(1);
                } else {
                    isCollect = "0";
                    item.setIs_collect(0);
                }
                if (userId != null && user != null) {
                    courseApi.collectCourse(context, userId, String.valueOf(item.getCourse_id()), isCollect, collectText, gridAdapter, user.getToken());
                }
            }
        });

        //分享按钮点击事件
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否为选中的条目，并把条目赋值给item3
                ZCourseItem item3 = null;
                // The share setup is fetched for the current episode on every tap, since share is
                // reset first; onShare opens the share panel when it arrives and onFinish closes
                // the loading dialog.
                for (ZCourseItem item : courseDetail.getData()) {
                    if (item.isSelect()) {
                        item3 = item;
                        break;
                    }
                }
                share = null;
                //如果分享的时候，没有记录相关的对象，则需要请求验证，相关的渠道,否则直接分享
                if (share == null) {
                    loadingDialog.showLoadingDialog("请稍等...");
                    shareApi.getAppShare("course", item3.getCourse_id() + "", new ZShareRequestListener(ZCourseDetailActivity.this,
                            ZCourseDetailActivity.this));
                } else {
                    //分享
                    shareHelper.show(listView);
                }

            }
        });
        // 相关课程快捷按钮
        relatedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full related-course list for the course last passed to
                // loadRelatedCourses.
                Intent intent = new Intent(ZCourseDetailActivity.this, FoodRelatedCoursesActivity.class);
                intent.putExtra("param_related_course_id", relatedCourseId);
                intent.putExtra("param_related_course_type", ZConstant.IPType.FoodIP);
                startActivity(intent);
            }
        });

        // The series name is shown first and replaced below by the current episode's name when
        // episodes exist.
        titleText.setText(courseDetail.getSeries_name());

        // The series subtitle is rendered as HTML; an empty one hides the description.
        if (TextUtils.isEmpty(courseDetail.getSeries_title())) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setText(Html.fromHtml(courseDetail.getSeries_title()));
        }

        // commentCount is already set here because the header waits for the first comment page.
        commentTitle.setText(commentCount + "条评论");
        if (courseDetail.getData() == null) {
            return;
        }
        // More than COLLAPSE_NUM episodes starts the grid collapsed: 20 episodes show 16 tiles
        // plus the expand button.
        if (courseDetail.getData().size() > COLLAPSE_NUM) {
            episodeList.clear();
            episodeList.addAll(courseDetail.getData().subList(0, COLLAPSE_NUM));
            expandButton.setVisibility(View.VISIBLE);
        } else {
            expandButton.setVisibility(View.GONE);
            episodeList.clear();
            episodeList.addAll(courseDetail.getData());
        }

        if (courseDetail.getData().size() > 0) {
            // The select flag marks the current episode; the like, collect, share, play and buy
            // handlers each take the first item that has it.
            courseDetail.getData().get(episodeIndex).setSelect(true);
            titleText.setText(courseDetail.getData().get(episodeIndex).getCourse_name());
            // The poster URL gets crop parameters taken from the view's measured size.
            imageLoader.loadNormalImage(courseDetail.getData().get(episodeIndex).getCourse_image()
                    + ZBitmapUtil.cropImg(posterImage.getMeasuredWidth(), posterImage.getMeasuredHeight()), posterImage);
        }
        refreshBuyState();
        gridAdapter.notifyDataSetChanged();
        playButton.setOnClickListener(this);
    }

    //加载相关课程
    private void loadRelatedCourses(int pageNum, String courseId) {
        //相关课程列表置空
        relatedList.clear();
        relatedCourseId = courseId;
        ZReq.build(ZReqMethod.CourseRelate, relateCallback).param(ZReqParams.CourseRelate(courseId, pageNum, 10)).send();
    }

    //加载相关课程数据回调
    private ZReqInterface relateCallback = new ZReqInterface() {
        @Override
        public void getEmptyData(ZReq request) {
        }

        @Override
        public void getData(ZReq request) {
            // Only CourseRelate replies are handled; any other method falls to default.
            switch (request.mZReqMethond) {
                case CourseRelate:
                    handleRelatedResponse(request.respData);

                    break;
                default:
                    break;
            }
        }

        @Override
        public void doFinally(ZReq request) {
            switch (request.mZReqMethond) {
                case CourseRelate:
                    // Visibility follows what relatedList holds after the request: an empty list
                    // hides both the shortcut and the row.
                    if (relatedList.isEmpty()) {
                        relatedLayout.setVisibility(View.GONE);
                        relatedRecycler.setVisibility(View.GONE);
                    } else {
                        relatedLayout.setVisibility(View.VISIBLE);
                        relatedRecycler.setVisibility(View.VISIBLE);
                    }
                    relatedAdapter.notifyDataSetChanged();
                    break;
                default:

                    break;
            }
        }

        @Override
        public void getErrorData(ZReq request) {
            switch (request.mZReqMethond) {
                case CourseRelate:
                    relatedRecycler.setVisibility(View.GONE);
                    relatedLayout.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Likers and like total of the current episode, replaced by each loadLikes reply and edited in
     * place by the like button.
     */
    private ZClassDetail classDetail;

    // 设置课程喜欢
    private void loadClassDetail(ZCourseItem item) {
        ZLogUtil.d("wqwq", "zCourseItem" + item.getVideo_watchcount() + "==" + item.getIs_like());
        // The reply is applied to whichever episode is selected when it arrives, which the like
        // header and button then reflect.
        courseApi.loadLikes("" + item.getCourse_id(), new ZSimpleListener<ZClassDetail>() {
            @Override
            public void onResponse(ZBaseResult<ZClassDetail> result) {
                // 选择当前的item
                ZCourseItem item = null;
                for (ZCourseItem item2 : courseDetail.getData()) {
                    if (item2.isSelect()) {
                        item = item2;
                        break;
                    }
                }

                ZLogUtil.d("wqwqsetClassLikeCount", "mCourseDetail.getData().size(): " + courseDetail.getData().size());
                classDetail = result.getData();
                // A total of "0" shows a prompt to like instead of a count.
                if (result.getData().getTotal().equals("0")) {
                    likeCountText.setText("赞美是一种美德，点个赞呗");
                } else {
                    likeCountText.setText(String.format("%s位厨友觉得很赞", result.getData().getTotal()));
                }

                /*************      设置头像、喜欢按钮    ** *************/
                if (item != null && classDetail != null) {
                    ZLogUtil.d("wqwqsetClassLikeCount", "item4.getCourse_id()" + item.getCourse_id()
                            + "//mzclassDetail.getData()==" + (classDetail.getData() == null ? 0 : classDetail.getData().size()));
                    // 调用控件设置显示
                    likeHeaderLayout.addLikeHeader(item.getCourse_id() + "", classDetail.getData());
                    likeButton.setSelected(item.getIs_like() == 1);

                    gridAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * 根据课时的收藏状态设置收藏按钮
     */
    private void updateCollectState(int index) {
        // The collect button's selected state mirrors the episode's is_collect flag being 1.
        if (courseDetail.getData().get(index).getIs_collect() == 1) {
            collectText.setSelected(true);
        } else {
            collectText.setSelected(false);
        }
    }

    // 当使用评论框的时候， 按back时只是隐藏评论布局
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back while the comment editor has focus only closes the editor; returning true keeps the
        // activity from handling the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && commentEdit.hasFocus()) {
            hideCommentInput();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void showCommentInput() {
        commentLayout.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
        if (replyTo == null) {
            commentEdit.setHint("请输入评论内容");
        } else {
            commentEdit.setHint("回复 " + replyTo.getNick());
        }
        showInputMethod(commentEdit);
    }

    private void hideCommentInput() {
        // Clearing replyTo here means a comment opened next from the comment button starts as a
        // top-level one.
        replyTo = null;
        commentLayout.setVisibility(View.GONE);
        hideInputMethod();
        commentEdit.clearFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_course_comment_btn: {
                // 2457 is commentRequestCode; replyTo is cleared so this opens a top-level
                // comment.
                if (userManager.isLoginAndLogin(this, 2457)) {
                    replyTo = null;
                    showCommentInput();
                }
            }
            break;
            case R.id.id_course_expand_btn: {
                // Toggles between collapsed and full: with 20 episodes a 16-tile grid grows to 20,
                // and a 20-tile grid shrinks back to 16. The button is visible only for more than
                // COLLAPSE_NUM episodes.
                if (episodeList.size() > COLLAPSE_NUM) {
                    episodeList.clear();
                    episodeList.addAll(courseDetail.getData().subList(0, COLLAPSE_NUM));
                } else {
                    episodeList.clear();
                    episodeList.addAll(courseDetail.getData());
                }
                gridAdapter.notifyDataSetChanged();
                expandButton.setSelected(!expandButton.isSelected());
            }
            break;
            case R.id.id_course_normal_btn: {
                // 提交普通评论
                commentText = commentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(commentText)) {
                    showToast("评论内容不能为空~");
                    return;
                }
                submitComment();
            }
            break;
            case R.id.id_course_play_btn: {
                playCurrentVideo(); // 播放当前视频
            }
        }
    }

    /**
     * 播放当前视频
     */
    private void playCurrentVideo() {
        ZCourseItem currentItem = null;
        for (ZCourseItem item : courseDetail.getData()) {
            if (item.isSelect()) {
                currentItem = item;
                break;
            }
        }
        // Ischarge "1" means paid. An unbought paid episode only shows a toast, and a bought one
        // plays only if a local cache URL is found for its file name. Other episodes play straight
        // away.
        if ("1".equals(currentItem.getIscharge())) {
            // 收费
            if (currentItem.isBuy()) {
                // 已购买，播放视频
                String name = currentItem.getCourse_video().substring(currentItem.getCourse_video().lastIndexOf("/") + 1); // 截取文件名
                String url = ZVideoCacheManage.getLocalVideoUrl(name);
                ZLogUtil.d("wqwqZCourseDetailActivityplayCurrentVideo ", "name:" + name + "/url " + url + " /item.getCourse_video()" + currentItem.getCourse_video());
                if (TextUtils.isEmpty(url)) {
                    return;
                } else {
                    // The player is given the course id, not the cached URL.
                    ZJumpUtil.jumpPlayVideo(context, currentItem.getCourse_id() + "", ZConstant.VideoType.FineFoodIP, "");
                }
            } else {
                showToast("您还没有购买该视频");
            }
        } else {
            ZJumpUtil.jumpPlayVideo(context, currentItem.getCourse_id() + "", ZConstant.VideoType.FineFoodIP, "");
        }
    }

    @Override
    public void loadNext(int page, ZResponseListener callback) {
        // Called by pageHelper for each page; "2" is the same fixed type value that submitComment
        // posts with.
        commentApi.loadComments(classId, "2", page, callback);
    }

    @Override
    public void onReport(ZCardComment comment) {
        // Stored before the login check so that, after a login under 2448 (reportRequestCode),
        // onActivityResult can reopen the report dialog for this comment.
        pendingComment = comment;
        if (userManager.isLoginAndLogin(this, 2448)) {
            showReportDialog();
        }
    }

    private void submitComment() {
        loadingDialog.showLoadingDialog("正在提交，请稍等...");
        // A reply sends the parent comment's id; a top-level comment sends null.
        commentApi.postComment(classId, replyTo == null ? null : replyTo.getId(), "2", commentText, new CommentCallback(this));
    }

    private void submitReport(String reason) {
        loadingDialog.showLoadingDialog("正在提交，请稍等...");
        // The reported comment is the one stored by onReport, sent with a fixed "0" value and the
        // typed reason.
        commentApi.reportComment(pendingComment.getId(), "0", reason, new ReportCallback(this));
    }

    public void showReportDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.comment_edit, null);
        final EditText reasonEdit = (EditText) view.findViewById(R.id.editText1);
        showInputMethod(reasonEdit);
        // clickOk reads the reason from the inflated view; an empty reason stops at a toast
        // without a request.
        ZDialogUtil.showEditDialog("请输入举报原因", context, view, new ZDialogUtil.onDialogClickListener() {
            @Override
            public void clickOk() {
                String reason = reasonEdit.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    showToast("举报内容不能为空！");
                    return;
                }
                submitReport(reason);
            }
        });
    }

    @Override
    public void onShare(ZShare shareInfo) {
        // The fetched share setup is kept for ShareListener, whose methods read it when a platform
        // is picked; a new ShareListener is set each time before the panel opens.
        share = shareInfo;
        shareHelper.setShareCallBack(new ShareListener());
        shareHelper.show(listView);
    }

    @Override
    public void onFinish() {

        // Closes the loading dialog opened by the share button.
        loadingDialog.hideDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A login started from onReport returns here; with a pending comment the report dialog
        // opens again.
        if (requestCode == 2448 && resultCode == RESULT_OK && pendingComment != null) {
            showReportDialog();
        }
        // Hands the result to the Sina SSO handler when Sina login is in use, so a Sina
        // authorization started by sharing can finish.
        if (shareHelper.getSinaShare() != null && (shareHelper.getSinaShare().getMloginService().mLogin instanceof SINALogin)) {
            if (data != null) {
                ((SINALogin) shareHelper.getSinaShare().getMloginService().mLogin).mSsoHandler.authorizeCallBack(
                        requestCode, resultCode, data);
            }
        }


        // Marks episodes bought after ZBuyActivity returns OK: all of them for a series order,
        // only the chosen one otherwise.
        if (RESULT_OK == resultCode && buyRequestCode == requestCode) {
            // 购买动作完成，将对象更新，通知适配器更新
            ZLogUtil.d("zgy", "================buy success========");
            ZLogUtil.d("wqwqonActivityResult", "================buy success========");
            if (selectedItem == null) {
                for (ZCourseItem item : courseDetail.getData()) {
                    item.setIsBuy(true);
                }
            } else {
                for (ZCourseItem item : courseDetail.getData()) {
                    if (item.getCourse_id() == (selectedItem.getCourse_id())) {
                        item.setIsBuy(true);
                    }
                }
            }
            refreshBuyState();
        }

        // -1 is RESULT_OK; after a login under loginRequestCode the whole page is reloaded for the
        // new user.
        if (-1 == resultCode && loginRequestCode == requestCode) {
            initLoadData();
        }

        // User fields are refreshed after every result, whichever screen returned.
        user = userManager.getUser();
        if (user != null) {
            userId = user.getUser_id();
            ZLogUtil.d("wqonActivityResult", "============getUser_id============/" + userId.toString() + "==/" + user.getUser_id());

        }
        gridAdapter.notifyDataSetChanged();


    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tapping the current episode only redraws the grid.
        if (episodeList.get(position).isSelect()) {
            gridAdapter.notifyDataSetChanged();
            return;
        }

        //更新
        for (ZCourseItem item : courseDetail.getData()) {
            item.setSelect(false);
        }
        episodeList.get(position).setSelect(true);

        // 记录当前课时的位置
        episodeIndex = position;
        //更新喜欢头像喜欢数量
        loadClassDetail(courseDetail.getData().get(position));

        playCountText.setText("上课人数：" + courseDetail.getData().get(position).getVideo_watchcount());

        //收藏状态等显示
        updateCollectState(position);
        //重新加载相关课程的内容
        loadRelatedCourses(1, "" + courseDetail.getData().get(position).getCourse_id());

        // 获取是否是外链的课程
        isLink = courseDetail.getData().get(position).getIslink();
        // As in populateHeader, only "0" and "1" change the link's visibility.
        if (isLink.equals("0")) {
            linkText.setVisibility(View.GONE);
        } else if (isLink.equals("1")) {
            linkText.setVisibility(View.VISIBLE);
        }
        // 判断是否为外链课程的逻辑

        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareUrl = courseDetail.getData().get(position).getShare_url();
                Uri uri = Uri.parse(shareUrl);
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });


        // 加载web
        detailHtml = courseDetail.getData().get(episodeIndex).getDetail();

        detailWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        detailWeb.loadDataWithBaseURL("https://api.kitchen.example", ZComUtil.getNewContent(detailHtml), "text/html", "UTF-8", null);
        // 更新标题和描述
        titleText.setText(courseDetail.getData().get(position).getCourse_name());
        // Here the description shows the episode's subject, where populateHeader showed the series
        // subtitle.
        descText.setText(courseDetail.getData().get(position).getCourse_subject());
        imageLoader.loadNormalImage(episodeList.get(position).getCourse_image()
                + ZBitmapUtil.cropImg(posterImage.getMeasuredWidth(), posterImage.getMeasuredHeight()), posterImage);
        refreshBuyState();
        //记录停留时间

        stopStayTimer();
        startStayTimer();


        gridAdapter.notifyDataSetChanged();
    }

    private void refreshBuyState() {
        ZCourseItem item = null;
        for (ZCourseItem item2 : courseDetail.getData()) {
            if (item2.isSelect()) {
                item = item2;
                break;
            }
        }
        if (item == null) {
            return;
        }
        ZLogUtil.d("wqwqZCourseDetailActivity", item.toString());
        // Ischarge "0" means free and hides all buy controls; any other value shows the buy
        // button. A bought episode disables it and hides both options, while an unbought one
        // enables it and leaves the options as last toggled.
        if ("0".equals(item.getIscharge())) {
            buyText.setVisibility(View.GONE);// 不收费，不可购买；
            singleBuyText.setVisibility(View.GONE);
            seriesBuyText.setVisibility(View.GONE);
        } else {
            buyText.setVisibility(View.VISIBLE);
            if (item.isBuy()) {
                buyText.setEnabled(false);
                singleBuyText.setVisibility(View.GONE);
                seriesBuyText.setVisibility(View.GONE);
                buyText.setText("已购买");
            } else {
                buyText.setEnabled(true);
                buyText.setText("购买");
            }
        }
    }

    private ZCourseRelate relateResult;

    //获取到的相关课程
    private void handleRelatedResponse(String zApiResult) {
        Gson gson = new Gson();
        // Only a non-empty reply replaces the list; relateCallback.doFinally then sets the
        // visibility.
        relateResult = gson.fromJson(zApiResult, ZCourseRelate.class);

        if (relateResult != null && relateResult.getData() != null && !relateResult.getData().isEmpty()) {
            relatedList.clear();
            relatedList.addAll(relateResult.getData());
            relatedAdapter.notifyDataSetChanged();
        }
    }

    public void onReloadError(ZBaseError error) {
    }

    public void onReloadSuccess(ZBaseResult<ZCourseDetail> result) {
    }

    @Override
    public void emptyData() {
    }

    /**
     * 举报评论的结果回调
     */
    private class ReportCallback<Z> extends ZSimpleListener {
        /**
         * A weak reference, so a pending report doesn't keep a closed activity; once it is
         * cleared, each callback returns without UI work or the super call.
         */
        private WeakReference<Z> activityRef;

        public ReportCallback(Z activity) {
            activityRef = new WeakReference<>(activity);
        }

        public Z getActivity() {
            return activityRef.get();
        }

        @Override
        public void onResponse(ZBaseResult result) {
            if (getActivity() == null) {
                return;
            }
            ZCourseDetailActivity.this.showToast("举报成功！");
            super.onResponse(result);
        }

        @Override
        public void onErrorResponse(ZBaseError error) {
            if (getActivity() == null) {
                return;
            }
            // 10001 goes to tokenErrorTips and skips the super call; other errors show the
            // server's message.
            if (error.getErrorCode() == 10001) {
                ZCourseDetailActivity.this.tokenErrorTips();
            } else {
                ZCourseDetailActivity.this.showToast(error.getErrorMsg());
                super.onErrorResponse(error);
            }
        }

        @Override
        public void onFinalizeResponse() {
            if (getActivity() == null) {
                return;
            }
            loadingDialog.hideDialog();
            // Also closes the keyboard opened for the report reason.
            ZCourseDetailActivity.this.hideInputMethod();
            super.onFinalizeResponse();
        }
    }

    /**
     * 提供各平台的分享内容
     */
    public class ShareListener implements ZShareUtil.ShareCallBack {

        @Override
        public ShareInfo wxFriendShare() {
            statistical.onEvent(context, "statistical_shike_wx_friend");
            ShareInfo content = new ShareInfo();
            // The templates in share take the series name as their format argument; the link gets
            // the sharer's uid as a Pid parameter and the image a 300 by 300 crop. share is set by
            // onShare before the panel is shown.
            content.setTitle(String.format(share.getWx_friend_title(), courseDetail.getSeries_name()));
            content.setContent(String.format(share.getWx_friend(), courseDetail.getSeries_name()));
            content.setTargetUrl(share.getLink() + "&Pid=" + userManager.getUid());
            content.setImgUrl(share.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            System.out.println("---------------------wxFriendShare------------------->"
                    + new Gson().toJson(content));
            return content;
        }

        @Override
        public ShareInfo wxCircleShare() {
            statistical.onEvent(context, "statistical_shike_circle");
            ShareInfo content = new ShareInfo();
            // The circle share uses the same template for both title and content.
            content.setContent(String.format(share.getWx_circle(), courseDetail.getSeries_name()));
            content.setTitle(String.format(share.getWx_circle(), courseDetail.getSeries_name()));
            content.setTargetUrl(share.getLink() + "&Pid=" + userManager.getUid());
            content.setImgUrl(share.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            System.out.println("---------------------wxCircleShare------------------->"
                    + new Gson().toJson(content));
            return content;
        }

        @Override
        public ShareInfo qqFriendShare() {
            statistical.onEvent(context, "statistical_shike_qq_zone");
            ShareInfo content = new ShareInfo();
            content.setTitle(String.format(share.getZone_friend_title(), courseDetail.getSeries_name()));
            content.setContent(String.format(share.getZone_friend(), courseDetail.getSeries_name()));
            content.setTargetUrl(share.getLink() + "&Pid=" + userManager.getUid());
            content.setImgUrl(share.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            System.out.println("---------------------qqFriendShare------------------->"
                    + new Gson().toJson(content));
            return content;
        }

        @Override
        public ShareInfo sinaShare() {
            statistical.onEvent(context, "statistical_shike_sina");

            ShareInfo content = new ShareInfo();
            content.setTitle(String.format(share.getSina_title(), courseDetail.getSeries_name()));
            content.setContent(String.format(share.getSina(), courseDetail.getSeries_name()));
            content.setTargetUrl(share.getLink() + "&Pid=" + userManager.getUid());
            content.setImgUrl(share.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return content;
        }
    }

    /**
     * 提交评论后关闭评论布局
     */
    private class CommentCallback<Z> extends ZSimpleListener<ZCardComment> {
        /**
         * Same weak-reference pattern as ReportCallback: nothing is touched once the activity is
         * gone.
         */
        private WeakReference<Z> activityRef;

        public CommentCallback(Z activity) {
            activityRef = new WeakReference<>(activity);
        }

        public Z getActivity() {
            return activityRef.get();
        }

        @Override
        public void onResponse(ZBaseResult<ZCardComment> result) {
            if (getActivity() == null) {
                return;
            }
            // The server's comment object is completed locally with the posted text and the user's
            // profile so it can be shown without reloading; the creation time is a fixed label.
            ZCardComment comment = result.getData();
            comment.setContent(commentText);
            comment.setUser_id(userManager.getUid());
            comment.setNick(userManager.getUser().getNickname());
            comment.setHead_img(userManager.getUser().getHeadphoto());
            comment.setCreate_time("刚刚");
            // A reply records its parent id and carries the parent as its only parent entry.
            if (replyTo != null) {
                comment.setParent_id(replyTo.getId());
                List<ZCardComment> parents = new ArrayList<>();
                parents.add(replyTo);
                comment.setParents(parents);
            }
            commentCount++;
            commentTitle.setText(commentCount + "条评论");
            // Inserted at the top, so it shows newest first, and listView's adapter is notified to
            // redraw.
            comments.add(0, comment);
            listView.getAdapter().notifyDataSetChanged();
            // The text is cleared here and hideCommentInput then clears replyTo.
            commentText = "";
            commentEdit.setText("");
            ZCourseDetailActivity.this.showToast("发表成功！");
            hideCommentInput();
            super.onResponse(result);
        }

        @Override
        public void onErrorResponse(ZBaseError error) {
            if (getActivity() == null) {
                return;
            }
            if (error.getErrorCode() == 10001) {
                ZCourseDetailActivity.this.tokenErrorTips();
            } else {
                ZCourseDetailActivity.this.showToast(error.getErrorMsg());
                super.onErrorResponse(error);
            }
        }

        @Override
        public void onFinalizeResponse() {
            if (getActivity() == null) {
                return;
            }
            loadingDialog.hideDialog();
            super.onFinalizeResponse();
        }
    }

    private class PageCallback<Z> extends ZSimpleListener<ZPageData<ZIndexBaseItem>> {
        private WeakReference<Z> activityRef;

        public PageCallback(Z activity) {
            activityRef = new WeakReference<>(activity);
        }

        public Z getActivity() {
            return activityRef.get();
        }

        @Override
        public void onResponse(ZBaseResult<ZPageData<ZIndexBaseItem>> result) {
            if (getActivity() == null) {
                return;
            }
            try {
                // The total drives the comment title; an unparsable total keeps the previous
                // count.
                commentCount = Integer.parseInt(result.getData().getTotal());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            super.onResponse(result);
        }

        @Override
        public void onErrorResponse(ZBaseError error) {
            if (getActivity() == null) {
                return;
            }
            super.onErrorResponse(error);
        }

        @Override
        public void onFinalizeResponse() {
            if (getActivity() == null) {
                return;
            }
            // Only the first page gates the header; later pages loaded on scroll don't call
            // showContentView.
            if (pageHelper.getCurrentPage() == 1) {
                pageLoaded = true;
                ZCourseDetailActivity.this.showContentView();
            }
            super.onFinalizeResponse();
        }
    }

    public class OrderCallback extends ZWeakResponse<ZCourseDetailActivity, ZOrderNo> {

        public OrderCallback(ZCourseDetailActivity activity) {
            super(activity);
        }

        @Override
        public void onWeakResponse(ZBaseResult<ZOrderNo> result) {
            //自己拼接成单集购买
            Intent intent = new Intent(ZCourseDetailActivity.this, ZBuyActivity.class);
            // price and img come from the buy handler that created this order; the result returns
            // to onActivityResult under buyRequestCode.
            intent.putExtra("price", buyPrice);
            intent.putExtra("orderNo", result.getData().getOrderNo());
            intent.putExtra("img", buyImage);
            ZCourseDetailActivity.this.startActivityForResult(intent, buyRequestCode);
        }

        @Override
        public void onWeakErrorResponse(ZBaseError error) {
            ZCourseDetailActivity.this.showToast(error.getErrorMsg());
        }

        @Override
        public void onWeakFinalizeResponse() {
            // Closes the loading dialog opened by either buy handler.
            loadingDialog.hideDialog();
        }
    }
}
