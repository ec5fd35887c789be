/*
 * Shows the signed-in user's profile from userManager and lets the user edit it. Birthday and
 * gender are edited in place and collected in mChangeUser. The toolbar confirm button appears only
 * while those differ from the stored user, and pressing it submits them through UpdateUser.
 * Nickname, description and province are edited in child activities, and their results refresh the
 * labels in onActivityResult. A new avatar goes from the image selector to cropping, then an MD5
 * check, a file upload and finally updateUserData through UpdateHead. Both listeners write the
 * server's answer back into userManager before touching the screen.
 */
package com.calrenor.palm.kitchen.ui.user;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.lib.gallery.MediaSelect;
import com.common.lib.netsdk.core.ZSimpleListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.oosupload.listener.SimpleUploadListener;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZCommonAPI;
import com.calrenor.palm.kitchen.api.ZUserAPI;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.constant.ZComParams;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.config.ZTag;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.ui.tag.ZHomeTownActivity;
import com.calrenor.palm.kitchen.utils.AndroidUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import geek.tian.TImageSelector;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click and checked-change listener, so every tappable row and the gender group
 * are routed into onClick and onCheckedChanged.
 */
public class ZUserInfoActivity extends ZToolBarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Request codes for child activities started with startActivityForResult; a TAG_SELECT_REQUEST
     * result is accepted but ignored.
     */
    private final int           TAG_SELECT_REQUEST          = 1910;
    private final int           NAME_UPDATE_REQUEST         = 1904;
    private final int           PROVINCE_UPDATE_REQUEST     = 1911;
    private final int           PERSONAL_DES_REQUEST        = 1912;

    private ImageView           mUserPost;
    private RadioGroup          mUserGender;

    private TextView            mUserName;
    private TextView            mUserBirthday;
    private TextView            mProvince;
    private TextView            mTelNum;

    private TextView            mUserId;

    private ZUserAPI            mUserAPI;
    /**
     * Holds only the pending edits. initData seeds it with the stored year and gender, so
     * checkUpdate starts from an unchanged state, and only this object is sent on confirm.
     */
    private ZUser mChangeUser;

    private LinearLayout mPersonalDes;

    private TextView            mConfirmBtn;
    /**
     * Formats birthdays as yyyyMMdd, so 5 March 1990 becomes "19900305"; the same text goes to the
     * label and to mChangeUser.
     */
    private SimpleDateFormat    mSimpleDateFormat;

    /**
     * Built on first use and then reused, so its maximum date stays fixed at the day the picker
     * was first opened.
     */
    private DatePickerDialog mDatePickerDialog;

    /**
     * Set when the avatar upload starts and deleted in UpdateHead.onFinalizeResponse once the
     * profile request ends.
     */
    private File mUploadFile;

    private LinearLayout        mTelLayout;
    private View                mLastLine;

    private ZDialogUtil mDialogUtil;

    private UpdateUser          mUpdateUser;
    /**
     * Created at field initialisation with this activity as owner, while mUpdateUser is only
     * created in initData.
     */
    private UpdateHead          mUpdateHead = new UpdateHead<>(this);

    public ZUserInfoActivity() {
        mSimpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
    }

    @Override
    public void initView() {
        mUserBirthday = (TextView) findView(R.id.id_user_birthday);
        mUserPost = (ImageView) findView(R.id.id_user_post);
        mUserName = (TextView) findView(R.id.id_user_name);
        mUserGender = (RadioGroup) findView(R.id.id_gender_group);
        mProvince = (TextView) findView(R.id.id_my_home);
        mUserId = (TextView) findView(R.id.id_user_id);
        // Unlike loadUserInfo, this line does not check for a null user, so a stored user is
        // required by the time initView runs.
        mUserId.setText("" + userManager.getUser().getUser_id());

        mPersonalDes = (LinearLayout) findView(R.id.id_personal_des_layout);

        findView(R.id.id_select_province).setOnClickListener(this);
        mUserGender.setOnCheckedChangeListener(this);
        mPersonalDes.setOnClickListener(this);
        mUserBirthday.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mUserPost.setOnClickListener(this);
        findView(R.id.id_user_name_layout).setOnClickListener(this);
        findView(R.id.id_user_birthday_layout).setOnClickListener(this);

        mTelLayout = (LinearLayout) findView(R.id.id_tel_num_layout);
        mTelNum = (TextView) findView(R.id.id_tel_num);


        // Submits mChangeUser and shows a loading dialog, which UpdateUser.onFinalizeResponse
        // hides; mUpdateUser and mUserAPI must already be set by initData.
        myToolBar.setOnTextConfirmListener(new ZToolBarLayout.OnTextConfirmListener() {
            @Override
            public void onViewClick(View view) {
                mDialogUtil.showLoadingDialog("正在提交,请稍等...");
                mUserAPI.updateUserData(mChangeUser, mUpdateUser);
            }
        });
        mConfirmBtn = myToolBar.getTextConfirm();
        // Starts hidden. Its visibility doubles as the unsaved-changes flag read by finish() and
        // written by checkUpdate.
        mConfirmBtn.setVisibility(View.INVISIBLE);

        mLastLine = findView(R.id.id_last_line);
    }


    @Override
    public void initData() {

        mUserAPI = new ZUserAPI();
        mDialogUtil = new ZDialogUtil(context);
        mUpdateUser = new UpdateUser<>(this);

        // A fresh ZUser keeps unrelated fields unset, so the confirm request carries just year and
        // gender.
        mChangeUser = new ZUser();
        mChangeUser.setYear(userManager.getUser().getYear());
        mChangeUser.setGender(userManager.getUser().getGender());

        loadUserInfo();
    }

    @Override
    public void finish() {

        // With pending edits a confirmation dialog is shown, and only clickOk closes the screen.
        // Calling ZUserInfoActivity.super.finish skips this override, so the dialog cannot reopen.
        if (mConfirmBtn.getVisibility() == View.VISIBLE) {

            mDialogUtil.showDialog("确定放弃修改信息?", context, new ZDialogUtil.onDialogClickListener() {
                @Override
                public void clickOk() {
                    ZUserInfoActivity.super.finish();
                }
            });
        } else {
            super.finish();
        }
    }

    /**
     * 显示当前用户信息
     */
    private void loadUserInfo() {
        // With no stored user the screen closes before any field is touched.
        ZUser mUser = userManager.getUser();

        if (mUser == null) {
            finish();
            return;
        }

        // An empty nickname clears the text and shows a hint instead; the hint is cleared when
        // real text is present so both never show at once.
        if (!TextUtils.isEmpty(mUser.getNickname())) {
            mUserName.setText(mUser.getNickname());
            mUserName.setHint("");
        } else {
            mUserName.setText("");
            mUserName.setHint("设置下你的昵称吧");
        }

        if (!TextUtils.isEmpty(mUser.getHeadphoto())) {
            imageLoader.loadCircleImage(mUser.getHeadphoto(), mUserPost);
        } else {
            mUserPost.setImageResource(R.drawable.default_head_icon);
        }

        if (!TextUtils.isEmpty(mUser.getYear())) {
            mUserBirthday.setText(mUser.getYear());
            mUserBirthday.setHint("");
        } else {
            mUserBirthday.setText("");
            mUserBirthday.setHint("设置下你的生日吧");
        }

        // The phone row and the final divider line are shown or hidden together, depending on
        // whether a phone number is stored.
        if (!TextUtils.isEmpty(mUser.getPhone())) {
            mTelNum.setText(mUser.getPhone());
            mTelLayout.setVisibility(View.VISIBLE);
            mLastLine.setVisibility(View.VISIBLE);

        } else {
            mTelNum.setText("");
            mLastLine.setVisibility(View.GONE);
            mTelLayout.setVisibility(View.GONE);
        }


        // The stored province is an id resolved to a name; when it is empty the label keeps
        // whatever text it had.
        if (!TextUtils.isEmpty(mUser.getProvince()))
            mProvince.setText(getProvince(mUser.getProvince()));

        // Checking a radio button here also runs onCheckedChanged, which copies the gender into
        // mChangeUser and calls checkUpdate.
        updateGender(mUser);

    }

    /**
     * 更新性别
     *
     * @param user
     */
    private void updateGender(ZUser user) {

        // An empty gender leaves the group unchecked. "1" selects boy, and any other non-empty
        // value selects girl.
        if (TextUtils.isEmpty(user.getGender())) {
            return;
        }

        if("1".equals(user.getGender())) {
            mUserGender.check(R.id.id_radio_boy);
        } else {
            mUserGender.check(R.id.id_radio_girl);
        }
    }

    /**
     * 更新头像
     *
     * @param mUser
     */
    private void updateHead(ZUser mUser) {
        imageLoader.loadCircleImage(mUser.getHeadphoto(), mUserPost);
    }


    /**
     * Scans the configured provinces in order and returns the first name whose id equals
     * provinceId, or "" when none match.
     */
    private String getProvince(String provinceId) {
        List<ZSimpleText> zSimpleTexts = config.getProvinces();
        for (ZSimpleText zSimpleText : zSimpleTexts) {
            if (zSimpleText.getId().equals(provinceId)) {
                return zSimpleText.getName();
            }

        }
        return "";
    }


    /**
     * Returns null for an empty string. Otherwise it splits on commas and, for each id, adds the
     * name of the first tag whose numeric id matches as text. For "3,9", with only tag 3
     * configured, one entry is returned; unknown ids are skipped.
     */
    private List<ZSimpleText> loadTag(String tagStr) {

        List<ZTag> zTags = config.getTags();
        if (TextUtils.isEmpty(tagStr)) {
            return null;
        }
        List<ZSimpleText> mZSimpleTexts = new ArrayList<>();

        String[] selectTags = tagStr.split(",");
        for (int i = 0; i < selectTags.length; i++) {
            for (ZTag zTag : zTags) {

                if (("" + zTag.getId()).equals(selectTags[i])) {
                    ZSimpleText zSimpleText = new ZSimpleText();
                    zSimpleText.setText(zTag.getName());
                    mZSimpleTexts.add(zSimpleText);
                    break;
                }
            }
        }
        return mZSimpleTexts;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch requires RESULT_OK; cancelled results fall through and nothing changes.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PERSONAL_DES_REQUEST && resultCode == RESULT_OK) {

            // Redraws every field from userManager rather than reading the returned intent.
            loadUserInfo();
        } else if (requestCode == TAG_SELECT_REQUEST && resultCode == RESULT_OK) {
            // 标签选择结果不做处理
        } else if (requestCode == NAME_UPDATE_REQUEST && resultCode == RESULT_OK) {
            // The nickname is read back from userManager, not from data, so a null intent is fine
            // here.
            if (!TextUtils.isEmpty(userManager.getUser().getNickname())) {
                mUserName.setText(userManager.getUser().getNickname());
            } else {
                mUserName.setText("");
            }

        } else if (requestCode == PROVINCE_UPDATE_REQUEST && resultCode == RESULT_OK) {

            // Unlike the image branches, data is dereferenced without a null check.
            mProvince.setText(data.getStringExtra("PROVINCE"));
        } else if (requestCode == 1 && resultCode == RESULT_OK) {//从相册选图返回

            if (data != null) {

                // The original path is cached under param_upload_file_path before cropping, so the
                // 2313 branch can MD5-check the uncropped file later.
                String mPath = data.getStringExtra("picPath");
                //将照片的路径以缓存的方式
                ZComParams.saveParamsList("param_upload_file_path", mPath);
                MediaSelect.getMediaFacade().startCropActivity(this, mPath, false);
            }


        } else if (requestCode == 8000 && resultCode == RESULT_OK) {

            if (data != null) {

                // 8000 is the code passed to TImageSelector.open in onClick; its path arrives
                // under "image_file_path" rather than "picPath".
                String mPath = data.getStringExtra("image_file_path");
                //将照片的路径以缓存的方式
                ZComParams.saveParamsList("param_upload_file_path", mPath);
                MediaSelect.getMediaFacade().startCropActivity(this, mPath, false);
            }


        } else if (requestCode == 2313 && resultCode == RESULT_OK) {//编辑选图


            if (data != null) {
                // picPath is the file that gets uploaded, while the MD5 check runs on the cached
                // original path read just below.
                final String mPath = data.getStringExtra("picPath");
                ZCommonAPI.toCheckMd5File((String) ZComParams.readParasList("param_upload_file_path", true), new Callback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        showToast("头像上传失败！");
                    }

                    @Override
                    public void onResponse(Object response) {
                    }

                    @Override
                    public Object parseNetworkResponse(Response response) throws IOException {
                        // Any non-200 status returns null with no toast, and onResponse ignores
                        // the result. From here on, UI work is posted through
                        // AndroidUtil.runOnUiThread.
                        if (response.code() != 200) {
                            return null;
                        }

                        final String responObj = response.body().string();

                        try {
                            JSONObject jsonObject = new JSONObject(responObj);
                            // A missing "code" or "msg" throws JSONException, which shows the
                            // failure toast.
                            String code = jsonObject.getString("code");
                            final String msg = jsonObject.getString("msg");

                            // Only code "0" lets the upload proceed; any other code shows the
                            // server's msg as a toast.
                            if ("0".equals(code)) {
                                // 文件上传
                                mUploadFile = new File(mPath);
                                ZLogUtil.d("upload", "mUploadFile" + mUploadFile.length());
                                ZLogUtil.d("upload", "mUploadFile" + mUploadFile.getAbsolutePath());
                                AndroidUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDialogUtil.showLoadingDialog("正在上传头像...");
                                    }
                                });
                                // On success, a ZUser holding just the new headphoto and the
                                // current nickname is submitted through mUpdateHead. On failure
                                // the loading dialog is hidden and a toast shown.
                                ZFactoryImpl.newInstance().getOOSUpload().uploadFile(mUploadFile, new SimpleUploadListener() {

                                    @Override
                                    public void uploadSuccess(String accessPath) {
                                        super.uploadSuccess(accessPath);

                                        ZUser mModifyUserHead = new ZUser();
                                        mModifyUserHead.setHeadphoto(accessPath);
                                        mModifyUserHead.setNickname(userManager.getUser().getNickname());
                                        mUserAPI.updateUserData(mModifyUserHead, mUpdateHead);

                                    }

                                    @Override
                                    public void uploadFailure() {
                                        super.uploadFailure();
                                        AndroidUtil.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mDialogUtil.hideDialog();
                                                showToast("头像上传失败！");
                                            }
                                        });

                                    }
                                });
                            } else {//返回码不是0 错误

                                AndroidUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(msg);
                                    }
                                });

                            }

                        } catch (JSONException e) {
                            // Malformed JSON, or a missing "code" or "msg", ends with the same
                            // failure toast as a network error.
                            e.printStackTrace();
                            AndroidUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("头像上传失败！");
                                }
                            });
                        }
                        return null;
                    }
                });
            } else {
                // With no returned intent, the cached path is still read the same way the success
                // branch reads it, and the value is discarded.
                ZComParams.readParasList("param_upload_file_path", true);
            }
        }


    }

    @Override
    public void onClick(View v) {

        // The birthday and nickname cases each accept either the text view or its enclosing row,
        // so tapping anywhere on the row works.
        switch (v.getId()) {
            case R.id.id_user_post:
                statistical.onEvent(this,"statistical_header_click");
                // Single selection with the camera allowed; the chosen image comes back to
                // onActivityResult as request 8000.
                TImageSelector.build(this)
                        .setShowCamera(true)
                        .setmSelectedMode(TImageSelector.SelectMode.SINGLE_SELECT)
                        .open(8000);

                break;

            case R.id.id_user_birthday:
            case R.id.id_user_birthday_layout:
                statistical.onEvent(this,"statistical_birthday_click");
                showDateDialog();
                break;
            case R.id.id_user_name_layout:
            case R.id.id_user_name:
                statistical.onEvent(this,"statistical_nick_click");
                startActivityForResult(new Intent(this, ZNameEditActivity.class), NAME_UPDATE_REQUEST);
                break;
            case R.id.id_personal_des_layout:
                statistical.onEvent(this,"statistical_instruct_click");
                // Started with NAME_UPDATE_REQUEST, so its result is handled by the nickname
                // branch of onActivityResult.
                startActivityForResult(new Intent(this, ZPersonalDesActivity.class), NAME_UPDATE_REQUEST);
                break;
            case R.id.id_select_province: {

                // Passes the user's effect, like and taste values along; the chosen province name
                // returns under request PROVINCE_UPDATE_REQUEST.
                Intent mIntent = new Intent(context, ZHomeTownActivity.class);
                 mIntent.putExtra("USER_draw_effect", userManager.getUser().getEffect());
                 mIntent.putExtra("USER_draw_like", userManager.getUser().getLike());
                 mIntent.putExtra("USER_draw_taste", userManager.getUser().getTaste());
                startActivityForResult(mIntent, PROVINCE_UPDATE_REQUEST);
            }

            break;


        }
    }


    private void showDateDialog() {

        if (mDatePickerDialog == null) {

            Calendar today = Calendar.getInstance();
            int mYear = today.get(Calendar.YEAR);
            int mMonth = today.get(Calendar.MONTH);
            int mDay = today.get(Calendar.DAY_OF_MONTH);

            // 只允许选择今天及以前的日期

            today.clear();
            // clear() followed by set() zeroes the time fields, so the maximum is midnight today.
            // Opened at 15:20, the latest allowed moment is 00:00 that day, which still allows
            // today itself.
            today.set(mYear, mMonth, mDay);

            // The picker opens on today's date.
            mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    Calendar selectCanlendar = Calendar.getInstance();

                    // The chosen date is also normalised to midnight, so picking today equals the
                    // maximum exactly and passes the inclusive check below.
                    selectCanlendar.clear();
                    selectCanlendar.set(year, monthOfYear, dayOfMonth);

                    // Dates outside the picker's min and max are dropped silently and nothing is
                    // updated.
                    if ((selectCanlendar.getTimeInMillis() >= view.getMinDate()) && (selectCanlendar.getTimeInMillis() <= view.getMaxDate())) {
                        updateBirthday(selectCanlendar);
                    }

                }
            }, mYear, mMonth, mDay);

            DatePicker mDatePicker = mDatePickerDialog.getDatePicker();

            mDatePicker.setMaxDate(today.getTimeInMillis());

        }
        mDatePickerDialog.show();
    }

    /**
     * 设置用户生日
     *
     * @param selectTime
     */
    private void updateBirthday(Calendar selectTime) {
        // The label and the pending edit get the same yyyyMMdd text, and checkUpdate then compares
        // it with the stored year.
        mUserBirthday.setText(mSimpleDateFormat.format(selectTime.getTime()));
        mChangeUser.setYear(mSimpleDateFormat.format(selectTime.getTime()));
        checkUpdate();

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {//性别

        // Fires on every change, including the programmatic check in updateGender.
        statistical.onEvent(this,"statistical_sex_click");

        String mSex;
        if (checkedId == R.id.id_radio_boy) {
            // Boy maps to "1" and any other checked id maps to "2".
            mSex ="1";
        } else {
            mSex ="2";
        }

        mChangeUser.setGender(mSex);
        checkUpdate();
    }


    /**
     * 如果基本信息未更新 并且点击确定按钮是不能操作的
     */
    private void checkUpdate() {

        // With no stored user, the button visibility is left unchanged.
        if(userManager.getUser() == null) return;

        // Dirty if either non-null pending field differs from the stored one. If the stored year
        // is "19900305", picking 6 March shows the button, and picking 5 March again hides it.
        if (((mChangeUser.getGender() != null) && !(mChangeUser.getGender().equals(userManager.getUser().getGender()))) ||
                ((mChangeUser.getYear() != null) && !(mChangeUser.getYear().equals(userManager.getUser().getYear())))) {

            mConfirmBtn.setVisibility(View.VISIBLE);
        } else {
            mConfirmBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds the activity only weakly, so a slow request does not keep a closed screen alive;
     * getOwner returns null once it is collected.
     */
    public class UpdateUser<A> extends ZSimpleListener<ZUser> {

        private WeakReference<A> aWeakReference;

        UpdateUser(A a) {
            aWeakReference = new WeakReference<A>(a);
        }

        public A getOwner() {
            return aWeakReference.get();
        }

        @Override
        public void onResponse(ZBaseResult<ZUser> response) {
            super.onResponse(response);
            ZUser mUser = userManager.getUser();
            // The stored user is updated from the response before the owner check, so userManager
            // reflects the change even if the screen is gone.
            mUser.setYear(response.getData().getYear());
            mUser.setGender(response.getData().getGender());
            userManager.setUser(mUser);

            ZUserInfoActivity a = (ZUserInfoActivity) getOwner();
            if (a == null) return;

            a.updateGender(mUser);
            a.mUserBirthday.setText(mUser.getYear());
            // The button is hidden before finish() so the discard-changes dialog is not shown for
            // edits that were just saved.
            a.mConfirmBtn.setVisibility(View.INVISIBLE);
            a.finish();


        }

        @Override
        public void onErrorResponse(ZBaseError error) {
            super.onErrorResponse(error);

            ZUserInfoActivity a = (ZUserInfoActivity) getOwner();
            if (a == null) return;

            // Error code 10001 goes to tokenErrorTips instead of a toast with the server message.
            if(error.getErrorCode()==10001){

                tokenErrorTips();
                return;

            }
            a.showToast(error.getErrorMsg());

        }

        @Override
        public void onFinalizeResponse() {
            super.onFinalizeResponse();
            ZUserInfoActivity a = (ZUserInfoActivity) getOwner();
            if (a == null) return;

            // Hides the loading dialog shown by the confirm click, whether the request succeeded
            // or failed.
            a.mDialogUtil.hideDialog();
        }
    }


    /**
     * Same weak-owner pattern as UpdateUser, used for the avatar request sent after a successful
     * file upload.
     */
    public class UpdateHead<A> extends ZSimpleListener<ZUser> {

        private WeakReference<A> aWeakReference;

        UpdateHead(A a) {
            aWeakReference = new WeakReference<A>(a);
        }

        public A getOwner() {
            return aWeakReference.get();
        }

        @Override
        public void onResponse(ZBaseResult<ZUser> response) {
            super.onResponse(response);
            ZUser mUser = userManager.getUser();
            // Only headphoto is copied into the stored user; the other fields keep their stored
            // values.
            mUser.setHeadphoto(response.getData().getHeadphoto());

            userManager.setUser(mUser);

            ZUserInfoActivity a = (ZUserInfoActivity) getOwner();
            if (a == null) return;

            a.updateHead(mUser);
            showToast("头像上传成功！");

        }

        @Override
        public void onErrorResponse(ZBaseError error) {
            super.onErrorResponse(error);

            ZUserInfoActivity a = (ZUserInfoActivity) getOwner();
            if (a == null) return;
            if(error.getErrorCode()==10001){

                tokenErrorTips();
                return;

            }
            a.showToast(error.getErrorMsg());
        }

        @Override
        public void onFinalizeResponse() {
            super.onFinalizeResponse();

            ZUserInfoActivity a = (ZUserInfoActivity) getOwner();
            if (a == null) return;
            a.mDialogUtil.hideDialog();
            // Deletes the uploaded file after the request ends, whatever the outcome, but only
            // while the owner is still reachable.
            mUploadFile.delete();
        }
    }

}
