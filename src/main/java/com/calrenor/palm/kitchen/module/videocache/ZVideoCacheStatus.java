/*
 * Download states with the integer code getStatusValue assigns to each. The codes follow a
 * different order from the declarations, so ordinal() cannot replace getStatusValue.
 */
package com.calrenor.palm.kitchen.module.videocache;

public enum ZVideoCacheStatus{
    START, //开始下载
    PROGRESS,//已下载百分比
    STOP, //中止下载
    COMPLETION,//下载完成
    ERROR,      //发生错误
    WAIT; //等待下载

    public static int getStatusValue(ZVideoCacheStatus status){
        // Every constant is handled, so -1 is never returned for a real status. A null status
        // throws at the switch.
        int value = -1;
        switch (status){
            case START:
                value = 1;
                break;
            case WAIT:
                value = 2;
                break;
            case PROGRESS:
                value = 3;
                break;
            case ERROR:
                value = 4;
                break;
            case STOP:
                value = 5;
                break;
            case COMPLETION:
                value = 6;
                break;
        }
        return value;
    }
}
