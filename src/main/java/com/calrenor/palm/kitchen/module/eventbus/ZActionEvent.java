/*
 * Pairs an integer action id with an optional untyped parameter so that listeners can branch on
 * the id. The only id defined here is the new-message action.
 */
package com.calrenor.palm.kitchen.module.eventbus;

public class ZActionEvent {
    /**
     * 有新消息
     */
    public static final int Action_Have_New_Message = 10001;

    private int mAtionId;
    private Object mActionParam;

    public ZActionEvent(int ationId) {
        mAtionId = ationId;
    }

    /**
     * The parameter is an Object, so a receiver must cast it to whatever type goes with the id.
     */
    public ZActionEvent(int ationId, Object actionParam) {
        mAtionId = ationId;
        mActionParam = actionParam;
    }

    public int getmAtionId() {
        return mAtionId;
    }

    public void setmAtionId(int mAtionId) {
        this.mAtionId = mAtionId;
    }

    public Object getmActionParam() {
        return mActionParam;
    }

    public void setmActionParam(Object mActionParam) {
        this.mActionParam = mActionParam;
    }
}
