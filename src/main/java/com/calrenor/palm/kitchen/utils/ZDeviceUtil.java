package com.calrenor.palm.kitchen.utils;

/**
 * 设备信息工具类：即ZHardInfosUtil，getIns().init(context)后可取UserAgent等设备参数
 */
public class ZDeviceUtil extends ZHardInfosUtil {
}
