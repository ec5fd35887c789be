/*
 * Wraps the default EventBus so screens register, unregister and post through static calls without
 * registering twice.
 */
package com.calrenor.palm.kitchen.module.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件总线管理：订阅方法用org.greenrobot.eventbus.Subscribe注解
 */
public class ZEventBusManage {

    /**
     * 注册订阅者，重复注册会被忽略
     */
    public static void register(Object subscriber) {
        // EventBus's register throws for an object already registered, so this check turns a
        // repeat into a no-op.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * 发送事件，在发送线程中回调订阅者
     */
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
