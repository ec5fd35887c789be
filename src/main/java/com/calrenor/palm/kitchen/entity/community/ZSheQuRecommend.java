/*
 * Bundles five lists: ZComBanner banners, ZSheQuBanner activities, ZTalent entries, ZCardMessage
 * items and ZCardSort topics. Every setter stores the list reference as given and every getter
 * returns it, so nothing is copied, filtered or defaulted; an unset list is null.
 */
package com.calrenor.palm.kitchen.entity.community;

import com.calrenor.palm.kitchen.entity.index.ZComBanner;

import java.util.List;

public class ZSheQuRecommend {

    // 小编推荐，轮播图
    private List<ZComBanner> banner;
    // 小编推荐，近期活动
    private List<ZSheQuBanner> activity;
    //达人
    private List<ZTalent> shequ_talent;
    //加精贴
    private List<ZCardMessage> shequ_marrow;
    //话题
    private List<ZCardSort> shequ_topics;

    /**
     * banner holds ZComBanner from the index package, while activity uses this package's
     * ZSheQuBanner.
     */
    public List<ZComBanner> getBanner() {
        return banner;
    }

    public void setBanner(List<ZComBanner> banner) {
        this.banner = banner;
    }

    public List<ZSheQuBanner> getActivity() {
        return activity;
    }

    public void setActivity(List<ZSheQuBanner> activity) {
        this.activity = activity;
    }

    public List<ZTalent> getShequ_talent() {
        return shequ_talent;
    }

    public void setShequ_talent(List<ZTalent> shequ_talent) {
        this.shequ_talent = shequ_talent;
    }

    public List<ZCardMessage> getShequ_marrow() {
        return shequ_marrow;
    }

    public void setShequ_marrow(List<ZCardMessage> shequ_marrow) {
        this.shequ_marrow = shequ_marrow;
    }

    public List<ZCardSort> getShequ_topics() {
        return shequ_topics;
    }

    public void setShequ_topics(List<ZCardSort> shequ_topics) {
        this.shequ_topics = shequ_topics;
    }

    /**
     * Prints activity, shequ_talent, shequ_marrow and shequ_topics through each list's own
     * toString; a null list prints as null.
     */
    @Override
    public String toString() {
        return "ZSheQuRecommend{" +
                "activity=" + activity +
                ", shequ_talent=" + shequ_talent +
                ", shequ_marrow=" + shequ_marrow +
                ", shequ_topics=" + shequ_topics +
                '}';
    }
}
