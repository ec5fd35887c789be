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

import com.common.lib.netsdk.callback.NetCallback;
import com.common.lib.netsdk.callback.SimpleNetCallback;
import com.common.lib.netsdk.callback.WeakNetCallback;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.common.lib.socialsdk.model.ShareContent;
import com.common.lib.socialsdk.platform.SinaShare;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.CommentAdapter;
import com.calrenor.palm.kitchen.adapter.EpisodeAdapter;
import com.calrenor.palm.kitchen.adapter.FoodRelatedCoursesAdapter;
import com.calrenor.palm.kitchen.api.ApiCallback;
import com.calrenor.palm.kitchen.api.ApiHelper;
import com.calrenor.palm.kitchen.api.ApiRequest;
import com.calrenor.palm.kitchen.api.BehaviorApi;
import com.calrenor.palm.kitchen.api.CommentApi;
import com.calrenor.palm.kitchen.api.CourseApi;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.base.BaseRecyclerAdapter;
import com.calrenor.palm.kitchen.base.ZNetToolBarActivity;
import com.calrenor.palm.kitchen.core.AppContext;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.paging.CommentActionListener;
import com.calrenor.palm.kitchen.paging.CommentListPresenter;
import com.calrenor.palm.kitchen.paging.ListPagingHelper;
import com.calrenor.palm.kitchen.entity.community.ZCardComment;
import com.calrenor.palm.kitchen.entity.community.ZCardLike;
import com.calrenor.palm.kitchen.entity.foodclass.ZBuyItem;
import com.calrenor.palm.kitchen.entity.foodclass.ZClassDetail;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseDetailNew;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseDetailNew.ZCourseDetailItemNew;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseRelate;
import com.calrenor.palm.kitchen.entity.foodclass.ZOrderNo;
import com.calrenor.palm.kitchen.entity.foodclass.ZUserBehaviorReport;
import com.calrenor.palm.kitchen.entity.index.ZIndexBaseItem;
import com.calrenor.palm.kitchen.entity.share.ZShare;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.util.HtmlUtils;
import com.calrenor.palm.kitchen.util.ImageUrlUtil;
import com.calrenor.palm.kitchen.util.LoadingDialog;
import com.calrenor.palm.kitchen.util.LogUtil;
import com.calrenor.palm.kitchen.util.ShareCallbacks;
import com.calrenor.palm.kitchen.util.SharePanel;
import com.calrenor.palm.kitchen.util.StringUtil;
import com.calrenor.palm.kitchen.util.VideoLauncher;
import com.calrenor.palm.kitchen.ui.web.ZComWebActivity;
import com.calrenor.palm.kitchen.view.ZLikeHeaderLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerViewNew;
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

public class ZCourseDetailNewActivity extends ZNetToolBarActivity<ZCourseDetailNew> implements OnClickListener, OnItemClickListener, CommentAdapter.CommentItemListener, CommentActionListener, ShareCallbacks.ShareDataListener {

    private CourseApi courseApi;
    private CommentApi commentApi;

    private LoadingDialog loadingDialog;

    private SharePanel sharePanel;

    private ApiHelper apiHelper;

    //====主header中的视图====
    private View headerView;
    private TextView playCountView, updateToView, titleView, descView, commentCountView, commentButton;
    private ImageView playButton, expandAllButton, coursePoster;
    private GridView episodeGrid;
    private WebView detailWebView;
    private String detailHtml;
    private String linkFlag;
    private String shareUrl;
    private TextView collectButton = null;
    private TextView homeworkButton;
    private ImageView expandCourseButton;


    private TextView shareButton;

    private ZLikeHeaderLayout likeHeaderLayout;
    private TextView likeCountView;
    private ImageView likeButton;
    private TextView linkButton;

    private EpisodeAdapter episodeAdapter;
    private List<ZCourseDetailItemNew> episodes;


    private LinearLayout relatedBtnLayout;


    private FoodRelatedCoursesAdapter relatedCoursesAdapter;


    private ZCourseRelate relateData;

    private List<ZCourseRelate.DataBean> relatedList;

    private RecyclerView relatedRecyclerView;


    private ZUser user;
    private String userId;

    private ZClassDetail likeDetail;

    //====评论相关视图====
    private View commentLayout;
    private EditText commentEdit;
    private TextView normalCommentButton;

    //====评论的===
    private WrapRecyclerViewNew recyclerView;
    private CommentAdapter commentAdapter;
    private List<ZCardComment> comments;
    private ListPagingHelper pagingHelper;

    private ZCardComment replyTarget;
    private String commentText;

    private ZCardComment reportTarget;

    private String classId;
    private ZCourseDetailNew courseDetail;
    private String classDetailExtra;
    private boolean detailLoaded;
    private boolean listLoaded;
    private int commentCount;
    private int episodeIndex;
    private ZShare shareData;

    private String chargeEpisodeIndex;
    private boolean isFirstLoad = false;

    //相关课程
    private String relatedCourseId;

    ZCourseDetailNew.ZCourseDetailItemNew purchaseItem = null;
    private float buyPrice;
    private String buyImageUrl;

    private TextView buyButton;
    private TextView singleBuyButton;
    private TextView packageBuyButton;

    public ZCourseDetailNewActivity() {
        classDetailExtra = "";
        episodeIndex = -1;

    }

    private ZUserBehaviorReport behaviorReport;
    private String behaviorReportId;

    private final int reportRequestCode = 2448;
    private final int commentRequestCode = 2457;
    private final int buyRequestCode = 2452;
    private final int loginRequestCode = 39236;

    private final String apiBaseUrl = "http://api.cookclass.example:8084/zcmessage/api/lifeCourseSeries/";


    private long watchStartTime;
    private long watchEndTime;
    private Timer watchTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detailnew);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            startWatchTimer();
        } else {
            stopWatchTimer();
        }
    }

    private void startWatchTimer() {
        //跳转到该activity
        //记录当前的系统时间
        watchStartTime = System.currentTimeMillis();
        LogUtil.info("ZCourseDetailNewActivity", "开始时间 " + watchStartTime);

        //开启定时器，5秒后上报
        if (watchTimer == null) {
            watchTimer = new Timer();
        }

        watchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //请求接口
                startBehaviorReport();

                watchTimer.cancel();
                watchTimer.purge();
                watchTimer = null;
            }
        }, 5000);
    }

    private void stopWatchTimer() {
        //取消定时器
        if (watchTimer != null) {
            watchTimer.cancel();
            watchTimer.purge();
            watchTimer = null;
        }


        watchEndTime = System.currentTimeMillis();
        LogUtil.info("ZCourseDetailNewActivity", "结束时间" + watchEndTime);
        LogUtil.info("ZCourseDetailNewActivity", "总耗时为：" + (watchEndTime - watchStartTime) + "毫秒");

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
    public void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
    }


    @Override
    public void onSuccess(ZBaseResult<ZCourseDetailNew> result) {
        detailLoaded = true;
        if (isFinishing()) {
            return;
        }

        if (result.getData() != null) {
            courseDetail = result.getData();
            showContent();
            if (courseDetail != null) {
                toolbar.setTitle(courseDetail.getAlbum());
            }

            //获取课程ids
            String ids = "";
            for (ZCourseDetailItemNew item : result.getData().getData()) {
                LogUtil.debug("dxdxmdxpointonResponse", classDetailExtra);
                if (!classDetailExtra.equals("")) {

                    if (classDetailExtra.equals("" + item.getCourse_id())) {
                        LogUtil.debug("dxdxmdxpointonResponsegetCourse_id ", "" + item.getCourse_id());
                        LogUtil.debug("dxdxmdxpointonResponsegetgetEpisode ", "" + item.getEpisode());
                        episodeIndex = item.getEpisode() - 1;
                    }


                }

                LogUtil.debug("dxdxmdxpointonResponse", "" + episodeIndex);
                ids = ids + item.getCourse_id() + ",";
            }
            LogUtil.debug("dxdxZCourseDetailNewActivity", "ids1 :" + ids);
            if ("".equals(ids)) {
                return;
            }
            ids = ids.substring(0, ids.length() - 1);

            LogUtil.debug("dxdxZCourseDetailNewActivity", "ids2 :" + ids);
            //批量查询课程购买信息
            courseApi.getBuyStatus(ids, new SimpleNetCallback<ZBuyItem>() {
                @Override
                public void onSuccess(ZBaseResult<ZBuyItem> result) {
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
            showEmpty();
        }
    }

    private void markBought(String course_id) {
        for (ZCourseDetailItemNew item : courseDetail.getData()) {
            if (course_id.equals(item.getCourse_id() + "")) {
                item.setIsBuy(true);
            }
        }
    }

    @Override
    public void onFailure(ZBaseError error) {
        detailLoaded = true;
        if (!isFinishing() && 10001 == error.getErrorCode()) {
            onLoginExpired();
            return;
        }

        if (!isFinishing()) {
            showError();
        }
    }


    @Override
    public void showContent() {
        if (listLoaded && detailLoaded) {
            super.showContent();
            populateHeader();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.debug("dxdxZCourseDetailNewActivity", "==dxdx==onRestart==");
        user = userManager.getUser();
        if (user != null) {
            userId = user.getUser_id();
            LogUtil.debug("dxonActivityResult", "============getUser_id============/" + userId.toString() + "==/" + user.getUser_id());
        }
        episodeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debug("dxdxonDestroy", "onDestroy");
    }

    private void startBehaviorReport() {
        BehaviorApi.reportBehavior(userManager.getUserId(), userManager.getToken(), classId, "6", courseDetail.getData().get(episodeIndex).getCourse_id() + "", "1", Build.MODEL, new com.zhy.http.okhttp.callback.Callback() {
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

    @Override
    public void initViews() {
        recyclerView = (WrapRecyclerViewNew) findView(R.id.id_course_detail_list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);

        pagingHelper = new CommentListPresenter(new CommentPageCallback<>(this), this);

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
                    LogUtil.debug("KLM", "============isLoginAndLogin==没有登录==========");
                    return;
                } else {
                    LogUtil.debug("KLM", "============isLoginAndLogin==已经登录==========");
                }


                for (ZCourseDetailItemNew item : courseDetail.getData()) {
                    if (item.isSelect()) {
                        purchaseItem = item;
                        break;
                    }

                }

                buyImageUrl = purchaseItem.getCourse_image();
                try {
                    buyPrice = Float.parseFloat(purchaseItem.getPrice());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                loadingDialog.show("请稍等...");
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
                for (ZCourseDetailItemNew item : courseDetail.getData()) {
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
                loadingDialog.show("请稍等...");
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
                    LogUtil.debug("dxdxZCourseDetailNewActivity", "urldx2: " + url);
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
        commentAdapter = new CommentAdapter(comments, context);
        commentAdapter.setCommentItemListener(this);

        recyclerView.addHeaderView(headerView);
        recyclerView.setAdapter(commentAdapter);

        pagingHelper.setAdapter(recyclerView.getAdapter());

        expandAllButton.setSelected(false);
        expandAllButton.setVisibility(View.GONE);

        expandAllButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        recyclerView.addOnScrollListener((RecyclerView.OnScrollListener) pagingHelper.getScrollListener());

        commentLayout = findView(R.id.id_course_comment_layout);
        commentLayout.setVisibility(View.GONE);
        commentEdit = (EditText) findView(R.id.id_edit_comment);
        normalCommentButton = (TextView) findView(R.id.id_course_normal_btn);
        normalCommentButton.setOnClickListener(this);

        episodes = new ArrayList<>();
        episodeAdapter = new EpisodeAdapter(episodes, context);
        episodeGrid.setAdapter(episodeAdapter);
        episodeGrid.setOnItemClickListener(this);

        commentAdapter.setOnItemClickListener(new BaseRecyclerAdapter.BaseItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                if (!userManager.isLoginAndLogin(ZCourseDetailNewActivity.this, commentRequestCode)) {
                    return;
                }

                replyTarget = comments.get(position - 1);
                showCommentInput();
            }
        });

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

    @Override
    public void initData() {
        courseApi = new CourseApi();
        commentApi = new CommentApi();
        sharePanel = new SharePanel(context);
        loadingDialog = new LoadingDialog(context);

        apiHelper = new ApiHelper();

        loadData();

        user = userManager.getUser();
        if (user != null) {
            userId = user.getUser_id();
            LogUtil.debug("dxonActivityResult", "============getUser_id============/" + userId.toString() + "==/" + user.getUser_id());
        }

    }


    @Override
    public void initParams() {
        super.initParams();
        classId = getIntent().getStringExtra("intent_class_id");

        chargeEpisodeIndex = getIntent().getStringExtra("TJIscharge");
        if (chargeEpisodeIndex != null) {
            episodeIndex = Integer.parseInt(chargeEpisodeIndex) - 1;
        }

        classDetailExtra = getIntent().getStringExtra("ClassDetail");
        if (classDetailExtra == null) {
            classDetailExtra = "";
        }
        toolbar.setTitle("");

        String episode = getIntent().getStringExtra("itent_calss_episode");
        if (!TextUtils.isEmpty(episode)) {
            if (StringUtil.isNumeric(episode)) {
                episodeIndex = Integer.decode(episode) > 0 ? Integer.decode(episode) - 1 : -1;
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        courseDetail = null;
        listLoaded = false;
        detailLoaded = false;


        String url = apiBaseUrl + "CourseSeriesView?series_id=" + classId + "&user_id=0&token=0&appVersion=4.5&sysVersion=8.4.1&devModel=iPod%20touch&version_app=4.5&package=com.example.cookclass&version=4.5";
        courseApi.getCourseSeries(url, this);

        pagingHelper.refresh();//加载评论列表
    }

    private void populateHeader() {

        if (courseDetail == null) {
            return;
        }
        LogUtil.debug("dxdxpopulateHeader111", "前");
        if (courseDetail.getData().size() < 1) {
            return;
        }
        LogUtil.debug("dxdxpopulateHeader222", "后");
        if (episodeIndex == -1) {
            episodeIndex = courseDetail.getData().size() - 1;
        }
        LogUtil.debug("dxdxmdxpointpopulateHeader", "" + episodeIndex);
        playCountView.setText("上课人数：" + courseDetail.getData().get(episodeIndex).getVideo_watchcount());

        updateToView.setText("更新至" + courseDetail.getData().size() + "集");
        loadRelatedCourses(1, courseDetail.getData().get(episodeIndex).getCourse_id() + "");

        setClassLikeCount(courseDetail.getData().get(episodeIndex));

        linkFlag = courseDetail.getData().get(episodeIndex).getIslink(); //是否显示再次分享的标记

        if (linkFlag.equals("0")) {
            linkButton.setVisibility(View.GONE);
        } else if (linkFlag.equals("1")) {
            linkButton.setVisibility(View.VISIBLE);
        }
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

            detailWebView.loadDataWithBaseURL(apiBaseUrl, HtmlUtils.formatHtml(detailHtml), "text/html", "UTF-8", null);


        }


        likeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.debug("dx", "============getUser_id===。。=========/");

                if (!userManager.isLoginAndLogin(ZCourseDetailNewActivity.this, loginRequestCode)) {
                    return;
                }
                ZCourseDetailItemNew item = null;
                for (ZCourseDetailItemNew item1 : courseDetail.getData()) {
                    if (item1.isSelect()) {
                        item = item1;
                        break;
                    }
                }

                if (!AppContext.getInstance().getUserManager().isLoginAndLogin(this, 9)) {
                    return;
                }

                if (!v.isSelected()) {
                    likeButton.setSelected(true);
                    item.setIs_like(1);
                    ZCardLike likeItem = new ZCardLike();
                    likeItem.setHead_img(AppContext.getInstance().getUserManager().getUser().getHeadphoto());
                    likeItem.setUser_id(AppContext.getInstance().getUserManager().getUserId());
                    likeItem.setIs_talent(AppContext.getInstance().getUserManager().getUser().getIstalent());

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

                    likeHeaderLayout.setLikes(item.getCourse_id() + "", likeDetail.getData());

                    likeManager.setLiked(item.getCourse_id() + "", true);
                    //更新赞的情况
                    String url = apiBaseUrl + "UpdateLike?ids=" + item.getCourse_id() + "&type=1&media_type=6&user_id=" + userId + "&token=" + user.getToken() + "&appVersion=4.5&sysVersion=8.4.1&devModel=iPod%20touch&version_app=4.5&package=com.example.cookclass&version=4.5";
                    courseApi.updateLike(url, context);
                }

            }
        });


        //收藏
        collectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show("此功能暂时不开放。");
            }
        });

        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                ZCourseDetailNew.ZCourseDetailItemNew item = null;
                for (ZCourseDetailNew.ZCourseDetailItemNew item1 : courseDetail.getData()) {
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
                    zShare.setImgUrl(item.getShare_image());

                    showShare(zShare);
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

        titleView.setText(courseDetail.getData().get(episodeIndex).getCourse_name());
        if (TextUtils.isEmpty(courseDetail.getData().get(episodeIndex).getCourse_subject())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(Html.fromHtml(courseDetail.getData().get(episodeIndex).getCourse_subject()));
        }


        commentCountView.setText(commentCount + "条评论");

        if (courseDetail.getData() == null) {
            return;
        }
        if (courseDetail.getData().size() > 16) {
            episodes.clear();
            episodes.addAll(courseDetail.getData().subList(0, 16));
            expandAllButton.setVisibility(View.VISIBLE);
        } else {
            expandAllButton.setVisibility(View.GONE);
            episodes.clear();
            episodes.addAll(courseDetail.getData());
        }


        if (courseDetail.getData().size() > 0) {
            courseDetail.getData().get(episodeIndex).setSelect(true);
            titleView.setText(courseDetail.getData().get(episodeIndex).getCourse_name());
            imageLoader.display(courseDetail.getData().get(episodeIndex).getCourse_image() + ImageUrlUtil.getSizeSuffix(coursePoster.getMeasuredWidth(), coursePoster.getMeasuredHeight()), coursePoster);
        }

        updateBuyButton();
        episodeAdapter.notifyDataSetChanged();
        playButton.setOnClickListener(this);

    }

    private void loadRelatedCourses(int page, String id) {
        relatedList.clear();

        relatedCourseId = id;
        String url = apiBaseUrl + "CourseRelate?course_id=" + id + "&page=" + page + "&size=10&version=5.1.0";
        ApiRequest.create(ZReqMethod.CourseRelate, relateCallback).url(url).method("GET").execute();
    }

    private ApiCallback relateCallback = new ApiCallback() {
        @Override
        public void onRequestSuccess(ApiRequest request, String result) {
            switch (request.reqMethod) {
                case CourseRelate:
                    parseRelatedCourses(result);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestFailure(ApiRequest request, String reason) {
            switch (request.reqMethod) {
                case CourseRelate:
                    relatedRecyclerView.setVisibility(View.GONE);
                    relatedBtnLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestStart(ApiRequest request) {

        }

        @Override
        public void onRequestFinish(ApiRequest request) {
            switch (request.reqMethod) {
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


    private void setClassLikeCount(final ZCourseDetailItemNew item) {
        LogUtil.debug("dxdx", "ZCourseDetailItemNew" + item.getVideo_watchcount() + "==" + item.getIs_like());

        //获取点赞数和点赞头像列表，默认获取第一页
        String url = apiBaseUrl + "DianzanList?post_id=" + item.getCourse_id() + "&page=1&size=10&user_id=0&token=0&appVersion=4.5&sysVersion=8.4.1&devModel=iPod%20touch&version_app=4.5&package=com.example.cookclass&version=4.5";
        courseApi.request(url, new TypeToken<ZBaseResult<ZClassDetail>>() {
        }.getType(), new SimpleNetCallback<ZClassDetail>() {
            @Override
            public void onSuccess(ZBaseResult<ZClassDetail> result) {
                ZCourseDetailItemNew item4 = null;
                for (ZCourseDetailItemNew item3 : courseDetail.getData()) {
                    if (item3.isSelect()) {
                        item4 = item3;
                        break;
                    }
                }
                LogUtil.debug("dxdxsetClassLikeCount", "mCourseDetail.getData().size(): " + courseDetail.getData().size());
                likeDetail = result.getData();
                if (result.getData().getTotal().equals("0")) {
                    likeCountView.setText("赞美是一种美德，点个赞呗");
                } else {
                    likeCountView.setText(String.format("%s位厨友觉得很赞", result.getData().getTotal()));
                }
                if (item4 != null && likeDetail != null) {
                    LogUtil.debug("dxdxsetClassLikeCount", "item4.getCourse_id()" + item4.getCourse_id() + "//" + "mzclassDetail.getData()==" + likeDetail.getData().size());
                    likeHeaderLayout.setLikes(item4.getCourse_id() + "", likeDetail.getData());
                    boolean isLikeSelected = false;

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

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && commentEdit.hasFocus()) {
            hideCommentInput();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    private void showCommentInput() {
        commentLayout.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
        if (replyTarget == null) {
            commentEdit.setHint("请输入评论内容");
        } else {
            commentEdit.setHint("回复 " + replyTarget.getNick());
        }
        showSoftInput(commentEdit);
    }

    private void hideCommentInput() {
        replyTarget = null;
        commentLayout.setVisibility(View.GONE);
        hideSoftInput();
        commentEdit.clearFocus();
    }


    private void playCurrentVideo() {
        ZCourseDetailItemNew item = null;
        for (ZCourseDetailItemNew item1 : courseDetail.getData()) {
            if (item1.isSelect()) {
                item = item1;
                break;
            }
        }

        if ("1".equals(item.getIscharge())) {
            if (item.isBuy()) {
                String name = item.getCourse_video().substring(item.getCourse_video().lastIndexOf("/") + 1);
                String url = AppContext.getInstance().getDownloadManager().getLocalUrl(name);
                LogUtil.debug("dxdxZCourseDetailNewActivityplayCurrentVideo ", "name:" + name + "/url " + url + " /" + "item.getCourse_video()" + item.getCourse_video());
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                VideoLauncher.play(context, String.valueOf(item.getCourse_id()), ZConstant.VideoType.HealthyIP, "");
            } else {
                showToast("您还没有购买该视频");
            }
        } else {
            VideoLauncher.play(context, String.valueOf(item.getCourse_id()), ZConstant.VideoType.HealthyIP, "");
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
                if (!userManager.isLoginAndLogin(this, commentRequestCode)) {
                    return;
                }
                replyTarget = null;
                showCommentInput();
                break;
            case R.id.id_course_normal_btn://发送评论
                commentText = commentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(commentText)) {
                    showToast("评论内容不能为空~");
                    return;
                }
                submitComment();
                break;
        }
    }

    @Override
    public void loadPage(int page, NetCallback callback) {
        String url = apiBaseUrl + "CommentList?relate_id=" + classId + "&type=6&page=" + page + "&size=10&user_id=0&token=0&appVersion=4.5&sysVersion=8.4.1&devModel=iPod%20touch&version_app=4.5&package=com.example.cookclass&version=4.5";
        commentApi.getComments(url, callback);
    }

    @Override
    public void onReportComment(ZCardComment comment) {
        reportTarget = comment;
        if (userManager.isLoginAndLogin(this, reportRequestCode)) {
            showReportDialog();
        }
    }

    private void submitComment() {
        loadingDialog.show("正在提交，请稍等...");
        commentApi.addComment(classId, replyTarget == null ? null : replyTarget.getId(), "6", commentText, new CommentCallback<>(this));
    }

    private void submitReport(String reportText) {
        loadingDialog.show("正在提交，请稍等...");
        commentApi.reportComment(reportTarget.getId(), "0", reportText, new ReportCallback<>(this));
    }

    public void showReportDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.comment_edit, null);
        final EditText editText = (EditText) inflate.findViewById(R.id.editText1);
        showSoftInput(editText);

        LoadingDialog.showInputDialog("请输入举报原因", context, inflate, new LoadingDialog.DialogConfirmListener() {
            @Override
            public void onConfirm() {
                String reportText = editText.getText().toString().trim();
                if (TextUtils.isEmpty(reportText)) {
                    showToast("举报内容不能为空！");
                    return;
                }
                submitReport(reportText);
            }
        });
    }

    private class CommentCallback<Z> extends SimpleNetCallback<ZCardComment> {
        private WeakReference<Z> activityRef;

        public CommentCallback(Z data) {
            activityRef = new WeakReference<Z>(data);
        }

        public Z getTarget() {
            return activityRef.get();
        }

        @Override
        public void onSuccess(ZBaseResult<ZCardComment> result) {
            if (getTarget() == null) {
                return;
            }

            ZCardComment dataItem = result.getData();
            dataItem.setContent(commentText);
            dataItem.setUser_id(userManager.getUserId());
            dataItem.setNick(userManager.getUser().getNickname());
            dataItem.setHead_img(userManager.getUser().getHeadphoto());
            dataItem.setCreate_time("刚刚");

            if (replyTarget != null) {
                dataItem.setParent_id(replyTarget.getId());
                List<ZCardComment> parents = new ArrayList<>();
                parents.add(replyTarget);
                dataItem.setParents(parents);
            }
            commentCount++;

            commentCountView.setText(commentCount + "条评论");
            comments.add(0, dataItem);


            recyclerView.getAdapter().notifyDataSetChanged();

            commentText = "";
            commentEdit.setText("");
            showToast("发表成功！");
            hideCommentInput();
            super.onSuccess(result);
        }

        @Override
        public void onFailure(ZBaseError error) {
            if (getTarget() == null) {
                return;
            }
            if (10001 == error.getErrorCode()) {
                ZCourseDetailNewActivity.this.onLoginExpired();
                return;
            }
            ZCourseDetailNewActivity.this.showToast(error.getErrorMsg());
            super.onFailure(error);
        }

        @Override
        public void onFinish() {
            if (getTarget() == null) {
                return;
            }
            loadingDialog.dismiss();
            super.onFinish();
        }
    }

    private class ReportCallback<Z> extends SimpleNetCallback {
        private WeakReference<Z> activityRef;

        public ReportCallback(Z data) {
            activityRef = new WeakReference<Z>(data);
        }

        public Z getTarget() {
            return activityRef.get();
        }

        @Override
        public void onSuccess(ZBaseResult result) {
            if (getTarget() == null) {
                return;
            }
            showToast("举报成功！");
            super.onSuccess(result);
        }

        @Override
        public void onFailure(ZBaseError error) {
            if (getTarget() == null) {
                return;
            }
            if (10001 == error.getErrorCode()) {
                onLoginExpired();
                return;
            }
            showToast(error.getErrorMsg());
            super.onFailure(error);
        }

        @Override
        public void onFinish() {
            if (getTarget() == null) {
                return;
            }
            loadingDialog.dismiss();
            hideSoftInput();
            super.onFinish();
        }
    }

    private class CommentPageCallback<Z> extends SimpleNetCallback<ZPageData<ZIndexBaseItem>> {
        private WeakReference<Z> activityRef;

        public CommentPageCallback(Z data) {
            activityRef = new WeakReference<Z>(data);
        }

        public Z getTarget() {
            return activityRef.get();
        }

        @Override
        public void onSuccess(ZBaseResult<ZPageData<ZIndexBaseItem>> result) {
            if (getTarget() == null) {
                return;
            }
            try {
                commentCount = Integer.parseInt(result.getData().getTotal());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            super.onSuccess(result);
        }

        @Override
        public void onFailure(ZBaseError error) {
            if (getTarget() == null) {
                return;
            }
            super.onFailure(error);
        }

        @Override
        public void onFinish() {
            if (getTarget() == null) {
                return;
            }
            if (pagingHelper.getCurrentPage() == 1) {
                listLoaded = true;
                showContent();
            }
            super.onFinish();
        }
    }

    @Override
    public void showShare(ZShare shareInfo) {
        this.shareData = shareInfo;
        this.shareData.setLink(this.shareData.getLink() + "&type=2");

        sharePanel.setShareContentProvider(new ShareContentCallback());
        sharePanel.show(recyclerView);
    }

    public class ShareContentCallback implements SharePanel.ShareContentProvider {

        @Override
        public ShareContent getWxFriendContent() {

            ZCourseDetailNewActivity.this.statistics.onEvent(ZCourseDetailNewActivity.this.context, "statistical_shike_wx_friend");

            ShareContent shareContent = new ShareContent();
            shareContent.setTitle(String.format(shareData.getWx_friend_title(), courseDetail.getSeries_name()));
            shareContent.setText(String.format(shareData.getWx_friend(), courseDetail.getSeries_name()));
            shareContent.setLinkUrl(shareData.getLink() + "&Pid=" + userManager.getUserId());
            shareContent.setImageUrl(shareData.getImgUrl() + ImageUrlUtil.getSizeSuffix(300, 300));


            System.out.println("---------------------wxFriendShare------------------->" + new Gson().toJson(shareContent));

            return shareContent;
        }

        @Override
        public ShareContent getWxCircleContent() {
            ZCourseDetailNewActivity.this.statistics.onEvent(ZCourseDetailNewActivity.this.context, "statistical_shike_circle");

            ShareContent shareContent = new ShareContent();
            shareContent.setText(String.format(shareData.getWx_circle(), courseDetail.getSeries_name()));
            shareContent.setTitle(String.format(shareData.getWx_circle(), courseDetail.getSeries_name()));
            shareContent.setLinkUrl(shareData.getLink() + "&Pid=" + userManager.getUserId());
            shareContent.setImageUrl(shareData.getImgUrl() + ImageUrlUtil.getSizeSuffix(300, 300));


            System.out.println("---------------------wxCircleShare------------------->" + new Gson().toJson(shareContent));

            return shareContent;
        }

        @Override
        public ShareContent getQzoneContent() {
            ZCourseDetailNewActivity.this.statistics.onEvent(ZCourseDetailNewActivity.this.context, "statistical_shike_qq_zone");

            ShareContent shareContent = new ShareContent();
            shareContent.setTitle(String.format(shareData.getZone_friend_title(), courseDetail.getSeries_name()));
            shareContent.setText(String.format(shareData.getZone_friend(), courseDetail.getSeries_name()));
            shareContent.setLinkUrl(shareData.getLink() + "&Pid=" + userManager.getUserId());
            shareContent.setImageUrl(shareData.getImgUrl() + ImageUrlUtil.getSizeSuffix(300, 300));


            System.out.println("---------------------qqFriendShare------------------->" + new Gson().toJson(shareContent));

            return shareContent;
        }

        @Override
        public ShareContent getSinaContent() {
            ZCourseDetailNewActivity.this.statistics.onEvent(ZCourseDetailNewActivity.this.context, "statistical_shike_sina");

            ShareContent shareContent = new ShareContent();
            shareContent.setTitle(String.format(shareData.getSina_title(), courseDetail.getSeries_name()));
            shareContent.setText(String.format(shareData.getSina(), courseDetail.getSeries_name()));

            shareContent.setLinkUrl(shareData.getLink() + "&Pid=" + userManager.getUserId());
            shareContent.setImageUrl(shareData.getImgUrl() + ImageUrlUtil.getSizeSuffix(300, 300));

            return shareContent;
        }
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == reportRequestCode && resultCode == Activity.RESULT_OK && reportTarget != null) {
            showReportDialog();
        }

        if (sharePanel.getShareManager() != null && sharePanel.getShareManager().getCurrentShare().platform instanceof SinaShare && data != null) {
            SinaShare sinaShare = (SinaShare) sharePanel.getShareManager().getCurrentShare().platform;
            sinaShare.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (Activity.RESULT_OK == resultCode && requestCode == buyRequestCode) {
            LogUtil.debug("klm", "================buy success========");
            LogUtil.debug("dxdxonActivityResult", "================buy success========");
            if (purchaseItem == null) {
                for (ZCourseDetailItemNew item : courseDetail.getData()) {
                    item.setIsBuy(true);
                }
            } else {
                for (ZCourseDetailItemNew item : courseDetail.getData()) {
                    if (item.getCourse_id() == (purchaseItem.getCourse_id())) {
                        item.setIsBuy(true);
                    }
                }
            }
            updateBuyButton();
        }


        if (Activity.RESULT_OK == resultCode && requestCode == loginRequestCode) {
            loadData();
        }

        user = userManager.getUser();
        if (user != null) {
            userId = user.getUser_id();
            LogUtil.debug("dxonActivityResult", "============getUser_id============/" + userId.toString() + "==/" + user.getUser_id());
        }

        episodeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (episodes.get(position).isSelect()) {
            episodeAdapter.notifyDataSetChanged();
            return;
        }


        for (ZCourseDetailItemNew item : courseDetail.getData()) {
            item.setSelect(false);
        }

        episodes.get(position).setSelect(true);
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

            detailWebView.loadDataWithBaseURL(apiBaseUrl, HtmlUtils.formatHtml(detailHtml), "text/html", "UTF-8", null);

        }


        titleView.setText(courseDetail.getData().get(position).getCourse_name());
        descView.setText(courseDetail.getData().get(position).getCourse_subject());

        imageLoader.display(episodes.get(position).getCourse_image() + ImageUrlUtil.getSizeSuffix(coursePoster.getMeasuredWidth(), coursePoster.getMeasuredHeight()), coursePoster);

        updateBuyButton();
        stopWatchTimer();
        startWatchTimer();
        episodeAdapter.notifyDataSetChanged();
    }


    private void updateBuyButton() {

        ZCourseDetailItemNew item = null;
        for (ZCourseDetailItemNew item1 : courseDetail.getData()) {
            if (item1.isSelect()) {
                item = item1;
                break;
            }

        }

        if (item == null) {
            return;
        }
        LogUtil.debug("dxdxZCourseDetailNewActivity", item.toString());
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

    public class BuyOrderCallback extends WeakNetCallback<ZCourseDetailNewActivity, ZOrderNo> {
        public BuyOrderCallback(ZCourseDetailNewActivity target) {
            super(target);
        }

        @Override
        public void onTargetSuccess(ZBaseResult<ZOrderNo> result) {
            Intent intent = new Intent(ZCourseDetailNewActivity.this, ZBuyActivity.class);
            intent.putExtra("price", buyPrice);
            intent.putExtra("orderNo", result.getData().getOrderNo());
            intent.putExtra("img", buyImageUrl);
            startActivityForResult(intent, buyRequestCode);
        }

        @Override
        public void onTargetFailure(ZBaseError error) {
            ZCourseDetailNewActivity.this.showToast(error.getErrorMsg());
        }

        @Override
        public void onTargetFinish() {
            loadingDialog.dismiss();
        }
    }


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

    @Override
    public void onLoadMoreFailure(ZBaseError error) {
    }

    @Override
    public void onLoadMoreSuccess(ZBaseResult<ZCourseDetailNew> result) {
    }

    @Override
    public void onLoadMore() {
    }


}
