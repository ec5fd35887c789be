/*
 * Reuses the whole login screen with its own layout and shows one section only. The phone-login
 * layout appears when the boolean extra login_tel_or_social is true; otherwise the social layout
 * appears, which is also the default when the extra is absent. The title follows the same choice.
 */
package com.calrenor.palm.kitchen.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.calrenor.palm.kitchen.R;

public class ZLoginSubActivity extends ZLoginActivity {
        private LinearLayout mTelLoginLayout;
        private LinearLayout mSocialLayout;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
        }

        @Override
        public int getLayoutId() {
                return R.layout.activity_sublogin;
        }

        @Override
        public void initView() {
                // super.initView runs first and uses the parent's views at once, so
                // activity_sublogin must contain them too.
                super.initView();
                mTelLoginLayout = (LinearLayout) findView(R.id.id_tel_login_layout);
                mSocialLayout = (LinearLayout) findView(R.id.id_social_login_layout);
        }
        @Override
        public void initData() {
                super.initData();
                boolean isTelLogin = getIntent().getBooleanExtra("login_tel_or_social",false);
                mTelLoginLayout.setVisibility(isTelLogin ? View.VISIBLE : View.GONE);
                mSocialLayout.setVisibility(isTelLogin ? View.GONE : View.VISIBLE);
                myToolBar.setTitle(isTelLogin ? "手机号登录" : "第三方登录");
        }
}
