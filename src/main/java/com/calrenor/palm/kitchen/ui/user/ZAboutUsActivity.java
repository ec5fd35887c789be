/*
 * Shows contact channels fetched from the server and offers sharing and dialling. initData sends a
 * Contact request and creates the share helper. The response JSON is parsed, and each entry's sort
 * value picks which image and text pair it fills. The toolbar's share icon builds a fixed ZShare,
 * stores it in mShare and opens the share panel, whose ShareCallBackImpl reads mShare when a
 * target is chosen. Tapping the business text dials the number shown after its full-width colon.
 */
package com.calrenor.palm.kitchen.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.lib.socialsdk.share.ShareInfo;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.contactus.ZContactUs;
import com.calrenor.palm.kitchen.entity.share.ZShare;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZShareUtil;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;
import com.google.gson.Gson;

public class ZAboutUsActivity extends ZToolBarActivity implements View.OnClickListener {

    private static final String TAG = "ZAboutUsActivity";

    private ImageView mScanCodeAttentionIv;
    private TextView mScanCodeAttentionTv;
    private ImageView mWeChatContactIv;
    private TextView mWeChatContactTv;
    private ImageView mQQContactIv;
    private TextView mQQContactTv;
    private ImageView mBusinessCooperationIv;
    private TextView mBusinessCooperationTv;
    private ImageView mContactMailIv;
    private TextView mContactMailTv;

    /**
     * Fixed title and body used for every share target; wxCircleShare uses the body as its title
     * as well.
     */
    private final String TITLE = "掌厨商务期待您的来电";
    private final String CONTENT = "来掌厨，我有菜，你带上酒，有合作好好聊~";
    private final String shareUrl = "http://h5.kitchen-app.example/contact/us.html";
    private final String imgurl = "http://img.kitchen-app.example/sharedImage.png";
    private ZShareUtil mShareUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_zabout_us);
    }

    @Override
    public void initView() {
        mScanCodeAttentionIv = (ImageView) findView(R.id.id_scan_code_attention_iv);
        mScanCodeAttentionTv = (TextView) findView(R.id.id_scan_code_attention_tv);
        mWeChatContactIv = (ImageView) findView(R.id.id_wechat_contact_iv);
        mWeChatContactTv = (TextView) findView(R.id.id_wechat_contact_tv);
        mQQContactIv = (ImageView) findView(R.id.id_qq_contact_iv);
        mQQContactTv = (TextView) findView(R.id.id_qq_contact_tv);
        mBusinessCooperationIv = (ImageView) findView(R.id.id_business_contact_iv);
        mBusinessCooperationTv = (TextView) findView(R.id.id_business_contact_tv);
        mContactMailIv = (ImageView) findView(R.id.id_mail_contact_iv);
        mContactMailTv = (TextView) findView(R.id.id_mail_contact_tv);

        mScanCodeAttentionIv.setOnClickListener(this);
        mWeChatContactTv.setOnClickListener(this);
        mQQContactTv.setOnClickListener(this);
        mBusinessCooperationTv.setOnClickListener(this);
        mContactMailTv.setOnClickListener(this);

        myToolBar.setTitle("关于我们");
        myToolBar.setConfirmImageResource(R.drawable.ic_share_gray);
        // Relies on mShareUtil, created in initData, being in place before the icon is tapped.
        myToolBar.setOnConfirmListener(new ZToolBarLayout.OnConfirmClickListener() {
            @Override
            public void onViewClick(View v) {

                ZShare share = new ZShare();
                share.setLink(shareUrl);
                share.setWx_friend_title(TITLE);
                share.setWx_friend(CONTENT);
                share.setWx_circle(CONTENT);
                share.setZone_friend_title(TITLE);
                share.setZone_friend(CONTENT);
                share.setSina_title(TITLE);
                share.setSina(CONTENT);
                share.setImgUrl(imgurl);
                share(share);
            }
        });
    }

    @Override
    public void initData() {
        ZReq.build(ZReqMethod.Contact, mZReqInterface).send();
        mShareUtil = new ZShareUtil(this);
    }

    /**
     * Only Contact responses are handled. The empty, error and final callbacks do nothing, so the
     * screen keeps its layout defaults when the request fails.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface() {

        @Override
        public void getData(ZReq zReq) {
            switch (zReq.mZReqMethond) {
                case Contact:
                    dealContactData(zReq.respData);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq zReq) {
        }

        @Override
        public void getErrorData(ZReq zReq) {
        }

        @Override
        public void doFinally(ZReq zReq) {
        }
    };

    /**
     * Gson returns null for an empty body, and in that case the method ends without touching the
     * views. Each entry is matched by its sort string: "0" to "3" fill the pairs held in
     * mWeChatContact*, mQQContact*, mBusinessCooperation* and mContactMail*, and any other value
     * is skipped. Entries can therefore arrive in any order, and a missing one leaves its pair as
     * laid out. A later entry with the same sort overwrites an earlier one.
     */
    private void dealContactData(String json) {
        Gson gson = new Gson();
        ZContactUs contactUs = gson.fromJson(json, ZContactUs.class);
        if (contactUs == null) {
            return;
        }
        ZLogUtil.i(TAG, contactUs.toString());
        for (ZContactUs.InfoBean i : contactUs.getInfo()) {
            switch (i.getSort()) {
                case "0":
                    ZReq.loadImage(ZAboutUsActivity.this, i.getUrl(), mWeChatContactIv);
                    mWeChatContactTv.setText(i.getDepartment() + "：" + i.getContact());
                    break;
                case "1":
                    ZReq.loadImage(ZAboutUsActivity.this, i.getUrl(), mQQContactIv);
                    mQQContactTv.setText(i.getDepartment() + "：" + i.getContact());
                    break;
                case "2":
                    ZReq.loadImage(ZAboutUsActivity.this, i.getUrl(), mBusinessCooperationIv);
                    mBusinessCooperationTv.setText(i.getDepartment() + "：" + i.getContact());
                    break;
                case "3":
                    ZReq.loadImage(ZAboutUsActivity.this, i.getUrl(), mContactMailIv);
                    // Only this pair breaks the line after the colon.
                    mContactMailTv.setText(i.getDepartment() + "：\n" + i.getContact());
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Stores the ZShare in mShare, which ShareCallBackImpl reads only when a target is picked. A
     * later call therefore replaces what any open panel would share.
     */
    public void share(ZShare mShare) {
        this.mShare = mShare;

        mShareUtil.setShareCallBack(new ShareCallBackImpl());
        mShareUtil.show(getWindow().getDecorView());

    }

    private ZShare mShare;

    /**
     * Turns the stored mShare into one ShareInfo per target. Each gets the shared link and the
     * image URL with the suffix from ZBitmapUtil.cropImg(300, 300); only the title and content
     * fields differ between targets.
     */
    public class ShareCallBackImpl implements ZShareUtil.ShareCallBack {

        @Override
        public ShareInfo wxFriendShare() {
            ShareInfo info = new ShareInfo();
            info.setTitle(mShare.getWx_friend_title());
            info.setContent(mShare.getWx_friend());
            info.setTargetUrl(mShare.getLink());
            info.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return info;
        }

        @Override
        public ShareInfo wxCircleShare() {
            ShareInfo info = new ShareInfo();
            info.setContent(mShare.getWx_circle());
            info.setTitle(mShare.getWx_circle());
            info.setTargetUrl(mShare.getLink());
            info.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return info;
        }

        @Override
        public ShareInfo qqFriendShare() {
            ShareInfo info = new ShareInfo();
            info.setTitle(mShare.getZone_friend_title());
            info.setContent(mShare.getZone_friend());
            info.setTargetUrl(mShare.getLink());
            info.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return info;
        }

        @Override
        public ShareInfo sinaShare() {
            ShareInfo info = new ShareInfo();
            info.setTitle(mShare.getSina_title());
            info.setContent(mShare.getSina());
            info.setTargetUrl(mShare.getLink());
            info.setImgUrl(mShare.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return info;
        }
    }


    @Override
    public void onClick(View v) {
        Uri uri = null;
        // Only the business text view dials. For a text of "Dept：12345", the characters after the
        // first full-width colon give "tel:12345". If there is no colon, indexOf returns -1, the
        // substring starts at 0 and the whole text is used.
        switch (v.getId()) {
            case R.id.id_business_contact_tv:
                if (v instanceof TextView) {
                    String contactNum = ((TextView) v).getText().toString();
                    // the number follows the full-width colon
                    uri = Uri.parse("tel:" + contactNum.substring(contactNum.indexOf("：") + 1));
                }
                break;
            default:
                break;
        }

        if (uri != null) {
            // ACTION_DIAL opens the dialler with the number filled in and needs no call
            // permission. For any other view, uri stays null and nothing starts.
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        }
    }
}
