/*
 * Shows one food material's detail page. It loads the material by the id from the intent, then
 * sets up the collect toggle, an optional buy button and the header image that reveals a play
 * button. A ViewPager holds tab fragments: the first loads its own dish list, and the others are
 * filled from the fetched ZMaterial once it exists. Scrolling the sticky layout fades the toolbar
 * and status bar from a gradient to solid colours. Window focus starts a five-second timer that
 * sends a behaviour report; on focus loss the stay time is sent, using the id the report's
 * response returned.
 */
package com.calrenor.palm.kitchen.ui.material;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.ImageView;

import com.common.lib.imageloader.core.ZSimpleListener;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.aliyunplay.ZVideoBean;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.api.ZUIActionInterface;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.foodclass.ZUserBehaviorReport;
import com.calrenor.palm.kitchen.entity.material.ZMaterial;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZStickyNavLayout;
import com.calrenor.palm.kitchen.view.ZTabLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description : 食材Activity
 **/

public class ZMaterialActivity extends ZToolBarActivity implements ZStickyNavLayout.OnScrollChangeListener {


    private final static String TAG = ZMaterialActivity.class.getSimpleName();
    private ZStickyNavLayout mStickyNavLayout;
    private ZTabLayout mTabLayout;
    private ViewPager mViewPager;
    private ImageView mPlayBtn;
    private MaterialDetailAdapter mAdapter;

    private Drawable mToolDrawable;
    private Drawable mStatusBarDrawable;
    private String mMaterialId;
    private String mMaterialTitle;
    private ZMaterial mZMaterial;
    private ImageView id_dishes_buy;
    /**
     * Mirrors the collect icon; the click handler flips it before the request goes out, and
     * getErrorData flips it back.
     */
    private boolean isCollected = false;
    /**
     * Non-null only while a five-second behaviour-report task is pending; the task itself and
     * focus loss both reset it to null.
     */
    private Timer mTimer;
    /**
     * startMili is set on focus gain and endMili on focus loss; their difference in milliseconds
     * is the stay time that gets reported.
     */
    private long startMili;
    private long endMili;
    /**
     * Filled from the UserBehaviorReport response and required by UserBehaviorReportTime; it is
     * cleared after a stay time is sent, so each report id is used for at most one stay time.
     */
    private String mUserBehaviorReportId;
    private ImageView mMaterialPost;
    private final int BUY_LOGIN = 39236;

    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq req) {
            switch (req.mZReqMethond) {
                case MaterialView: {
                    // A null parse result is treated like an empty response, so updateUIData only
                    // runs with a non-null mZMaterial.
                    mZMaterial = ZReq.gson().fromJson(req.respData, ZMaterial.class);
                    if (mZMaterial != null) {
                        mZNetHelper.showContentView();
                        updateUIData();
                    } else {
                        mZNetHelper.showEmptyView();
                    }
                }
                break;
                case UserUpdatelikes: {
                    // By the time the response arrives, isCollected already holds the new state
                    // set in the click handler; this only redraws the icon and picks the toast.
                    updateCollectState(isCollected);
                    showToast(isCollected ? "收藏成功" : "取消收藏");
                    break;
                }
                case UserBehaviorReport: {
                    ZUserBehaviorReport zUserBehaviorReport = ZReq.gson().fromJson(req.respData, ZUserBehaviorReport.class);
                    // An unparsable response leaves mUserBehaviorReportId unchanged, so a later
                    // focus loss sends no stay time.
                    if (zUserBehaviorReport == null)
                        return;
                    mUserBehaviorReportId = zUserBehaviorReport.getId();
                    ZLogUtil.d(TAG, "---mUserBehaviorReportId=" + mUserBehaviorReportId);
                    break;
                }
                case UserBehaviorReportTime:
                    ZLogUtil.d(TAG, "---UserBehaviorReportTime用户行为上报时间成功");
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq req) {
            switch (req.mZReqMethond) {
                case MaterialView:
                    mZNetHelper.showErrorView();
                    break;
                case UserUpdatelikes:
                    // Undoes the optimistic flip made before the request; the icon was never
                    // changed, so only the flag needs restoring.
                    isCollected = !isCollected;
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq req) {
            switch (req.mZReqMethond) {
                case MaterialView:
                    mZNetHelper.showEmptyView();
                    break;
            }
        }

        @Override
        public void doFinally(ZReq req) {

        }
    };

    /**
     * Sets both the toolbar icon and the field; the parameter shadows the field, so
     * this.isCollected is needed to write the field.
     */
    private void updateCollectState(boolean isCollected) {
        if (isCollected) {
            myToolBar.setConfirmImageResource(R.mipmap.ico_collection_gray_p);
            this.isCollected = true;
        } else {
            myToolBar.setConfirmImageResource(R.mipmap.ico_collection_gray);
            this.isCollected = false;
        }
    }

    /**
     * Runs after each successful MaterialView response. It reads the collect state from the server
     * value, where 1 means collected, wires the toggle, shows the buy button only when commodities
     * exist, and loads the header image.
     */
    private void updateUIData() {
        ZLogUtil.d(TAG, "---mZMaterial = " + mZMaterial.toString());
        updateCollectState(mZMaterial.getIs_collect() == 1);

        // The listener is set here, not in initView, so the collect button does nothing until the
        // material has loaded.
        myToolBar.setOnConfirmListener(v -> {
            //收藏或者取消
            if (!userManager.isLoginAndLogin(ZMaterialActivity.this, BUY_LOGIN)) {
                return;
            }
            if (isCollected) {
                //取消收藏
                isCollected = false;
            } else {
                //收藏
                isCollected = true;
            }
            // The request carries the new state as "1" or "0", which is the flag after the flip
            // just above.
            ZReq.build(ZReqMethod.UserUpdatelikes, mZReqInterface)
                    .param(ZReqParams.UserUpdatelikes(mMaterialId,
                            isCollected ? "1" : "0",
                            ZConstant.CollectMedieType.FoodMaterial.getTypeValue()))
                    .send();
        });
        //判断是否有值显示购买按钮
        if (mZMaterial.getCommoditys() != null && mZMaterial.getCommoditys().size() > 0) {
            ZLogUtil.v(TAG, mZMaterial.getCommoditys().toString());
            // Only the first commodity's id is used; urlApi is built but only urlwq is opened on
            // click.
            String urlwq = "http://h5.kitchen.example/market/view.html?&id=" + mZMaterial.getCommoditys().get(0).getCommodity_id();
            String urlApi = "https://api.kitchen.example/market/view.html?&id=" + mZMaterial.getCommoditys().get(0).getCommodity_id() + "&quitout=1";
            // The buy button's visibility is set only here, so without commodities it keeps its
            // layout default.
            id_dishes_buy.setVisibility(View.VISIBLE);
            id_dishes_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZJumpUtil.jumpWQComWeb(context,urlwq);
                }
            });
        }
        //加载背景图片
        imageLoader.loadNormalImage(mZMaterial.getImage() + ZBitmapUtil.cropImg(mMaterialPost.getMeasuredWidth(),
                mMaterialPost.getMeasuredHeight()), mMaterialPost, new ZSimpleListener() {
            // Both failure and success reveal the play button, so it becomes usable once the image
            // attempt ends, whatever the outcome.
            @Override
            public void onLoadingFailed(String imageUri, View view) {
                super.onLoadingFailed(imageUri, view);
                mPlayBtn.setClickable(true);
                mPlayBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                mPlayBtn.setClickable(true);
                mPlayBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        // The inflated layout is passed on together with mOnReLoadListener rather than set
        // directly, so the helper can show a progress view before the content.
        View layout = inflater.inflate(R.layout.activity_material_detail, null);
        addOpenPageDataLoadProgressbar(layout, mOnReLoadListener);
    }

    /**
     * 获得焦点时开始计时，失去焦点时上报停留时长
     *
     * @param hasFocus 是否聚焦
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            startMili = System.currentTimeMillis();
            ZLogUtil.d(TAG, "开始时间 " + startMili);
            if (mTimer == null) {
                mTimer = new Timer();
            }
            //停留5秒后上报用户行为
            final Timer timer = mTimer;
            // TimerTask.run executes on the Timer's own thread, not the UI thread, so
            // UserBehaviorReport is sent from there after 5000 ms of focus.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    UserBehaviorReport();
                    timer.cancel();
                    timer.purge();
                    // A new timer may already have replaced this one after a focus change, so
                    // mTimer is cleared only if it still points to the timer that fired.
                    if (mTimer == timer) {
                        mTimer = null;
                    }
                }
            }, 5000L);
        } else {
            // Losing focus before 5000 ms cancels the pending report, so short visits send no
            // behaviour report at all.
            final Timer timer = mTimer;
            if (timer != null) {
                timer.cancel();
                timer.purge();
                mTimer = null;
            }
            endMili = System.currentTimeMillis();
            ZLogUtil.i(TAG, "结束时间" + endMili);
            ZLogUtil.i(TAG, "总耗时为：" + (endMili - startMili) + "毫秒");
            // A stay time is sent only when the stay lasted at least five seconds and a report id
            // has come back; for example, 4,800 ms sends nothing.
            if (endMili - startMili >= 5000L && !TextUtils.isEmpty(mUserBehaviorReportId)) {
                UserBehaviorReportTime();
                // The reset comes after UserBehaviorReportTime because that call reads endMili and
                // startMili to compute the seconds.
                endMili = 0;
                startMili = 0;
                mUserBehaviorReportId = "";
            }
        }
    }


    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
        if (statueBar != null) {
            statueBar.setDrawableForInsert(ContextCompat.getDrawable(context, R.drawable.statuebar_bg_gradient));
            // The status bar's top inset pushes the sticky layout's content down by that many
            // pixels; before initView sets mStickyNavLayout, the inset is only logged.
            statueBar.setOnInsetsCallback(insets -> {
                ZLogUtil.v(TAG, "---onInsetsChanged-insets=" + insets);
                if (mStickyNavLayout != null)
                    mStickyNavLayout.setOffsetTopView(insets.top);
            });
        }
    }

    @Override
    public void initView() {
        mStickyNavLayout = (ZStickyNavLayout) findView(R.id.id_sticky_layout);
        mStickyNavLayout.setOnScrollChangeListener(this);
        mTabLayout = (ZTabLayout) findView(R.id.id_stickynavlayout_indicator);
        mViewPager = (ViewPager) findView(R.id.id_stickynavlayout_viewpager);
        id_dishes_buy = (ImageView) findView(R.id.id_material_dishes_buy);
        mMaterialPost = (ImageView) findView(R.id.id_top_img);
        mPlayBtn = (ImageView) findView(R.id.id_playBtn);
        // The play button stays hidden and unclickable until the header image load succeeds or
        // fails in updateUIData.
        mPlayBtn.setClickable(false);
        mPlayBtn.setVisibility(View.GONE);
        // A limit of 4 keeps every neighbouring tab page alive, so a tab's view is not destroyed
        // when the user swipes away.
        mViewPager.setOffscreenPageLimit(4);
        myToolBar.hideBottomLine();
        // Taps before the material has loaded are ignored. The video id is the material id, and
        // the cover falls back to an empty string.
        mPlayBtn.setOnClickListener(v -> {
            //播放视频
            if (mZMaterial == null)
                return;
            //封装数据
            ZVideoBean videoBean = new ZVideoBean();
            videoBean.setmVideoId(mMaterialId);
            videoBean.setmVideoTitle(mMaterialTitle);
            videoBean.setmVideoDesc("");
            videoBean.setmVideoCoverUrl(mZMaterial == null ? "" : mZMaterial.getImage());
            videoBean.setmVideoType(ZConstant.VideoType.FoodMaterial.getTypeValue());
            videoBean.setmVideoDishesType("");
            ZJumpUtil.jumpPlayVideo(ZMaterialActivity.this.context, videoBean);
        });
        mToolDrawable = ContextCompat.getDrawable(context, R.drawable.main_color_drawable);
        mStatusBarDrawable = ContextCompat.getDrawable(context, R.drawable.main_statusbar_drawable);
        // Both drawables start fully transparent, and onScroll raises their alpha as the header
        // scrolls away.
        mToolDrawable.setAlpha(0);
        mStatusBarDrawable.setAlpha(0);
        myToolBar.getTitleView().setTextColor(Color.WHITE);
        myToolBar.setToolBarBackground(ContextCompat.getDrawable(context, R.drawable.actionbar_bg_gradient));
        myToolBar.hideBottomLine();
        myToolBar.getIndicatorW().setAlpha(1.0f);
    }

    /**
     * 恢复执行
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        ZLogUtil.d(TAG, "---onRestart()执行了");
    }

    @Override
    public void initData() {
        // The adapter must exist before the detail request because setPrimaryItem uses mZMaterial
        // to fill the later tabs once it arrives.
        mAdapter = new MaterialDetailAdapter(context, getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
        // initData sends mMaterialId, which initIntent reads from the intent, so initIntent must
        // run first or the id sent is null.
        ZReq.build(ZReqMethod.MaterialView, mZReqInterface)
                .param(ZReqParams.MaterialView(mMaterialId))
                .send();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        mMaterialId = getIntent().getStringExtra("intent_material_id");
        mMaterialTitle = getIntent().getStringExtra("intent_material_title");
        myToolBar.setTitle(mMaterialTitle);
        myToolBar.setToolBarBackground(ContextCompat.getDrawable(context, R.drawable.actionbar_bg_gradient));
    }

    @Override
    public void onScroll(float ratio, int scrollY) {
        if (context == null)
            return;
        // Maps ratio 0.5 to 1 onto 0 to 1 before the bounds call, so the first half of the scroll
        // keeps the transparent look: ratio 0.75 gives 0.5, and ratio 0.3 gives -0.4, which is
        // then held at 0.
        float value = (ratio - 0.5f) * 2f;
        value = ZComUtil.cling(0f, 1f, value);
        // At 0 the gradient backgrounds are restored. Above 0, the solid drawables are swapped in,
        // and their alpha follows value.
        if (value <= 0) {
            myToolBar.hideBottomLine();
            myToolBar.setToolBarBackground(ContextCompat.getDrawable(context, R.drawable.actionbar_bg_gradient));
            if (statueBar != null) {
                statueBar.setDrawableForInsert(ContextCompat.getDrawable(context, R.drawable.statuebar_bg_gradient));
            }
        } else {
            myToolBar.setToolBarBackground(mToolDrawable);
            if (statueBar != null) {
                statueBar.setDrawableForInsert(mStatusBarDrawable);
            }
        }
        myToolBar.setBottomAlpha(value);
        // With value 0.5, the alpha is (int) 127.5 = 127, and the title colour is blended halfway
        // between white and main_color_1.
        mToolDrawable.setAlpha((int) (255 * value));
        if (statueBar != null) {
            mStatusBarDrawable.setAlpha((int) (255 * value));
        }
        myToolBar.getTitleView().setTextColor(ZComUtil.blendColors(Color.WHITE,
                getResources().getColor(R.color.main_color_1), 1 - value));
        // The two indicators cross-fade: one fades in with value and the other fades out by 1
        // minus value.
        myToolBar.getIndicator().setAlpha(1f * value);
        myToolBar.getIndicatorW().setAlpha(1f - 1f * value);
    }

    /**
     * Sends the stay time in whole seconds using long division, so 12,345 ms is sent as "12".
     */
    private void UserBehaviorReportTime() {
        if (TextUtils.isEmpty(mUserBehaviorReportId))
            return;
        ZReq.build(ZReqMethod.UserBehaviorReportTime, mZReqInterface)
                .param(ZReqParams.UserBehaviorReportTime(mUserBehaviorReportId, "" + (endMili - startMili) / 1000))
                .send();
    }

    //用户行为上报
    private void UserBehaviorReport() {
        // Sends the material id with fixed values and the device model; with no material id
        // nothing is sent, and no report id is ever set.
        if (TextUtils.isEmpty(mMaterialId))
            return;
        ZReq.build(ZReqMethod.UserBehaviorReport, mZReqInterface)
                .param(ZReqParams.UserBehaviorReport(mMaterialId, String.valueOf(2), "0", "1", Build.MODEL))
                .send();
    }


    /**
     * 点击重新加载
     */
    private ZNetHelper.OnReLoadListener mOnReLoadListener = () -> {

    };

    /**
     * Creates each tab fragment once and triggers its first data load when it becomes the current
     * page, after its view exists.
     */
    private class MaterialDetailAdapter extends FragmentPagerAdapter implements ZTabLayout.TabItemName {

        /**
         * Tab positions: position 0 is ZDishesFragment, and positions 1 to 3 are each a
         * ZMaterialOtherFragment that populate tells apart by position.
         */
        private static final int FRAGMENT_DISHES = 0, FRAGMENT_PICK = 1, FRAGMENT_NUTRIAL = 2, FRAGMENT_APPLIED = 3;
        /**
         * Caches fragments by position, so getItem returns the same instance for a position on
         * every call.
         */
        private Map<Integer, ZBaseFragment> baseFragmentMap = new HashMap<>();
        private Context mContext;
        /**
         * One flag per tab, so each tab is loaded or populated at most once; four entries match
         * the four position constants.
         */
        private boolean[] mInit = {false, false, false, false};

        public MaterialDetailAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }


        @Override
        public Fragment getItem(int position) {
            // Every new fragment gets the material id in its arguments under the key
            // ZDishesFragment reads in onCreate.
            ZBaseFragment baseFragment = baseFragmentMap.get(position);
            if (baseFragment == null) {
                Bundle bundle = new Bundle();
                bundle.putString("intent_material_id", mMaterialId);
                switch (position) {
                    case FRAGMENT_DISHES:
                        baseFragment = new ZDishesFragment();
                        break;

                    case FRAGMENT_PICK:
                        baseFragment = new ZMaterialOtherFragment();
                        break;

                    case FRAGMENT_NUTRIAL:
                        baseFragment = new ZMaterialOtherFragment();
                        break;

                    case FRAGMENT_APPLIED:
                        baseFragment = new ZMaterialOtherFragment();
                        break;

                }
                baseFragment.setArguments(bundle);
                baseFragmentMap.put(position, baseFragment);
            }
            return baseFragment;
        }

        @Override
        public int getCount() {
            // The tab count comes from the string array's length, and getTabName indexes the same
            // array, so the array's size sets how many pages exist.
            return mContext.getResources().getStringArray(R.array.view_pager_material_detail_title).length;
        }

        @Override
        public String getTabName(int position) {
            String[] tabnames = mContext.getResources().getStringArray(R.array.view_pager_material_detail_title);
            return tabnames[position];
        }


        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Each page object is cast to ZUIActionInterface, so every fragment from getItem must
            // implement it.
            ZUIActionInterface uiActionInterface = (ZUIActionInterface) object;

            switch (position) {
                case FRAGMENT_DISHES:
                    // The dishes tab needs only its view, so it loads as soon as it first becomes
                    // the current page.
                    if (!mInit[position]) {
                        if (((Fragment) object).getView() != null) {
                            mInit[position] = true;
                            uiActionInterface.loadNetData();
                        }
                    }
                    break;

                default:
                    // The other tabs also wait for mZMaterial. If the detail is still loading, the
                    // flag stays false, and a later setPrimaryItem call fills the tab.
                    if (!mInit[position] && mZMaterial != null) {
                        if (((Fragment) object).getView() != null) {
                            mInit[position] = true;
                            ((ZMaterialOtherFragment) uiActionInterface).populate(position, mZMaterial);
                        }
                    }
                    break;
            }


        }
    }
}
