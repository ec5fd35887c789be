/*
 * Edits the user's nickname and saves it through ZUserAPI. The confirm text is shown only while
 * the field holds a non-empty name that differs from the loaded one, and that visibility also
 * serves as the unsaved-changes flag: finish asks before leaving while it is shown. A confirm tap
 * validates the trimmed name, shows a loading dialog and sends the update. The response writes the
 * new nickname into userManager, returns RESULT_OK and closes the screen.
 */
package com.calrenor.palm.kitchen.ui.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZUserAPI;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;

import java.lang.ref.WeakReference;

public class ZNameEditActivity extends ZToolBarActivity implements TextWatcher, ZToolBarLayout.OnTextConfirmListener {

    private EditText mNameEdit;
    private ImageView mDelete;

    /**
     * The nickname as loaded, or an empty string; text equal to it counts as unchanged.
     */
    private String mName;

    private ZDialogUtil mDialogUtil;
    private ZUserAPI mUserAPI;

    private TextView mConfirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_edit);
    }

    @Override
    public void initView() {
        mNameEdit = (EditText) findView(R.id.id_name_edit);
        mDelete = (ImageView) findView(R.id.id_cancel_name_edit);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNameEdit.setText("");
            }
        });

        myToolBar.setOnTextConfirmListener(this);
        mConfirmBtn = myToolBar.getTextConfirm();
        mConfirmBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(userManager.getUser().getNickname())) {
            mNameEdit.setText(userManager.getUser().getNickname());
            // Puts the cursor at the end of the name, but no further than position 8. For example,
            // a 10-character name leaves the cursor after the eighth character.
            mNameEdit.setSelection(userManager.getUser().getNickname().length() <= 8 ? userManager.getUser().getNickname().length() : 8);
            mName = userManager.getUser().getNickname();
        } else {
            mName = "";
        }
        mDialogUtil = new ZDialogUtil(context);
        mUserAPI = new ZUserAPI();
        // Added after the prefill, so setting the loaded name does not run onTextChanged and show
        // the confirm text.
        mNameEdit.addTextChangedListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s.toString())) {
            mDelete.setVisibility(View.GONE);
            mConfirmBtn.setVisibility(View.INVISIBLE);
        } else {
            if (s.toString().equals(mName)) {
                mConfirmBtn.setVisibility(View.INVISIBLE);
            } else {
                mConfirmBtn.setVisibility(View.VISIBLE);
            }
            mDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void finish() {
        // A visible confirm text means there is an unsaved change. clickOk calls super.finish so
        // this check is not repeated.
        if (mConfirmBtn.getVisibility() == View.VISIBLE) {
            mDialogUtil.showDialog("确定放弃修改信息?", context, new ZDialogUtil.onDialogClickListener() {
                @Override
                public void clickOk() {
                    ZNameEditActivity.super.finish();
                }
            });
            return;
        }
        super.finish();
    }

    @Override
    public void onViewClick(View v) {
        String name = mNameEdit.getText().toString().trim();

        // Both checks run on the trimmed name, and the length counts UTF-16 chars. For example, "
        // abc  " is sent as "abc".
        if (TextUtils.isEmpty(name)) {
            showToast("昵称不能为空！");
        } else if (name.length() > 8) {
            showToast("昵称不能超过8个字符");
        } else {
            mDialogUtil.showLoadingDialog("正在提交，请稍等...");

            ZUser user = new ZUser();
            user.setNickname(name);
            mUserAPI.updateUserData(user, new NameEditResponse<>(this));
        }
    }

    /**
     * Reaches the activity through a WeakReference, and each callback does nothing when get
     * returns null.
     */
    public class NameEditResponse<A> implements ZResponseListener<ZUser> {
        private WeakReference<A> mOwner;

        NameEditResponse(A owner) {
            mOwner = new WeakReference<>(owner);
        }

        public A getOwner() {
            return mOwner.get();
        }

        @Override
        public void onResponse(ZBaseResult<ZUser> response) {
            ZNameEditActivity nameEditActivity = (ZNameEditActivity) getOwner();
            if (null != nameEditActivity) {
                // Changes only the nickname on the stored user, using the value the server
                // returned, then saves the user back.
                ZUser user = nameEditActivity.userManager.getUser();
                user.setNickname(response.getData().getNickname());
                nameEditActivity.userManager.setUser(user);
                nameEditActivity.setResult(RESULT_OK);
                // Hidden before finish so the unsaved-changes prompt is skipped.
                nameEditActivity.mConfirmBtn.setVisibility(View.INVISIBLE);
                nameEditActivity.finish();
            }
        }

        @Override
        public void onErrorResponse(ZBaseError error) {
            ZNameEditActivity nameEditActivity = (ZNameEditActivity) getOwner();
            if (null != nameEditActivity) {
                // Error code 10001 goes to tokenErrorTips. Any other error shows the server's
                // message and leaves the field open for another try.
                if (error.getErrorCode() == 10001) {
                    tokenErrorTips();
                } else {
                    nameEditActivity.showToast(error.getErrorMsg());
                }
            }
        }

        @Override
        public void onFinalizeResponse() {
            // Closes the loading dialog opened in onViewClick.
            ZNameEditActivity nameEditActivity = (ZNameEditActivity) getOwner();
            if (null != nameEditActivity) {
                nameEditActivity.mDialogUtil.hideDialog();
            }
        }
    }
}
