/*
 * Describes one material as a mutable bean: its name and image, three text/image pairs (pick,
 * effect, applied), a video, a ZBanner, a collected flag and a list of linked commodity ids held
 * in the nested CommoditysEntity type. Accessors store and return references directly, so the
 * banner and list a getter returns are the same objects this instance holds, and changes made to
 * them show through. toString prints every field for logging.
 */
package com.calrenor.palm.kitchen.entity.material;

import com.calrenor.palm.kitchen.entity.foodbook.ZBanner;

import java.util.List;

public class ZMaterial {

    private String material_name;
    private String image;
    private String pick;
    private String pick_image;
    private String effect;
    private String effect_image;
    private String applied;
    private String applied_image;
    private String video;
    private ZBanner banner;
    /**
     * is_collect is an int, so an unset value reads as 0 rather than null; this class gives no
     * meaning to particular values.
     */
    private int is_collect;
    /**
     * The list holds the nested ZMaterial.CommoditysEntity, not the scene package class of the
     * same name, so lists of the two types are not interchangeable even though both carry a
     * commodity_id.
     */
    private List<CommoditysEntity> commoditys;

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPick() {
        return pick;
    }

    public void setPick(String pick) {
        this.pick = pick;
    }

    public String getPick_image() {
        return pick_image;
    }

    public void setPick_image(String pick_image) {
        this.pick_image = pick_image;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getEffect_image() {
        return effect_image;
    }

    public void setEffect_image(String effect_image) {
        this.effect_image = effect_image;
    }

    public String getApplied() {
        return applied;
    }

    public void setApplied(String applied) {
        this.applied = applied;
    }

    public String getApplied_image() {
        return applied_image;
    }

    public void setApplied_image(String applied_image) {
        this.applied_image = applied_image;
    }

    public ZBanner getBanner() {
        return banner;
    }

    public void setBanner(ZBanner banner) {
        this.banner = banner;
    }

    public void setCommoditys(List<CommoditysEntity> commoditys) {
        this.commoditys = commoditys;
    }

    public List<CommoditysEntity> getCommoditys() {
        return commoditys;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are not, so a null name prints as
        // material_name='null' while is_collect prints bare; banner and commoditys are printed
        // through their own toString.
        return "ZMaterial{" +
                "material_name='" + material_name + '\'' +
                ", image='" + image + '\'' +
                ", pick='" + pick + '\'' +
                ", pick_image='" + pick_image + '\'' +
                ", effect='" + effect + '\'' +
                ", effect_image='" + effect_image + '\'' +
                ", applied='" + applied + '\'' +
                ", applied_image='" + applied_image + '\'' +
                ", video='" + video + '\'' +
                ", banner=" + banner +
                ", is_collect=" + is_collect +
                ", commoditys=" + commoditys +
                '}';
    }

    /**
     * Static nested holder for a single commodity id, so it can be created without a ZMaterial
     * instance; the id is kept as a String.
     */
    public static class CommoditysEntity {

        private String commodity_id;

        public void setCommodity_id(String commodity_id) {
            this.commodity_id = commodity_id;
        }

        public String getCommodity_id() {
            return commodity_id;
        }
    }
}
