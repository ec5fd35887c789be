/*
 * Shows one recipe's detail screen. It reads the recipe id from the launching intent, requests the
 * recipe detail, a list of materials and the share settings, and fills the header, tag, counter
 * and button views as each reply arrives. A pager of tab fragments shows the recipe sections: the
 * first page is fetched up front so the detail reply can populate it, and each other page loads
 * its own data the first time it becomes the primary page. Taps drive collecting, sharing,
 * commenting, video playback and download, and posting a picture; several of these pass through
 * login or other screens and resume in onActivityResult. Scrolling the sticky layout fades the
 * toolbar and status bar from a transparent gradient to solid colours, and window focus changes
 * time how long the page was viewed and report it.
 */
package com.calrenor.palm.kitchen.ui.dishes;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.imageloader.core.ZSimpleListener;
import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.socialsdk.login.SINALogin;
import com.common.lib.socialsdk.share.ShareInfo;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZSfGridAdapter;
import com.calrenor.palm.kitchen.aliyunplay.ZVideoBean;
import com.calrenor.palm.kitchen.api.ZDishesAPI;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.application.ZApplication;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.base.ZLazyFragment;
import com.calrenor.palm.kitchen.base.ZNetToolBarActivity;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.core.ZAsyncTaskImpl;
import com.calrenor.palm.kitchen.core.ZPostCardMessageImpl;
import com.calrenor.palm.kitchen.core.ZUserManager;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.entity.dishes.ZDishesDetail;
import com.calrenor.palm.kitchen.entity.dishes.ZLikeComment;
import com.calrenor.palm.kitchen.entity.dishes.ZShunfengDetail;
import com.calrenor.palm.kitchen.entity.foodclass.ZUserBehaviorReport;
import com.calrenor.palm.kitchen.entity.share.ZShare;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBean;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBusManage;
import com.calrenor.palm.kitchen.module.videocache.ZVideoCacheManage;
import com.calrenor.palm.kitchen.ui.comment.ZCommentActivity;
import com.calrenor.palm.kitchen.ui.community.ZCropPicActivity;
import com.calrenor.palm.kitchen.ui.web.ZComWebActivity;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZFileUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZSPUtil;
import com.calrenor.palm.kitchen.utils.ZShareUtil;
import com.calrenor.palm.kitchen.view.ZScrimInsetsFrameLayout;
import com.calrenor.palm.kitchen.view.ZStickyNavLayout;
import com.calrenor.palm.kitchen.view.ZTabLayout;
import com.calrenor.palm.kitchen.view.ZTagLayout;

import geek.tian.TImageSelector;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for clicks, sticky-layout scrolls, user changes, post progress and
 * async collect tasks. The user and post listeners registered in onCreate and initData are
 * unregistered in onDestroy.
 */
public class ZDishesDetailActivity extends ZNetToolBarActivity<ZDishesDetail> implements View.OnClickListener,
        ZStickyNavLayout.OnScrollChangeListener, ZUserManager.OnUserChangerListener,
        ZPostCardMessageImpl.PostCardListener, ZAsyncTaskImpl.OnStartLoadData {

    private final static String TAG = ZDishesDetailActivity.class.getSimpleName();
    /**
     * 下载视频的logion请求码
     */
    private final int LOGIN_DOWNLOAD_REQUEST = 0x8894;
    /**
     * 收藏的logion请求码
     */
    private final int LOGIN_COLLECT_REQUEST = 0x9894;
    /**
     * 发表帖子的logion请求码
     */
    private final int POST_CARD_REQUEST = 0x38D;
    //顶部图片
    private ImageView mDishesPost;
    //菜谱名称
    private TextView mDishesTitle;
    //菜谱介绍
    private TextView mDishesInstruct;
    //购买按钮
    private ImageView id_dishes_buy;
    //难度
    private TextView mHard;
    //烹饪时间
    private TextView mCookTime;
    //口味
    private TextView mTaste;
    //tag标签
    private ZTagLayout mTagLayout;
    //Tab
    private ZTabLayout mTabLayout;
    //底部评论分享收藏
    private View mBottomView;
    //顺丰图标
    private GridView mGridView;
    private ImageView mSfBtn;
    private LinearLayout mSfLL;
    /**
     * Its selected state records whether the material grid shows the full list. onClick flips it
     * on every tap of this row.
     */
    private LinearLayout mSfBtnLL;
    //分享按钮
    private View mShareBtn;
    private TextView mShareIcon;
    //收藏按钮
    private View mCollectBtn;
    private TextView mCollectIcon;
    //评论按钮
    private View mCommentBtn;
    private TextView mCommentIcon;
    //发表按钮
    private LinearLayout mPostBtn;
    private TextView mPrepareBtn;
    //步骤课
    private TextView mStepBtn;
    //缓存视频
    private TextView mDownLoadBtn;
    //播放视频
    private ImageView mPlayVideoBtn;
    //吸顶LayOut
    private ZStickyNavLayout mStickyNavLayout;
    //当前菜谱Id
    private String mDishesId;
    //当前菜谱详情数据
    private ZDishesDetail mDishesDetail;
    /**
     * Working copy of the collect count, parsed from the agreement amount text. doCollect moves it
     * by one and writes it back as text, and LikeCommentResponse refreshes it from the server.
     */
    private int mCollectNum;
    //顺丰数据
    private List<ZShunfengDetail.MaterialBean> materialList;
    /**
     * The subset of materialList that backs the grid adapter. This same list instance is cleared
     * and refilled, so the adapter picks up changes after notifyDataSetChanged.
     */
    private List<ZShunfengDetail.MaterialBean> mShowList;
    private ZShunfengDetail zShunfengDetail;
    private ZDishesAPI mDishesAPI;
    //vp
    private ViewPager mViewPager;
    private DishesDetailAdapter mAdapter;
    //stepfragment
    private ZStepFragment mStepFragment;
    //滑动颜色变化
    private Drawable mToolDrawable;
    private Drawable mStatusBarDrawable;
    //分享实体对象
    private ZShare mShare;
    private ZDialogUtil mDialogUtil;
    private ZShareUtil mShareUtil;
    private ZSfGridAdapter mZSfGridAdapter;
    private String mTitle;
    /**
     * Share URL taken from the detail reply in setDishesDetail.
     */
    protected String mTarUrl;
    /**
     * String read from ZSPUtil under a key generated from the logged-in user's uid.
     * LikeCommentResponse checks whether it contains mDishesId when deciding the collect icon
     * state.
     */
    private String mRecodeIds;
    private ZUserBehaviorReport zUserBehaviorReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_dishes_detail);
        // Registers for post-card progress callbacks (onPostStart, onPostFailure and the others).
        // onDestroy removes this registration.
        postCard.registerPostListener(this);
        // Sets RESULT_OK up front, so the calling screen receives an OK result however this screen
        // closes, unless a later setResult overrides it.
        setResult(RESULT_OK);
        mSfLL = findView(R.id.id_sf_ll);
        // ShunFengMaterial logs an error and sends nothing if mDishesId is still empty at this
        // point. Its reply fills mShowList, which initView creates.
        ShunFengMaterial();
    }


    /**
     * Gaining focus stamps the start time and schedules a one-shot report after 5000 ms. Losing
     * focus cancels any pending report and, when the page stayed at least five seconds and the
     * report's id has arrived, sends the viewing duration.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            startMili = System.currentTimeMillis();
            ZLogUtil.i(TAG, "开始时间 "+startMili);
            synchronized (this) {
                // Only one timer is kept at a time. A new one is created when the previous one has
                // already fired or been cancelled.
                if(mTimer==null){
                    mTimer=new Timer();
                }
                // The task captures this particular timer so that it cancels the one it ran on. It
                // clears mTimer only if the field still points to that timer, which leaves any
                // newer timer in place.
                final Timer timer = mTimer;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        UserBehaviorReport();
                        synchronized (ZDishesDetailActivity.this) {
                            timer.cancel();
                            timer.purge();
                            if (mTimer == timer)
                                mTimer = null;
                        }
                    }
                }, 5000);//延时5秒
            }
        } else {
            // Losing focus before five seconds cancels the pending task. In that case no
            // UserBehaviorReport is sent and no id arrives for the time report.
            synchronized (this) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer.purge();
                    mTimer = null;
                }
            }
            endMili = System.currentTimeMillis();
            ZLogUtil.i(TAG, "结束时间"+endMili);
            ZLogUtil.i(TAG, "总耗时为："  + (endMili - startMili) + "毫秒");
            // Example: focus gained at 10,000 ms and lost at 22,300 ms gives 12,300 ms, which
            // passes the check. UserBehaviorReportTime then sends 12300 / 1000 = 12, because
            // integer division drops the remainder. The id check also requires that the earlier
            // report's reply has arrived.
            if ((endMili - startMili) >= 5000&&!TextUtils.isEmpty(zUserBehaviorReportId)) {
                UserBehaviorReportTime();
                endMili=0;
                startMili=0;
                // Clearing the id and both times means the next duration report waits for a new
                // UserBehaviorReport reply after focus returns.
                zUserBehaviorReportId="";
            }
        }
    }

    //记录浏览图文事件开始至结束，回调以后再次请求http接口
    private long startMili;
    private long endMili;
    /**
     * Touched from both the UI thread and the timer thread, so every access is guarded by the
     * activity's own monitor.
     */
    private Timer mTimer;
    /**
     * Set from the UserBehaviorReport reply in mZReqInterface, and cleared after each duration
     * report is sent.
     */
    private String zUserBehaviorReportId;

    /**
     * Runs on the timer thread. It sends the view report for mDishesId with three fixed numeric
     * arguments and the device model from Build.MODEL, and mZReqInterface handles the reply.
     */
    private void UserBehaviorReport() {
        ZReq.build(ZReqMethod.UserBehaviorReport, mZReqInterface)
                .param(ZReqParams.UserBehaviorReport(mDishesId,
                        String.valueOf(1),
                        String.valueOf(0),
                        String.valueOf(1),
                        Build.MODEL)).send();
    }

    /**
     * Sends whole viewing seconds, (endMili - startMili) / 1000 as text, against the id returned
     * by the view report. Nothing is sent without that id.
     */
    private void UserBehaviorReportTime() {
        if (TextUtils.isEmpty(zUserBehaviorReportId))
            return;
        ZReq.build(ZReqMethod.UserBehaviorReportTime, mZReqInterface)
                .param(ZReqParams.UserBehaviorReportTime(
                        zUserBehaviorReportId, (endMili - startMili) / 1000 + ""))
                .send();
    }

    /**
     * Receives the reply to the getDishesDetail request made in initLoadData, which passes this
     * activity as the listener. setDishesDetail ignores null data.
     */
    @Override
    public void onSuccessResponse(ZBaseResult<ZDishesDetail> response) {
        setDishesDetail(response.getData());
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
        //通知栏设置颜色适配的回调
        if (statueBar != null) {
            // Starts the status bar on the same gradient that onScroll restores when the alpha
            // drops to zero.
            statueBar.setDrawableForInsert(ContextCompat.getDrawable(context, R.drawable.statuebar_bg_gradient));
            statueBar.setOnInsetsCallback(new ZScrimInsetsFrameLayout.OnInsetsCallback() {
                @Override
                public void onInsetsChanged(Rect insets) {
                    //设置SOffsetView
                    ZLogUtil.v(TAG, "===========onInsetsChanged==分类中的菜谱详情=====" + insets);
                    // Insets can arrive before initView assigns the sticky layout, hence the null
                    // check. The top inset becomes the sticky layout's top offset, which accounts
                    // for the status bar height.
                    if (mStickyNavLayout != null)
                        mStickyNavLayout.setOffsetTopView(insets.top);
                }
            });
        }
    }

    /**
     * 获得参数
     */
    @Override
    public void initIntent() {
        // The recipe id and title come from the launching intent under the keys read below. The id
        // is what every request on this screen uses.
        super.initIntent();
        mDishesId = getIntent().getStringExtra("intent_dishes_id");
        if (TextUtils.isEmpty(mDishesId)) {
            showToast("此菜谱ID不存在！");
            // finish() only schedules closing. The method carries on and still sets the toolbar
            // title from the intent.
            finish();
        }
        mTitle = getIntent().getStringExtra("intent_dishes_title");
        myToolBar.setTitle(mTitle);
    }

    /**
     * 加载网络数据
     */
    @Override
    public void initLoadData() {
        // Called from initData when no collect task is pending, and again from startLoad and
        // loadFailure, so the detail can be requested more than once.
        super.initLoadData();
        mDishesAPI.getDishesDetail(mDishesId, this);
        syncTask.checkTaskEnd(this);// 检查有没有异步方法进行中
    }

    /**
     * 初始化整个布局
     */
    @Override
    public void initView() {
        //获得VP对象
        mTabLayout = findView(R.id.id_stickynavlayout_indicator);
        mViewPager = findView(R.id.id_stickynavlayout_viewpager);
        mBottomView = findView(R.id.id_detail_bottom_view);
        //获得吸顶
        mStickyNavLayout = findView(R.id.id_sticky_layout);
        //注册监听
        mStickyNavLayout.setOnScrollChangeListener(this);
        //设置颜色
        mToolDrawable = ContextCompat.getDrawable(context, R.drawable.main_color_drawable);
        mStatusBarDrawable = ContextCompat.getDrawable(context, R.drawable.main_statusbar_drawable);
        // The toolbar and status bar drawables start fully transparent, with a white title over a
        // gradient. onScroll raises their alpha as the page scrolls up.
        mToolDrawable.setAlpha(0);
        mStatusBarDrawable.setAlpha(0);
        myToolBar.getTitleView().setTextColor(Color.WHITE);
        myToolBar.setToolBarBackground(ContextCompat.getDrawable(context, R.drawable.actionbar_bg_gradient));
        myToolBar.hideBottomLine();
        // The white indicator starts fully visible. onScroll fades it out as the other indicator
        // fades in.
        myToolBar.getIndicatorW().setAlpha(1);

        //菜谱信息控件
        mDishesTitle = findView(R.id.id_dishes_title);
        mDishesInstruct = findView(R.id.id_dishes_instruct);
        mDishesPost = findView(R.id.id_top_img);
        mHard = findView(R.id.id_text_hard);
        mCookTime = findView(R.id.id_text_cook_time);
        mTaste = findView(R.id.id_text_taste);
        //标签
        mTagLayout = findView(R.id.id_tag_layout);
        //顺风
        mGridView = findView(R.id.id_sf_grid);
        // The grid starts with an empty list, which dealShunFengMaterialData fills when the
        // materials reply arrives.
        mShowList = new ArrayList<>();
        mZSfGridAdapter = new ZSfGridAdapter(mShowList, context);
        mGridView.setAdapter(mZSfGridAdapter);
        mSfBtnLL = findView(R.id.id_sf_btn_ll);
        mSfBtn = findView(R.id.id_sf_iv_btn);
        mSfBtnLL.setOnClickListener(this);
        //获得评论分享收藏按钮
        mCollectBtn = findView(R.id.id_collect_btn);
        mShareBtn = findView(R.id.id_share_btn);
        mCommentBtn = findView(R.id.id_comment_btn);
        //获得评论分享收藏按钮的视图
        mCollectIcon = findView(R.id.id_collect_icon);
        mShareIcon = findView(R.id.id_share_icon);
        mCommentIcon = findView(R.id.id_comment_icon);

        //发表按钮
        mPostBtn = findView(R.id.id_post_btn);
        id_dishes_buy= findView(R.id.id_dishes_buy);
        //模块课程入口
        mPrepareBtn= (TextView) findViewById(R.id.id_prepare_btn);
        mStepBtn = (TextView) findViewById(R.id.id_step_btn);
        mDownLoadBtn = (TextView) findViewById(R.id.id_download_btn);
        mPlayVideoBtn = (ImageView) findViewById(R.id.id_playBtn);
        // The play button stays hidden and unclickable until the header image load in
        // setDishesDetail completes or fails.
        mPlayVideoBtn.setVisibility(View.INVISIBLE);
        mPlayVideoBtn.setClickable(false);
        //注册监听
        mCollectBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mCommentBtn.setOnClickListener(this);
        mStepBtn.setOnClickListener(this);
        mDownLoadBtn.setOnClickListener(this);
        mPlayVideoBtn.setOnClickListener(this);
        mPrepareBtn.setOnClickListener(this);
        mPostBtn.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZLogUtil.v(TAG, "==wqwq==onRestart==");
    }
    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        //弹框
        mDialogUtil = new ZDialogUtil(context);
        //初始化Api
        mDishesAPI = new ZDishesAPI();
        //初始化数据
        mAdapter = new DishesDetailAdapter(context, getSupportFragmentManager());
        //设置to Viewpager Tablayout
        mViewPager.setAdapter(mAdapter);
        // Relies on initView having found the pager and tab layout, and on the adapter created
        // just above.
        mTabLayout.setViewPager(mViewPager);
        // With a limit of 5, ViewPager keeps up to five pages on each side of the current one
        // attached. Swiping between the tabs therefore does not destroy their fragments.
        mViewPager.setOffscreenPageLimit(5);
        //获得StepFragment
        mAdapter.startUpdate(mViewPager);
        // Calling instantiateItem between startUpdate and finishUpdate yields the position-0
        // fragment before the pager lays out, so setDishesDetail can call populate on it. The cast
        // holds because getItem builds a ZStepFragment for position 0.
        mStepFragment = (ZStepFragment) mAdapter.instantiateItem(mViewPager, 0);
        mAdapter.finishUpdate(mViewPager);
        //初始化分享
        mShareUtil = new ZShareUtil(context);
        //注册任务
        if (!syncTask.checkCollectTask(this)) {
            // When checkCollectTask returns true, the detail load waits for the startLoad or
            // loadFailure callback, both of which call initLoadData.
            initLoadData();
        }
        userManager.registerUserChangerListener(this);
        // The stored ids are read here only if a user is already logged in. onUserChanger reloads
        // them after a logout.
        if (userManager.isLogin())
            mRecodeIds = ZSPUtil.getString(nameGenerator.generate(userManager.getUid()));
    }

    private void ShunFengMaterial() {
        // mDishesId comes from initIntent; without it the materials request would carry no recipe.
        if (TextUtils.isEmpty(mDishesId)) {
            ZLogUtil.e(TAG, "mDishesId为空！");
            return;
        }
        ZReq.build(ZReqMethod.ShunFengMaterial, mZReqInterface)
                .param(ZReqParams.ShunFengMaterial(
                        mDishesId)).send();
    }
    /**
     * 设置当前菜谱的数据
     *
     * @param dishesDetail 当前菜谱的数据
     */
    private void setDishesDetail(final ZDishesDetail dishesDetail) {
        // Returns without changes for a null reply or a null context. Otherwise it stores the
        // detail, which the tap handlers, doCollect and the share callbacks read later.
        if (dishesDetail == null || context == null)
            return;
        this.mDishesDetail = dishesDetail;
        //设置数据赋值
        mDishesTitle.setText(dishesDetail.getDashes_name());
        mDishesInstruct.setText(dishesDetail.getMaterial_desc());
        mHard.setText("难度：" + dishesDetail.getHard_level());
        mCookTime.setText(String.format("烹饪时间：%s", dishesDetail.getCooke_time()));
        mTaste.setText("口味：" + dishesDetail.getTaste());
        mCollectIcon.setText(dishesDetail.getAgreement_amount());
        mShareIcon.setText("");
        mTagLayout.addTags(dishesDetail.getTags_info());
        mCommentIcon.setText(dishesDetail.getComment_count());

        // Example: "15" gives 15, while null, empty or non-numeric text throws and falls back to
        // 0.
        try {
            mCollectNum = Integer.parseInt(dishesDetail.getAgreement_amount());
        } catch (Exception e) {
            mCollectNum = 0;
        }

        // Only the exact string "0" means not collected. "1", null or any other value marks both
        // the icon and the button selected.
        if ("0".equals(dishesDetail.getLike())) {
            mCollectIcon.setSelected(false);
            mCollectBtn.setSelected(false);
        } else {
            mCollectIcon.setSelected(true);
            mCollectBtn.setSelected(true);
        }
        //加载图片
        imageLoader.loadNormalImage(dishesDetail.getImage() + ZBitmapUtil.cropImg(mDishesPost.getMeasuredWidth(), mDishesPost.getMeasuredHeight()), mDishesPost, new ZSimpleListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view) {
                mPlayVideoBtn.setVisibility(View.VISIBLE);
                mPlayVideoBtn.setClickable(true);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mPlayVideoBtn.setVisibility(View.VISIBLE);
                mPlayVideoBtn.setClickable(true);
            }
        });
        mTarUrl = dishesDetail.getShare_url();
        //设置stepFragment extra 数据
        mStepFragment.populate(dishesDetail.getExtra(), dishesDetail.getStep());

        myToolBar.setTitle(dishesDetail.getDashes_name());
        // The buy button appears only when the commodity list is non-empty. It opens the first
        // commodity's page in ZComWebActivity, with the recipe name as the title and no header,
        // and nothing here hides it again.
        if (dishesDetail.getCommoditys() != null && dishesDetail.getCommoditys().size() > 0) {
            final String urlwq = "http://h5.shop.example/market/view.html?&id=" + dishesDetail.getCommoditys().get(0).getCommodity_id();
            id_dishes_buy.setVisibility(View.VISIBLE);
            id_dishes_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZLogUtil.v("wqwqZDishesDetailActivity: ", urlwq);
                    Intent intent = new Intent(context, ZComWebActivity.class);
                    intent.putExtra("intent_web_url", urlwq);
                    intent.putExtra("intent_web_title", dishesDetail.getDashes_name());
                    intent.putExtra("intent_web_no_header", true);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * 点击事件
     *
     * @param view 被点击的view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //收藏
            case R.id.id_collect_btn:
                statistical.onEvent(context, "statistical_dish_detail_collect_click");
                // If login is needed, it runs under LOGIN_COLLECT_REQUEST. onActivityResult takes
                // no further action for that code, so the user taps collect again after logging
                // in.
                if (userManager.isLoginAndLogin(this, LOGIN_COLLECT_REQUEST))
                    doCollect();
                break;
            //分享
            case R.id.id_share_btn:
                // The first share tap fetches the share settings behind a loading dialog. The
                // AppShare reply caches mShare, installs ShareCallBackImpl and opens the panel,
                // and doFinally hides the dialog. Later taps reuse the cached mShare.
                if (mShare == null) {
                    mDialogUtil.showLoadingDialog("请稍等...");
                    ZReq.build(ZReqMethod.AppShare, mZReqInterface)
                            .param(ZReqParams.AppShare(
                                    ZConstant.AppShareModule.Dishes.getModuleValue(), mDishesId)).send();
                } else {
                    mShareUtil.show(findViewById(R.id.id_dishes_detail_root));
                }
                break;
            //弹出评论
            case R.id.id_comment_btn:
                statistical.onEvent(context, "statistical_dish_detail_comment_click");
                startCommentActivity();
                break;
            //下载功能
            case R.id.id_download_btn:
                statistical.onEvent(context, "statistical_dish_detail_cache_click");
                if (userManager.isLoginAndLogin(this, LOGIN_DOWNLOAD_REQUEST))
                    doDownload();
                break;
            // This case can only be reached after setDishesDetail, because the play button becomes
            // clickable there. It opens the player with an empty dishes type, where prepare passes
            // "A" and step passes "B".
            case R.id.id_playBtn://播放
                statistical.onEvent(context, "statistical_dish_detail_play_click");
                ZVideoBean bean = new ZVideoBean();
                bean.setmVideoId(mDishesDetail.getDashes_id());
                bean.setmVideoTitle(mDishesDetail.getDashes_name());
                bean.setmVideoDesc(mDishesDetail.getMaterial_desc());
                bean.setmVideoCoverUrl(mDishesDetail.getImage());
                bean.setmVideoType(ZConstant.VideoType.Dish.getTypeValue());
                bean.setmVideoDishesType("");
                ZJumpUtil.jumpPlayVideo(context, bean);
                break;

            case R.id.id_prepare_btn:
                if (mDishesDetail == null)
                    break;
                statistical.onEvent(context, "statistical_dish_detail_pre_click");
                ZVideoBean mBean = new ZVideoBean();
                mBean.setmVideoId(mDishesDetail.getDashes_id());
                mBean.setmVideoTitle(mDishesDetail.getDashes_name());
                mBean.setmVideoDesc(mDishesDetail.getMaterial_desc());
                mBean.setmVideoCoverUrl(mDishesDetail.getImage());
                mBean.setmVideoType(ZConstant.VideoType.Dish.getTypeValue());
                mBean.setmVideoDishesType("A");
                ZJumpUtil.jumpPlayVideo(context, mBean);
                break;
            //跳转视频播放
            case R.id.id_step_btn:
                if (mDishesDetail == null)
                    break;
                statistical.onEvent(context, "statistical_dish_detail_step_click");
                ZVideoBean vBean = new ZVideoBean();
                vBean.setmVideoId(mDishesDetail.getDashes_id());
                vBean.setmVideoTitle(mDishesDetail.getDashes_name());
                vBean.setmVideoDesc(mDishesDetail.getMaterial_desc());
                vBean.setmVideoCoverUrl(mDishesDetail.getImage());
                vBean.setmVideoType(ZConstant.VideoType.Dish.getTypeValue());
                vBean.setmVideoDishesType("B");
                ZJumpUtil.jumpPlayVideo(context, vBean);
                break;
            case R.id.id_post_btn:
                statistical.onEvent(context, "statistical_dish_detail_post_click");
                // Login here uses the literal code 8898, which onActivityResult does not single
                // out. A post in progress blocks a new one. An unsent message offers a resend
                // through postCardMessage(null) or a delete. Otherwise the single-picture selector
                // opens under code 8000, and its result goes on to the crop screen.
                if (userManager.isLoginAndLogin(this, 8898)) {
                    if (postCard.isPosting()) {
                        showToast("请等待其他帖子发送完");
                    } else if (postCard.postingMessage() != null) {
                        mDialogUtil.showDoubleDialog("提示", "您有未发送完成的帖子", "重新发送", "删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                postCard.postCardMessage(null);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                postCard.deletePostCard();
                            }
                        });
                    } else {
                        TImageSelector.build(this)
                                .setShowCamera(true)
                                .setmSelectedMode(TImageSelector.SelectMode.SINGLE_SELECT)
                                .open(8000);
                    }
                }
                break;
            case R.id.id_sf_btn_ll:
                // Example with 12 materials: 8 are shown and the row is unselected; a tap shows
                // all 12 and selects the row; the next tap cuts back to the first 8. With fewer
                // than 8 shown, the list stays the same but the selected state still flips.
                if (mShowList.size() >= 8) {
                    if (mSfBtnLL.isSelected()) {
                        mShowList.clear();
                        mShowList.addAll(materialList.subList(0, 8));
                    } else {
                        mShowList.clear();
                        mShowList.addAll(materialList);
                    }
                }
                mZSfGridAdapter.notifyDataSetChanged();
                mSfBtnLL.setSelected(!mSfBtnLL.isSelected());
                break;
            default:
                break;
        }
    }

    /**
     * 下载视频
     */
    private void doDownload() {
        // The outcome depends on the checkNetwork code: 0 shows the no-connection tip, 1 downloads
        // at once, and 2 asks for confirmation before downloading. Any other value does nothing.
        int network = ZComUtil.checkNetwork(context);
        switch (network) {
            case 0:
                mDialogUtil.showOnlyTipDialog("温馨提示", "您还未连接网络！", "我知道了");
                break;
            case 1:
                download();
                break;
            case 2:
                mDialogUtil.showTipDialog("温馨提示", "您当前的网络为非WIFI网络，是否继续下载？", "否", "是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                });
                break;
        }
    }

    private void download() {
        if (mDishesDetail == null)
            return;
        // A video already saved under this recipe id and the dish video type is not queued again;
        // the user gets a toast instead.
        if (ZVideoCacheManage.isVideoSaved(mDishesDetail.getDashes_id(), ZConstant.VideoType.Dish.getTypeValue() + "")) {
            showToast("你已经下载了该视频！");
            return;
        }
        showToast(mDishesDetail.getDashes_name() + " 已开始下载，在我的缓存中查看");
        ZJumpUtil.startLoadVideo(mDishesDetail);
    }

    /**
     * 收藏功能
     */
    private void doCollect() {
        // Updates the screen and the user's collect tally optimistically, then hands the collect
        // or uncollect to syncTask. Nothing happens before the detail has loaded.
        if (mDishesDetail == null)
            return;
        if (mCollectBtn.isSelected()) {// 已收藏
            if (userManager.getUser() != null) {
                ZUser user = userManager.getUser();
                user.setTongji_collect(user.getTongji_collect() - 1);
                userManager.setUser(user);
            }
            // Example: a selected button with count 3 goes to 2 and like "0". A count of 0 stays
            // at 0 instead of going negative.
            mCollectNum--;
            if (mCollectNum < 0)
                mCollectNum = 0;
            mDishesDetail.setLike("0");
            syncTask.unCollect(mDishesId, true);
        } else {// 未收藏
            if (userManager.getUser() != null) {
                ZUser user = userManager.getUser();
                user.setTongji_collect(user.getTongji_collect() + 1);
                userManager.setUser(user);
            }
            mCollectNum++;
            mDishesDetail.setLike("1");
            syncTask.collect(mDishesId, true);
        }
        mDishesDetail.setAgreement_amount(mCollectNum + "");
        mCollectIcon.setText(mDishesDetail.getAgreement_amount());
        //收藏成功更新界面
        ZEventBean bean=new ZEventBean();
        bean.setPage(1);
        ZEventBusManage.post(bean);
        // Flipping the button last means the next tap takes the other branch.
        mCollectBtn.setSelected(!mCollectBtn.isSelected());
    }

    /**
     * 评论跳转
     */
    private void startCommentActivity() {
        //判断ID是否为空
        if (mDishesDetail == null)
            return;
        // No comment screen opens while the detail is missing or its id is empty.
        if (!TextUtils.isEmpty(mDishesDetail.getDashes_id())) {
            Intent intent = new Intent(this, ZCommentActivity.class);
            intent.putExtra("intent_list_dish_id", mDishesDetail.getDashes_id());
            startActivity(intent);
        }
    }

    /**
     * 吸顶布局滚动监听
     *
     * @param currentScroll 滑动距离
     * @param scrollHeight  总滑动高度
     */
    @Override
    public void onScroll(float currentScroll, int scrollHeight) {
        // Converts the sticky layout's scroll value into one alpha value that drives the toolbar
        // background, status bar, title colour and both indicators.
        if (context == null)
            return;
        // (currentScroll - 0.5f) * 2 maps 0.5 to 0 and 1 to 1. For example, 0.75 becomes 0.5,
        // which cling receives with the bounds 0 and 1.
        float alpha = ZComUtil.cling(0, 1, (currentScroll - 0.5f) * 2);
        // At zero alpha the gradient backgrounds come back and the bottom line is hidden. Above
        // zero, the solid drawables take over and fade in through setAlpha below.
        if (alpha <= 0) {
            myToolBar.hideBottomLine();
            myToolBar.setToolBarBackground(ContextCompat.getDrawable(context, R.drawable.actionbar_bg_gradient));
            if (statueBar != null)
                statueBar.setDrawableForInsert(ContextCompat.getDrawable(context, R.drawable.statuebar_bg_gradient));
        } else {
            myToolBar.setToolBarBackground(mToolDrawable);
            if (statueBar != null)
                statueBar.setDrawableForInsert(mStatusBarDrawable);
        }
        myToolBar.setBottomAlpha(alpha);
        //设置背景颜色
        mToolDrawable.setAlpha((int) (alpha * 255));
        if (statueBar != null)
            mStatusBarDrawable.setAlpha((int) (alpha * 255));
        //设置字体颜色
        TextView titleView = myToolBar.getTitleView();
        // The blend weight is 1 - alpha, so the title colour moves between white and main_color_1
        // in step with the background fade.
        titleView.setTextColor(ZComUtil.blendColors(Color.WHITE, getResources().getColor(R.color.main_color_1), 1 - alpha));
        //控制指示器alpha
        myToolBar.getIndicator().setAlpha(alpha * 1);
        // The two indicators cross-fade: one uses alpha and the other 1 - alpha, so their sum is
        // always 1.
        myToolBar.getIndicatorW().setAlpha(1 - alpha * 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A download login that returns OK retries the download directly. A collect login that
        // returns OK does nothing further.
        if (requestCode == LOGIN_DOWNLOAD_REQUEST && resultCode == RESULT_OK) {
            doDownload();//下载
        } else if (requestCode == LOGIN_COLLECT_REQUEST && resultCode == RESULT_OK) {
            // 登录后收藏无需额外处理
        } else {
            // Every other result, including a login that did not return OK, is first passed to the
            // SINALogin SSO handler whenever data is present.
            if (mShareUtil.getSinaShare() != null) {
                if (mShareUtil.getSinaShare().getMloginService().mLogin instanceof SINALogin) {
                    if (data != null)
                        ((SINALogin) mShareUtil.getSinaShare().getMloginService().mLogin).mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
            }

            // Codes 1 and 8000 both open the crop screen, but read the picture path from different
            // extras ("picPath" and "image_file_path"). The crop screen answers under
            // POST_CARD_REQUEST with the ZCardMessage that postCard then sends.
            if (requestCode == 1 && resultCode == RESULT_OK) {
                if (data == null)
                    return;
                Intent intent = new Intent(context, ZCropPicActivity.class);
                intent.putExtra("intent_pic_path", data.getStringExtra("picPath"));
                startActivityForResult(intent, POST_CARD_REQUEST);
            } else if (requestCode == 8000 && resultCode == RESULT_OK) {
                if (data == null)
                    return;
                Intent intent = new Intent(context, ZCropPicActivity.class);
                intent.putExtra("intent_pic_path", data.getStringExtra("image_file_path"));
                startActivityForResult(intent, POST_CARD_REQUEST);
            } else if (requestCode == POST_CARD_REQUEST && resultCode == RESULT_OK) {
                postCard.postCardMessage((ZCardMessage) data.getSerializableExtra("intent_publish_post"));
            }
        }
    }

    /**
     * 用户行为改变监听
     *
     * @param oldUser 旧的用户
     * @param newUser 新的用户
     */
    @Override
    public void onUserChanger(ZUser oldUser, ZUser newUser) {
        // Acts only on logout, when an old user exists and the new one is null. It rereads the
        // stored ids and refreshes the like and comment counts for this recipe.
        if (oldUser != null && newUser == null) {
            mRecodeIds = ZSPUtil.getString(nameGenerator.generate(userManager.getUid()));
            // The listener holds the activity through a WeakReference, so a pending request does
            // not keep a destroyed screen alive.
            mDishesAPI.getDishesLike(mDishesId, new LikeCommentResponse<ZDishesDetailActivity>(this));
        }
    }

    @Override
    public void onPostStart(ZCardMessage cardMessage) {
        showToast("作品已发送到社区");
    }

    @Override
    public void onPostUploadPercent(float percent) {

    }

    @Override
    public void onPostSuccess(ZCardMessage cardMessage) {

    }

    @Override
    public void onPostFailure(String msg) {
        showToast("作品上传失败，" + msg);
    }

    @Override
    public void startLoad() {
        initLoadData();
    }

    @Override
    public void loadFailure() {
        initLoadData();
    }

    /**
     * fragment的pager
     */
    private class DishesDetailAdapter extends FragmentPagerAdapter implements ZTabLayout.TabItemName {

        /**
         * Positions 0 to 4 map to the step, material, tips, side-dish and guess-you-like fragments
         * in getItem.
         */
        private static final int FRAGMENT_STEP = 0;
        private static final int FRAGMENT_MATERIAL = 1;
        private static final int FRAGMENT_SENSE = 2;
        private static final int FRAGMENT_WITH = 3;
        private static final int FRAGMENT_LIKE = 4;

        /**
         * One flag per page records whether that page's initNet has run. setPrimaryItem indexes it
         * by position.
         */
        private boolean mInit[] = {false, false, false, false, false};
        private Context mContext;

        /**
         * Caches one fragment per position, so repeated getItem calls return the same instance.
         */
        private Map<Integer, ZBaseFragment> baseFragmentMap = new HashMap<>();

        public DishesDetailAdapter(Context context, FragmentManager fManager) {
            super(fManager);
            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are cached per position, so instantiateItem(0) in initData yields the same
            // ZStepFragment instance the pager shows during this activity's life.
            ZBaseFragment fragment = baseFragmentMap.get(position);
            if (fragment == null) {
                Bundle bundle = new Bundle();
                bundle.putString("intent_dishes_id", mDishesId);
                switch (position) {
                    case FRAGMENT_STEP:
                        fragment = new ZStepFragment();//步骤
                        break;
                    case FRAGMENT_MATERIAL:
                        fragment = new ZMaterialFragment();//食材
                        break;
                    case FRAGMENT_SENSE:
                        fragment = new ZSenceFragment();//小贴士
                        break;
                    case FRAGMENT_WITH:
                        fragment = new ZWithFragment();//佐餐
                        break;
                    case FRAGMENT_LIKE:
                        fragment = new ZGuessLikeFragment();//猜你喜欢
                        break;
                }
                fragment.setArguments(bundle);
                baseFragmentMap.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count and the tab names both come from the same string array, so tab i is
            // labelled with entry i.
            return mContext.getResources().getStringArray(R.array.view_pager_dishes_detail_title).length;
        }

        @Override
        public String getTabName(int position) {
            return mContext.getResources().getStringArray(R.array.view_pager_dishes_detail_title)[position];
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            //请求网络数据
            if (!mInit[position]) {
                ZLazyFragment fragment = (ZLazyFragment) object;
                if (fragment.getTargetView() == null) {
                    return;
                } else {
                    mInit[position] = true;
                    fragment.initNet();
                }
            }
        }
    }

    /**
     * 分享界面监听
     */
    public class ShareCallBackImpl implements ZShareUtil.ShareCallBack {

        /**
         * Each method builds a ShareInfo from the cached mShare templates, with the recipe name
         * substituted through String.format. These methods expect both mShare and mDishesDetail to
         * be set, and the AppShare reply installs this callback only after storing mShare.
         */
        @Override
        public ShareInfo wxFriendShare() {
            statistical.onEvent(context, "statistical_dish_detail_wx_friend_share");
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(String.format(mShare.getWx_friend_title(), mDishesDetail.getDashes_name()));
            shareInfo.setContent(String.format(mShare.getWx_friend(), mDishesDetail.getDashes_name()));
            // The share link carries the current user's uid as its Pid parameter. The image gets a
            // 300 by 300 crop suffix.
            shareInfo.setTargetUrl(mShare.getLink()+"&Pid="+userManager.getUid());
            shareInfo.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return shareInfo;
        }

        @Override
        public ShareInfo wxCircleShare() {
            statistical.onEvent(context, "statistical_dish_detail_circle_share");
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setContent(String.format(mShare.getWx_circle(), mDishesDetail.getDashes_name()));
            // This channel formats its title and content from the same circle template.
            shareInfo.setTitle(String.format(mShare.getWx_circle(), mDishesDetail.getDashes_name()));
            shareInfo.setTargetUrl(mShare.getLink()+"&Pid="+userManager.getUid());
            shareInfo.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return shareInfo;
        }

        @Override
        public ShareInfo qqFriendShare() {
            statistical.onEvent(context, "statistical_dish_detail_qq_zone_share");
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(String.format(mShare.getZone_friend_title(), mDishesDetail.getDashes_name()));
            shareInfo.setContent(String.format(mShare.getZone_friend(), mDishesDetail.getDashes_name()));
            shareInfo.setTargetUrl(mShare.getLink()+"&Pid="+userManager.getUid());
            shareInfo.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return shareInfo;
        }

        @Override
        public ShareInfo sinaShare() {
            statistical.onEvent(context, "statistical_dish_detail_sina_share");
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(String.format(mShare.getSina_title(), mDishesDetail.getDashes_name()));
            shareInfo.setContent(String.format(mShare.getSina(), mDishesDetail.getDashes_name()));
            shareInfo.setTargetUrl(mShare.getLink() + "&Pid=" + userManager.getUid());
            shareInfo.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return shareInfo;
        }
    }

    @Override
    public void onFailResponse(ZBaseError e) {

    }

    /**
     * 点赞评论数据的网络请求回调
     */
    private class LikeCommentResponse<A> implements ZResponseListener<ZLikeComment> {

        /**
         * Reply handler for getDishesDetail-like requests started in onUserChanger. It holds the
         * activity weakly and reads the outer fields only after confirming the owner still exists.
         */
        private WeakReference<A> mOReference;

        public LikeCommentResponse(A a) {
            mOReference = new WeakReference<A>(a);
        }

        public A getOwner() {
            return mOReference.get();
        }

        @Override
        public void onResponse(ZBaseResult<ZLikeComment> response) {
            ZDishesDetailActivity owner = (ZDishesDetailActivity) getOwner();
            // Stops if the activity is gone, the context is null or no detail has loaded yet,
            // because the code below writes into mDishesDetail.
            if (owner == null || context == null || mDishesDetail == null)
                return;
            ZLikeComment data = response.getData();
            if (data == null)
                return;
            mCollectIcon.setText(data.getAgreement_amount());
            mShareIcon.setText("");
            mCommentIcon.setText(data.getComment_count());
            // A parse failure keeps the previous mCollectNum, unlike setDishesDetail, which falls
            // back to 0.
            try {
                mCollectNum = Integer.parseInt(data.getAgreement_amount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // "0" clears the icon. Any other value selects it, unless mRecodeIds is non-empty and
            // contains mDishesId, in which case it stays unselected.
            if ("0".equals(data.getLike())) {
                mCollectIcon.setSelected(false);
            } else {
                if (TextUtils.isEmpty(mRecodeIds) || !mRecodeIds.contains(mDishesId)) {
                    mCollectIcon.setSelected(true);
                } else
                    mCollectIcon.setSelected(false);
            }

            // Writes the fresh values back into the detail, so doCollect and later screens work
            // from the server's counts.
            mDishesDetail.setAgreement_amount(data.getAgreement_amount());
            mDishesDetail.setComment_count(data.getComment_count());
            mDishesDetail.setLike(data.getLike());
        }

        @Override
        public void onErrorResponse(ZBaseError error) {
            ZDishesDetailActivity owner = (ZDishesDetailActivity) getOwner();
            if (owner == null)
                return;

        }

        @Override
        public void onFinalizeResponse() {
            ZDishesDetailActivity owner = (ZDishesDetailActivity) getOwner();
            if (owner == null)
                return;
        }
    }

    /**
     * Dispatches the replies of requests built with ZReq by their method: the materials list, the
     * view report id, the time report acknowledgement and the share settings.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq zReq) {
            switch (zReq.mZReqMethond) {
                case ShunFengMaterial:
                    dealShunFengMaterialData(zReq.respData);
                    break;

                // Keeps the returned id, which the duration report in onWindowFocusChanged
                // requires.
                case UserBehaviorReport:
                    ZUserBehaviorReport response=
                            ZReq.gson().fromJson(zReq.respData, ZUserBehaviorReport.class);
                    if (response==null)return;
                    zUserBehaviorReportId =response.getId();
                    ZLogUtil.d(TAG,"zUserBehaviorReportId:"+zUserBehaviorReportId);
                    break;
                case UserBehaviorReportTime:
                    ZLogUtil.d(TAG,"---UserBehaviorReportTime用户行为上报时间成功");
                    break;
                // Stores the share settings, installs the share callbacks and opens the share
                // panel in one step, so the first share tap opens the panel once this reply is
                // parsed.
                case AppShare:
                    ZShare zShare = ZReq.gson().fromJson(zReq.respData, ZShare.class);
                    if (zShare != null) {
                        mShare = zShare;
                        mShareUtil.setShareCallBack(new ShareCallBackImpl());
                        mShareUtil.show(findViewById(R.id.id_dishes_detail_root));
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq zReq) {
            switch (zReq.mZReqMethond) {
                default:
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq zReq) {
            switch (zReq.mZReqMethond) {
                default:
                    break;
            }
        }

        // Hides the loading dialog that the share tap opened. Other methods need no cleanup here.
        @Override
        public void doFinally(ZReq zReq) {
            switch (zReq.mZReqMethond) {
                case AppShare:
                    mDialogUtil.hideDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Parses the materials reply. If the material list is non-null, it shows at most the first 8
     * items and reveals the materials section.
     */
    private void dealShunFengMaterialData(String string) {
        zShunfengDetail = ZReq.gson().fromJson(string, ZShunfengDetail.class);
        materialList = zShunfengDetail.getMaterial();
        if (materialList != null) {
            // Example: 5 materials are appended as they are, while 12 replace the shown list with
            // the first 8. The full list stays in materialList for the expand toggle in onClick.
            if (materialList.size() <= 8) {
                mShowList.addAll(materialList);
            } else {
                mShowList.clear();
                mShowList.addAll(materialList.subList(0, 8));
            }
            mSfLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the cover at screen width and the local video image height into a throwaway ImageView.
     * On completion, it copies the loader's cached file for that URL into the image cache folder.
     */
    private void cacheVideoImage() {
        //只缓存封面
        int screenWidth = (int) ZComUtil.getScreenWidth();
        final int imageHeight = (int) ZApplication.getIns().getResources().getDimension(R.dimen.local_video_img_height);
        final String url = mDishesDetail.getImage() + ZBitmapUtil.cropImg(screenWidth, imageHeight);
        imageLoader.loadImage(url, new ImageView(context), 0, new ZSimpleListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The bitmap is recycled at once because only the loader's file on disk is used.
                // The copy reads that file, not the bitmap.
                loadedImage.recycle();
                //copy到缓存下文件夹
                try {
                    ZFileUtil.copyFile(imageLoader.getImageFile(url), ZFileUtil.getImgCacheFile(url));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the detail request for this recipe, and unregisters the user and post listeners
        // registered in initData and onCreate.
        super.onDestroy();
        mDishesAPI.cancelDishesDetail(mDishesId);
        userManager.unregisterUserChangerListener(this);
        postCard.unregisterPostListener(this);
    }
}
