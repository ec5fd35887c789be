package com.calrenor.palm.kitchen.location;

/**
 * 文件描述：定位接口类
 */
public interface ZILocation {
    /**
     * 初始化
     */
    void initLocation();

    /**
     * 启动定位
     */
    void startLocation();

    /**
     * 结束监听
     */
    void endLocation();

}
