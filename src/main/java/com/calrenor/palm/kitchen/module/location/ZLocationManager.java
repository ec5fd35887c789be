/*
 * Gets one device location with the Baidu location SDK and stores its province and city in a
 * single ZLocation row through LitePal. The constructor configures the client, registers this
 * object as listener and starts it. onReceiveLocation writes the result and then calls
 * endLocation, which stops the client and unregisters, so each instance serves one fix.
 */
package com.calrenor.palm.kitchen.module.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calrenor.palm.kitchen.application.ZApplication;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ZLocationManager implements ZILocation, BDLocationListener {

    private static final String TAG = "ZLocationManager";

    private LocationClient mLocationClient;


    /**
     * Locating starts as soon as the object is built. Options and the listener must be set before
     * start, which is why initLocation runs first.
     */
    public ZLocationManager() {
        mLocationClient = new LocationClient(ZApplication.getIns());
        this.initLocation();
        startLocation();
    }

    @Override
    public void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("gcj02");//可选，默认gcj02，设置返回的定位结果坐标系

        // Keeping the span at 0 fits the callback, which ends the client after the first result
        // anyway.
        int span = 0;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        // Address info is required because onReceiveLocation reads the province and city.
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(false);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(false);//可选，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        option.setIsNeedLocationDescribe(false);  //是否需要地址的语义化描述
        option.setIsNeedLocationPoiList(false);  //是否需要周边POI信息
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(this);    //注册监听函数

    }

    @Override
    public void startLocation() {
        ZLogUtil.d(TAG, "---run startLocation()");
        mLocationClient.start();
    }

    @Override
    public void endLocation() {
        ZLogUtil.d(TAG, "---run endLocation()");
        // Stop is called only if the client is running, but the listener is removed either way so
        // no later callback reaches this object.
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        mLocationClient.unRegisterLocationListener(this);
    }


    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        ZLogUtil.d(TAG, "---onReceiveLocation======getProvince====" + bdLocation.getProvince());
        ZLogUtil.d(TAG, "---onReceiveLocation======getCity====" + bdLocation.getCity());

        // 只保存一条定位记录：没有则新建，有则更新第一条
        List<ZLocation> locations = DataSupport.findAll(ZLocation.class);
        if (locations.isEmpty()) {
            ZLocation location = new ZLocation();
            location.setProvince(bdLocation.getProvince());
            location.setCity(bdLocation.getCity());
            location.save();

        } else {
            ZLocation location = locations.get(0);
            location.setProvince(bdLocation.getProvince());
            location.setCity(bdLocation.getCity());
            // The update targets the first row's own id, so only that record is overwritten.
            location.update(location.getId());

        }

        // Listener registration happens only in initLocation, so calling startLocation again after
        // this will not notify this object.
        endLocation();

    }


}
