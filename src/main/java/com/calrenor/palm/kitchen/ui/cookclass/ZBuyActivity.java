/*
 * Payment screen for one order: it shows a price and an image passed in the intent and offers two
 * payment buttons. Each button records a type code, shows a loading dialog and asks
 * ZCommonAPI.VideoPayment for payment parameters. ZPayCallback then forwards the raw response body
 * to ZPayActivity, started with request code 99. onActivityResult reads that screen's pay_result
 * and either finishes with RESULT_OK or shows a message. Each path through the callback closes the
 * loading dialog through closeProDialog.
 */
package com.calrenor.palm.kitchen.ui.cookclass;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZCommonAPI;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.ui.pay.ZPayActivity;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

public class ZBuyActivity extends ZToolBarActivity{

    private ZDialogUtil mDialogUtil;
    private TextView mPriceTxt;
    private ImageView mImageView;
    private float mPrice;
    private String mOrderNo;
    /**
     * Kept after the callback has run, because onActivityResult reads it to choose the "not
     * installed" message. "1" is Alipay and "2" is WeChat, matching the comments in ZPayCallback.
     */
    private String type;    // 保存支付方式
    private String mImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderNo = getIntent().getStringExtra("orderNo");
        mPrice = getIntent().getFloatExtra("price",0.0f);
        // Rounds to two decimals. For example, 9.999 times 100 is 999.9, which rounds to 1000 and
        // divides back to 10.0, shown as "10.0". A missing extra gives 0.0.
        mPrice = Math.round(mPrice*100)/(float)100;
        mImg = getIntent().getStringExtra("img");
        setContentView(R.layout.activity_buy);
    }

    @Override
    public void initView() {
        mPriceTxt = findView(R.id.id_price);
        mImageView = findView(R.id.id_img);

        mPriceTxt.setText(mPrice+"");
        // Waits for the first pre-draw, when the image view has been laid out, so the crop suffix
        // gets its real size. The listener removes itself so the image loads only once.
        mImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                imageLoader.loadNormalImage(mImg+ZBitmapUtil.cropImg(mImageView.getMeasuredWidth(),mImageView.getHeight()),mImageView);
                return true;
            }
        });
    }

    @Override
    public void initData() {
        mDialogUtil = new ZDialogUtil(this);
    }

    public void weixinBuy(View view){
        type = "2";
        mDialogUtil.showLoadingDialog("请稍等...");
        // A new callback per tap carries this tap's type code, so the response is matched to the
        // right payment method.
        ZCommonAPI.VideoPayment(type,mOrderNo, new ZPayCallback(type));
    }
    public void zhifubaoBuy(View view){
        type = "1";
        mDialogUtil.showLoadingDialog("请稍等...");
        ZCommonAPI.VideoPayment(type,mOrderNo, new ZPayCallback(type));
    }

    private class ZPayCallback extends Callback{

        private String payType;

        public ZPayCallback(String type){
            payType = type;
        }

        @Override
        public Object parseNetworkResponse(Response response) throws IOException {
            // The whole body is passed on unparsed as pay_params_flag for ZPayActivity to
            // interpret.
            String jsonString = response.body().string();
            Intent intent = new Intent(ZBuyActivity.this,ZPayActivity.class);
            intent.putExtra("pay_params_flag",jsonString);
            if("1".equals(payType)){    // 支付宝支付
                intent.putExtra("pay_type", ZPayActivity.PayType.ALIPAY);
            } else if("2".equals(payType)){ // 微信支付
                intent.putExtra("pay_type", ZPayActivity.PayType.WXPAY);
            } else {
                closeProDialog();
                return null;
            }

            // Clearing payType sends any later parse on this same callback into the unknown-type
            // branch, so one callback launches at most one pay screen.
            payType = "";
            startActivityForResult(intent,99);
            closeProDialog();
            return null;
        }

        @Override
        public void onError(Request request, Exception e) {
            closeProDialog();
        }

        @Override
        public void onResponse(Object o) {
            closeProDialog();
        }
    }



    private void closeProDialog(){
        // Posted to the UI thread so it can be called from any callback. The isShowing check makes
        // the second close from onResponse harmless.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mDialogUtil!=null && mDialogUtil.isShowing()) mDialogUtil.hideDialog();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the pay screen with RESULT_OK and a non-empty pay_result are handled.
        // pay_result values other than the four below are ignored.
        if(requestCode==99&&resultCode==RESULT_OK){
            if(data.getExtras()==null){
                return;
            }
            String result =  data.getExtras().getString("pay_result");
            if(TextUtils.isEmpty(result)) return;
            if(result.equals("invalid")){
                // "invalid" means the app for the chosen method is not available. The outer type
                // field, which is not cleared the way payType is, picks the message, and any code
                // other than "1" or "2" gets the third message.
                showToast(type.equals("1")?"您还未安装支付宝":type.equals("2")?"您还未安装微信":"请先安装银联手机支付服务");
            }else if(result.equals("success")){
                setResult(RESULT_OK);
                finish();
            }else if(result.equals("fail")){
                showToast("订单提交失败");
            }else if(result.equals("cancel")){
                showToast("支付取消！");
            }
        }
    }
}
