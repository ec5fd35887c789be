/*
 * Holds the like, share, comment and agreement counters of a dish as strings, the same four fields
 * that ZDishesDetail carries. Values are stored and returned as given, null included.
 */
package com.calrenor.palm.kitchen.entity.dishes;

/**
 * 点赞评论
 */

public class ZLikeComment  {

    /**
     * Counts are strings, so parse them before comparing; as text, "9" sorts after "10".
     */
    private String comment_count;
    private String share_amount;
    private String like;
    private String agreement_amount;

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getShare_amount() {
        return share_amount;
    }

    public void setShare_amount(String share_amount) {
        this.share_amount = share_amount;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getAgreement_amount() {
        return agreement_amount;
    }

    public void setAgreement_amount(String agreement_amount) {
        this.agreement_amount = agreement_amount;
    }
}
