/*
 * Gets one location fix from the Baidu location SDK and stores its province and city in a local
 * LitePal row. The constructor builds the client with the application context, then calls
 * initLocation and startLocation in that order. That order matters because initLocation registers
 * this object as the listener before the client starts. When the first result arrives,
 * onReceiveLocation writes it to the database and calls endLocation, which stops the client and
 * unregisters the listener, so each instance delivers one fix.
 */
package com.calrenor.palm.kitchen.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calrenor.palm.kitchen.application.ZApplication;
import com.calrenor.palm.kitchen.entity.location.ZLocation;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 文件描述：定位
 */
public class ZLocationManager implements ZILocation, BDLocationListener {

    private LocationClient mLocationClient;

    public ZLocationManager() {
        mLocationClient = new LocationClient(ZApplication.getInstance());
        initLocation();
        startLocation();
    }

    @Override
    public void initLocation() {
        LocationClientOption option = new LocationClientOption();
        /**
         * 设置定位模式：高精度定位模式
         */
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        /**
         * 使用gps
         */
        option.setOpenGps(true);
        /**
         * 定位结果包含地址信息
         */
        option.setIsNeedAddress(true);
        /**
         * 不需要周边POI信息
         */
        option.setIsNeedLocationPoiList(false);
        /**
         * 不需要语义化信息
         */
        option.setIsNeedLocationDescribe(false);
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);
        option.setLocationNotify(false);
        /**
         * 坐标系：gcj02 国测局经纬度坐标系
         */
        option.setCoorType("gcj02");
        // A scan span of 0 asks the SDK for a single location request rather than periodic
        // updates.
        option.setScanSpan(0);
        mLocationClient.setLocOption(option);
        // Registration happens here, so startLocation must follow initLocation; endLocation undoes
        // it.
        mLocationClient.registerLocationListener(this);
    }

    @Override
    public void startLocation() {
        ZLogUtil.v("zgy", "=========startLocation==========");
        mLocationClient.start();
    }

    @Override
    public void endLocation() {
        ZLogUtil.v("zgy", "=========endLocation==========");
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        mLocationClient.unRegisterLocationListener(this);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        ZLogUtil.v("zgy", "=========onReceiveLocation======getProvince====" + bdLocation.getProvince());
        ZLogUtil.v("zgy", "=========onReceiveLocation======getCity====" + bdLocation.getCity());
        // Only the first stored row is reused. With no rows, one is created; with several, only
        // index 0 is overwritten and the others stay as they are.
        List<ZLocation> zLocationList = DataSupport.findAll(ZLocation.class);
        if (zLocationList.isEmpty()) {
            ZLocation zLocation = new ZLocation();
            zLocation.setProvince(bdLocation.getProvince());
            zLocation.setCity(bdLocation.getCity());
            zLocation.save();
        } else {
            zLocationList.get(0).setProvince(bdLocation.getProvince());
            zLocationList.get(0).setCity(bdLocation.getCity());
            zLocationList.get(0).update(zLocationList.get(0).getId());
        }
        // Stops and unregisters after the first result, so later fixes never reach this listener.
        endLocation();
    }
}
