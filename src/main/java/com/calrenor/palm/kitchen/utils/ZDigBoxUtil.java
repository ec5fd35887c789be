/*
 * Runs a dig box feature for an Activity through server requests. resetTime checks feature flags
 * first. Users not logged in get a WabaoRule request; logged-in users get an AppSeed request only
 * if checkDigBox allows, and that seed response then chains a WabaoGet request. One ZReqInterface
 * routes each response by request method to a handler that parses it with Gson and shows a new
 * ZDigBoxLayer. The empty, error and finally callbacks take no action.
 */
package com.calrenor.palm.kitchen.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.box.ZDigBoxLayer;
import com.calrenor.palm.kitchen.constant.ZComParams;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.diggbox.ZAppSeed;
import com.calrenor.palm.kitchen.entity.diggbox.ZBox;
import com.calrenor.palm.kitchen.entity.diggbox.ZRule;
import com.google.gson.Gson;

public class ZDigBoxUtil
{

    private Activity mActivity;
    /**
     * Replaced by a new layer on each usable rule or box response. The earlier reference is
     * dropped.
     */
    private ZDigBoxLayer mZDigBoxLayer;


    public ZDigBoxUtil(Activity activity)
    {
        this.mActivity = activity;
    }

    private static final String TAG = "ZDigBoxUtil";

    private void dealWabaoRuleData(String respData)
    {
        ZLogUtil.i(TAG, "dealWabaoRuleData=" + respData);

        // Gson returns null for a null or empty string, so this check also covers an empty body.
        ZRule zRule = new Gson().fromJson(respData, ZRule.class);
        if (zRule == null)
            return;
        mZDigBoxLayer = new ZDigBoxLayer(mActivity);
        mZDigBoxLayer.showTips(zRule);
    }

    /**
     * A single listener shared by all three request kinds. getData picks the handler from
     * req.mZReqMethond.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface()
    {

        @Override
        public void getData(ZReq req)
        {
            // Any other request method falls through with no action.
            switch (req.mZReqMethond)
            {
                case WabaoRule:
                    dealWabaoRuleData(req.respData);
                    break;
                case AppSeed:
                    dealAppSeedData(req.respData);
                    break;
                case WabaoGet:
                    dealWabaoGetData(req.respData);
                    break;
            }
        }

        @Override
        public void doFinally(ZReq req)
        {

        }

        @Override
        public void getEmptyData(ZReq req)
        {

        }

        @Override
        public void getErrorData(ZReq req)
        {

        }
    };

    private void dealAppSeedData(String respData)
    {
        ZLogUtil.i(TAG, "dealAppSeedData=" + respData);
        ZAppSeed zAppSeed = new Gson().fromJson(respData, ZAppSeed.class);
        // Stops the chain when the seed is missing or empty, so WabaoGet is only sent with a
        // non-empty seed.
        if (zAppSeed == null || TextUtils.isEmpty(zAppSeed.getSeed()))
            return;
        ZReq.build(ZReqMethod.WabaoGet, mZReqInterface).param(ZReqParams.WabaoGet(zAppSeed.getSeed())).send();
    }

    private void dealWabaoGetData(String respData)
    {
        ZLogUtil.i(TAG, "dealWabaoGetData=" + respData);
        ZBox zBox = new Gson().fromJson(respData, ZBox.class);
        if (zBox == null)
            return;

        mZDigBoxLayer = new ZDigBoxLayer(mActivity);
        mZDigBoxLayer.showMongolia(zBox);
    }

    public void resetTime()
    {
        // Both show flags must pass before any request is made.
        if (!isShowDigBox())
            return;

        if (!ZFactoryImpl.newInstance().getUserManager().isLogin())
        {
            ZReq.build(ZReqMethod.WabaoRule, mZReqInterface).send();
            return;
        }

        // checkDigBox returns false as written, so logged-in users get no AppSeed request here.
        if (checkDigBox())
            ZReq.build(ZReqMethod.AppSeed, mZReqInterface).send();
    }

    public static boolean isShowDigBox()
    {

        int activityOff = ZSPUtil.getInt("wabao_off_on_key");
        //0 展示，1 不展示
        ZLogUtil.v(TAG, "activityOff:" + activityOff);
        // Shows only when the stored dig box param is exactly "0" and the saved switch reads 0.
        return "0".equals(ZComParams.readParasList("param_dig_box_status", false)) && activityOff == 0;
    }

    /**
     * @return 始终返回 false
     */
    public boolean checkDigBox()
    {
        return false;
    }
}
