/*
 * Shows another user's profile page. The visitor id comes from the launching intent, ZUserAPI
 * requests that user's info, and the response fills the header: head image, name, declaration,
 * follow button, background and tab counts. Below the header a ViewPager holds one
 * ZProductFragment and two ZFollowFragment pages that differ only by a key of 0 or 1. Scrolling
 * the sticky layout fades the toolbar and status bar from gradient drawables to solid ones. Follow
 * clicks require login and flip the button state locally, and a nested listener class can adjust
 * follow counts and post event-bus messages.
 */
package com.calrenor.palm.kitchen.ui.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZUserAPI;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.base.ZLazyFragment;
import com.calrenor.palm.kitchen.base.ZNetToolBarActivity;
import com.calrenor.palm.kitchen.core.ZAsyncTaskImpl;
import com.calrenor.palm.kitchen.entity.talent.ZUpdateFollow;
import com.calrenor.palm.kitchen.entity.user.ZVisitor;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBean;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBusManage;
import com.calrenor.palm.kitchen.ui.pic.ZComBigPicActivity;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZScrimInsetsFrameLayout;
import com.calrenor.palm.kitchen.view.ZStickyNavLayout;
import com.calrenor.palm.kitchen.view.ZTabLayout;
import com.calrenor.palm.kitchen.view.ZTalentImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户
 */
public class ZVisitorUserActivity extends ZNetToolBarActivity<ZVisitor> implements ZStickyNavLayout.OnScrollChangeListener,
        View.OnClickListener, ZAsyncTaskImpl.OnStartLoadData {
    private static final String TAG = "ZVisitorUserActivity";
    private ViewPager mViewPager;
    private ZTabLayout mTabLayout;
    private ImageView mBgIv;
    private ZTalentImageView userHead;
    private TextView mUserName;
    private TextView mUserDes;
    private TextView mFollow;
    private Context mContext;
    private String mTitle;
    private ZVisitor visitor;
    private String mVisitorId;
    /**
     * The logged-in user's follow count, seeded in initData and changed by one in updateFollowUI,
     * where a decrement is never allowed below zero.
     */
    private int mFollowNum;
    private Drawable mToolDrawable;
    private Drawable mStatusBarDrawable;
    private ZStickyNavLayout mStickyNavLayout;
    /**
     * Request code handed to the login check when an unauthenticated user taps the follow button.
     */
    private static final int LOGIN_FOLLOW_REQUEST = 0x0;
    /**
     * Formatted counts for the three tabs in adapter order (posts, follow, be_follow), filled by
     * updateUser; until the first response arrives every entry is null.
     */
    private String[] viewPagerNum = new String[3];
    private ProductPagerAdapter mPagerAdapter;
    private ZUserAPI mZUserAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_visitor_user);
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);

        // statueBar can be null, so the gradient insert and the inset callback are installed only
        // when it exists.
        if (statueBar != null) {
            statueBar.setDrawableForInsert(ContextCompat.getDrawable(context, R.drawable.statuebar_bg_gradient));
            statueBar.setOnInsetsCallback(new ZScrimInsetsFrameLayout.OnInsetsCallback() {
                @Override
                public void onInsetsChanged(Rect insets) {
                    ZLogUtil.v(TAG, "---onInsetsChanged=" + insets);
                    if (mStickyNavLayout != null) {
                        // Passes the status-bar inset height to the sticky layout so its top view
                        // is offset by that amount.
                        mStickyNavLayout.setOffsetTopView(insets.top);
                    }
                }
            });
        }
    }

    @Override
    public void onSuccessResponse(ZBaseResult<ZVisitor> zBaseResult) {
        // visitor is assigned even when the data is null, so the click handlers that test visitor
        // simply do nothing until a real profile arrives.
        visitor = zBaseResult.getData();
        if (zBaseResult.getData() == null) {
            return;
        }
        updateUser(zBaseResult.getData());
    }

    @Override
    public void initView() {
        mViewPager = findView(R.id.id_stickynavlayout_viewpager);
        mTabLayout = findView(R.id.id_stickynavlayout_indicator);
        mStickyNavLayout = findView(R.id.id_sticky_layout);
        mStickyNavLayout.setOnScrollChangeListener(this);
        userHead = findView(R.id.id_user_head_iv);
        mUserName = findView(R.id.id_user_name);
        mUserDes = findView(R.id.id_user_present);
        mFollow = findView(R.id.id_user_follow);
        mBgIv = findView(R.id.id_visitor_iv);
        mFollow.setOnClickListener(this);
        mUserDes.setOnClickListener(this);
        userHead.setOnClickListener(this);

        mToolDrawable = ContextCompat.getDrawable(context, R.drawable.main_color_drawable);
        mStatusBarDrawable = ContextCompat.getDrawable(context, R.drawable.main_statusbar_drawable);

        // Both solid drawables start fully transparent; onScroll raises their alpha as the header
        // collapses. The white title and indicator set here match the state onScroll produces for
        // a factor of 0.
        mToolDrawable.setAlpha(0);
        mStatusBarDrawable.setAlpha(0);
        myToolBar.getTitleView().setTextColor(Color.WHITE);
        myToolBar.hideBottomLine();
        myToolBar.getIndicatorW().setAlpha(1);
        myToolBar.getIndicator().setAlpha(0);
        myToolBar.setToolBarBackground(ContextCompat.getDrawable(context, R.drawable.actionbar_bg_gradient));
    }

    private void updateUser(final ZVisitor user) {

        userHead.setTalent(user.getIstalent());
        ZLogUtil.d("zgx", "head====="+user.getHeadphoto());
        // The head is loaded once right away with the raw URL. The pre-draw listener below reloads
        // it after layout, when the measured size is known.
        imageLoader.loadCircleImage(user.getHeadphoto(), userHead);

        userHead.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the reload happens once per updateUser
                // call rather than on every frame.
                userHead.getViewTreeObserver().removeOnPreDrawListener(this);

                String headUrl = "";
                // Only head URLs on one particular image host get a crop suffix built from the
                // view's measured width and height; any other URL is reloaded unchanged.
                if (user.getHeadphoto().contains("http://img.example/")) {
                    headUrl = user.getHeadphoto() + ZBitmapUtil.cropImg(userHead.getMeasuredWidth(), userHead.getMeasuredHeight());
                } else {
                    headUrl = user.getHeadphoto();
                }
                imageLoader.loadCircleImage(headUrl, userHead);
                return true;
            }
        });

        mUserName.setText(user.getNickname());
        String userContent = null;

        // A null or empty declaration falls back to the default my_visitor_present string.
        if (TextUtils.isEmpty(user.getDeclaration())) {
            userContent = getResources().getString(R.string.my_visitor_present);
            mUserDes.setText(userContent);
        } else {
            userContent = user.getDeclaration();
            mUserDes.setText(userContent);
        }

        ZLogUtil.d("zgx", "user============="+ user.getBe_follow());
        // be_follow equal to 1 means the current user already follows this visitor: the button
        // shows the unfollow text and is selected, and doFollow reads that selected state.
        mFollow.setText(user.getBe_follow() == 1 ? getResources().getString(R.string.unfollow_str) : getResources().getString(R.string.follow_str));
        mFollow.setSelected(user.getBe_follow() == 1);
        // The button is hidden when istalent is 2, and also when the logged-in user is the
        // visitor. visitor here is the same object as user, because onSuccessResponse passes it
        // in.
        mFollow.setVisibility(user.getIstalent() == 2 ? View.GONE : View.VISIBLE);
        if (userManager.getUser() != null) {
            if (userManager.getUser().getUser_id().equals(visitor.getUser_id())) {
                mFollow.setVisibility(View.GONE);
            }
        }
        // Array slots 0, 1 and 2 must match the adapter positions FRAGMENT_PRODUCT,
        // FRAGMENT_FOLLOW and FRAGMENT_BE_FOLLOW, because getTabName indexes them by position.
        viewPagerNum[0] = ZComUtil.getNomalNum(user.getTongji_post());
        viewPagerNum[1] = ZComUtil.getNomalNum(user.getTongji_follow());
        viewPagerNum[2] = ZComUtil.getNomalNum(user.getTongji_be_follow());

        // This runs after viewPagerNum is filled, so any tab names read through getTabName at this
        // point include the counts.
        mTabLayout.setViewPager(mViewPager);

        myToolBar.setTitle(user.getNickname());

        //更新用户的背景图
        if (visitor != null) {
            // The background is loaded only when one is set, always with a crop suffix sized to
            // mBgIv's measured dimensions once it has been laid out.
            if (!TextUtils.isEmpty(visitor.getBackground())) {
                mBgIv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mBgIv.getViewTreeObserver().removeOnPreDrawListener(this);
                        String s = visitor.getBackground() + ZBitmapUtil.cropImg(mBgIv.getMeasuredWidth(), mBgIv.getMeasuredHeight());
                        imageLoader.loadNormalImage(s, mBgIv);
                        ZLogUtil.v("zgy", "==========mBgIv.getMeasuredWidth()===========" + mBgIv.getMeasuredWidth());
                        return true;
                    }
                });
            }
        }
    }


    @Override
    public void initData() {
        mContext = this;
        mZUserAPI = new ZUserAPI();
        // initData relies on initView having already set mViewPager.
        mPagerAdapter = new ProductPagerAdapter(context, getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 3 covers every other page of the three, so no page is destroyed while swiping
        // between them.
        mViewPager.setOffscreenPageLimit(3);
        if (userManager.getUser() != null) {
            mFollowNum = userManager.getUser().getTongji_follow();
        }
        // If syncTask.checkTask(this) returns false, the profile is requested immediately.
        // Otherwise the request is left to startLoad, the OnStartLoadData callback, which issues
        // the same call.
        if (!syncTask.checkTask(this)) {
            initLoadData();
        }
    }

    @Override
    public void initLoadData() {
        super.initLoadData();
        // Passing this routes the result to onSuccessResponse or onFailResponse, so mVisitorId
        // must already be set by initIntent.
        mZUserAPI.userInfo(mVisitorId, this);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // This is null when the extra is absent, and it is forwarded unchanged to the API call and
        // to every fragment.
        mVisitorId = getIntent().getStringExtra("intent_visitor_id");
        ZLogUtil.d("zgx", "user_id" + mVisitorId);
    }

    @Override
    public void onScroll(float percentage, int offset) {
        if(context == null){
            return;
        }
        // Maps the second half of the scroll onto a factor between 0 and 1. For example, a
        // percentage of 0.75 gives (0.75 - 0.5) * 2 = 0.5, while anything at or below 0.5 yields
        // 0, bounded by the 0 and 1 arguments.
        float fabBigScale = ZComUtil.cling(0f, 1f, (percentage - 0.5f) * 2f);
        // At a factor of 0 the gradient drawables are restored. At any larger factor the solid
        // drawables are used, and their alpha follows the factor below.
        if (fabBigScale <= 0.0f) {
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
        // The blend ratio is 1 minus the factor, so the title colour moves between white and
        // main_color_1 as the header collapses.
        myToolBar.getTitleView().setTextColor(ZComUtil.blendColors(Color.WHITE, getResources().getColor(R.color.main_color_1), 1f - fabBigScale));
        myToolBar.setBottomAlpha(fabBigScale);
        // Scales the factor to drawable alpha; a factor of 0.5 gives (int)(255 * 0.5) = 127.
        mToolDrawable.setAlpha((int) (255 * fabBigScale));

        if (statueBar != null) {
            mStatusBarDrawable.setAlpha((int) (255 * fabBigScale));
        }
        // The two indicators cross-fade, so their alphas always sum to 1.
        myToolBar.getIndicator().setAlpha(fabBigScale * 1);
        myToolBar.getIndicatorW().setAlpha((1 - fabBigScale) * 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_user_head_iv:
                // The full-size picture screen opens only when a profile with a non-empty head URL
                // has loaded.
                if (visitor != null && !TextUtils.isEmpty(visitor.getHeadphoto())) {
                    Intent mIntent = new Intent(this, ZComBigPicActivity.class);
                    mIntent.putExtra("intent_pic_path", visitor.getHeadphoto());
                    startActivity(mIntent);
                }
                break;
            case R.id.id_user_follow:
                // doFollow runs only when isLoginAndLogin returns true; LOGIN_FOLLOW_REQUEST is
                // passed along with the activity.
                if (userManager.isLoginAndLogin(this, LOGIN_FOLLOW_REQUEST)) {
                    doFollow();
                }
                break;
            case R.id.id_user_present:
                // This return leaves onClick entirely, so no dialog is built without a
                // declaration.
                if (visitor == null || TextUtils.isEmpty(visitor.getDeclaration())) {
                    return;
                } else {

                    View placeView = LayoutInflater.from(this).inflate(R.layout.activity_visitor_dialog, null);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(placeView).create();
                    // The window attributes are changed after show() returns the dialog. The int
                    // cast binds to the screen size before the integer arithmetic, so a 1080-pixel
                    // width gives 1080 * 4 / 5 = 864.
                    final Dialog dialog = builder.show();
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = (int) ZComUtil.getScreenWidth() * 4 / 5;
                    params.height = (int) ZComUtil.getScreenHeight() * 3 / 5;
                    dialog.getWindow().setAttributes(params);

                    ZTalentImageView dialogIcon = (ZTalentImageView) placeView.findViewById(R.id.id_dialog_icon);

                    dialogIcon.setTalent(visitor.getIstalent());
                    dialogIcon.setBackgroundResource(R.drawable.default_head_icon);
                    imageLoader.loadCircleImage(visitor.getHeadphoto(), dialogIcon);

                    TextView dialogDes = (TextView) placeView.findViewById(R.id.id_dialog_des);
                    dialogDes.setText(visitor.getDeclaration());

                    // Tapping the dialog's root layout dismisses it.
                    LinearLayout layout = (LinearLayout) placeView.findViewById(R.id.id_dialog_ll);
                    layout.setClickable(true);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
        }
    }

    //关注/取关
    private void doFollow() {
        ZLogUtil.d("zgx", "doFollow=============");
        // The selected state means "currently following". The request goes through syncTask, and
        // the button is flipped locally right away without waiting for a result.
        if (mFollow.isSelected()) {
            syncTask.unFollow(mVisitorId, true);
            showToast("已取消关注");
        } else {
            syncTask.follow(mVisitorId, true);
            showToast("已关注");
        }
        // The text is chosen from the old selected state before it is inverted on the next line: a
        // selected button switches to follow_str.
        mFollow.setText(mFollow.isSelected() ? getResources().getString(R.string.follow_str) : getResources().getString(R.string.unfollow_str));

        mFollow.setSelected(!mFollow.isSelected());
    }

    /**
     * Adjusts mFollowNum, flips the button, then posts two events. The first is type 7 with no
     * payload. The second is type 2 with page 4 and the new count, for the personal-info follow
     * number.
     */
    private void updateFollowUI() {
        ZLogUtil.d("zgx", "updateFollowUI=============");
        if (mFollow.isSelected()) {
            mFollowNum--;
            // Repeated unfollows cannot drive the count negative; from 0 it stays at 0.
            if (mFollowNum < 0) {
                mFollowNum = 0;
            }
            showToast("已取消关注！");
        } else {
            mFollowNum++;
            showToast("已关注！");
        }
        mFollow.setSelected(!mFollow.isSelected());
        mFollow.setText(mFollow.isSelected() ? getResources().getString(R.string.unfollow_str) : getResources().getString(R.string.follow_str));
        ZEventBean mEvent = new ZEventBean();
        mEvent.setMyType(7);
        ZEventBusManage.post(mEvent);

        //更新个人信息的关注人数
        mEvent = new ZEventBean();
        mEvent.setPage(4);
        mEvent.setFollowNum(mFollowNum);
        mEvent.setMyType(2);
        ZEventBusManage.post(mEvent);

    }

    @Override
    public void startLoad() {
        mZUserAPI.userInfo(mVisitorId, this);
    }

    @Override
    public void loadFailure() {
        showErrorView();
    }


    private class ProductPagerAdapter extends FragmentPagerAdapter implements ZTabLayout.TabItemName {
        private static final int FRAGMENT_PRODUCT = 0;
        private static final int FRAGMENT_FOLLOW = 1;
        private static final int FRAGMENT_BE_FOLLOW = 2;
        /**
         * Each position's fragment is built once and cached here, so repeated getItem calls return
         * the same instance.
         */
        private Map<Integer, ZBaseFragment> baseFragmentMap = new HashMap<>();
        private Context mContext;
        /**
         * Tracks, per position, whether that page's network load has already been started.
         */
        private boolean[] mInit = {false, false, false};

        public ProductPagerAdapter(Context con, FragmentManager fm) {
            super(fm);
            mContext = con;
        }

        @Override
        public Fragment getItem(int position) {
            ZBaseFragment baseFragment = baseFragmentMap.get(position);
            Bundle intent = new Bundle();
            if (null == baseFragment) {
                switch (position) {
                    case FRAGMENT_PRODUCT:
                        intent.putString("intent_visitor_id", mVisitorId);
                        baseFragment = new ZProductFragment();
                        break;
                    case FRAGMENT_FOLLOW:
                        //关注的人
                        intent.putInt("intent_befollow_key", 0);
                        intent.putString("intent_befollow_visitor", mVisitorId);
                        baseFragment = new ZFollowFragment();
                        break;
                    case FRAGMENT_BE_FOLLOW:
                        intent.putInt("intent_befollow_key", 1);
                        intent.putString("intent_befollow_visitor", mVisitorId);
                        baseFragment = new ZFollowFragment();
                        break;
                    default:
                        break;
                }
                baseFragment.setArguments(intent);
                baseFragmentMap.put(position, baseFragment);
            }
            return baseFragment;
        }

        @Override
        public int getCount() {
            // The page count is the length of the view_pager_my string array, whose entries
            // getTabName pairs with viewPagerNum by index.
            return mContext.getResources().getStringArray(R.array.view_pager_my).length;
        }


        @Override
        public String getTabName(int position) {
            // Builds labels like the array entry followed by the count in parentheses, e.g. a
            // count of "12" yields "name(12)".
            return mContext.getResources().getStringArray(R.array.view_pager_my)[position] + "(" + viewPagerNum[position] + ")";
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // setPrimaryItem runs whenever a page becomes current. initNet fires at most once per
            // position, and only after the fragment's target view exists; if the view is still
            // null, the check repeats on a later call.
            if (!mInit[position]) {
                ZLazyFragment fragment = (ZLazyFragment) object;
                if (fragment.getTargetView() != null) {
                    mInit[position] = true;
                    fragment.initNet();
                }
            }
        }
    }

    /**
     * Holds its owner only through a WeakReference, so a pending response does not keep the
     * activity alive; each callback returns early once the owner is gone.
     */
    private class UpdateFollow<A> implements ZResponseListener<ZUpdateFollow> {
        private WeakReference<A> mOReference;

        public UpdateFollow(A a) {
            mOReference = new WeakReference<A>(a);
        }

        public A getOwner() {
            return mOReference.get();
        }

        @Override
        public void onResponse(ZBaseResult<ZUpdateFollow> zBaseResult) {
            ZVisitorUserActivity zVisitorUserActivity = (ZVisitorUserActivity) getOwner();
            if (zVisitorUserActivity == null) {
                return;
            }

            // When the first id in the system list equals the visitor id, a my_att_tip toast is
            // shown and the UI update is skipped. A non-numeric visitor id leaves mUser_id at 0
            // for this comparison.
            if (zBaseResult.getData().getSystem().size() > 0) {
                List<Integer> ints = zBaseResult.getData().getSystem();
                int result = ints.get(0);
                int mUser_id = 0;
                try {
                    mUser_id = Integer.parseInt(mVisitorId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (mUser_id == result) {
                    showToast(getResources().getString(R.string.my_att_tip));
                    return;
                }
            }
            // In every other case the owner's follow button, counts and events are updated.
            zVisitorUserActivity.updateFollowUI();
        }

        @Override
        public void onErrorResponse(ZBaseError zBaseError) {
            ZVisitorUserActivity zVisitorUserActivity = (ZVisitorUserActivity) getOwner();
            if (zVisitorUserActivity == null) {
                return;
            }
        }

        @Override
        public void onFinalizeResponse() {
            ZVisitorUserActivity zVisitorUserActivity = (ZVisitorUserActivity) getOwner();
            if (zVisitorUserActivity == null) {
                return;
            }
        }
    }

    /**
     * A failed profile request changes nothing on screen here; loadFailure is the path that shows
     * the error view.
     */
    @Override
    public void onFailResponse(ZBaseError zBaseError) {
    }

}
