/*
 * Carries the full record of one dish: text fields, counters and links as strings, plus lists of
 * tags, steps, commodity ids and extra steps. Objects are filled through setters and read through
 * getters with no checks, conversion or defaults, so every field is null until set. The class and
 * its nested commodity type implement Serializable, so serializing an instance also needs the
 * elements of the tags_info, step and extra lists to be serializable. toString prints the scalar
 * fields and the step list.
 */
package com.calrenor.palm.kitchen.entity.dishes;

import com.calrenor.palm.kitchen.entity.search.ZSimpleText;

import java.io.Serializable;
import java.util.List;

public class ZDishesDetail implements Serializable {

    private String dashes_id;
    private String taste;
    private String dashes_name;
    private String material_video;
    private String process_video;
    private String hard_level;
    private String cooke_time;
    private String image;
    private String material_desc;
    /**
     * The four counters agreement_amount, share_amount, comment_count and like are strings, so a
     * caller wanting arithmetic must parse them: Integer.parseInt("12") gives 12, and a null or
     * non-numeric value throws NumberFormatException.
     */
    private String agreement_amount;
    private String share_amount;
    private String comment_count;
    private String share_url;
    private String like;

    private List<ZSimpleText> tags_info; // 标签


    /**
     * step and extra hold different element types, ZStep and ZStepEx, and are set independently;
     * nothing here keeps their sizes or order related.
     */
    private List<ZStep> step;
    private List<CommoditysEntity> commoditys;
    private List<ZStepEx> extra;

    public List<ZStepEx> getExtra() {
        return extra;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * through getExtra.
     */
    public void setExtra(List<ZStepEx> extra) {
        this.extra = extra;
    }

    public String getDashes_id() {
        return dashes_id;
    }

    public void setDashes_id(String dashes_id) {
        this.dashes_id = dashes_id;
    }

    public String getTaste() {
        return taste;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public String getDashes_name() {
        return dashes_name;
    }

    public void setDashes_name(String dashes_name) {
        this.dashes_name = dashes_name;
    }

    public String getMaterial_video() {
        return material_video;
    }

    public void setMaterial_video(String material_video) {
        this.material_video = material_video;
    }

    public String getProcess_video() {
        return process_video;
    }

    public void setProcess_video(String process_video) {
        this.process_video = process_video;
    }

    public String getHard_level() {
        return hard_level;
    }

    public void setHard_level(String hard_level) {
        this.hard_level = hard_level;
    }

    public String getCooke_time() {
        return cooke_time;
    }

    public void setCooke_time(String cooke_time) {
        this.cooke_time = cooke_time;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMaterial_desc() {
        return material_desc;
    }

    public void setMaterial_desc(String material_desc) {
        this.material_desc = material_desc;
    }

    public String getAgreement_amount() {
        return agreement_amount;
    }

    public void setAgreement_amount(String agreement_amount) {
        this.agreement_amount = agreement_amount;
    }

    public String getShare_amount() {
        return share_amount;
    }

    public void setShare_amount(String share_amount) {
        this.share_amount = share_amount;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public List<ZStep> getStep() {
        return step;
    }

    public void setStep(List<ZStep> step) {
        this.step = step;
    }

    public List<ZSimpleText> getTags_info() {
        return tags_info;
    }

    public void setTags_info(List<ZSimpleText> tags_info) {
        this.tags_info = tags_info;
    }

    public void setCommoditys(List<CommoditysEntity> commoditys) {
        this.commoditys = commoditys;
    }

    public List<CommoditysEntity> getCommoditys() {
        return commoditys;
    }

    /**
     * Wraps a single commodity id string; the commoditys list of the detail holds one of these per
     * entry.
     */
    public static class CommoditysEntity implements Serializable {

        private String commodity_id;

        public void setCommodity_id(String commodity_id) {
            this.commodity_id = commodity_id;
        }

        public String getCommodity_id() {
            return commodity_id;
        }
    }

    /**
     * Builds a one-line debug string that omits taste, tags_info, commoditys and extra; a null
     * field prints as the text null, e.g. dashes_id='null'.
     */
    @Override
    public String toString() {
        // The step list is appended through its own toString, so the text for each element depends
        // on ZStep's toString.
        return "ZDishesDetail{" +
                "dashes_id='" + dashes_id + '\'' +
                ", dashes_name='" + dashes_name + '\'' +
                ", material_video='" + material_video + '\'' +
                ", process_video='" + process_video + '\'' +
                ", hard_level='" + hard_level + '\'' +
                ", cooke_time='" + cooke_time + '\'' +
                ", image='" + image + '\'' +
                ", material_desc='" + material_desc + '\'' +
                ", agreement_amount='" + agreement_amount + '\'' +
                ", share_amount='" + share_amount + '\'' +
                ", comment_count='" + comment_count + '\'' +
                ", share_url='" + share_url + '\'' +
                ", like='" + like + '\'' +
                ", step=" + step +
                '}';
    }
}
