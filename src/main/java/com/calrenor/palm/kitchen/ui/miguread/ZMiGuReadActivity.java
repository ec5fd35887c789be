/*
 * Screen built from the ZMiGu object passed in the "zmigu" extra. initView wires the click targets
 * and shows the red-envelope button unless getLuckDraw is "0", and initData fills two title and
 * content pairs from the first two coupon entries. Link clicks open ZComWebActivity with a URL
 * taken from the same object. The red-envelope button runs showRedEnvelope, which shows a spinner
 * for two seconds, then a popup. Once the popup is dismissed, the button is disabled and a
 * luck-draw request is sent.
 */
package com.calrenor.palm.kitchen.ui.miguread;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZCommonAPI;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.migu.ZMiGu;
import com.calrenor.palm.kitchen.ui.web.ZComWebActivity;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

public class ZMiGuReadActivity extends ZToolBarActivity implements View.OnClickListener {
    /**
     * Set from the intent extra and read without null checks by initView, initData and onClick, so
     * the extra must carry a ZMiGu with its data present.
     */
    private ZMiGu mZmigu;

    private TextView mallTitleTv;
    private TextView mallContentTv;

    private TextView couponTitleTv;
    private TextView couponContentTv;

    private TextView toMiguPackageScanTv;

    private Button mTakeRedEnvelopeBtn;

    private TextView toMiguMallTv;
    private LinearLayout toMiguMallLinear;

    private TextView toReceiveCouponsTv;
    private LinearLayout toReceiveCouponsLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_migu_read);
    }

    @Override
    public void initIntent() {
        if (getIntent() != null) {
            mZmigu = (ZMiGu) getIntent().getSerializableExtra("zmigu");
        }
    }

    @Override
    public void initView() {

        mallTitleTv = (TextView) findViewById(R.id.id_miguread_mall_title);
        mallContentTv = (TextView) findViewById(R.id.id_miguread_mall_content);

        couponTitleTv = (TextView) findViewById(R.id.id_miguread_coupon_title);
        couponContentTv = (TextView) findViewById(R.id.id_miguread_coupon_content);

        toMiguPackageScanTv = (TextView) findViewById(R.id.id_miguread_shubao_kankan);
        mTakeRedEnvelopeBtn = (Button) findViewById(R.id.id_miguread_take_red_envelope);
        toMiguMallTv = (TextView) findViewById(R.id.id_miguread_tomall);
        toMiguMallLinear = (LinearLayout) findViewById(R.id.id_miguread_tomall_linear);
        toReceiveCouponsTv = (TextView) findViewById(R.id.id_miguread_toreceive_coupons);
        toReceiveCouponsLinear = (LinearLayout) findViewById(R.id.id_miguread_toreceive_coupons_linear);

        // Only the exact string "0" hides the button; any other value, null included, leaves it
        // visible.
        if ("0".equals(mZmigu.getData().getLuckDraw())) {
            //今日已领取
            mTakeRedEnvelopeBtn.setVisibility(View.GONE);
        } else {
            mTakeRedEnvelopeBtn.setVisibility(View.VISIBLE);
        }
        mTakeRedEnvelopeBtn.setOnClickListener(this);
        toMiguMallLinear.setOnClickListener(this);
        toReceiveCouponsLinear.setOnClickListener(this);
        toMiguPackageScanTv.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Index 0 fills the mall card and index 1 the coupon card, so the coupon list needs at
        // least two entries; onClick uses the same two indexes for the links.
        mallTitleTv.setText(mZmigu.getData().getCoupon().get(0).getTitle());
        mallContentTv.setText(mZmigu.getData().getCoupon().get(0).getContent());

        couponTitleTv.setText(mZmigu.getData().getCoupon().get(1).getTitle());
        couponContentTv.setText(mZmigu.getData().getCoupon().get(1).getContent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.id_miguread_shubao_kankan:
                Intent intent = new Intent(this, ZComWebActivity.class);
                // Each web launch passes a link from mZmigu under "intent_web_url" together with
                // the "intent_web_no_share" flag set to true.
                intent.putExtra("intent_web_url", mZmigu.getData().getMiGuMemberLink().getLink());
                intent.putExtra("intent_web_no_share", true);
                startActivity(intent);
                break;
            case R.id.id_miguread_take_red_envelope:

                showRedEnvelope();

                break;

            case R.id.id_miguread_tomall_linear:
                //去商城
                Intent mallIntent = new Intent(this, ZComWebActivity.class);
                mallIntent.putExtra("intent_web_url", mZmigu.getData().getCoupon().get(0).getLink());
                mallIntent.putExtra("intent_web_no_share", true);
                startActivity(mallIntent);
                break;

            case R.id.id_miguread_toreceive_coupons_linear:
                //领取购物券
                Intent couponIntent = new Intent(this, ZComWebActivity.class);
                couponIntent.putExtra("intent_web_url", mZmigu.getData().getCoupon().get(1).getLink());
                couponIntent.putExtra("intent_web_no_share", true);
                startActivity(couponIntent);
                break;
        }
    }

    private void showRedEnvelope() {
        // No request runs while the spinner shows. The popup opens from the cancel listener, which
        // fires both when the timer thread cancels the spinner and when the user presses back,
        // since back can cancel it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);//返回键可取消
        progressDialog.setCanceledOnTouchOutside(false);//如果是false,点击其他地方不能dissmiss，如果是true 点击其余地方能dissmiss
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A page that has been left or rebuilt by the time the spinner is cancelled has
                // no window left to show the popup in.
                if (isFinishing() || getWindow().getDecorView().getWindowToken() == null) {
                    return;
                }
                TakeRedEnvelopeDialog takeRedEnvelopeDialog = new TakeRedEnvelopeDialog(ZMiGuReadActivity.this);
                takeRedEnvelopeDialog.setCanceledOnTouchOutside(false);
                takeRedEnvelopeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The button update is posted through runOnUiThread; disabling it blocks a
                        // second draw from this screen while it stays visible. The luck-draw
                        // request is then sent with callbacks that do nothing with the result.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTakeRedEnvelopeBtn.setEnabled(false);
                                mTakeRedEnvelopeBtn.invalidate();
                            }
                        });
                        //请求领取红包--在dialog消失后提交接口
                        ZCommonAPI.getMiGuLuckDraw(new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response) throws IOException {
                                return null;
                            }

                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(Object response) {

                            }
                        });
                    }
                });
                takeRedEnvelopeDialog.show();
            }
        });
        progressDialog.setMessage("正在为您抽取红包...");
        progressDialog.show();
        //设置进度条消失
        new Thread() {
            // Waits 2,000 ms off the main thread, then cancels the spinner, which triggers the
            // cancel listener above; an interrupt only ends the wait early.
            public void run() {
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                progressDialog.cancel();
            }
        }.start();
    }


    /**
     * 抽取红包
     */
    private class TakeRedEnvelopeDialog extends Dialog implements View.OnClickListener {

        private Context context;

        public TakeRedEnvelopeDialog(@NonNull Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The no-title feature is requested before init calls setContentView, which is the
            // order Window requires.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            init();
        }

        private void init() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_miguread_take_red_envelope, null);
            setContentView(view);
            Button takeRedEnvelopeBtn = (Button) findViewById(R.id.id_dialog_take_red_envelope_btn);
            ImageView close = (ImageView) findViewById(R.id.id_dialog_take_red_envelope_close);
            close.setOnClickListener(this);
            takeRedEnvelopeBtn.setOnClickListener(this);

            //调整dialog背景大小
            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Sized from the screen: on a 1080 x 1920 pixel screen the window becomes 864 x 1152
            // pixels.
            lp.width = (int) (ZScreenUtil.getScreenWidthPixels() * 0.8);
            lp.height = (int) (ZScreenUtil.getScreenHeightPixels() * 0.6);
            dialogWindow.setAttributes(lp);
        }

        /**
         * 关闭dialog这里
         */
        private void toCancelDialog() {
            this.dismiss();
        }

        @Override
        public void onClick(View v) {
            // The close icon and the take button both only dismiss, so either one fires the
            // dismiss listener that disables the page button and sends the luck-draw request.
            switch (v.getId()) {
                case R.id.id_dialog_take_red_envelope_close:
                case R.id.id_dialog_take_red_envelope_btn:
                    toCancelDialog();
                    break;
            }
        }
    }
}
