/*
 * Builds the user profile tab. It shows a header with avatar, name, declaration and background
 * image, and counters for works, follows, followers, favourites and cached videos. A set of
 * entries opens other screens, several of them behind a login check. onViewCreated binds the
 * views, fills them from userManager through loadUserInfo and requests extra entry rows, which
 * ExpandResponse inserts into mContainer once per view, guarded by the shared preference flag
 * "expand". Replacing the background image runs pick, crop, MD5 check, upload and profile update,
 * ending in UpdateBg, while scrolling fades the toolbar in through onScroll.
 */
package com.calrenor.palm.kitchen.ui.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.lib.gallery.MediaSelect;
import com.common.lib.netsdk.core.ZSimpleListener;
import com.common.lib.netsdk.core.ZWeakResponse;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.oosupload.listener.SimpleUploadListener;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZCommonAPI;
import com.calrenor.palm.kitchen.api.ZUserAPI;
import com.calrenor.palm.kitchen.base.ZLazyFragment;
import com.calrenor.palm.kitchen.constant.ZComParams;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.commen.ZCommenList;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.entity.migu.ZMiGu;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.entity.user.ZUserExpend;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBean;
import com.calrenor.palm.kitchen.module.message.ZMessageManage;
import com.calrenor.palm.kitchen.module.videocache.ZVideoCache;
import com.calrenor.palm.kitchen.module.videocache.ZVideoCacheActivity;
import com.calrenor.palm.kitchen.ui.like.ZLikeActivity;
import com.calrenor.palm.kitchen.ui.miguread.ZMiGuBindPhoneDialog;
import com.calrenor.palm.kitchen.ui.miguread.ZMiGuReadActivity;
import com.calrenor.palm.kitchen.ui.miguread.ZMiGuReadOrderActivity;
import com.calrenor.palm.kitchen.ui.share.ZShareActivity;
import com.calrenor.palm.kitchen.ui.tag.ZTasteActivity;
import com.calrenor.palm.kitchen.ui.user.ZAboutUsActivity;
import com.calrenor.palm.kitchen.ui.user.ZPersonalDesActivity;
import com.calrenor.palm.kitchen.ui.user.ZSettingActivity;
import com.calrenor.palm.kitchen.ui.user.ZUserInfoActivity;
import com.calrenor.palm.kitchen.utils.AndroidUtil;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZButtonUtils;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZSPUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.view.MyScrollView;
import com.calrenor.palm.kitchen.view.ZTalentImageView;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import geek.tian.TImageSelector;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ZMyFragment extends ZLazyFragment implements View.OnClickListener, ZToolBarLayout.OnConfirmClickListener,
        MyScrollView.OnScrollListener{

    private static final String TAG = "ZMyFragment";
    private MyScrollView myScrollView;
    private ZTalentImageView mHeadIcon;
    private TextView mUserName;
    private LinearLayout mVideoCacheBtn,mMessageBtn,mCollectBtn,mLikeBtn,mFollow,mBeFollow,mAboutBtn,mSuccCase,mJbMall,
                         mDiscount,mPlayRecord,requestFriendBtn,mWorks;
    private LinearLayout mIdScoreSign;
    private LinearLayout mMiGuRead, mMiGuReadRow;
    private TextView mBeFollowNumTv, mFollowNumTv, mWorksNumTv, draggableFlagView, mDeclaration;
    private RelativeLayout mLoginedRl;
    private TextView mCollectNum;
    private TextView mCacheNum;
    private TextView mGuideLogin;
    private ImageView mBgIv;
    private ZUserAPI mUserAPI = null;
    private ZToolBarLayout mToolBarLayout;
    private File mUploadFile;
    private LinearLayout mContainer;
    private ZDialogUtil mDialogUtil;
    private Drawable mToolDrawable,mStatusBarDrawable;
    /**
     * Last scroll fraction seen by onScroll; it starts at 0 and lets onScroll skip repeated calls
     * at 1.
     */
    private float mLastValue;
    /**
     * Request codes handed to isLoginAndLogin; onActivityResult resumes the tapped action only for
     * the codes it has branches for, so for the others the tap ends once login is asked for.
     */
    private final int USER_INFO_LOGIN_REQUEST = 0x8822;
    private final int USER_TAG_LOGIN_REQUEST = 0x8823;
    private final int USER_COLLECT_LOGIN_REQUEST = 0x8824;
    private final int USER_CACHE_LOGIN_REQUEST = 0x8825;
    private final int USER_TASTE_LOGIN_REQUEST = 0x8826;
    private final int USER_MESSAGE_LOGN_REQUEST = 0x8827;
    private final int USER_WORKER_LOGN_REQUEST = 0x8828;
    private final int USER_FOLLOW_LOGN_REQUEST = 0x8829;
    private final int USER_BEFOLLOW_LOGN_REQUEST = 0x8830;
    private final int USER_BG_LOGN_REQUEST = 0X8831;
    private final int USER_MIGUREAD_LOGIN_REQUEST = 0X8832;
    private int pushNum;
    /**
     * Listener for the background-image profile update; one instance holds this fragment only
     * weakly and serves every upload.
     */
    private UpdateBg mUpdatebg = new UpdateBg<>(this);
    /**
     * Handles the extra-entry request: it turns the returned ZUserExpend list into a block of
     * tappable rows and inserts it into mContainer, with this fragment passed to ZWeakResponse as
     * the owner.
     */
    public class ExpandResponse<T> extends ZWeakResponse<T, ZCommenList<ZUserExpend>> {
        // Outer fragment, for listeners declared outside this class.
        final ZMyFragment fragment = ZMyFragment.this;

        public ExpandResponse(T t) {
            super(t);
        }

        @Override
        public void onWeakResponse(ZBaseResult<ZCommenList<ZUserExpend>> result) {
            // The "expand" flag lets this run at most once until onViewCreated or onDestroyView
            // clears it; it is set before the data check, so a null or empty result also stops
            // onHiddenChanged from asking again.
            if(ZSPUtil.getBoolean("expand")) return;
            ZSPUtil.putBoolean("expand",true);
            if(result.getData() == null || result.getData().getData() == null || result.getData().getData().isEmpty()) return;
            // Vertical block that holds, for each shown entry, one row followed by one divider.
            final LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            for(final ZUserExpend userExpend : result.getData().getData()){
                // An entry with status 0 is skipped and gets no row.
                if(userExpend.getStatus() == 0){
                    continue;
                }
                // Entries titled with either of these two fixed strings are left out as well,
                // whatever their status.
                if("我的订单".equals(userExpend.getText()) || "我的红包".equals(userExpend.getText()))
                    continue;
                // Inflating with the parent but attachToRoot false gives the row LinearLayout
                // params; it is then added by hand.
                View view = inflater.inflate(R.layout.user_expand_item, linearLayout,false);
                linearLayout.addView(view);
                linearLayout.setVisibility(View.VISIBLE);
                TextView name = (TextView) view.findViewById(R.id.id_user_expand_name);
                ImageView icon = (ImageView) view.findViewById(R.id.id_user_expand_icon);
                name.setText(userExpend.getText());
                imageLoader.loadNormalImage(userExpend.getImage(), icon);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entries with login 1 need a signed-in user. Request code 190 has no
                        // branch in onActivityResult, so the jump runs only when isLoginAndLogin
                        // returns true at tap time. Both branches build the same ZComBanner from
                        // link and title and let the banner helper route it.
                        if (userExpend.getLogin() == 1) {
                            if (userManager.isLoginAndLogin(ZMyFragment.this, 190)) {
                                ZComBanner banner = new ZComBanner();
                                banner.setBanner_link(userExpend.getLink());
                                banner.setBanner_title(userExpend.getText());
                                ZFactoryImpl.newInstance().getBannerHelper().doJump(getContext(), banner);
                            }
                        } else {
                            ZComBanner banner = new ZComBanner();
                            banner.setBanner_link(userExpend.getLink());
                            banner.setBanner_title(userExpend.getText());
                            ZFactoryImpl.newInstance().getBannerHelper().doJump(getContext(), banner);
                        }
                    }
                });

                // Divider 0.3dp high, inset 20dp on each side, added after every row.
                View divider = new View(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ZScreenUtil.dp2px(0.3f));
                divider.setBackgroundColor(getResources().getColor(R.color.main_color_line));
                layoutParams.leftMargin = ZScreenUtil.dp2px(20);
                layoutParams.rightMargin = ZScreenUtil.dp2px(20);
                divider.setLayoutParams(layoutParams);
                linearLayout.addView(divider);
            }
            // Drops the trailing divider so the last row has none. With 3 rows the block holds 6
            // children, 5 after this step, and 6 again once the spacer below is added; with no
            // rows nothing is removed and the block holds only the spacer.
            if (linearLayout.getChildCount() > 0) {
                linearLayout.removeViewAt(linearLayout.getChildCount() - 1);
            }
            // A 10dp gap in the divider colour closes the block.
            View view = new View(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ZScreenUtil.dp2px(10));
            view.setBackgroundColor(getResources().getColor(R.color.color_divider));
            view.setLayoutParams(layoutParams);
            linearLayout.addView(view);
            // Inserted as child 5 of mContainer, so the container must already hold at least five
            // children or addView throws IndexOutOfBoundsException.
            mContainer.addView(linearLayout, 5);
        }

        /**
         * Errors and completion take no action; since the flag is only set on a response, a failed
         * request leaves it false and a later onHiddenChanged can retry.
         */
        @Override
        public void onWeakErrorResponse(ZBaseError error) {
        }

        @Override
        public void onWeakFinalizeResponse() {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.fragment_my, container, false);
    }

    /**
     * Runs the base finish step, then deletes the file held in mUploadFile, which the background
     * upload in onActivityResult sets.
     */
    @Override
    public void onFinalizeResponse() {
        super.onFinalizeResponse();
        mUploadFile.delete();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clears the flag so ExpandResponse builds the extra rows for this new view.
        ZSPUtil.putBoolean("expand", false);

        mDialogUtil = new ZDialogUtil(getActivity());
        mUserAPI = new ZUserAPI();

        mUserName = (TextView) findView(R.id.id_user_name);
        mHeadIcon = (ZTalentImageView) findView(R.id.id_user_head_iv);
        mHeadIcon.setOnClickListener(this);
        mGuideLogin = (TextView) findView(R.id.id_user_guide_login);
        mCollectBtn = (LinearLayout) findView(R.id.id_my_collect);
        mVideoCacheBtn = (LinearLayout) findView(R.id.id_my_cache);
        mPlayRecord = (LinearLayout) findView(R.id.id_my_play_record);
        mLikeBtn = (LinearLayout) findView(R.id.id_my_like);
        requestFriendBtn = (LinearLayout) findView(R.id.id_my_friend_setting);
        myScrollView = (MyScrollView) findView(R.id.id_scroll_layout);
        mWorks = (LinearLayout) findView(R.id.id_my_works);
        mWorksNumTv = (TextView) findView(R.id.id_works_num);
        mFollow = (LinearLayout) findView(R.id.id_my_follow);
        mFollowNumTv = (TextView) findView(R.id.id_follow_num);
        mBeFollow = (LinearLayout) findView(R.id.id_my_befollow);
        mBeFollowNumTv = (TextView) findView(R.id.id_befollow_num);
        draggableFlagView = (TextView) findView(R.id.id_message_num);
        mDeclaration = (TextView) findView(R.id.id_user_present);
        mDeclaration.setOnClickListener(this);
        mCollectNum = (TextView) findView(R.id.id_my_collect_num);
        mCacheNum = (TextView) findView(R.id.id_my_cache_num);
        mMessageBtn = (LinearLayout) findView(R.id.id_my_message);
        mAboutBtn = (LinearLayout) findView(R.id.id_my_friend_about);
        mSuccCase = (LinearLayout) findView(R.id.id_succ_case);
        mJbMall = (LinearLayout) findView(R.id.id_jb_mall);
        mDiscount = (LinearLayout) findView(R.id.id_discount);
        mLoginedRl = (RelativeLayout) findView(R.id.id_owner_header_rl);
        mBgIv = (ImageView) findView(R.id.id_bg_iv);
        mMiGuRead = (LinearLayout) findView(R.id.id_my_migu_read);
        mMiGuReadRow = (LinearLayout) findView(R.id.id_my_migu_read_linear_row);
        // The MiGu read row is shown only when the stored parameter is Boolean true; a missing
        // value hides it, and a value of another type would fail the cast.
        Object open = ZComParams.readParasList("param_miguread_is_open", false);
        if(open != null && (Boolean)open){
            mMiGuReadRow.setVisibility(View.VISIBLE);
        }else {
            mMiGuReadRow.setVisibility(View.GONE);
        }

        mBgIv.setOnClickListener(this);
        mGuideLogin.setOnClickListener(this);
        mCollectBtn.setOnClickListener(this);
        mVideoCacheBtn.setOnClickListener(this);
        mMessageBtn.setOnClickListener(this);
        mAboutBtn.setOnClickListener(this);
        mSuccCase.setOnClickListener(this);
        mJbMall.setOnClickListener(this);
        mDiscount.setOnClickListener(this);
        mPlayRecord.setOnClickListener(this);
        mLikeBtn.setOnClickListener(this);
        requestFriendBtn.setOnClickListener(this);
        mWorks.setOnClickListener(this);
        mFollow.setOnClickListener(this);
        mBeFollow.setOnClickListener(this);
        myScrollView.setOnScrollListener(this);
        mMiGuRead.setOnClickListener(this);

        // Both drawables start fully transparent; onScroll raises the toolbar drawable to an alpha
        // of 255 times the scroll fraction.
        mToolDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.main_color_drawable);

        mStatusBarDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.main_statusbar_drawable);

        mToolDrawable.setAlpha(0);
        mStatusBarDrawable.setAlpha(0);

        mIdScoreSign = (LinearLayout) findView(R.id.id_score_sign);
        mIdScoreSign.setOnClickListener(this);

        // Fills the header and counters from the current user before the content is revealed.
        loadUserInfo();

        showContentView();

        mToolBarLayout = (ZToolBarLayout) findView(R.id.id_toolBarLayout);
        mToolBarLayout.setBottomAlpha(0);
        mToolBarLayout.getIndicator().setVisibility(View.GONE);
        // The title is entry 3 of the main tab title array; it starts white over the gradient, and
        // onScroll blends it toward main_color_1.
        mToolBarLayout.setTitle(getResources().getStringArray(R.array.main_tab_title)[3]);
        mToolBarLayout.setConfirmImageResource(R.drawable.ic_ower_settting);
        mToolBarLayout.setOnConfirmListener(this);
        mToolBarLayout.getTitleView().setTextColor(Color.WHITE);
        mToolBarLayout.setToolBarBackground(ContextCompat.getDrawable(getActivity(), R.drawable.actionbar_bg_gradient));
        // Empty back handler, so tapping back on this tab does nothing.
        mToolBarLayout.setOnBackListener(new ZToolBarLayout.OnBackClickListener() {
            @Override
            public void onViewClick(View v) {
            }
        });
        // The background waits for the first pre-draw because mBgIv's measured size is still zero
        // before layout; cropImg turns that size into a suffix on the image URL, and the listener
        // removes itself so the load happens once.
        if(userManager.getUser() != null){
            if(!TextUtils.isEmpty(userManager.getUser().getBackground())) {

                ViewTreeObserver vto = mBgIv.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mBgIv.getViewTreeObserver().removeOnPreDrawListener(this);
                        imageLoader.loadNormalImage(userManager.getUser().getBackground()+ZBitmapUtil.cropImg(mBgIv.getMeasuredWidth(),
                                mBgIv.getMeasuredHeight()),mBgIv);
                        ZLogUtil.v("zgy", "==========mBgIv.getMeasuredWidth()===========" + mBgIv.getMeasuredWidth());
                        return true;
                    }
                });
            }
        }

        // mContainer must be set before userExpand is called, since ExpandResponse adds its block
        // to it.
        mContainer = (LinearLayout) findView(R.id.id_user_container);

        mUserAPI.userExpand(new ExpandResponse<>(this));

        // Shows the unread badge as an empty dot; loadUserInfo above may already have set it from
        // user.isHasMsg().
        if (ZMessageManage.isHaveUnReadOwnerMessage()) {
            draggableFlagView.setVisibility(View.VISIBLE);
            draggableFlagView.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Routes each tap by view id. Most taps send a statistics event first; the guarded ones
        // call isLoginAndLogin with their own request code and act at once only when it returns
        // true.
        switch (v.getId()) {
            case R.id.id_my_message:
                statistical.onEvent(getActivity(), "statistical_msg_click");
                ZJumpUtil.jumpMessageActivity(getContext());
                break;
            case R.id.id_my_collect:
                statistical.onEvent(getActivity(), "statistical_collect_click");
                if (userManager.isLoginAndLogin(this, USER_COLLECT_LOGIN_REQUEST)) {
                    startCollectActivity();
                }
                break;
            case R.id.id_my_friend_setting:
                // Stores my_share_point as true, then opens the share page.
                ZSPUtil.putBoolean("my_share_point", true);
                startShareActivity();
                break;
            case R.id.id_my_works:
                statistical.onEvent(getActivity(), "statistical_my_post_click");
                if (userManager.isLoginAndLogin(this, USER_WORKER_LOGN_REQUEST)) {
                    startProductActivity();
                }
                break;
            case R.id.id_my_follow:
                statistical.onEvent(getActivity(), "statistical_my_follew_click");
                if (userManager.isLoginAndLogin(this, USER_FOLLOW_LOGN_REQUEST)) {
                    startFollowActivity(0);
                }
                break;
            case R.id.id_my_befollow:
                statistical.onEvent(getActivity(), "statistical_my_follewed_click");
                if (userManager.isLoginAndLogin(this, USER_BEFOLLOW_LOGN_REQUEST)) {
                    startFollowActivity(1);
                }
                break;
            case R.id.id_user_guide_login:
                // The return value is ignored, and request code 0 has no branch in
                // onActivityResult.
                userManager.isLoginAndLogin(this, 0);
                break;
            case R.id.id_my_cache:
                statistical.onEvent(getActivity(), "statistical_cache_click");
                // No network: open the cache without asking for login
                if (ZComUtil.checkNetwork(getActivity()) == 0) {
                    startCacheActivity();
                } else {
                    // With a network, the cache page needs a login and resumes through
                    // USER_CACHE_LOGIN_REQUEST.
                    if (userManager.isLoginAndLogin(this, USER_CACHE_LOGIN_REQUEST)) {
                        startCacheActivity();
                    }
                }
                break;
            case R.id.id_user_head_iv:
                statistical.onEvent(getActivity(), "statistical_header_click");
                if(userManager.isLoginAndLogin(this,USER_INFO_LOGIN_REQUEST)){
                    startUserInfoActivity();
                }
                break;
            case R.id.id_my_friend_about:
                startAboutActivity();
                break;
            case R.id.id_succ_case:
                startCaseActivity();
                break;
            case R.id.id_jb_mall:
                startMallActivity();
                break;
            case R.id.id_discount:
                startDiscountActivity();
                break;
            case R.id.id_my_play_record:
                startPlayrecordActivity();
                break;
            case R.id.id_my_like:
                statistical.onEvent(getActivity(), "statistical_my_like_click");
                startLikeActivity();
                break;
            case R.id.id_bg_iv:
                if(userManager.isLoginAndLogin(this,USER_BG_LOGN_REQUEST)) {
                    // Picks one image with the camera allowed; the result returns to
                    // onActivityResult under 8000 and goes on to cropping.
                    TImageSelector.build(ZMyFragment.this)
                            .setShowCamera(true)
                            .setmSelectedMode(TImageSelector.SelectMode.SINGLE_SELECT)
                            .open(8000);
                }
                break;
            case R.id.id_score_sign:
                if(userManager.isLoginAndLogin(this,USER_BG_LOGN_REQUEST)) {
                    ZJumpUtil.jumpScoreSignActivity(getContext());
                }
                break;
            case R.id.id_my_migu_read:
                // isFastDoubleClick, keyed by this view id with a 2000 ms window, filters repeated
                // taps before the member lookup.
                if (!ZButtonUtils.isFastDoubleClick(R.id.id_my_migu_read, 2000)) {
                    if (userManager.isLoginAndLogin(this, USER_MIGUREAD_LOGIN_REQUEST)) doMiGuReadAction();
                }
                break;
            case R.id.id_user_present:
                ZUser user = userManager.getUser();
                // With no declaration, the editor opens instead of the dialog.
                if (TextUtils.isEmpty(user.getDeclaration())) {
                    startActivity(new Intent(getActivity(), ZPersonalDesActivity.class));
                    return;
                }
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_visitor_dialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(dialogView).create();
                final Dialog dialog = builder.show();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // The cast applies to the screen size before the integer math: a 1080 x 1920
                // screen gives 1080*4/5 = 864 wide and 1920*3/5 = 1152 high.
                params.width =(int) ZComUtil.getScreenWidth()*4/5;
                params.height =(int) ZComUtil.getScreenHeight()*3/5;
                dialog.getWindow().setAttributes(params);
                ZTalentImageView itemHeadIcon = (ZTalentImageView) dialogView.findViewById(R.id.id_dialog_icon);
                itemHeadIcon.setBackgroundResource(R.drawable.default_head_icon);
                itemHeadIcon.setTalent(user.getIstalent());
                imageLoader.loadCircleImage(user.getHeadphoto(), itemHeadIcon);
                TextView editTextVisitor = (TextView) dialogView.findViewById(R.id.id_dialog_des);
                editTextVisitor.setText(user.getDeclaration());
                LinearLayout linearLayout = (LinearLayout) dialogView.findViewById(R.id.id_dialog_ll);
                linearLayout.setClickable(true);
                // Tapping the dialog body closes the dialog.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the user's MiGu membership and does all the work inside parseNetworkResponse.
     * Without a bound phone it shows the bind dialog on the UI thread; a member with coupons goes
     * to ZMiGuReadActivity; a non-member with an order link goes to ZMiGuReadOrderActivity. A
     * non-200 reply or a code other than "0" does nothing.
     */
    private void doMiGuReadAction(){
        ZCommonAPI.getMiguMemberInfo(new Callback<ZMiGu>() {
            @Override
            public ZMiGu parseNetworkResponse(Response response) throws IOException {
                if(response.code() == 200){
                    String json = response.body().string();
                    Gson gson = new Gson();
                    ZMiGu zMiGu = gson.fromJson(json,ZMiGu.class);
                    if(zMiGu != null && "0".equals(zMiGu.getCode())){
                        if(!zMiGu.getData().isBindingPhone()){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bindPhoneDialog();
                                }
                            });
                        }else if(zMiGu.getData().isIsMiGuMeber()) {
                            // A member with an empty coupon list gets no screen.
                            if(!zMiGu.getData().getCoupon().isEmpty()){
                                Intent intent = new Intent(getActivity(),ZMiGuReadActivity.class);
                                intent.putExtra("zmigu",zMiGu);
                                startActivity(intent);
                            }
                        }else {
                            if(zMiGu.getData().getMiGuMemberLink() != null){
                                Intent intent = new Intent(getActivity(),ZMiGuReadOrderActivity.class);
                                intent.putExtra("zmigu",zMiGu);
                                startActivity(intent);
                            }
                        }
                    }
                }
                // Returning null means onResponse receives null; everything has already been done
                // above.
                return null;
            }

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ZMiGu response) {
            }
        });
    }

    /**
     * tag is sent as intent_befollow_key: the follow entry passes 0 and the follower entry passes
     * 1.
     */
    public void startFollowActivity(int tag) {
        Intent intent = new Intent(getActivity(), ZFollowActivity.class);
        intent.putExtra("intent_befollow_key", tag);
        startActivity(intent);
    }

    private void startProductActivity() {
        Intent productActivity = new Intent(getActivity(), ZRecyclerProductActivity.class);
        startActivity(productActivity);
    }

    private void startShareActivity() {
        startActivity(new Intent(getActivity(), ZShareActivity.class));
    }

    private void startCollectActivity() {
        // The favourites page, which a favourites link (app://favorites) opens as well.
        startActivity(new Intent(getActivity(), ZLikeActivity.class));
    }

    private void startCacheActivity() {
        startActivity(new Intent(getActivity(), ZVideoCacheActivity.class));
    }

    /**
     * Reached only from the USER_TASTE_LOGIN_REQUEST branch of onActivityResult.
     */
    private void startTasteSetting() {
        startActivity(new Intent(getActivity(), ZTasteActivity.class));
    }

    private void startAboutActivity() {
        startActivity(new Intent(getActivity(), ZAboutUsActivity.class));
    }

    private void startCaseActivity() {
        startActivity(new Intent(getActivity(), ZSuccCaseActivity.class));
    }

    private void startMallActivity() {
        startActivity(new Intent(getActivity(), ZJbMallActivity.class));
    }

    private void startDiscountActivity() {
        startActivity(new Intent(getActivity(), ZDiscountActivity.class));
    }

    private void startPlayrecordActivity() {
        ZJumpUtil.jumpZPlayRecordActivity(getActivity());
    }

    /**
     * Opens the same ZLikeActivity as startCollectActivity.
     */
    private void startLikeActivity() {
        Intent likeActivity = new Intent(getActivity(), ZLikeActivity.class);
        startActivity(likeActivity);
    }

    /**
     * Has two states. With no user it shows the login prompt and default avatar and background,
     * hides name and declaration, clears the collect and cache counts and shows (0) for each
     * social counter. With a user it fills everything from the cached ZUser but leaves the
     * background to the pre-draw loaders.
     */
    private void loadUserInfo() {
        ZUser user = userManager.getUser();
        if (user == null) {
            mGuideLogin.setVisibility(View.VISIBLE);
            mHeadIcon.setImageResource(R.drawable.default_head_icon);
            mHeadIcon.setTalent(0);
            mBgIv.setImageResource(R.drawable.owner_top_bg);
            mUserName.setVisibility(View.GONE);
            mDeclaration.setVisibility(View.GONE);
            mCollectNum.setText("");
            mCacheNum.setText("");
            mWorksNumTv.setText("(" + "0" + ")");
            mFollowNumTv.setText("(" + "0" + ")");
            mBeFollowNumTv.setText("(" + "0" + ")");
            draggableFlagView.setVisibility(View.GONE);
        } else {
            mGuideLogin.setVisibility(View.GONE);
            mUserName.setVisibility(View.VISIBLE);
            mDeclaration.setVisibility(View.VISIBLE);
            mHeadIcon.setTalent(user.getIstalent());
            imageLoader.loadCircleImage(user.getHeadphoto(), mHeadIcon);
            if (TextUtils.isEmpty(user.getNickname())) {
                mUserName.setText("您还未设置昵称");
            } else {
                mUserName.setText(user.getNickname());
            }

            // getNomalNum formats each raw count before it is wrapped in parentheses for display.
            String worksNum = ZComUtil.getNomalNum(user.getTongji_post());
            String followNum = ZComUtil.getNomalNum(user.getTongji_follow());
            String beFollowNum = ZComUtil.getNomalNum(user.getTongji_be_follow());

            mWorksNumTv.setText("(" + worksNum + ")");
            mFollowNumTv.setText("(" + followNum + ")");
            mBeFollowNumTv.setText("(" + beFollowNum + ")");
            ZLogUtil.d("zgx", "STATUE_HAS_MSG=====" + user.isHasMsg());
            draggableFlagView.setText("");
            draggableFlagView.setVisibility(user.isHasMsg() ? View.VISIBLE : View.GONE);

            if (TextUtils.isEmpty(user.getDeclaration())) {
                mDeclaration.setText(getResources().getString(R.string.my_declaration_empty));
            }else {
                mDeclaration.setText(user.getDeclaration());
            }

            ZLogUtil.d("zgx", "collect=========" + String.valueOf(user.getTongji_collect()));
            mCollectNum.setText(String.valueOf(user.getTongji_collect()));
            Log.d("collect", String.valueOf(user.getTongji_collect()));
            Log.d("user", user.toString());
            // The cache counter counts ZVideoCache rows in the local LitePal database, not a
            // server value.
            mCacheNum.setText(String.valueOf(DataSupport.count(ZVideoCache.class)));
        }
    }

    /**
     * Joins the first two arguments, coloured main_color_1 and main_she_qu_color_1; fewer than two
     * throws ArrayIndexOutOfBoundsException, and any further ones are ignored.
     */
    private SpannableStringBuilder SpannableTextColor(String... textColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString firstText = new SpannableString(textColor[0]);
        ForegroundColorSpan firstColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_color_1));
        firstText.setSpan(firstColorSpan, 0, firstText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString secondText = new SpannableString(textColor[1]);
        ForegroundColorSpan secondColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_she_qu_color_1));
        secondText.setSpan(secondColorSpan, 0, secondText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(firstText).append(secondText);
        return builder;
    }

    /**
     * Refreshes the header after the stored user changes. It stops when the view is gone, and
     * reloads the background only when it differs or there is no old user to compare; the URL it
     * loads comes from userManager, not from cacheUser.
     */
    public void userInfoChange(ZUser cacheUser, ZUser oldUser) {

        if (getView() == null) {
            return;
        }
        loadUserInfo();
        if(cacheUser == null){
            return;
        }
        if (oldUser == null || !TextUtils.equals(cacheUser.getBackground(), oldUser.getBackground())) {

            ViewTreeObserver vto = mBgIv.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mBgIv.getViewTreeObserver().removeOnPreDrawListener(this);
                    imageLoader.loadNormalImage(userManager.getUser().getBackground()+ZBitmapUtil.cropImg(mBgIv.getMeasuredWidth(),
                            mBgIv.getMeasuredHeight()),mBgIv);
                    ZLogUtil.v("zgy", "==========mBgIv.getMeasuredWidth()===========" + mBgIv.getMeasuredWidth());
                    return true;
                }
            });
        }
    }

    /**
     * Applies one event to the counters. myType 0, 1, 2 and 5 overwrite the collect, cache, follow
     * and works counts, and 3 adds getBefollowNum to the stored follower count, so 12 plus 1 shows
     * (13). statue is checked on its own: 9 sets and 10 clears the unread flag on the stored user
     * and toggles the badge.
     */
    public void executeEvent(ZEventBean bean) {
        if (userManager == null) return;
        if (bean.getMyType() == 0) {
            mCollectNum.setText(String.valueOf(bean.getCollectNum()));
        }
        if (bean.getMyType() == 1) {
            mCacheNum.setText(String.valueOf(bean.getCacheNum()));
        }
        if (bean.getMyType() == 2) {
            mFollowNumTv.setText("(" + bean.getFollowNum() + ")");
        }
        if (bean.getStatue() == 9) {
            if (userManager.getUser() != null) {
                ZUser user = userManager.getUser();
                user.setHasMsg(true);
                userManager.setUser(user);
            }
            draggableFlagView.setVisibility(View.VISIBLE);
            draggableFlagView.setText("");
        } else if (bean.getStatue() == 10) {
            if (userManager.getUser() != null) {
                ZUser user = userManager.getUser();
                user.setHasMsg(false);
                userManager.setUser(user);
            }
            draggableFlagView.setVisibility(View.GONE);
        }

        // Unlike the other counters, this one is cumulative and saved to the stored user, so a
        // later loadUserInfo keeps the new total.
        if (bean.getMyType() == 3) {
            ZUser user = userManager.getUser();
            if (user != null) {
                user.setTongji_be_follow(user.getTongji_be_follow() + bean.getBefollowNum());
                userManager.setUser(user);
                ZLogUtil.d(TAG, "myFragment============" + user.getTongji_be_follow());
                mBeFollowNumTv.setText("(" + user.getTongji_be_follow() + ")");
            }

        }
        if (bean.getMyType() == 5) {
            mWorksNumTv.setText("(" + bean.getProductNum() + ")");
        }
    }

    private void startUserInfoActivity() {
        startActivity(new Intent(getActivity(), ZUserInfoActivity.class));
    }

    /**
     * The toolbar confirm icon opens settings.
     */
    @Override
    public void onViewClick(View v) {
        startActivity(new Intent(getActivity(), ZSettingActivity.class));
    }

    /**
     * Sorts results by request code. Login codes resume the blocked action; 1 and 8000 save the
     * picked image path and send it to cropping; 2313 uploads the cropped background; the MiGu
     * code reruns the lookup.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZLogUtil.d("zgx", "tettttttttt" + requestCode);
        if ((requestCode == USER_INFO_LOGIN_REQUEST && resultCode == Activity.RESULT_OK)
                || requestCode == USER_TAG_LOGIN_REQUEST && resultCode == Activity.RESULT_OK) {
            // A login for the header or tag entry needs no further action here.
        } else if (requestCode == USER_COLLECT_LOGIN_REQUEST && resultCode == Activity.RESULT_OK) {
            startCollectActivity();
        } else if (requestCode == USER_CACHE_LOGIN_REQUEST && resultCode == Activity.RESULT_OK) {
            startCacheActivity();
        } else if (requestCode == USER_TASTE_LOGIN_REQUEST && resultCode == Activity.RESULT_OK) {
            startTasteSetting();
        } else if (requestCode == USER_MESSAGE_LOGN_REQUEST && requestCode == Activity.RESULT_OK) {
            ZJumpUtil.jumpMessageActivity(getContext());
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != data) {
                    // The original path is saved under param_upload_file_path so the 2313 branch
                    // can check it after cropping.
                    String picPath = data.getStringExtra("picPath");
                    ZComParams.saveParamsList("param_upload_file_path", picPath);
                    MediaSelect.getMediaFacade().startCropActivity(this, picPath, true);
                }
            }

        } else if (requestCode == 8000) {

            if( data != null && resultCode == Activity.RESULT_OK ){
                String FilePath = data.getStringExtra("image_file_path");
                ZComParams.saveParamsList("param_upload_file_path", FilePath);
                MediaSelect.getMediaFacade().startCropActivity(this, FilePath, true);
            }


        } else if (requestCode == 2313 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String filePath = data.getStringExtra("picPath");
                String oldPath = (String)ZComParams.readParasList("param_upload_file_path",true);
                // Before uploading, the server checks the original picked file by MD5, and only
                // code "0" in its JSON reply lets the cropped file at picPath upload. Any other
                // code shows the server's msg, and unparsable JSON shows the failure toast.
                ZCommonAPI.toCheckMd5File(oldPath, new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response) throws IOException {
                        if(response.code() != 200){
                            return null;
                        }else{
                            final String jsonString = response.body().string();
                            try{
                                JSONObject jsonObject = new JSONObject(jsonString);
                                String code = jsonObject.getString("code");
                                final String msg = jsonObject.getString("msg");
                                if( "0".equals(code) ){
                                    mUploadFile = new File(filePath);
                                    AndroidUtil.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mDialogUtil.showLoadingDialog("正在上传背景图片...");
                                        }
                                    });
                                    // On upload success, the new background path and the current
                                    // nickname go to updateUserData; UpdateBg then stores the
                                    // result, redraws and closes the dialog.
                                    ZFactoryImpl.newInstance().getOOSUpload().uploadFile(mUploadFile, new SimpleUploadListener() {
                                        @Override
                                        public void uploadSuccess(String path) {
                                            super.uploadSuccess(path);
                                            ZUser user = new ZUser();
                                            user.setBackground(path);
                                            user.setNickname(userManager.getUser().getNickname());
                                            mUserAPI.updateUserData(user,mUpdatebg);
                                        }

                                        @Override
                                        public void uploadFailure() {
                                            super.uploadFailure();
                                            AndroidUtil.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mDialogUtil.hideDialog();
                                                    showToast("背景图片上传失败！");
                                                }
                                            });
                                        }
                                    });
                                }else{
                                    AndroidUtil.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(msg);
                                        }
                                    });
                                }
                            }catch( JSONException je ){
                                je.printStackTrace();
                                AndroidUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("背景图片上传失败！");
                                    }
                                });
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        showToast("背景图片上传失败！");
                    }

                    @Override
                    public void onResponse(Object response) {

                    }
                });
            } else {
                ZComParams.readParasList("param_upload_file_path",true);
            }
        }else if(requestCode == USER_MIGUREAD_LOGIN_REQUEST && userManager.isLogin()){
            doMiGuReadAction();
        }
    }

    /**
     * value is the scroll fraction from MyScrollView. At 0 or below the toolbar shows its gradient
     * and takes no clicks; above 0 it uses mToolDrawable at alpha 255 * value, so 0.5 gives 127.
     */
    @Override
    public void onScroll(float value) {

        if (getActivity() == null) {
            return;
        }

        // Once the toolbar is fully shown, repeated calls at 1 are skipped; mLastValue holds only
        // the previous call's value.
        if (mLastValue == 1f && value == 1f) {
            return;
        }

        mLastValue = value;

        if (value <= 0) {
            mToolBarLayout.setToolBarBackground(ContextCompat.getDrawable(getActivity(), R.drawable.actionbar_bg_gradient));
            mToolBarLayout.setClickable(false);
        } else {
            mToolBarLayout.setToolBarBackground(mToolDrawable);
            mToolBarLayout.setClickable(true);
        }



        mToolBarLayout.setBottomAlpha(value);
        mToolBarLayout.setConfirmGrayAlpha(value);
        // The normal and gray confirm icons cross-fade: at 0.25 the normal one has alpha 0.75 and
        // the gray one 0.25.
        mToolBarLayout.setConfirmAlpha(1.0f - (value * 1.0f));
        // blendColors is given 1 - value as its ratio between white and main_color_1.
        mToolBarLayout.getTitleView().setTextColor(ZComUtil.blendColors(Color.WHITE, getResources().getColor(R.color.main_color_1), (1.0f - value)));
        mToolDrawable.setAlpha((int) (255 * value));
    }

    /**
     * Listener for updateUserData after a background upload. The stored user gets the returned
     * background even if the fragment is gone, but the redraw and toast happen only while the
     * weakly held owner is still alive.
     */
    public class UpdateBg<A> extends ZSimpleListener<ZUser>{

        private WeakReference<A> aWeakReference;

        UpdateBg(A a) {
            this.aWeakReference = new WeakReference<A>(a);
        }

        public A getOwner() {
            return aWeakReference.get();
        }

        @Override
        public void onResponse(ZBaseResult<ZUser> result) {
            super.onResponse(result);
            ZUser user = userManager.getUser();
            user.setBackground(result.getData().getBackground());
            userManager.setUser(user);

            ZMyFragment owner = (ZMyFragment) getOwner();
            if(owner == null){
                return;
            }
            updatebg(user);
            showToast("背景图片上传成功！");
        }

        @Override
        public void onErrorResponse(ZBaseError error) {
            super.onErrorResponse(error);
            ZMyFragment owner = (ZMyFragment) getOwner();
            if(owner == null){
                return;
            }
            // Error code 10001 goes to tokenErrorTips; any other code shows the server message.
            if(error.getErrorCode() == 10001){
                tokenErrorTips();
            }else {
                owner.showToast(error.getErrorMsg());
            }
        }

        @Override
        public void onFinalizeResponse() {
            super.onFinalizeResponse();
            ZMyFragment owner = (ZMyFragment) getOwner();
            if(owner == null){
                return;
            }
            mDialogUtil.hideDialog();
            mUploadFile.delete();
        }
    }

    /**
     * Loads the new background at mBgIv's measured size on the next pre-draw; an empty value
     * restores the default image instead.
     */
    private void updatebg(final ZUser user){

        if(!TextUtils.isEmpty(user.getBackground())){


            ViewTreeObserver vto = mBgIv.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mBgIv.getViewTreeObserver().removeOnPreDrawListener(this);
                    imageLoader.loadNormalImage(user.getBackground()+ZBitmapUtil.cropImg(mBgIv.getMeasuredWidth(),
                            mBgIv.getMeasuredHeight()),mBgIv);
                    return true;
                }
            });
        }else {
            mBgIv.setImageResource(R.drawable.owner_top_bg);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            if(!ZSPUtil.getBoolean("expand")){
                mUserAPI.userExpand(new ExpandResponse<>(this));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ZSPUtil.putBoolean("expand",false);
    }

    /**
     * Shows the bind-phone prompt; its close listener ignores the choice.
     */
    private void bindPhoneDialog(){
        ZMiGuBindPhoneDialog zMiGuBindPhoneDialog = new ZMiGuBindPhoneDialog(getActivity(), R.style.ZBindPhoneDialog, new ZMiGuBindPhoneDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
            }
        });
        zMiGuBindPhoneDialog.setTitle("请先绑定手机号");
        zMiGuBindPhoneDialog.show();
    }

    @Override
    public void initNet() {

    }

    @Override
    public void onFailResponse(ZBaseError error) {

    }

    @Override
    public void onSuccessResponse(ZBaseResult result) {

    }
}
