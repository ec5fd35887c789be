/*
 * Order page that opens the member web page and checks membership again when the user returns. The
 * button opens ZComWebActivity with the member link from the ZMiGu passed in the "zmigu" extra.
 * When the activity restarts, doBackAction fetches member info. If the phone is bound and the user
 * is a member with coupons, it opens ZMiGuReadActivity with the fresh data and finishes this page.
 */
package com.calrenor.palm.kitchen.ui.miguread;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZCommonAPI;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.migu.ZMiGu;
import com.calrenor.palm.kitchen.ui.web.ZComWebActivity;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.io.Serializable;

/**
 * 书城我要订购页面
 */

public class ZMiGuReadOrderActivity extends ZToolBarActivity implements View.OnClickListener {
    private ZMiGu mZmigu;
    private Button toOrderBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.act_migu_read_order);
    }

    @Override
    public void initIntent() {
        if (getIntent() != null) {
            mZmigu = (ZMiGu) getIntent().getSerializableExtra("zmigu");
        }
    }

    @Override
    public void initView() {
        toOrderBtn = (Button) findView(R.id.id_miguread_to_order);
        toOrderBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_miguread_to_order) {
            Toast.makeText(this, "我要订购", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, ZComWebActivity.class);
            // mZmigu comes only from the intent extra, so a launch without "zmigu" leaves no link
            // to read here.
            intent.putExtra("intent_web_url", mZmigu.getData().getMiGuMemberLink().getLink());
            intent.putExtra("intent_web_no_share", true);
            startActivity(intent);
        }
    }

    @Override
    protected void onRestart() {
        // onRestart runs when this page comes back from the stopped state, such as returning from
        // the web page, so each such return repeats the member check; the request starts before
        // super.onRestart.
        doBackAction();
        super.onRestart();
    }


    private void doBackAction() {
        ZCommonAPI.getMiguMemberInfo(new Callback<ZMiGu>() {
            @Override
            public ZMiGu parseNetworkResponse(Response response) throws IOException {
                if (response.code() == 200) {
                    String str = response.body().string();
                    final ZMiGu zmigu = new Gson().fromJson(str, ZMiGu.class);
                    // Gates in order: status 200, a parsed object whose code is "0", a bound
                    // phone, then membership with a non-empty coupon list; if any gate fails, this
                    // page stays open.
                    if (zmigu != null && "0".equals(zmigu.getCode())) {
                        //1- 判断是否已经绑定手机
                        if (!zmigu.getData().isBindingPhone()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                            return null;
                        }

                        //2-是否是会员并有优惠券
                        if (!zmigu.getData().isIsMiGuMeber() || zmigu.getData().getCoupon().isEmpty()) {
                            return null;
                        }

                        //3-跳转至阅读页面（书包面）
                        Intent intent = new Intent(ZMiGuReadOrderActivity.this, ZMiGuReadActivity.class);
                        // The fresh object goes under "zmigu", the key
                        // ZMiGuReadActivity.initIntent reads; finish then removes this page, so
                        // going back from the reading screen skips it.
                        intent.putExtra("coupon", (Serializable) zmigu.getData().getCoupon());
                        intent.putExtra("zmigu", zmigu);
                        startActivity(intent);
                        finish();
                    }
                }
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
}
