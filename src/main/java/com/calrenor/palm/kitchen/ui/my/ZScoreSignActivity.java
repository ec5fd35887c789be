/*
 * Shows the user's points sign-in page: a grid of sign-in days, the points balance, and either a
 * sign button or a streak message. initData builds the adapter over a list the activity owns and
 * asks the server for the view data. The shared mZReqInterface callback then routes each reply by
 * request method. Tapping the sign button sends a ScoreSign request only while today's status is
 * "0". A successful sign shows a result dialog and requests the view data again, so the grid and
 * streak refresh. A second dialog shows the points rules.
 */
package com.calrenor.palm.kitchen.ui.my;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZScoreSignAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.user.ZScoreSign;
import com.calrenor.palm.kitchen.entity.user.ZScoreView;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分签到页面
 */
public class ZScoreSignActivity extends ZToolBarActivity implements View.OnClickListener{

    private static final String TAG = ZScoreSignActivity.class.getSimpleName();
    private GridView mGridView;//签到网格
    /**
     * Created once in initData and handed to the adapter; dealScoreViewData clears and refills
     * this same instance, then calls notifyDataSetChanged.
     */
    private List<ZScoreView.SignViewBean> mScoreViewList;//签到数据
    private ZScoreSignAdapter mZScoreSignAdapter;
    /**
     * Today's status from the server, "1" for signed and "0" for not signed; it stays null until
     * the first ScoreView reply arrives.
     */
    private String mTodaySignStatus;
    private String mScoreBalance;
    /**
     * Consecutive sign-in days from the last ScoreView reply; it is shown only when the status is
     * "1".
     */
    private int days;
    private TextView mTvScoreBalance;//总积分
    private TextView mTvIsSign;//签到按钮
    private ImageView mIvScoreGZ;//积分规则
    private LinearLayout mLLIsSignYes;//签到提示
    private TextView mTvSeriesSign;//连续签到几天

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_score_sign);
    }

    @Override
    public void initView() {
        mGridView = (GridView)findView(R.id.score_grid_view);
        mTvScoreBalance = (TextView)findView(R.id.tv_score_balance);
        mTvIsSign = (TextView)findView(R.id.tv_is_sign);
        mIvScoreGZ = (ImageView)findView(R.id.iv_score_gz);
        mLLIsSignYes = (LinearLayout)findView(R.id.ll_is_sign_yes);
        mTvSeriesSign = (TextView)findView(R.id.tv_series_sign);

        // Both clicks are routed to this activity's onClick, which tells them apart by view id.
        mIvScoreGZ.setOnClickListener(this);
        mTvIsSign.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mScoreViewList = new ArrayList<>();
        mZScoreSignAdapter = new ZScoreSignAdapter(mScoreViewList, this.context);

        mGridView.setAdapter(mZScoreSignAdapter);
        // The grid starts empty and is filled when the ScoreView reply reaches dealScoreViewData.
        ScoreViewData();
    }

    /**
     * 请求积分签到数据
     */
    private void ScoreViewData(){
        /** 查询用户连续签到信息 **/
        ZReq.build(ZReqMethod.ScoreView,mZReqInterface).send();
    }

    /**
     * 签到
     */
    private void ScoreSign(){
        /** 用户签到 **/
        ZReq.build(ZReqMethod.ScoreSign,mZReqInterface).send();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_score_gz:
                new ScoreAccumulateTipsDialog(ZScoreSignActivity.this).show();
                break;
            case R.id.tv_is_sign:
                // A status of "1", or a null status before the view data has loaded, makes the tap
                // do nothing.
                if("0".equals(mTodaySignStatus)){
                    ScoreSign();
                }
                break;
            default:
                break;
        }
    }

    /**
     * One callback serves both requests, so getData and getErrorData branch on req.mZReqMethond to
     * tell a ScoreView reply from a ScoreSign reply; the empty and finally callbacks do nothing.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface() {

        @Override
        public void getData(ZReq req) {
            switch (req.mZReqMethond) {
                case ScoreView:
                    dealScoreViewData(req.respData);
                    break;
                case ScoreSign:
                    dealScoreSignData(req.respData);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void getEmptyData(ZReq req) {

        }

        @Override
        public void doFinally(ZReq req) {

        }

        @Override
        public void getErrorData(ZReq req) {
            switch (req.mZReqMethond) {
                case ScoreSign:
                    // Only codes 30037 and 30040 on a sign request show the server's message; any
                    // other sign failure, and any ScoreView failure, shows nothing.
                    if(req.respCode == 30037){
                        showToast(req.respMsg);
                    }else if(req.respCode == 30040){
                        showToast(req.respMsg);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 处理签到数据
     * @param respData
     */
    private void dealScoreViewData(String respData){
        ZLogUtil.i(TAG,"dealScoreViewData:"+respData);
        ZScoreView mScoreViewData = ZReq.gson().fromJson(respData, ZScoreView.class);
        // If parsing yields null or sign_view is missing or empty, the grid, balance and button
        // state all keep their previous values.
        if(mScoreViewData != null && mScoreViewData.getSign_view() != null && !mScoreViewData.getSign_view().isEmpty()){
            mScoreViewList.clear();
            mScoreViewList.addAll(mScoreViewData.getSign_view());
            //在集合中增加第14项为不显示的数据 空数据
            ZScoreView.SignViewBean signViewBean = new ZScoreView.SignViewBean();
            signViewBean.setDays("");
            signViewBean.setScore("");
            signViewBean.setSign("");
            // Inserts a blank cell at position 14, which the comment above calls the hidden entry.
            // With fewer than 14 items from the server the blank cell is appended at the end.
            mScoreViewList.add(Math.min(14, mScoreViewList.size()),signViewBean);
            mZScoreSignAdapter.notifyDataSetChanged();

            //总积分
            mScoreBalance = mScoreViewData.getScore_balance();
            //签到状态
            mTodaySignStatus = mScoreViewData.getToday_sign_status();
            //连续签到天数
            days = mScoreViewData.getDays();

            mTvScoreBalance.setText(mScoreBalance);//总积分
            //0 为未签到，1 为已签到  签到按钮显示
            if(mTodaySignStatus!=null && mTodaySignStatus.equals("1")){//已签到
                mTvIsSign.setVisibility(View.GONE);
                mTvSeriesSign.setText("连续"+days+"天");
                mLLIsSignYes.setVisibility(View.VISIBLE);
            }else if(mTodaySignStatus!=null && mTodaySignStatus.equals("0")){//未签到
                mTvIsSign.setVisibility(View.VISIBLE);
                mLLIsSignYes.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 处理签到结果
     * @param respData
     */
    private void dealScoreSignData(String respData){
        // The parsed result goes to the dialog even if it is null; the dialog's init checks it
        // before filling text.
        ZScoreSign mZScoreSign = ZReq.gson().fromJson(respData, ZScoreSign.class);
        //弹窗提示
        SignScoreTipsDialog signScoreTipsDialog = new SignScoreTipsDialog(ZScoreSignActivity.this, mZScoreSign);
        signScoreTipsDialog.show();
        // Switches to the signed state at once, before the refresh returns. ScoreViewData then
        // reloads the grid, status and streak, and that sets the streak text.
        mTvIsSign.setVisibility(View.GONE);
        mLLIsSignYes.setVisibility(View.VISIBLE);
        ScoreViewData();

    }

    /**
     * 签到后提示积分
     */
    private class SignScoreTipsDialog extends Dialog{
        private Context context;
        private ZScoreSign mZScoreSign;
        /**
         * Holds the sign result so that init can read it when the dialog is first shown.
         */
        public SignScoreTipsDialog(Context context, ZScoreSign mZScoreSign){
            super(context);
            this.context = context;
            this.mZScoreSign = mZScoreSign;
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must run before init calls setContentView, because Android
            // rejects window features requested after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            init();
        }

        private void init() {
            View holder = LayoutInflater.from(context).inflate(R.layout.dialog_scoresign, null);
            setContentView(holder);
            TextView idScoresignDialogDays = (TextView)findViewById(R.id.id_scoresign_dialog_days);
            TextView idScoresignDialogScores = (TextView)findViewById(R.id.id_scoresign_dialog_scores);
            // The days and score texts keep their layout defaults unless the result, its days and
            // its score are all present.
            if(mZScoreSign != null && mZScoreSign.getData().getDays() !=null && mZScoreSign.getData().getScore() != null){
                idScoresignDialogDays.setText("恭喜！您已连续签到"+mZScoreSign.getData().getDays()+"天。");
                idScoresignDialogScores.setText("+"+mZScoreSign.getData().getScore());
            }
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toCancleDialog();
                }
            };
            // A tap anywhere on the inflated content dismisses the dialog.
            holder.setOnClickListener(listener);
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The size is 80% of screen width and 60% of screen height, truncated to int; on a
            // 1080 x 1920 screen that gives 864 x 1152 px.
            lp.width = (int)(ZScreenUtil.getScreenWidthPixels()*0.8);
            lp.height = (int)(ZScreenUtil.getScreenHeightPixels()*0.6);
            dialogWindow.setAttributes(lp);
            // Replaces the default dialog background with transparent, so only the inflated
            // layout's own background shows.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        /**
         * 取消dialog
         */
        private void toCancleDialog() {
            this.dismiss();
        }
    }

    /**
     * 积分规则
     */
    private class ScoreAccumulateTipsDialog extends Dialog{
        private Context context;
        /**
         * Shows the points rules, which need no data beyond the context used to inflate the
         * layout.
         */
        public ScoreAccumulateTipsDialog(Context context){
            super(context);
            this.context = context;
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            init();
        }
        private void init() {
            View holder = LayoutInflater.from(context).inflate(R.layout.fragment_popup, null);
            setContentView(holder);
            // This view is the only control that closes the dialog. The size matches the sign
            // dialog, but this dialog keeps the default window background.
            RelativeLayout rrlayout_gz = (RelativeLayout)findViewById(R.id.rlayout_score_gz_del);
            rrlayout_gz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toCancleDialog();
                }
            });
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int)(ZScreenUtil.getScreenWidthPixels()*0.8);
            lp.height = (int)(ZScreenUtil.getScreenHeightPixels()*0.6);
            dialogWindow.setAttributes(lp);
        }

        /**
         * 取消dialog
         */
        private void toCancleDialog() {
            this.dismiss();
        }
    }
}
