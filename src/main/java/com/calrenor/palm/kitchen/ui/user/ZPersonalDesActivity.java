/*
 * Edits the signed-in user's declaration text, capped at 200 characters. initData loads the stored
 * declaration into the field and keeps it in mContent. The text watcher then shows the toolbar
 * confirm text only while the field differs from mContent, and that visibility also serves as the
 * unsaved-changes flag that finish() checks. Confirming sends the text through ZUserAPI, and
 * NameEditResponse copies the returned declaration into userManager before closing. initData
 * relies on views looked up in initView.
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

/**
 * 个人简介编辑页面
 */
public class ZPersonalDesActivity extends ZToolBarActivity implements TextWatcher ,ZToolBarLayout.OnTextConfirmListener {

    private EditText mPersonalEdit;
    private ImageView mDelete;
    private TextView mConfirmBtn;
    private String mContent;

    private ZDialogUtil mDialogUtil;
    private ZUserAPI mUserAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_edit);
    }

    @Override
    public void initView() {
        mPersonalEdit = (EditText) findView(R.id.id_personal_edit);
        mDelete = (ImageView) findView(R.id.id_cancel_name_edit);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersonalEdit.setText("");
            }
        });
        myToolBar.setOnTextConfirmListener(this);
        mConfirmBtn = myToolBar.getTextConfirm();
        // Stays hidden until an edit makes the text differ from the loaded declaration.
        mConfirmBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        if(!TextUtils.isEmpty(userManager.getUser().getDeclaration())){
            // Longer declarations are cut to the first 200 characters for display, matching the
            // submit limit, and the cursor is placed at the end.
            if (userManager.getUser().getDeclaration().length() <= 200) {
                mPersonalEdit.setText(userManager.getUser().getDeclaration());
                mPersonalEdit.setSelection(userManager.getUser().getDeclaration().length());
                mContent = userManager.getUser().getDeclaration();
            } else {
                mPersonalEdit.setText(userManager.getUser().getDeclaration().substring(0, 200));
                mPersonalEdit.setSelection(200);
                mContent = userManager.getUser().getDeclaration();
            }
        }else{
            mContent = "";
        }
        mDialogUtil = new ZDialogUtil(context);
        mUserAPI = new ZUserAPI();
        // The watcher is attached after the initial setText, so loading the stored text does not
        // reveal the confirm button.
        mPersonalEdit.addTextChangedListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Going back to the original text, for example typing one letter and deleting it, hides
        // the confirm button again.
        if (s.toString().equals(mContent)){
            mConfirmBtn.setVisibility(View.INVISIBLE);
        }else {
            mConfirmBtn.setVisibility(View.VISIBLE);
        }
        // The clear icon shows only while there is text to clear.
        mDelete.setVisibility(TextUtils.isEmpty(s.toString())?View.GONE:View.VISIBLE);
    }

    @Override
    public void finish() {
        // A visible confirm button means there are unsaved edits, so the user must confirm before
        // discarding them.
        if (mConfirmBtn.getVisibility() == View.VISIBLE){
            mDialogUtil.showDialog("确定放弃修改信息?", context, new ZDialogUtil.onDialogClickListener() {
                @Override
                public void clickOk() {
                    // This calls the superclass finish directly, so the dialog is not shown a
                    // second time.
                    ZPersonalDesActivity.super.finish();
                }
            });
        }else {
            super.finish();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onViewClick(View view) {
        final String str = mPersonalEdit.getText().toString();
        if (TextUtils.isEmpty(str)){
            showToast("内容不能为空！");
            return;
        }
        // Same 200-character cap that initData applies when displaying.
        if (str.length() > 200){
            showToast("内容不能超过200个字符");
            return;
        }
        mDialogUtil.showLoadingDialog("正在提交，请稍等...");
        ZUser user = new ZUser();
        user.setDeclaration(str);
        // The request user object carries only the new declaration.
        mUserAPI.updateUserData(user, new NameEditResponse<>(this));
    }


    public class NameEditResponse<A> implements ZResponseListener<ZUser> {

        /**
         * Held weakly, so callbacks do nothing if the activity has already been collected.
         */
        private WeakReference<A> mOwner;

        NameEditResponse(A a){
            mOwner = new WeakReference<>(a);
        }
        public A getOwner(){
            return mOwner.get();
        }
        @Override
        public void onResponse(ZBaseResult<ZUser> response) {
            ZPersonalDesActivity owner = (ZPersonalDesActivity) getOwner();
            if (owner != null){
                ZUser user = owner.userManager.getUser();
                user.setDeclaration(response.getData().getDeclaration());
                owner.userManager.setUser(user);
                owner.setResult(RESULT_OK);
                // Hiding the button first lets the finish() override close without the discard
                // dialog.
                owner.mConfirmBtn.setVisibility(View.INVISIBLE);
                owner.finish();
            }
        }

        @Override
        public void onErrorResponse(ZBaseError error) {
            ZPersonalDesActivity owner = (ZPersonalDesActivity) getOwner();
            if (owner != null){
                // Error code 10001 goes to tokenErrorTips instead of a toast of the error message.
                if(error.getErrorCode() == 10001){
                    tokenErrorTips();
                }else{
                    owner.showToast(error.getErrorMsg());
                }
            }
        }

        @Override
        public void onFinalizeResponse() {
            ZPersonalDesActivity owner = (ZPersonalDesActivity) getOwner();
            if (owner != null){
                // Dismisses the loading dialog opened in onViewClick.
                owner.mDialogUtil.hideDialog();
            }
        }
    }
}
