package com.calrenor.palm.kitchen.entity.community;

/**
 * AppUrl reply for module "activity": where the community "活动" button goes.
 */
public class ZAppUrlData {

    private ZAppUrl activity;

    public ZAppUrl getActivity() {
        return activity;
    }
}
