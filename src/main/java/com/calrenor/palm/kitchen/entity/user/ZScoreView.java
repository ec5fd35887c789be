/*
 * Holds a points summary: a list of SignViewBean calendar days, a balance string, today's status
 * string and an int day count. Each SignViewBean has setters for days, score and sign, so a caller
 * can fill or edit calendar cells locally.
 */
package com.calrenor.palm.kitchen.entity.user;

import java.util.List;

/**
 * ScoreView reply: the point balance, today's check-in state and the 28-day calendar.
 */
public class ZScoreView {

    private List<SignViewBean> sign_view;
    private String score_balance;
    private String today_sign_status;
    /**
     * An int here, while SignViewBean.days is a string, so comparing the two needs a conversion.
     */
    private int days;

    public List<SignViewBean> getSign_view() {
        return sign_view;
    }

    public String getScore_balance() {
        return score_balance;
    }

    public String getToday_sign_status() {
        return today_sign_status;
    }

    public int getDays() {
        return days;
    }

    public static class SignViewBean {

        private String days;
        private String score;
        private String sign;

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
