/*
 * Shows one course series and its episodes. The intent supplies a series id, a series type and an
 * optional episode or course id, and initData asks for the series by type. Every reply comes back
 * through mZReqInterface, which routes it to a deal* handler by request method. dealIpDetailData
 * fills the header through updateHeader: it picks the current episode, marks it selected, and asks
 * for that episode's likers and related courses, then the first comment page is loaded. The
 * selected episode is the DataBean whose isSelect flag is set, and the play, buy, like, collect
 * and share actions read it from there. A timer reports viewing once a span of focus passes five
 * seconds, and reports the length of the span when focus leaves or the episode changes.
 */
package com.calrenor.palm.kitchen.ui.cookclass;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.netsdk.netbase.ZPageData;
import com.common.lib.socialsdk.share.ShareInfo;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZCourseCommentAdapter;
import com.calrenor.palm.kitchen.adapter.ZIPRelatedCoursesAdapter;
import com.calrenor.palm.kitchen.aliyunplay.ZVideoBean;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseAdapter;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.community.ZCardComment;
import com.calrenor.palm.kitchen.entity.community.ZCardLike;
import com.calrenor.palm.kitchen.entity.foodclass.ZBuyItem;
import com.calrenor.palm.kitchen.entity.foodclass.ZClassDetail;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseRelate;
import com.calrenor.palm.kitchen.entity.foodclass.ZIPDetail;
import com.calrenor.palm.kitchen.entity.foodclass.ZOrderNo;
import com.calrenor.palm.kitchen.entity.foodclass.ZUserBehaviorReport;
import com.calrenor.palm.kitchen.entity.share.ZShare;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.ui.web.ZComWebActivity;
import com.calrenor.palm.kitchen.utils.StringUtil;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZShareUtil;
import com.calrenor.palm.kitchen.view.ZCourseTextView;
import com.calrenor.palm.kitchen.view.ZLikeHeaderLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for most header buttons, the item listener of the episode grid, and
 * the reload listener of the ZNetHelper that wraps the content view.
 */
public class ZIPDetailActivity extends ZToolBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ZNetHelper.OnReLoadListener {
    private static final String TAG = ZIPDetailActivity.class.getSimpleName();
    /**
     * Wraps the inflated layout so that it can switch between the content view, the empty view and
     * the error view.
     */
    public ZNetHelper mNetHelper;
    private MyCourseGridAdapter mGridAdapter;
    private ZUser mUser;
    private String mUid;
    /**
     * Likers of the selected episode. Each like-list reply replaces it, and a like tap edits it
     * locally before the server answers.
     */
    private ZClassDetail mZClassDetail;
    private TextView mZanNum;
    private ZLikeHeaderLayout mLikeHeaderLayout;
    private String mIPSerialsId;
    private String mIPSerialsTitle;
    /**
     * Parsed series. Its data list holds every episode, and exactly the bean marked by isSelect is
     * treated as the current one.
     */
    private ZIPDetail mZIPDetail;
    /**
     * Direction of the last collect tap. It is read when UserUpdatelikes succeeds, to pick the
     * icon state and the toast.
     */
    private boolean isCollect = false;
    private RecyclerView mRelatedClassRecyclerView;
    private ZIPRelatedCoursesAdapter mRelatedClassAdapter;
    /**
     * Shared with mRelatedClassAdapter. It is cleared before each related request and refilled
     * only by a non-empty reply.
     */
    private List<ZCourseRelate.DataBean> mRelatedCourseList;
    private WrapRecyclerView mRecyclerView;

    private View mHeadView;
    private View mCommentLayout;
    private EditText mCommentEdit;
    private TextView mSendCommentBtn;
    private ZShareUtil mShareUtil;
    /**
     * Share URL of the selected episode. The link button opens it.
     */
    private String shareUrl;
    private TextView mCourseTitle;
    private TextView mCourseDescribe;
    private TextView mCommentNumText;
    private TextView mCommitHomework;
    private TextView mCommentBtn;
    private GridView mCourseSetGridView;
    private WebView mDetailMS;
    /**
     * HTML detail of the selected episode, rendered into mDetailMS after ZComUtil.getNewContent
     * processes it.
     */
    private String detail;
    private ImageView mCourseVideoPost;
    private TextView mUpdatedToSets;
    private TextView mClassLink;
    private TextView mClassShare;
    private TextView mCollectIcon;
    private TextView mIPCourseBuy;
    private TextView mIPCourseSingleSetBuy;
    /**
     * Episodes shown in the grid: either every episode, or only the first 16. It holds the same
     * bean objects as mZIPDetail's list, so select flags set through either list are shared.
     */
    private List<ZIPDetail.DataBean> mShowList;
    private ImageView mExpandIPCourseDescribe;
    private LinearLayout mRelatedClassBtn;
    /**
     * The selected episode's islink value. "0" hides the link button, "1" shows it, and any other
     * value leaves its visibility unchanged.
     */
    private String isLink;
    /**
     * Content of the last share, read by ShareCallBackImpl once the user picks a channel.
     */
    private ZShare mShare;
    private ZDialogUtil mDialogUtil;
    /**
     * Backing list of the comment adapter. Pages are appended at the end, and a newly posted
     * comment is inserted at index 0.
     */
    private List<ZCardComment> mCommentList;
    /**
     * 课程评论adapter
     */
    private ZCourseCommentAdapter mCourseAdapter;
    /**
     * 评论数Num
     */
    private int mCommentNum;

    /**
     * 是否展开课程描述
     */
    private boolean isExpandCourseDescribe = false;
    /**
     * 课程栏目类型
     */
    private ZConstant.IPType mIPSerialType;
    /**
     * 当前课程所在位置
     */
    private int mCourseCurSetIndex = -1;
    /**
     * Course id from the intent. While it is set, updateHeader selects the episode with this id. A
     * grid tap clears it, so later header updates keep the tapped index.
     */
    private String mIPCourseId;
    /**
     * The comment being reported. It is stored before the login check, so it is already set when
     * the dialog opens.
     */
    private ZCardComment mReportComment;
    /**
     * The comment being replied to; null means a top-level comment. toCommentCourse and
     * normalStatue reset it.
     */
    private ZCardComment mParentComment;
    /**
     * Id returned by the behavior report. While it is empty, no duration report is sent.
     */
    private String zUserBehaviorReportId;
    private TextView mCoursePlayNum;
    /**
     * Trimmed text of the comment being sent. It is copied into the locally built comment when the
     * insert succeeds, then cleared.
     */
    private String mContent;

    /**
     * Request codes handed to the login check and to startActivityForResult, so each result can be
     * matched to the flow that started it.
     */
    private final int REPORT_LOGIN_REQUEST = 2448;
    private final int SEND_COMMENT_LOGIN_REQUEST = 2457;
    private final int BUY_REQUEST = 2452;
    private final int BUY_LOGIN = 39236;
    private ImageView mPlayBtn;
    /**
     * A single timer shared by the focus flow and the episode-switch flow. It is null whenever no
     * behavior report is pending.
     */
    private Timer mTimer;
    /**
     * Start and end of the current viewing span, in milliseconds from System.currentTimeMillis.
     */
    private long startMili;
    private long endMili;
    /**
     * Image and price passed to ZBuyActivity. The single-episode purchase or the whole-series
     * purchase sets them before the order request.
     */
    private String mBuyImg;
    private float mPrice;
    private TextView mIPCourseAllSetBuy;
    private ImageView mZanBtn;
    private ImageView mExpandCourseSetListBtn;
    /**
     * 当前集数的课程ID
     */
    private String mIPCurEpisodeId;
    /**
     * Episode chosen for a single-episode purchase. toBuyAllSetCourse sets it back to null.
     */
    private ZIPDetail.DataBean item = null;

    /**
     * Raw episode number from the intent, 1-based.
     */
    private String mIPCurEpisode;
    private ZCourseRelate mZCourseRelate;


    /**
     * Adjusts the status bar first. The inflated layout then goes through the overridden
     * setContentView below, which wraps it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(inflater.inflate(R.layout.activity_course_detail, null));
    }

    /**
     * Every call wraps the view in a ZNetHelper, so the loading, empty and error states can take
     * its place. This activity is registered for reload.
     */
    @Override
    public void setContentView(View view) {
        mNetHelper = new ZNetHelper(context, view);
        mNetHelper.setOnReloadListener(this);
        super.setContentView(mNetHelper.getRootView());
    }

    /**
     * Reads the launch extras. Type "3", "6" and "9" map to FoodIP, HealthyIP and ParentChildIP.
     * Any other or missing type leaves mIPSerialType null, and then initData and onReLoad send no
     * request.
     */
    @Override
    public void initIntent() {
        super.initIntent();
        if (getIntent() != null) {
            mIPSerialsId = getIntent().getStringExtra("param_ip_serials_id");
            mIPSerialsTitle = getIntent().getStringExtra("param_ip_serials_title");
            String type = getIntent().getStringExtra("param_ip_serials_type");
            mIPCurEpisode = getIntent().getStringExtra("param_ip_course_episode");
            mIPCourseId = getIntent().getStringExtra("param_ip_course_id");
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case "3":
                        mIPSerialType = ZConstant.IPType.FoodIP;
                        break;
                    case "6":
                        mIPSerialType = ZConstant.IPType.HealthyIP;
                        break;
                    case "9":
                        mIPSerialType = ZConstant.IPType.ParentChildIP;
                        break;
                }
            }
            // Converts the 1-based episode to an index: "3" gives 2, and "0" or a negative value
            // gives -1, which updateHeader turns into the last episode.
            if (!TextUtils.isEmpty(mIPCurEpisode) && StringUtil.isInteger(mIPCurEpisode)) {
                mCourseCurSetIndex = Integer.decode(mIPCurEpisode) > 0 ? Integer.decode(mIPCurEpisode) - 1 : -1;
            }
        }
    }

    /**
     * Reads the current user, creates the share and dialog helpers, and then asks for the series
     * in the form its type requires. onReLoad calls it again after an error.
     */
    @Override
    public void initData() {
        mUser = userManager.getUser();
        if (mUser != null) {
            mUid = mUser.getUser_id();
            ZLogUtil.v(TAG, "User   Id：" + mUid.toString());
        }
        mShareUtil = new ZShareUtil(context);
        mDialogUtil = new ZDialogUtil(context);

        // Without a series id or a known type, no request is sent and dealIpDetailData never runs.
        if (TextUtils.isEmpty(mIPSerialsId) || mIPSerialType == null) {
            return;
        }
        // FoodIP and HealthyIP both use the CourseSeriesView tag, and ParentChildIP uses
        // IpSeriesDetail. The callback sends all of them to dealIpDetailData. HealthyIP uses a
        // full GET URL instead of request params.
        switch (mIPSerialType) {
            case FoodIP:
                ZReq.build(ZReqMethod.CourseSeriesView, mZReqInterface)
                        .param(ZReqParams.CourseSeriesView(mIPSerialsId))
                        .send();
                break;
            case HealthyIP:
                String url = "http://javaapi.app.example:8084/zcmessage/api/lifeCourseSeries/CourseSeriesView?series_id=" + mIPSerialsId + "&version=5.3.3";
                ZReq.build(ZReqMethod.CourseSeriesView, mZReqInterface)
                        .url(url)
                        .setMethod("GET")
                        .send();
                break;
            case ParentChildIP:
                ZReq.build(ZReqMethod.IpSeriesDetail, mZReqInterface)
                        .param(ZReqParams.IpSeriesDetail(mIPSerialsId, String.valueOf(mIPSerialType.getTypeValue())))
                        .send();
                break;
            default:
                ZLogUtil.e(TAG, "IP栏目类型有误！");
                break;
        }
    }

    /**
     * Builds the header that scrolls above the comments, wires its buttons, and creates the grid,
     * related and comment adapters over empty lists that the reply handlers fill later. The
     * comment input bar is looked up in the activity layout, not in the header.
     */
    @Override
    public void initView() {
        if (!TextUtils.isEmpty(mIPSerialsTitle)) {
            myToolBar.setTitle(mIPSerialsTitle);
        }
        mRecyclerView = findView(R.id.id_course_detail_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mHeadView = inflater.inflate(R.layout.header_course_detail, mRecyclerView, false);
        mPlayBtn = mHeadView.findViewById(R.id.id_course_play_btn);
        mPlayBtn.setOnClickListener(this);
        mCollectIcon = mHeadView.findViewById(R.id.id_class_collect);
        // HealthyIP hides the collect icon. The collect click listener also sends no request for
        // that type.
        if (mIPSerialType != null && mIPSerialType == ZConstant.IPType.HealthyIP) {
            mCollectIcon.setVisibility(View.GONE);
        } else {
            mCollectIcon.setVisibility(View.VISIBLE);
        }
        mCommitHomework = mHeadView.findViewById(R.id.id_course_class_homework);
        mCommitHomework.setOnClickListener(this);
        mExpandIPCourseDescribe = mHeadView.findViewById(R.id.id_class_expand_course);
        mExpandIPCourseDescribe.setOnClickListener(this);
        mClassLink = mHeadView.findViewById(R.id.id_class_tw);
        mClassLink.setOnClickListener(this);
        mDetailMS = mHeadView.findViewById(R.id.id_class_detailMS);
        mClassShare = mHeadView.findViewById(R.id.id_class_share);
        mZanNum = mHeadView.findViewById(R.id.id_class_zan_num);
        mZanBtn = mHeadView.findViewById(R.id.id_class_zan_btn);
        mZanBtn.setOnClickListener(this);
        mLikeHeaderLayout = mHeadView.findViewById(R.id.id_class_like_headers);
        //初始化相关课程控件
        mRelatedClassRecyclerView = mHeadView.findViewById(R.id.related_class_list);
        // Reuses an existing list so that the related adapter and the reply handler keep one
        // shared instance.
        if (mRelatedCourseList == null) {
            mRelatedCourseList = new ArrayList<>();
        }
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRelatedClassRecyclerView.setLayoutManager(layoutManager1);
        mRelatedClassAdapter = new ZIPRelatedCoursesAdapter(context, mRelatedCourseList, 0);
        mRelatedClassRecyclerView.setAdapter(mRelatedClassAdapter);
        mRelatedClassBtn = mHeadView.findViewById(R.id.related_class_btn);
        mRelatedClassBtn = mHeadView.findViewById(R.id.related_class_btn);
        mUpdatedToSets = mHeadView.findViewById(R.id.id_class_update_to);
        mCourseVideoPost = mHeadView.findViewById(R.id.id_course_post);
        mCoursePlayNum = mHeadView.findViewById(R.id.id_course_play_num);
        mCourseTitle = mHeadView.findViewById(R.id.id_course_title);
        mCourseDescribe = mHeadView.findViewById(R.id.id_course_desc);
        mIPCourseBuy = mHeadView.findViewById(R.id.food_class_goumai);
        mIPCourseBuy.setOnClickListener(this);
        mIPCourseSingleSetBuy = mHeadView.findViewById(R.id.food_class_danjigoumai);
        mIPCourseSingleSetBuy.setOnClickListener(this);

        mIPCourseAllSetBuy = mHeadView.findViewById(R.id.food_class_quantaogoumai);
        mIPCourseAllSetBuy.setOnClickListener(this);
        mCourseSetGridView = mHeadView.findViewById(R.id.id_course_grid);
        // The grid adapter is bound to mShowList. updateHeader and toExpandOrCloseCourseSetList
        // refill that list in place.
        mShowList = new ArrayList<>();
        mGridAdapter = new MyCourseGridAdapter(mShowList, context);
        mCourseSetGridView.setAdapter(mGridAdapter);
        mCourseSetGridView.setOnItemClickListener(this);
        mExpandCourseSetListBtn = mHeadView.findViewById(R.id.id_course_expand_btn);
        // Starts unselected and hidden. updateHeader shows it only when the series has more than
        // 16 episodes.
        mExpandCourseSetListBtn.setSelected(false);
        mExpandCourseSetListBtn.setVisibility(View.GONE);
        mExpandCourseSetListBtn.setOnClickListener(this);
        mCommentNumText = mHeadView.findViewById(R.id.id_course_comment_title);
        mCommentBtn = mHeadView.findViewById(R.id.id_course_comment_btn);
        mCommentBtn.setOnClickListener(this);
        //评论列表信息初始化
        mCommentList = new ArrayList<ZCardComment>();
        mCourseAdapter = new ZCourseCommentAdapter(mCommentList, context);
        // Remembers the comment before the login check. When the user is not logged in, login is
        // started with REPORT_LOGIN_REQUEST and no dialog opens.
        mCourseAdapter.setListener(new ZCourseCommentAdapter.OnReportListener() {
            @Override
            public void onReport(ZCardComment comment) {
                mReportComment = comment;
                if (!userManager.isLoginAndLogin(ZIPDetailActivity.this, REPORT_LOGIN_REQUEST)) {
                    return;
                }
                showReportDialog();
            }
        });
        mCommentLayout = (View) findView(R.id.id_course_comment_layout);
        mCommentLayout.setVisibility(View.GONE);
        mCommentEdit = findView(R.id.id_edit_comment);
        mSendCommentBtn = findView(R.id.id_course_normal_btn);
        mSendCommentBtn.setOnClickListener(this);

        //设置评论回复点击
        mCourseAdapter.setOnItemClickListener(new ZBaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, long id) {
                if (!userManager.isLoginAndLogin(ZIPDetailActivity.this, SEND_COMMENT_LOGIN_REQUEST)) {
                    return;
                }
                mParentComment = mCommentList.get(pos - 1);
                inputStatue();
            }
        });

        // The header is added as the first row, and the comment adapter supplies the rows after
        // it.
        mRecyclerView.addHeaderView(mHeadView);
        mRecyclerView.setAdapter(mCourseAdapter);

    }

    /**
     * Gaining focus starts a span and schedules the behavior report for five seconds later. Losing
     * focus cancels a pending report and sends the span's length once it has reached five seconds
     * and a report id has come back. For example, 12,300 ms of focus is sent as 12 seconds.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            startMili = System.currentTimeMillis();
            ZLogUtil.i(TAG, "开始时间 " + startMili);
            // The task runs on the Timer's own thread. It nulls mTimer afterwards because a
            // cancelled Timer rejects new tasks, and the next span therefore creates a fresh one.
            if (mTimer == null) mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    UserBehaviorReport();
                    mTimer.cancel();
                    mTimer.purge();
                    mTimer = null;
                }
            }, 5000);
        } else {
            // Cancelling here means that a span shorter than five seconds never sends its report.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }
            endMili = System.currentTimeMillis();
            ZLogUtil.i(TAG, "结束时间" + endMili);
            ZLogUtil.i(TAG, "总耗时为：" + (endMili - startMili) + "毫秒");
            //此处如果zUserBehaviorReportId == 空，代表上面传的时间还没有返回，不做操作

            if (endMili - startMili >= (5 * 1000L) && !TextUtils.isEmpty(zUserBehaviorReportId)) {
                //应该提交的留存时间
                UserBehaviorReportTime();
                // Resets only after a duration is sent, so the next span starts from zero and
                // cannot reuse the old report id.
                endMili = 0;
                startMili = 0;
                zUserBehaviorReportId = "";
            }
        }
    }

    /**
     * 发送用户行为留存报告
     */
    private void dealUserBehaviorReport() {
        startMili = System.currentTimeMillis();
        ZLogUtil.i(TAG, "开始时间 " + startMili);
        if (mTimer == null) mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                UserBehaviorReport();
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }
        }, 5000);
    }

    /**
     * Same as the focus-loss branch. A grid tap calls it before dealUserBehaviorReport, so the old
     * episode's span is closed before startMili is overwritten.
     */
    private void dealUserBehaviorReportTime() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        endMili = System.currentTimeMillis();
        ZLogUtil.i(TAG, "结束时间" + endMili);
        ZLogUtil.i(TAG, "总耗时为：" + (endMili - startMili) + "毫秒");
        //此处如果zUserBehaviorReportId == 空，代表上面传的时间还没有返回，不做操作

        if (endMili - startMili >= (5 * 1000L) && !TextUtils.isEmpty(zUserBehaviorReportId)) {
            //应该提交的留存时间
            UserBehaviorReportTime();
            endMili = 0;
            startMili = 0;
            zUserBehaviorReportId = "";
        }
    }

    /**
     * 点赞头像列表
     */
    private void dealDianzanListData(String data) {
        ZClassDetail likeDetail = new Gson().fromJson(data, ZClassDetail.class);
        if (likeDetail == null) {
            return;
        }
        ZIPDetail.DataBean selectedItem = null;
        for (ZIPDetail.DataBean item : mZIPDetail.getData()) {
            if (item.isSelect()) {
                selectedItem = item;
                break;
            }
        }
        ZLogUtil.v(TAG, "mCourseDetail.getData().size(): " + mZIPDetail.getData().size());
        mZClassDetail = likeDetail;

        // The total is compared as a string, so only the exact text "0" gives the invitation.
        if (mZClassDetail.getTotal().equals("0")) {
            mZanNum.setText("赞美是一种美德，点个赞呗");
        } else {
            mZanNum.setText(String.format("%s位厨友觉得很赞", mZClassDetail.getTotal()));
        }
        if (selectedItem == null || mZClassDetail == null) {
            return;
        }
        ZLogUtil.v(TAG, "item4.getCourse_id()" + selectedItem.getCourse_id() + "//mZClassDetail.getData()==" + mZClassDetail.getData().size());
        // The liker avatars are keyed by the episode's course id.
        mLikeHeaderLayout.addLikeHeader(selectedItem.getCourse_id() + "", mZClassDetail.getData());
        mZanBtn.setSelected(selectedItem.getIs_like() == 1 ? true : false);
        mGridAdapter.notifyDataSetChanged();
    }

    /**
     * IP栏目详情数据
     */
    public void dealIpDetailData(String data) {
        // Parses the series. Missing data shows a toast and the empty view. Otherwise the content
        // view is shown, the header is filled, and the purchase check and the first comment page
        // are started.
        mZIPDetail = new Gson().fromJson(data, ZIPDetail.class);
        if (mZIPDetail == null || mZIPDetail.getData() == null) {
            showToast("无有效数据返回！");
            mNetHelper.showEmptyView();
            return;
        }
        mNetHelper.showContentView();
        if (mIPSerialType != null && mIPSerialType == ZConstant.IPType.HealthyIP) {
            mCollectIcon.setVisibility(View.GONE);
        } else {
            mCollectIcon.setVisibility(View.VISIBLE);
        }
        mClassShare.setVisibility(View.VISIBLE);
        updateHeader();
        if (!isFinishing()) {
            //获取当前集数位置
            String episode = mZIPDetail.getEpisode();
            // The server's episode overrides the index only after updateHeader has used the
            // earlier one, so it affects later readers such as UserBehaviorReport. For example,
            // "4" gives index 3.
            if (StringUtil.isInteger(episode)) {
                mCourseCurSetIndex = Integer.decode(episode) - 1;
            } else {
                ZLogUtil.e(TAG, "ZIPDetail.getEpisode()返回的数据有误，非字符串整数！");
            }
            //加载完成页面后检查是否需要购买 如果登录了就检查
            if (!TextUtils.isEmpty(mUid)) {
                checkVideoIsNeesBuy(mZIPDetail);
            }
        }

        // Each detail reply asks for the first comment page.
        loadComment(1);
    }

    /**
     * 评论列表
     */
    private void dealCommentListData(String data) {
        ZPageData<ZCardComment> commentList = new Gson().fromJson(data, new TypeToken<ZPageData<ZCardComment>>() {
        }.getType());
        if (commentList.getData() != null) {
            mCommentList.addAll(commentList.getData());
            mCommentNum = Integer.parseInt(commentList.getTotal());
            mCommentNumText.setText(mCommentNum + "条评论");
            //评论更新
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 相关课程数据
     */
    private void dealRelatedCourseData(String data) {
        // A missing or empty reply leaves the list empty, as setCurEpisodeClassRelated left it,
        // and doFinally then hides the related section.
        mZCourseRelate = new Gson().fromJson(data, ZCourseRelate.class);
        if (mZCourseRelate == null || mZCourseRelate.getData() == null || mZCourseRelate.getData().isEmpty()) {
            return;
        }
        mRelatedCourseList.clear();
        mRelatedCourseList.addAll(mZCourseRelate.getData());
        mRelatedClassAdapter.notifyDataSetChanged();
    }

    /**
     * The map goes from course id string to flag, and a value of 1 marks that episode as bought.
     * For example, {"101":1,"102":0} marks only course 101. The buy buttons are then redrawn for
     * the selected episode.
     */
    private void dealVideoBuyCheckListData(String data) {
        ZBuyItem mBuyItem = new Gson().fromJson(data, ZBuyItem.class);
        if (mBuyItem != null && mBuyItem.getMap() != null) {
            Map<String, Integer> map = mBuyItem.getMap();
            for (String key : map.keySet()) {
                if (map.get(key) == 1) {
                    setBuy(key);
                }
            }
            setBuyBtnStatue(mZIPDetail);
        }
    }

    /**
     * Uses the order number from the reply to open ZBuyActivity with the price and image set by
     * the purchase method. The result comes back under BUY_REQUEST.
     */
    private void dealVideoBuyCourseData(String data) {
        ZOrderNo orderNo = new Gson().fromJson(data, ZOrderNo.class);
        Intent intent = new Intent(this, ZBuyActivity.class);
        intent.putExtra("price", mPrice);
        intent.putExtra("orderNo", orderNo.getOrderNo());
        intent.putExtra("img", mBuyImg);
        startActivityForResult(intent, BUY_REQUEST);
    }

    /**
     * A series purchase reply has the same shape as a single purchase, so it opens the same
     * payment screen.
     */
    private void dealVideoBuySeriesData(String data) {
        dealVideoBuyCourseData(data);
    }

    /**
     * Stores the report id that onWindowFocusChanged and dealUserBehaviorReportTime need before
     * they send a duration.
     */
    private void dealUserBehaviorReportData(String data) {
        zUserBehaviorReportId = new Gson().fromJson(data, ZUserBehaviorReport.class).getId();
        ZLogUtil.i("zUserBehaviorReportId", "" + zUserBehaviorReportId);
    }

    private void dealUpdateLikeData(String data) {

    }

    /**
     * Builds the new comment locally from the reply plus the sent text and the current user's nick
     * and avatar, with "刚刚" as its time. A reply carries its parent as a one-element list. The
     * comment goes to the top, the count rises by one, and the input bar closes.
     */
    private void dealCommentInsertData(String data) {
        ZCardComment comment = new Gson().fromJson(data, ZCardComment.class);
        comment.setContent(mContent);
        comment.setUser_id(userManager.getUid());
        comment.setNick(userManager.getUser().getNickname());
        comment.setHead_img(userManager.getUser().getHeadphoto());
        comment.setCreate_time("刚刚");
        if (mParentComment != null) {
            comment.setParent_id(mParentComment.getId());
            List<ZCardComment> temp = new ArrayList<>();
            temp.add(mParentComment);
            comment.setParents(temp);
        }
        mCommentNum++;
        mCommentNumText.setText(mCommentNum + "条评论");
        mCommentList.add(0, comment);
        //评论更新
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mContent = "";
        mCommentEdit.setText("");
        showToast("发表成功！");
        normalStatue();
    }

    /**
     * Compares the key with each course id turned into a string, and marks every episode that
     * matches.
     */
    private void setBuy(String key) {
        for (ZIPDetail.DataBean item : mZIPDetail.getData()) {
            if (key.equals(item.getCourse_id() + "")) {
                item.setBuy(true);
            }
        }
    }

    /**
     * Joins every course id with commas and drops the trailing comma: ids 11, 12 and 13 give
     * "11,12,13". It then asks which of them are bought.
     */
    private void checkVideoIsNeesBuy(ZIPDetail mVideoSerial) {
        StringBuilder sb = new StringBuilder();
        for (ZIPDetail.DataBean item : mVideoSerial.getData()) {
            sb.append(item.getCourse_id());
            sb.append(",");
            ZLogUtil.v(TAG, sb.toString());
        }
        String str = sb.toString();
        String params = str.substring(0, str.length() - 1);
        ZReq.build(ZReqMethod.VideoBuyCheckList, mZReqInterface)
                .param(ZReqParams.VideoBuyCheckList(params))
                .send();
    }

    /**
     * Only the selected episode decides the buttons. ischarge "0" hides all three. Otherwise the
     * main button is shown and reads "已购买" and is disabled when bought, or "购买" and is enabled
     * when not. The single and full-series buttons are left as toBuyCourse set them unless the
     * episode is bought.
     */
    private void setBuyBtnStatue(ZIPDetail mVideoSerial) {
        ZIPDetail.DataBean curIPCourse = null;
        for (ZIPDetail.DataBean bean : mVideoSerial.getData()) {
            if (bean.isSelect()) {
                curIPCourse = bean;
                break;
            }
        }

        if (curIPCourse == null) {
            return;
        }
        ZLogUtil.v(TAG, curIPCourse.toString());

        if ("0".equals(curIPCourse.getIscharge())) {
            mIPCourseBuy.setVisibility(View.GONE);
            mIPCourseSingleSetBuy.setVisibility(View.GONE);
            mIPCourseAllSetBuy.setVisibility(View.GONE);
        } else {
            mIPCourseBuy.setVisibility(View.VISIBLE);
            if (curIPCourse.isBuy()) {
                mIPCourseBuy.setEnabled(false);
                mIPCourseSingleSetBuy.setVisibility(View.GONE);
                mIPCourseAllSetBuy.setVisibility(View.GONE);
                mIPCourseBuy.setText("已购买");
            } else {
                mIPCourseBuy.setEnabled(true);
                mIPCourseBuy.setText("购买");
            }
        }
    }

    /**
     * Reads the user again, because a login on another screen may have changed it, and refreshes
     * the grid.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mUser = userManager.getUser();
        if (mUser != null) {
            mUid = mUser.getUser_id();
            ZLogUtil.i(TAG, "---user_id=" + mUid.toString());
        }

        mGridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZLogUtil.i(TAG, "onDestroy");
    }

    /**
     * Runs on the timer thread. It sends nothing until the series has loaded with episodes.
     * Otherwise it reports the series id, the type value, the course id at mCourseCurSetIndex, "1"
     * and the device model.
     */
    private void UserBehaviorReport() {
        if (mZIPDetail == null || TextUtils.isEmpty(mZIPDetail.getSeries_id()) || mZIPDetail.getData().isEmpty()) {
            return;
        }
        ZReq.build(ZReqMethod.UserBehaviorReport, mZReqInterface)
                .param(ZReqParams.UserBehaviorReport(mZIPDetail.getSeries_id(), String.valueOf(mIPSerialType.getTypeValue()), "" + mZIPDetail.getData().get(mCourseCurSetIndex).getCourse_id(), "1", Build.MODEL))
                .send();
    }

    /**
     * Sends the span in whole seconds, truncated: 7,999 ms becomes "7".
     */
    private void UserBehaviorReportTime() {
        if (TextUtils.isEmpty(zUserBehaviorReportId)) {
            return;
        }
        ZReq.build(ZReqMethod.UserBehaviorReportTime, mZReqInterface)
                .param(ZReqParams.UserBehaviorReportTime(zUserBehaviorReportId, "" + (endMili - startMili) / 1000L))
                .send();
    }

    /**
     * Routes clicks by view id. The collect, share and related courses buttons get their own
     * listeners in updateHeader.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.food_class_goumai:
                toBuyCourse(v);
                break;
            case R.id.food_class_danjigoumai:
                toBuySingleSetCourse(v);
                break;
            case R.id.food_class_quantaogoumai:
                toBuyAllSetCourse(v);
                break;
            case R.id.id_class_expand_course:
                toExpandOrCloseCourseDiscribe(v);
                break;
            case R.id.id_class_tw:
                toJumpLink(v);
                break;
            case R.id.id_class_zan_btn:
                toDianZan(v);
                break;
            case R.id.id_course_class_homework:
                toCommitHomework(v);
                break;
            case R.id.id_course_comment_btn:
                toCommentCourse(v);
                break;
            case R.id.id_course_expand_btn:
                toExpandOrCloseCourseSetList(v);
                break;
            case R.id.id_course_normal_btn:
                toSendComment(v);
                break;
            case R.id.id_course_play_btn:
                toPlayCourse(v);
                break;
        }
    }

    /**
     * 点击选集列表
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!mShowList.get(position).isSelect()) {
            // Clears the intent's course id, so later header updates no longer jump back to it.
            mIPCourseId = null;
            for (ZIPDetail.DataBean dataBean : mZIPDetail.getData()) {
                dataBean.setSelect(false);
            }
            mShowList.get(position).setSelect(true);
            mCourseCurSetIndex = position;
            setCurEpisodeClassLikeList(mZIPDetail.getData().get(position));
            mCoursePlayNum.setText("上课人数：" + mZIPDetail.getData().get(position).getVideo_watchcount());
            setClassCollect(position);
            setCurEpisodeClassRelated(mZIPDetail.getData().get(position).getCourse_id() + "");
            isLink = mZIPDetail.getData().get(position).getIslink();
            if ("0".equals(isLink)) {
                mClassLink.setVisibility(View.GONE);
            } else if ("1".equals(isLink)) {
                mClassLink.setVisibility(View.VISIBLE);
            }
            shareUrl = mZIPDetail.getData().get(position).getShare_url();
            detail = mZIPDetail.getData().get(mCourseCurSetIndex).getDetail();
            mDetailMS.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            mDetailMS.loadDataWithBaseURL("https://api.app.example", ZComUtil.getNewContent(detail), "text/html", "UTF-8", null);

            mCourseTitle.setText(mZIPDetail.getData().get(position).getCourse_name());
            mCourseDescribe.setText(mZIPDetail.getData().get(position).getCourse_subject());
            // The poster URL gets a crop suffix sized to the image view's measured size.
            imageLoader.loadNormalImage(mShowList.get(position).getCourse_image() + ZBitmapUtil.cropImg(mCourseVideoPost.getMeasuredWidth(), mCourseVideoPost.getMeasuredHeight()), mCourseVideoPost);
            setBuyBtnStatue(mZIPDetail);
            // The old span is reported before the new one starts, because dealUserBehaviorReport
            // overwrites startMili.
            dealUserBehaviorReportTime();
            dealUserBehaviorReport();
        }
        mGridAdapter.notifyDataSetChanged();
    }

    /**
     * 购买课程
     */
    private void toBuyCourse(View v) {
        if (mIPCourseSingleSetBuy.getVisibility() == View.VISIBLE) {
            mIPCourseSingleSetBuy.setVisibility(View.GONE);
            mIPCourseAllSetBuy.setVisibility(View.GONE);
        } else {
            mIPCourseSingleSetBuy.setVisibility(View.VISIBLE);
            mIPCourseAllSetBuy.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 单集购买
     * 跳转购买页面
     */
    private void toBuySingleSetCourse(View v) {
        if (!userManager.isLoginAndLogin(this, BUY_LOGIN)) {
            return;
        }
        for (ZIPDetail.DataBean bean : mZIPDetail.getData()) {
            if (bean.isSelect()) {
                item = bean;
                break;
            }
        }
        mBuyImg = item.getCourse_image();
        try {
            mPrice = Float.parseFloat(item.getPrice());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        ZReq.build(ZReqMethod.VideoBuyCourse, mZReqInterface)
                .param(ZReqParams.VideoBuyCourse(item.getCourse_id() + ""))
                .send();
    }

    /**
     * 全套购买
     * 跳转购买页面
     */
    private void toBuyAllSetCourse(View v) {
        mPrice = 0;
        if (!userManager.isLoginAndLogin(this, BUY_LOGIN)) {
            return;
        }
        item = null;
        for (ZIPDetail.DataBean bean : mZIPDetail.getData()) {
            if (!bean.isBuy()) {
                try {
                    mPrice += Float.parseFloat(bean.getPrice());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        mBuyImg = mZIPDetail.getSeries_image();
        ZReq.build(ZReqMethod.VideoBuySeries, mZReqInterface)
                .param(ZReqParams.VideoBuySeries(mZIPDetail.getSeries_id()))
                .send();
    }

    /**
     * 提交作业
     */
    private void toCommitHomework(View v) {
        if (!TextUtils.isEmpty(mZIPDetail.getRelate_activity())) {
            String homeworkUrl = "http://h5.app.example/activity/view.html?&id=" + mZIPDetail.getRelate_activity() + "&type=ip";
            ZLogUtil.v(TAG, "urlwq2: " + homeworkUrl);

            Intent intent = new Intent(context, ZComWebActivity.class);
            intent.putExtra("intent_web_url", homeworkUrl);
            intent.putExtra("intent_web_title", mZIPDetail.getSeries_name());
            intent.putExtra("intent_web_no_header", true);
            context.startActivity(intent);
        }

    }

    /**
     * 展开或收缩列表
     */
    private void toExpandOrCloseCourseSetList(View v) {
        if (mShowList.size() > 16) {
            mShowList.clear();
            mShowList.addAll(mZIPDetail.getData().subList(0, 16));
        } else {
            mShowList.clear();
            mShowList.addAll(mZIPDetail.getData());
        }

        mGridAdapter.notifyDataSetChanged();
        mExpandCourseSetListBtn.setSelected(!mExpandCourseSetListBtn.isSelected());
    }

    /**
     * 展开或关闭课程描述
     */
    private void toExpandOrCloseCourseDiscribe(View v) {
        if (isExpandCourseDescribe) {
            mExpandIPCourseDescribe.setBackgroundResource(R.drawable.bg_class_expand_course_n);
            mCourseDescribe.setVisibility(View.GONE);
            isExpandCourseDescribe = false;
        } else {
            mExpandIPCourseDescribe.setBackgroundResource(R.drawable.bg_class_expand_course_y);
            mCourseDescribe.setVisibility(View.VISIBLE);
            isExpandCourseDescribe = true;
        }
    }

    /**
     * 播放课程
     */
    private void toPlayCourse(View v) {
        ZIPDetail.DataBean curIPCourse = null;
        for (ZIPDetail.DataBean bean : mZIPDetail.getData()) {
            if (bean.isSelect()) {
                curIPCourse = bean;
                break;
            }
        }
        if ("1".equals(curIPCourse.getIscharge())) {
            if (curIPCourse.isBuy()) {
                ZVideoBean mZVideoBean = new ZVideoBean();
                mZVideoBean.setmVideoId(String.valueOf(curIPCourse.getCourse_id()));
                mZVideoBean.setmVideoTitle(curIPCourse.getCourse_name());
                mZVideoBean.setmVideoDesc(curIPCourse.getCourse_introduce());
                mZVideoBean.setmVideoCoverUrl(curIPCourse.getCourse_image());
                mZVideoBean.setmVideoType(getIPTypeOfVideoType(mIPSerialType).getTypeValue());
                mZVideoBean.setmVideoDishesType("");
                ZJumpUtil.jumpPlayVideo(context, mZVideoBean);
            } else {
                showToast("您还没有购买该视频");
            }
        } else {
            ZVideoBean mZVideoBean = new ZVideoBean();
            mZVideoBean.setmVideoId(String.valueOf(curIPCourse.getCourse_id()));
            mZVideoBean.setmVideoTitle(curIPCourse.getCourse_name());
            mZVideoBean.setmVideoDesc(curIPCourse.getCourse_introduce());
            mZVideoBean.setmVideoCoverUrl(curIPCourse.getCourse_image());
            mZVideoBean.setmVideoType(getIPTypeOfVideoType(mIPSerialType).getTypeValue());
            mZVideoBean.setmVideoDishesType("");
            ZJumpUtil.jumpPlayVideo(context, mZVideoBean);
        }

    }

    /**
     * Maps each series type to its video type. Any other type, such as TaiWanIP, gets Default.
     */
    private ZConstant.VideoType getIPTypeOfVideoType(ZConstant.IPType mIPSerialType) {
        switch (mIPSerialType) {
            case FoodIP:
                return ZConstant.VideoType.FineFoodIP;
            case HealthyIP:
                return ZConstant.VideoType.HealthyIP;
            case ParentChildIP:
                return ZConstant.VideoType.ParentChildIP;
            default:
                return ZConstant.VideoType.Default;
        }
    }

    /**
     * 评论课程
     */
    private void toCommentCourse(View v) {
        if (!userManager.isLoginAndLogin(this, SEND_COMMENT_LOGIN_REQUEST)) {
            return;
        }
        mParentComment = null;
        inputStatue();
    }

    /**
     * Opens the input bar with the keyboard. The hint names the parent's nick when replying.
     */
    private void inputStatue() {
        mCommentLayout.setVisibility(View.VISIBLE);
        mCommentEdit.requestFocus();
        if (mParentComment == null) {
            mCommentEdit.setHint("请输入评论内容");
        } else {
            mCommentEdit.setHint("回复 " + mParentComment.getNick());
        }
        showInputMethod(mCommentEdit);
    }

    /**
     * 发送评论
     */
    private void toSendComment(View v) {
        mContent = mCommentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mContent)) {
            showToast("评论内容不能为空~");
            return;
        }
        mDialogUtil.showLoadingDialog("正在提交，请稍等...");
        switch (mIPSerialType) {
            case FoodIP:
                ZReq.build(ZReqMethod.CommentInsert, mZReqInterface)
                        .param(ZReqParams.CommentInsert(mIPSerialsId, mParentComment == null ? "" : mParentComment.getId(), String.valueOf(2), mContent))
                        .send();
                break;
            case HealthyIP:
            case ParentChildIP:
                ZReq.build(ZReqMethod.CommentInsert, mZReqInterface)
                        .param(ZReqParams.CommentInsert(mIPSerialsId, mParentComment == null ? "" : mParentComment.getId(), String.valueOf(mIPSerialType.getTypeValue()), mContent))
                        .send();
                break;
        }
    }

    /**
     * 打开课程链接
     */
    private void toJumpLink(View v) {
        if (TextUtils.isEmpty(shareUrl)) {
            showToast("链接地址为空！");
            return;
        }
        final Uri uri = Uri.parse(shareUrl);
        if (uri != null) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * 菜点点赞
     */
    private void toDianZan(final View v) {
        if (!userManager.isLoginAndLogin(this, BUY_LOGIN)) {
            return;
        }
        ZIPDetail.DataBean selectedItem = null;
        for (ZIPDetail.DataBean item : mZIPDetail.getData()) {
            if (item.isSelect()) {
                selectedItem = item;
                break;
            }
        }

        if (!v.isSelected()) {
            mZanBtn.setSelected(true);
            selectedItem.setIs_like(1);
            ZCardLike mZCardLike = new ZCardLike();
            mZCardLike.setHead_img(ZFactoryImpl.newInstance().getUserManager().getUser().getHeadphoto());
            mZCardLike.setUser_id(ZFactoryImpl.newInstance().getUserManager().getUid());
            mZCardLike.setIs_talent(ZFactoryImpl.newInstance().getUserManager().getUser().getIstalent());
            // A like tapped before the likers arrive starts from none; their reply replaces it.
            if (mZClassDetail == null) {
                mZClassDetail = new ZClassDetail();
                mZClassDetail.setTotal("0");
            }
            List<ZCardLike> data = mZClassDetail.getData();
            if (data == null) {
                data = new ArrayList<>();
            }
            data.add(0, mZCardLike);
            mZClassDetail.setData(data);
            // A total of "7" becomes "8". A non-numeric total leaves the count text unchanged
            // while the avatar is still added.
            try {
                int total = Integer.parseInt(mZClassDetail.getTotal());
                total += 1;
                mZClassDetail.setTotal(total + "");
                mZanNum.setText(String.format("%s位厨友觉得很赞", mZClassDetail.getTotal()));

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            mLikeHeaderLayout.addLikeHeader(selectedItem.getCourse_id() + "", mZClassDetail.getData());

            syncTask.zan(selectedItem.getCourse_id() + "", true);
            // FoodIP and ParentChildIP send params. HealthyIP sends a GET URL carrying the course
            // id, the type value, the user id and token.
            switch (mIPSerialType) {
                case FoodIP:
                case ParentChildIP:
                    ZReq.build(ZReqMethod.UpdateLike, mZReqInterface)
                            .param(ZReqParams.UpdateLike(String.valueOf(selectedItem.getCourse_id()), String.valueOf(1), String.valueOf(mIPSerialType.getTypeValue())))
                            .send();
                    break;
                case HealthyIP:
                    String url = "https://javaapi.app.example:8084/zcmessage/api/lifeCourseSeries/UpdateLike?"
                            + "ids=" + selectedItem.getCourse_id() + "&type=1&media_type=" + mIPSerialType.getTypeValue()
                            + "&user_id=" + mUser.getUser_id() + "&token=" + mUser.getToken() + "&version=5.3.3";
                    ZReq.build(ZReqMethod.UpdateLike, mZReqInterface)
                            .url(url)
                            .setMethod("GET")
                            .send();
                    break;
            }

        }
    }

    /**
     * Shows a dialog with a text field for the report reason. An empty reason only shows a toast,
     * and any other reason is sent for mReportComment.
     */
    public void showReportDialog() {
        final View view = LayoutInflater.from(ZIPDetailActivity.this).inflate(R.layout.comment_edit, null);
        final EditText txt = view.findViewById(R.id.editText1);
        showInputMethod(txt);
        ZDialogUtil.showEditDialog("请输入举报原因", context, view, new ZDialogUtil.onDialogClickListener() {

            @Override
            public void clickOk() {
                String reason = txt.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    showToast("举报内容不能为空！");
                    return;
                }

                reportComment(reason);

            }
        });
    }

    /**
     * Every type sends the same report request, with the report-comment type value and the reason.
     */
    private void reportComment(String desc) {
        mDialogUtil.showLoadingDialog("正在提交，请稍等...");
        switch (mIPSerialType) {
            case FoodIP:
            case HealthyIP:
            case ParentChildIP:
                ZReq.build(ZReqMethod.CommentReport, mZReqInterface)
                        .param(ZReqParams.CommentReport(mReportComment.getId(), String.valueOf(ZConstant.ReportType.ReportComment.getTypeValue()), desc))
                        .send();
                break;
        }
    }

    @Override
    public void onReLoad() {
        // Same guard as initData, so a reload without an id or type does nothing.
        if (TextUtils.isEmpty(mIPSerialsId) || mIPSerialType == null) {
            return;
        }
        // Asks again the way initData does, by the series type.
        initData();
    }

    /**
     * One callback for every request of this screen. getData handles success by method tag,
     * getErrorData and getEmptyData handle failures, and doFinally runs after each request to tidy
     * shared UI such as the loading dialog.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface() {

        @Override
        public void getData(ZReq req) {
            switch (req.mZReqMethond) {
                case CourseSeriesView:
                case IpSeriesDetail:
                    dealIpDetailData(req.respData);
                    break;
                case DianzanList:
                    dealDianzanListData(req.respData);
                    break;
                case CommentList:
                    dealCommentListData(req.respData);
                    break;
                case CourseRelate:
                case IpCourseRelate:
                    dealRelatedCourseData(req.respData);
                    break;
                case VideoBuyCheckList:
                    dealVideoBuyCheckListData(req.respData);
                    break;
                case VideoBuySeries:
                    dealVideoBuySeriesData(req.respData);
                    break;
                case VideoBuyCourse:
                    dealVideoBuyCourseData(req.respData);
                    break;
                case UpdateLike:
                    dealUpdateLikeData(req.respData);
                    break;
                // The collect flag on the bean was already flipped before the request. Success
                // only sets the icon and a toast from isCollect.
                case UserUpdatelikes:
                    if (isCollect) {
                        mCollectIcon.setSelected(true);
                        showToast("收藏成功");
                    } else {
                        mCollectIcon.setSelected(false);
                        showToast("取消收藏");
                    }
                    break;
                case UserBehaviorReport:
                    dealUserBehaviorReportData(req.respData);
                    break;
                case CommentInsert:
                    dealCommentInsertData(req.respData);
                    break;
                case CommentReport:
                    showToast("举报成功！");
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq req) {
            switch (req.mZReqMethond) {
                case IpSeriesDetail:
                case CourseSeriesView:
                    mNetHelper.showErrorView();
                    break;
                case CourseRelate:
                case IpCourseRelate:
                    // A failed related request hides the section. doFinally then checks the list
                    // again.
                    mRelatedClassRecyclerView.setVisibility(View.GONE);
                    mRelatedClassBtn.setVisibility(View.GONE);
                    break;
                case UpdateLike:
                    showToast("亲！！收藏失败 请尝试其它栏目 谢谢");
                    break;
                // Undoes the flag flip on the bean whose id matches the "ids" param. A failed
                // collect (type "1") goes back to 0, and a failed uncollect goes back to 1.
                case UserUpdatelikes:
                    for (ZIPDetail.DataBean item : mZIPDetail.getData()) {
                        if (String.valueOf(item.getCourse_id()).equals(req.mParams.get("ids"))) {
                            item.setIs_collect("1".equals(req.mParams.get("type")) ? 0 : 1);
                        }
                    }
                    break;

            }
        }

        @Override
        public void getEmptyData(ZReq req) {
            switch (req.mZReqMethond) {
                case CourseSeriesView:
                case IpSeriesDetail:
                    // An empty series reply shows the empty view, the same as a reply without data
                    // in dealIpDetailData.
                    mNetHelper.showEmptyView();
                    break;
            }
        }

        // The related section is shown only while its list holds items. Any request closes a
        // showing loading dialog.
        @Override
        public void doFinally(ZReq req) {
            switch (req.mZReqMethond) {
                case UpdateLike:
                    hideInputMethod();
                    break;
                case CourseRelate:
                case IpCourseRelate:
                    if (mRelatedCourseList.isEmpty()) {
                        mRelatedClassBtn.setVisibility(View.GONE);
                        mRelatedClassRecyclerView.setVisibility(View.GONE);
                    } else {
                        mRelatedClassBtn.setVisibility(View.VISIBLE);
                        mRelatedClassRecyclerView.setVisibility(View.VISIBLE);
                    }
                    mRelatedClassAdapter.notifyDataSetChanged();
                    break;
            }
            if (mDialogUtil != null && mDialogUtil.isShowing()) {
                mDialogUtil.hideDialog();
            }
        }
    };

    /**
     * 更新集数头部集数
     */
    private void updateHeader() {
        if (mZIPDetail == null || mZIPDetail.getData().isEmpty()) {
            return;
        }
        //如果指定集数不为空,则使用此ID
        if (!TextUtils.isEmpty(mIPCourseId)) {
            for (int i = 0; i < mZIPDetail.getData().size(); i++) {
                if (mIPCourseId.equals("" + mZIPDetail.getData().get(i).getCourse_id())) {
                    mCourseCurSetIndex = i;
                    break;
                }
            }
        }
        //如果位置无效，则使用最后一集
        if (mCourseCurSetIndex == -1 || mCourseCurSetIndex >= mZIPDetail.getData().size()) {
            mCourseCurSetIndex = mZIPDetail.getData().size() - 1;
        }
        ZIPDetail.DataBean bean = mZIPDetail.getData().get(mCourseCurSetIndex);
        mCoursePlayNum.setText("上课人数：" + bean.getVideo_watchcount());
        mUpdatedToSets.setText("更新至" + mZIPDetail.getData().size() + "集");
        setClassCollect(mCourseCurSetIndex);

        isLink = bean.getIslink();
        if ("0".equals(isLink)) {
            mClassLink.setVisibility(View.GONE);
        } else if ("1".equals(isLink)) {
            mClassLink.setVisibility(View.VISIBLE);
        }
        shareUrl = bean.getShare_url();
        detail = bean.getDetail();
        mDetailMS.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mDetailMS.loadDataWithBaseURL("https://api.app.example", ZComUtil.getNewContent(detail), "text/html", "UTF-8", null);

        //更新当前集数时视频ID
        setCurEpisodeClassRelated(mZIPDetail.getData().get(mCourseCurSetIndex).getCourse_id() + "");
        //更新当前集数的点赞列表
        setCurEpisodeClassLikeList(mZIPDetail.getData().get(mCourseCurSetIndex));
        // Replaced on each header update. It flips the selected episode's is_collect before the
        // request, and getErrorData undoes the flip if the request fails. Without a user id, or
        // for HealthyIP, the flag flips but nothing is sent.
        mCollectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userManager.isLoginAndLogin(ZIPDetailActivity.this, BUY_LOGIN)) {
                    return;
                }
                ZIPDetail.DataBean item = null;
                for (ZIPDetail.DataBean bean : mZIPDetail.getData()) {
                    if (bean.isSelect()) {
                        item = bean;
                        break;
                    }
                }
                String collect;
                if (item.getIs_collect() == 0) {
                    collect = "1";
                    isCollect = true;
                    item.setIs_collect(1);
                } else {
                    collect = "0";
                    isCollect = false;
                    item.setIs_collect(0);
                }
                if (mUid != null && mUser != null) {
                    switch (mIPSerialType) {
                        case FoodIP:
                            ZReq.build(ZReqMethod.UserUpdatelikes, mZReqInterface)
                                    .param(ZReqParams.UserUpdatelikes(String.valueOf(item.getCourse_id()), collect, ZConstant.CollectMedieType.FoodIP.getTypeValue()))
                                    .send();
                            break;
                        case ParentChildIP:
                            ZReq.build(ZReqMethod.UserUpdatelikes, mZReqInterface)
                                    .param(ZReqParams.UserUpdatelikes(String.valueOf(item.getCourse_id()), collect, ZConstant.CollectMedieType.ParentChildIP.getTypeValue()))
                                    .send();
                            break;
                    }

                }

            }
        });
        // Builds share content from the selected episode. The link carries the share type code,
        // the series id and the course id.
        mClassShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZIPDetail.DataBean dataBean = null;
                for (ZIPDetail.DataBean item : mZIPDetail.getData()) {
                    if (item.isSelect()) {
                        dataBean = item;
                        break;
                    }
                }
                ZShare mShare = new ZShare();
                mShare.setLink("http://h5.app.example/course/view.html?&type=" + getIPShareType(mIPSerialType) + "&series_id=" + mZIPDetail.getSeries_id() + "&food_course_id=" + dataBean.getCourse_id());
                mShare.setWx_circle(dataBean.getDetail());
                mShare.setWx_friend(dataBean.getDetail());
                mShare.setWx_friend_title(dataBean.getCourse_name());
                mShare.setZone_friend_title(dataBean.getCourse_name());
                mShare.setZone_friend(dataBean.getCourse_subject());
                mShare.setSina_title(dataBean.getCourse_name());
                mShare.setSina(dataBean.getCourse_subject());
                mShare.setImgUrl(dataBean.getCourse_image());
                onShare(mShare);
            }
        });

        mRelatedClassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZIPDetailActivity.this, ZRelatedCoursesActivity.class);
                intent.putExtra("param_related_course_id", mIPCurEpisodeId);
                intent.putExtra("param_related_course_type", mIPSerialType);
                startActivity(intent);
            }
        });

        // The series name shows first. When there are episodes, the selected episode's name
        // replaces it further down.
        mCourseTitle.setText(mZIPDetail.getSeries_name());
        // Whether the description shows depends on the series title, but its text is the selected
        // episode's subject parsed as HTML.
        if (TextUtils.isEmpty(mZIPDetail.getSeries_title())) {
            mCourseDescribe.setVisibility(View.GONE);
        } else {
            mCourseDescribe.setText(Html.fromHtml(mZIPDetail.getData().get(mCourseCurSetIndex).getCourse_subject()));
        }
        mCommentNumText.setText(mCommentNum + "条评论");
        if (mZIPDetail.getData() == null) {
            return;
        }
        // More than 16 episodes shows the first 16 and reveals the expand button. addAll copies
        // the elements out of the subList view into mShowList.
        if (mZIPDetail.getData().size() > 16) {
            mShowList.clear();
            //只显示前16集
            mShowList.addAll(mZIPDetail.getData().subList(0, 16));
            mExpandCourseSetListBtn.setVisibility(View.VISIBLE);
        } else {
            mExpandCourseSetListBtn.setVisibility(View.GONE);
            mShowList.clear();
            mShowList.addAll(mZIPDetail.getData());
        }

        if (mZIPDetail.getData().size() > 0) {
            // Marks the chosen episode. Other flags stay as parsed, or as a grid tap left them.
            mZIPDetail.getData().get(mCourseCurSetIndex).setSelect(true);
            mCourseTitle.setText(mZIPDetail.getData().get(mCourseCurSetIndex).getCourse_name());
            imageLoader.loadNormalImage(mZIPDetail.getData().get(mCourseCurSetIndex).getCourse_image()
                    + ZBitmapUtil.cropImg(mCourseVideoPost.getMeasuredWidth(), mCourseVideoPost.getMeasuredHeight())
                    , mCourseVideoPost);
        }
        setBuyBtnStatue(mZIPDetail);
        mGridAdapter.notifyDataSetChanged();
        mPlayBtn.setOnClickListener(this);
    }

    /**
     * The collect icon is selected when the episode's is_collect is 1, and unselected for any
     * other value.
     */
    private void setClassCollect(int curPosition) {
        if (mZIPDetail.getData().get(curPosition).getIs_collect() == 1) {
            mCollectIcon.setSelected(true);
        } else {
            mCollectIcon.setSelected(false);
        }
    }

    /**
     * 更新当前集数时的ID,更新关联课程
     *
     * @param id 当前集数的课程ID
     */
    private void setCurEpisodeClassRelated(String id) {
        mRelatedCourseList.clear();
        mIPCurEpisodeId = id;
        switch (mIPSerialType) {
            case FoodIP:
                ZReq.build(ZReqMethod.CourseRelate, mZReqInterface)
                        .param(ZReqParams.CourseRelate(id, 1, 5))
                        .send();
                break;
            case HealthyIP:
                String url = "http://javaapi.app.example:8084/zcmessage/api/lifeCourseSeries/CourseRelate?course_id=" + id + "&page=1&size=10&version=5.3.3";
                ZReq.build(ZReqMethod.CourseRelate, mZReqInterface)
                        .url(url)
                        .setMethod("GET")
                        .send();
                break;
            case ParentChildIP:
                ZReq.build(ZReqMethod.IpCourseRelate, mZReqInterface)
                        .param(ZReqParams.IpCourseRelate(id, 1, 5))
                        .send();
                break;
        }
    }

    /**
     * 更新当前点赞列表
     */
    private void setCurEpisodeClassLikeList(ZIPDetail.DataBean bean) {
        switch (mIPSerialType) {
            case FoodIP:
                ZReq.build(ZReqMethod.DianzanList, mZReqInterface)
                        .param(ZReqParams.DianzanList(bean.getCourse_id() + "", String.valueOf(mIPSerialType.getTypeValue()), String.valueOf(1), String.valueOf(10)))
                        .send();
                break;
            case HealthyIP:
                String url = "http://javaapi.app.example:8084/zcmessage/api/lifeCourseSeries/DianzanList?post_id=" + bean.getCourse_id() + "&media_type=" + mIPSerialType.getTypeValue() + "&page=1&size=10&version=5.3.3";
                ZReq.build(ZReqMethod.DianzanList, mZReqInterface)
                        .url(url)
                        .setMethod("GET")
                        .send();
                break;
            case ParentChildIP:
                ZReq.build(ZReqMethod.DianzanList, mZReqInterface)
                        .param(ZReqParams.DianzanList(bean.getCourse_id() + "", String.valueOf(mIPSerialType.getTypeValue()), String.valueOf(1), String.valueOf(10)))
                        .send();
                break;
        }
    }

    /**
     * Loads one page of 20 comments for the series. dealCommentListData appends each page in
     * order.
     */
    public void loadComment(int page) {
        switch (mIPSerialType) {
            case FoodIP:
                ZReq.build(ZReqMethod.CommentList, mZReqInterface)
                        .param(ZReqParams.CommentList(mIPSerialsId, ZConstant.CommentType.FoodIP.getTypeValue(), page, 20))
                        .send();
                break;
            case HealthyIP:
                String url = "http://javaapi.app.example:8084/zcmessage/api/lifeCourseSeries/CommentList?relate_id=" + mIPSerialsId + "&type=" + ZConstant.CommentType.HealthIP.getTypeValue() + "&page=" + page + "&size=20&version=5.3.3";
                ZReq.build(ZReqMethod.CommentList, mZReqInterface)
                        .url(url)
                        .setMethod("GET")
                        .send();
                break;
            case ParentChildIP:
                ZReq.build(ZReqMethod.CommentList, mZReqInterface)
                        .param(ZReqParams.CommentList(mIPSerialsId, ZConstant.CommentType.ParentChildIP.getTypeValue(), page, 20))
                        .send();
                break;
        }

    }

    /**
     * Stores the content for ShareCallBackImpl and opens the share panel over the comment list.
     */
    public void onShare(ZShare share) {
        this.mShare = share;
        mShareUtil.setShareCallBack(new ShareCallBackImpl());
        mShareUtil.show(mRecyclerView);
    }

    /**
     * 分享回调
     */
    public class ShareCallBackImpl implements ZShareUtil.ShareCallBack {
        @Override
        public ShareInfo wxFriendShare() {
            statistical.onEvent(context, "statistical_shike_wx_friend");
            ShareInfo info = new ShareInfo();
            info.setTitle(String.format(mShare.getWx_friend_title(), mZIPDetail.getSeries_name()));
            info.setContent(String.format(mShare.getWx_friend(), mZIPDetail.getSeries_name()));
            info.setTargetUrl(mShare.getLink() + "&Pid=" + userManager.getUid());
            info.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return info;
        }

        @Override
        public ShareInfo wxCircleShare() {
            statistical.onEvent(context, "statistical_shike_circle");
            ShareInfo info = new ShareInfo();
            info.setContent(String.format(mShare.getWx_circle(), mZIPDetail.getSeries_name()));
            info.setTitle(String.format(mShare.getWx_circle(), mZIPDetail.getSeries_name()));
            info.setTargetUrl(mShare.getLink() + "&Pid=" + userManager.getUid());
            info.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return info;
        }

        @Override
        public ShareInfo qqFriendShare() {
            statistical.onEvent(context, "statistical_shike_qq_zone");
            ShareInfo info = new ShareInfo();
            info.setTitle(String.format(mShare.getZone_friend_title(), mZIPDetail.getSeries_name()));
            info.setContent(String.format(mShare.getZone_friend(), mZIPDetail.getSeries_name()));
            info.setTargetUrl(mShare.getLink() + "&Pid=" + userManager.getUid());
            info.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return info;
        }

        @Override
        public ShareInfo sinaShare() {
            statistical.onEvent(context, "statistical_shike_sina");
            ShareInfo info = new ShareInfo();
            info.setTitle(String.format(mShare.getSina_title(), mZIPDetail.getSeries_name()));
            info.setContent(String.format(mShare.getSina(), mZIPDetail.getSeries_name()));
            info.setTargetUrl(mShare.getLink() + "&Pid=" + userManager.getUid());
            info.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return info;
        }

    }

    /**
     * Ends input: clears the reply target, hides the input bar and the keyboard, and drops focus.
     */
    private void normalStatue() {
        mParentComment = null;
        mCommentLayout.setVisibility(View.GONE);
        hideInputMethod();
        mCommentEdit.clearFocus();
    }

    /**
     * Share type code for the link: 1 to 4 for the listed types, 0 for any other.
     */
    private int getIPShareType(ZConstant.IPType ipType) {
        switch (ipType) {
            case FoodIP:
                return 1;
            case HealthyIP:
                return 2;
            case TaiWanIP:
                return 3;
            case ParentChildIP:
                return 4;
        }
        return 0;
    }

    /**
     * Grid cell adapter. Each cell shows the episode number and is highlighted through the
     * selected state when its bean is selected.
     */
    class MyCourseGridAdapter extends ZBaseAdapter<ZIPDetail.DataBean, MyCourseGridAdapter.CourseGridHolder> {

        public MyCourseGridAdapter(List<ZIPDetail.DataBean> mList, Context mContext) {
            super(mList, mContext);
        }

        @Override
        public CourseGridHolder createViewHolder(LayoutInflater mInflater, int index) {

            return new CourseGridHolder(mInflater.inflate(R.layout.item_grid_course, null));
        }

        @Override
        public void onBindViewHolder(CourseGridHolder holder, ZIPDetail.DataBean item, int index) {
            // Concatenating with "" passes text, so a numeric episode is shown as a number rather
            // than read as a resource id.
            holder.mName.setText(item.getEpisode() + "");
            holder.mName.setSelected(item.isSelect());
        }

        class CourseGridHolder extends BaseViewHolder {

            private ZCourseTextView mName;

            public CourseGridHolder(View v) {
                super(v);
                mName = findView(R.id.id_course_name);
            }

        }

    }


}
