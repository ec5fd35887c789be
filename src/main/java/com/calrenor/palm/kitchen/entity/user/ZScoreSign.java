package com.calrenor.palm.kitchen.entity.user;

/**
 * ScoreSign reply: the streak length and the points this check-in earned.
 */
public class ZScoreSign {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String days;
        private String score;

        public String getDays() {
            return days;
        }

        public String getScore() {
            return score;
        }
    }
}
