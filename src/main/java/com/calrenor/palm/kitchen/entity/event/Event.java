/*
 * Holds two EventBus payload types, each wrapping one int status that getMessage returns;
 * HXChatActivity posts UpdateEvent with status 1 when its chat contents change.
 */
package com.calrenor.palm.kitchen.entity.event;

public class Event {

    /**
     * 更新事件
     */
    public static class UpdateEvent {
        private int status;

        public UpdateEvent(int status) {
            this.status = status;
        }

        public int getMessage() {
            return status;
        }
    }

    /**
     * 更新登录
     */
    public static class LoginEvent {
        private int status;

        public LoginEvent(int status) {
            this.status = status;
        }

        public int getMessage() {
            return status;
        }
    }
}
