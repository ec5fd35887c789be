/*
 * Reports a failed trade for one order number in the background. onHandleIntent reads the order
 * from the "INTENT_ORDER_NO" extra and sends a TradeFailed request built by ZReq. Only a data
 * response calls stopSelf; the error, empty and finally callbacks do nothing.
 */
package com.calrenor.palm.kitchen.service;

import android.app.IntentService;
import android.content.Intent;

import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;

public class ZChargeFailueService extends IntentService {
    public ZChargeFailueService() {
        super("ZChargeFailueService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra yields null, which is passed on unchanged.
        String order = intent.getStringExtra("INTENT_ORDER_NO");
        postChargeFailue(order);
    }

    private void postChargeFailue(String order) {
        ZReq.build(ZReqMethod.TradeFailed, new ZReqInterface() {
            @Override
            public void getData(ZReq req) {
                ZChargeFailueService.this.stopSelf();
            }

            @Override
            public void getErrorData(ZReq req) {

            }

            @Override
            public void getEmptyData(ZReq req) {

            }

            @Override
            public void doFinally(ZReq req) {

            }
        }).param(ZReqParams.TradeFailed(order)).send();
    }
}
