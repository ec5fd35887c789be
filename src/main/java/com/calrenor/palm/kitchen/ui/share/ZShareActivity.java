/*
 * Screen that shares the app through three social channels or by SMS to a picked contact, and
 * lists recommended talents who can be followed or unfollowed. A channel tap first records the
 * channel in mClickType; if no share payload is cached, it requests one and onShare later caches
 * it and finishes that share, otherwise it shares straight from the cached mShare. The talent list
 * is filled from a single TalentRecommend request into mDataList, which the adapter holds. Follow
 * changes go through syncTask, and onFollow writes the new state back into the matching row.
 */
package com.calrenor.palm.kitchen.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.lib.netsdk.netbase.ZPageData;
import com.common.lib.socialsdk.login.SINALogin;
import com.common.lib.socialsdk.share.QQZoneShare;
import com.common.lib.socialsdk.share.ShareInfo;
import com.common.lib.socialsdk.share.WXCircleShare;
import com.common.lib.socialsdk.share.WXShare;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZRecommendTalentAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.core.ZAsyncTaskImpl;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.entity.share.ZShare;
import com.calrenor.palm.kitchen.entity.talent.ZTalentRecommend;
import com.calrenor.palm.kitchen.page.ZScrollPageLoadImpl;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZShareUtil;
import com.calrenor.palm.kitchen.view.StickyNavLayoutForListView.StickyNavLayoutForListViewCircleInfo;
import com.calrenor.palm.kitchen.view.StickyNavLayoutForListView.TalentCircleInfoHeader;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ZShareActivity extends ZToolBarActivity implements View.OnClickListener,
        ZShareUtil.ShareCallBack, StickyNavLayoutForListViewCircleInfo.TopViewHiddenListener,
        ZRecommendTalentAdapter.AttentionListener, ZAsyncTaskImpl.OnFollowListener {
    /**
     * Request codes that onActivityResult switches on: contact pick for SMS, and login started
     * from a follow tap.
     */
    private static final int REQUEST_PHONE_BOOK_CODE = 0x00;
    private static final int LOGIN_FOLLOW_REQUEST = 0x01;
    private WrapRecyclerView mRecyclerView;
    private ZRecommendTalentAdapter mAdapter;
    private int mFollowNum;
    private List<ZTalentRecommend> mDataList;
    private View viewFollow;
    private RelativeLayout mEmptyRl;
    private TextView mTipTv;
    private ImageView mTipIcon;
    private ZDialogUtil mDialogUtil;
    private ZShareUtil mShareUtil;
    /**
     * Channel of the pending share: 1 is the WXShare friend share, 2 the WXCircleShare, 3 the
     * QQZoneShare; onShare reads it once the payload arrives.
     */
    private int mClickType = 0;
    private int updateId;
    private StickyNavLayoutForListViewCircleInfo stickyNavLayoutForListViewCircleInfo;
    /**
     * Stays null until an AppShare response parses; every channel tap checks it to choose between
     * requesting and sharing directly.
     */
    private ZShare mShare;
    private TalentCircleInfoHeader header;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_share);
    }

    @Override
    public void initView() {
        TextView wxFriendShareView = (TextView) findView(R.id.id_wx_friend_share);
        TextView wxCircleShareView = (TextView) findView(R.id.id_wx_circle_share);
        TextView phoneBookShareView = (TextView) findView(R.id.id_phone_book_share);
        TextView qzoneShareView = (TextView) findView(R.id.id_qzone_share);
        mRecyclerView = (WrapRecyclerView) findView(R.id.id_share_recycler_sticky_view);
        mTipTv = (TextView) findView(R.id.id_share_tip);
        mEmptyRl = (RelativeLayout) findView(R.id.empty_rl);
        mTipIcon = (ImageView) findView(R.id.id_empty_error_ic);
        wxFriendShareView.setOnClickListener(this);
        wxCircleShareView.setOnClickListener(this);
        phoneBookShareView.setOnClickListener(this);
        qzoneShareView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The ShareCallBack set below is this activity, so mShareUtil gets its ShareInfo from the
        // wxFriendShare, wxCircleShare, qqFriendShare and sinaShare methods here.
        mShareUtil = new ZShareUtil(this.context);
        mDataList = new ArrayList<>();
        mDialogUtil = new ZDialogUtil(this.context);
        // With no signed-in user, mFollowNum keeps its default of 0.
        if (userManager.getUser() != null) {
            mFollowNum = userManager.getUser().getTongji_follow();
        }
        mAdapter = new ZRecommendTalentAdapter(mDataList, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mShareUtil.setShareCallBack(this);
        mAdapter.setAttentionListener(this);
        stickyNavLayoutForListViewCircleInfo = (StickyNavLayoutForListViewCircleInfo) findViewById(R.id
                .stickyNavLayoutForListCircleInfo);

        stickyNavLayoutForListViewCircleInfo.setTopViewHiddenListener(this);
        header = (TalentCircleInfoHeader) findViewById(R.id.buyerCircleHeader);
        // The header is handed the sticky layout as its controller; this activity's own top-view
        // callbacks are empty.
        header.setControler(stickyNavLayoutForListViewCircleInfo);
        mRecyclerView.setAdapter(mAdapter);
        // The next-page callback has no body, so the list holds only the page that loadNetData
        // requests.
        mRecyclerView.addOnScrollListener(new ZScrollPageLoadImpl(new ZScrollPageLoadImpl.ZScrollLoadListener() {

            @Override
            public void loadNextPageData() {

            }
        }));
        loadNetData();
    }

    private void loadNetData() {
        // Requests page 1 with 20 items; it runs again when a login started from a follow tap
        // returns OK, so the rows show follow state for the signed-in user.
        ZReq.build(ZReqMethod.TalentRecommend, mZReqInterface).param(ZReqParams.TalentRecommend(1,
                20)).send();
    }


    private void clickShare() {
        // The dialog stays up until doFinally handles the AppShare request.
        mDialogUtil.showLoadingDialog("请稍等...");
        // Asks for the payload of the App share module, with an empty string as the second
        // parameter.
        ZReq.build(ZReqMethod.AppShare, mZReqInterface).param(ZReqParams.AppShare(ZConstant
                .AppShareModule.App.getModuleValue(), "")).send();
    }

    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq mZReq) {
            // Responses are told apart by the request method they were built with.
            switch (mZReq.mZReqMethond) {
                case AppShare:
                    ZShare mshare = ZReq.gson().fromJson(mZReq.respData, ZShare.class);
                    // If parsing gives null, mShare stays null and the next channel tap sends the
                    // request again.
                    if (mshare != null) {
                        onShare(mshare);
                    }
                    break;
                case TalentRecommend:
                    // Parses through a TypeToken so the generic page type survives, then casts to
                    // the raw ZPageData.
                    ZPageData<ZTalentRecommend<ZCardMessage>> data = (ZPageData) ZReq.gson().fromJson
                            (mZReq.respData, new
                                    TypeToken<ZPageData<ZTalentRecommend<ZCardMessage>>>() {
                                    }.getType());
                    // Refills the list the adapter was built with, so notifying the adapter is
                    // enough to show the rows.
                    mDataList.clear();
                    mDataList.addAll(data.getData());
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    break;
            }

        }

        @Override
        public void getErrorData(ZReq mZReq) {

        }

        @Override
        public void getEmptyData(ZReq mZReq) {
            switch (mZReq.mZReqMethond) {
                case TalentRecommend:
                    // On an empty list the recycler view is hidden and the empty view shown;
                    // clearing the bitmap first lets the background drawable be seen.
                    mRecyclerView.setVisibility(View.GONE);
                    mEmptyRl.setVisibility(View.VISIBLE);
                    mTipIcon.setImageBitmap(null);
                    mTipIcon.setBackgroundResource(R.drawable.ic_empty);
                    mTipTv.setText(getResources().getString(R.string.tip_empty));
                    break;
            }
        }

        @Override
        public void doFinally(ZReq mZReq) {
            // Only AppShare shows a loading dialog, so it is the only request whose dialog is
            // hidden here.
            switch (mZReq.mZReqMethond) {
                case AppShare:
                    mDialogUtil.hideDialog();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PHONE_BOOK_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // Reads the row of the contact chosen in the ACTION_PICK screen opened by
                    // startSendPhone.
                    Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                    cursor.moveToFirst();
                    if (cursor != null && cursor.getCount() > 0) {
                        String mobileX = getContactPhone(cursor);
                        // getContactPhone can return an empty string, and the SMS screen then
                        // opens with no recipient but the share text prefilled.
                        sendSmsWithBody(this, mobileX, getResources().getString(R.string.share_tv));
                    }
                }
                break;
            case LOGIN_FOLLOW_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    loadNetData();
                }
        }

        // After the switch, every result with non-null data is also passed to the SINALogin SSO
        // handler, as long as the Sina share's login is a SINALogin.
        if (mShareUtil.getSinaShare() != null && mShareUtil.getSinaShare()
                .getMloginService().mLogin instanceof SINALogin) {
            if (data != null) {
                ((SINALogin) mShareUtil.getSinaShare()
                        .getMloginService().mLogin).mSsoHandler.authorizeCallBack(requestCode,
                        resultCode, data);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Each channel tap appends "&Pid=" and the user id to the target link, so the link must
        // already carry a query string; for example a link ending "?id=5" with uid 42 becomes
        // "?id=5&Pid=42".
        switch (view.getId()) {
            case R.id.id_wx_friend_share:
                mClickType = 1;
                if (mShare == null) {
                    clickShare();
                } else {
                    ShareInfo shareInfo = wxFriendShare();
                    WXShare wxShare = new WXShare(this, "WX_APP_ID_PLACEHOLDER");
                    wxShare.share(shareInfo.getTitle(), shareInfo.getContent(), shareInfo
                            .getImgUrl(), shareInfo.getTargetUrl() + "&Pid=" + userManager.getUid(), null);
                }
                break;
            case R.id.id_wx_circle_share:
                mClickType = 2;
                if (mShare == null) {
                    clickShare();
                } else {
                    ShareInfo shareInfo = wxCircleShare();
                    WXCircleShare wxShare = new WXCircleShare(this, "WX_APP_ID_PLACEHOLDER");
                    wxShare.share(shareInfo.getTitle(), shareInfo.getContent(), shareInfo
                            .getImgUrl(), shareInfo.getTargetUrl() + "&Pid=" + userManager.getUid(), null);
                }
                break;
            case R.id.id_phone_book_share:
                // SMS sharing uses a string resource, not the fetched payload, so it never waits
                // for mShare.
                startSendPhone();
                break;
            case R.id.id_qzone_share:
                mClickType = 3;
                if (mShare == null) {
                    clickShare();
                } else {
                    ShareInfo shareInfo = qqFriendShare();
                    new QQZoneShare(this, "QQ_APP_ID_PLACEHOLDER").share(shareInfo.getTitle(), shareInfo
                            .getContent(), shareInfo.getImgUrl(), shareInfo.getTargetUrl() + "&Pid=" + userManager.getUid(), null);
                }
        }
    }

    private void startSendPhone() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, REQUEST_PHONE_BOOK_CODE);

    }

    /**
     * Needs mShare to be set; the image URL gets the ZBitmapUtil.cropImg(300, 300) suffix appended
     * to mShare's image URL.
     */
    private ShareInfo getShareInfo(String title, String content) {
        ShareInfo mShareInfo = new ShareInfo();
        mShareInfo.setContent(content);
        mShareInfo.setTargetUrl(mShare.getLink());
        mShareInfo.setTitle(title);
        mShareInfo.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
        return mShareInfo;
    }

    // Returns the last mobile number of the picked contact, or an empty string.
    private String getContactPhone(Cursor cursor) {
        // HAS_PHONE_NUMBER is read from the picked contact's row; when it is 0 no phone query runs
        // and the empty string is returned.
        int phoneColumn = cursor.getInt(cursor
                .getColumnIndex(ContactsContract
                        .CommonDataKinds.Phone.HAS_PHONE_NUMBER));
        int phoneNum = 0;
        String mobile = "";
        if (phoneColumn > 0) {
            // The contact's _ID filters the phone data rows through CONTACT_ID.
            final String contactId = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract
                                    .CommonDataKinds
                                    .Phone._ID));
            Cursor phones = getContentResolver()
                    .query(ContactsContract.CommonDataKinds
                            .Phone.CONTENT_URI, null,
                            ContactsContract
                                    .CommonDataKinds
                                    .Phone.CONTACT_ID
                                    + " = ?",
                            new String[]{contactId}, null);
            if (phones.moveToFirst()) {
                // Every phone row is visited; each one of type 2 (Phone.TYPE_MOBILE) replaces
                // mobile, so with rows home, mobile A, mobile B the result is B.
                while (phones.isAfterLast() == false) {
                    int index = phones
                            .getColumnIndex(ContactsContract
                                    .CommonDataKinds.Phone.NUMBER);

                    int typeindex = phones
                            .getColumnIndex(ContactsContract
                                    .CommonDataKinds.Phone.TYPE);
                    phoneNum = phones.getInt(typeindex);
                    String phoneNumber = phones
                            .getString(index);
                    if (phoneNum == 2) {
                        mobile = phoneNumber;
                    }
                    phones.moveToNext();
                }

                // The phone cursor is closed after the loop.
                if (!phones.isClosed()) {
                    phones.close();
                }
            }
        }
        return mobile;
    }

    public void sendSmsWithBody(
            Context contxt, String phoneNumber, String smsBody) {
        // ACTION_SENDTO with an "smsto:" URI opens a messaging app addressed to the number, and
        // the sms_body extra prefills the text.
        Intent it = new Intent(Intent.ACTION_SENDTO);
        it.setData(Uri.parse("smsto:" + phoneNumber));
        it.putExtra("sms_body", smsBody);
        contxt.startActivity(it);
    }

    @Override
    public ShareInfo wxFriendShare() {
        // Logs the share event, then builds the info from the payload's friend title and friend
        // text.
        statistical.onEvent(this, "pengyouquan_share_count");
        return getShareInfo(mShare.getWx_friend_title(), mShare.getWx_friend());
    }

    @Override
    public ShareInfo wxCircleShare() {
        statistical.onEvent(this, "pengyouquan_share_count");
        // Unlike the other channels, the circle share sends empty content and uses the payload's
        // circle text as the title.
        ShareInfo mShareInfo = new ShareInfo();
        mShareInfo.setContent("");
        mShareInfo.setTargetUrl(mShare.getLink());
        mShareInfo.setTitle(mShare.getWx_circle());
        mShareInfo.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
        return mShareInfo;
    }

    @Override
    public ShareInfo qqFriendShare() {
        statistical.onEvent(this, "Qzone_share_count");
        return getShareInfo(mShare.getZone_friend_title(), mShare.getZone_friend());
    }

    @Override
    public ShareInfo sinaShare() {
        // Returning null gives mShareUtil no Sina share info.
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // When a user is signed in, syncTask.followTask is run with null as the screen goes to the
        // background.
        if (userManager.isLogin()) {
            syncTask.followTask(null);
        }
        // The follow listener is registered in onPause and removed in onResume and onDestroy, so
        // onFollow only receives updates while this screen is paused.
        syncTask.registerFollowListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        syncTask.unRegisterFollowListener(this);
    }

    @Override
    public void attentionClick(int position, boolean isFollow) {
        // Nothing is followed when isLoginAndLogin returns false; an OK result for
        // LOGIN_FOLLOW_REQUEST later reloads the list. isFollow true follows the row's user, false
        // unfollows.
        if (userManager.isLoginAndLogin(this, LOGIN_FOLLOW_REQUEST)) {
            if (isFollow) {
                syncTask.follow(mDataList.get(position).getUser_id(), false);
                showToast("已关注");
            } else {
                syncTask.unFollow(mDataList.get(position).getUser_id(), false);
                showToast("已取消关注");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        syncTask.unRegisterFollowListener(this);
    }

    @Override
    public void onFollow(String user_id, boolean isFollow) {
        // Only the first row whose user_id matches is updated, to 1 or 0, and the whole adapter is
        // refreshed.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getUser_id().equals(user_id)) {
                mDataList.get(i).setBe_follow(isFollow ? 1 : 0);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Caches the fetched share payload so later taps share directly. mClickType, set by the tap
     * that started the request, picks the channel; any other value only caches the payload.
     */
    private void onShare(ZShare mShare) {
        // The payload must be stored before the switch, because wxFriendShare, wxCircleShare and
        // qqFriendShare all read mShare.
        this.mShare = mShare;
        // Sets this activity again as the share callback before the chosen channel builds its
        // ShareInfo.
        mShareUtil.setShareCallBack(this);
        // For a value other than 1, 2 or 3 the payload is only cached and no share runs.
        switch (mClickType) {
            case 1:
                ShareInfo shareInfo = wxFriendShare();
                WXShare wxShare = new WXShare(this, "WX_APP_ID_PLACEHOLDER");
                wxShare.share(shareInfo.getTitle(), shareInfo.getContent(), shareInfo
                        .getImgUrl(), shareInfo.getTargetUrl() + "&Pid=" + userManager.getUid(), null);
                break;
            case 2:
                ShareInfo mShareInfo = wxCircleShare();
                WXCircleShare mWXCircleShare = new WXCircleShare(this, "WX_APP_ID_PLACEHOLDER");
                mWXCircleShare.share(mShareInfo.getTitle(), mShareInfo.getContent(), mShareInfo
                        .getImgUrl(), mShareInfo.getTargetUrl() + "&Pid=" + userManager.getUid(), null);
                break;
            case 3:
                ShareInfo qqShareInfo = qqFriendShare();
                new QQZoneShare(this, "QQ_APP_ID_PLACEHOLDER").share
                        (qqShareInfo.getTitle(), qqShareInfo
                                .getContent(), qqShareInfo.getImgUrl(), qqShareInfo.getTargetUrl() + "&Pid=" + userManager.getUid(), null);
                break;
        }
    }

    /**
     * The sticky layout's hide and show events have no effect on this screen.
     */
    @Override
    public void onTopViewHidden() {

    }

    @Override
    public void onTopViewVisible() {

    }
}
