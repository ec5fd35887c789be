/*
 * A LitePal model of one cached recipe: extending DataSupport makes each instance a table row and
 * each private field a column, saved and queried through LitePal. It holds the recipe's display
 * details, the two video urls, their total and downloaded sizes, an overall percent and the list
 * state. The accessors read and write fields with no checks, and nothing ties percent to the
 * sizes, so callers must set each one themselves.
 */
package com.calrenor.palm.kitchen.videocache;

import org.litepal.crud.DataSupport;

/**
 * 类描述：缓存的菜谱（旧的下载管理），LitePal表模型。一条缓存按素材视频地址查找
 */
public class JCacheDishes extends DataSupport {

    /**
     * The row id that LitePal assigns when the row is saved.
     */
    private int id;
    /**
     * The recipe's own id, kept as text and separate from the row id.
     */
    private String dishes_id;
    private String title;
    private String description;
    private String image;
    private String hard_level;
    private String taste;
    private String cookie_time;
    // 素材视频的下载地址，也是这条缓存的键
    private String material_video;
    // 过程视频的下载地址
    private String process_video;
    /**
     * Total sizes of the two videos; as int, each is capped at Integer.MAX_VALUE.
     */
    private int material_videoSize;
    private int process_videoSize;
    /**
     * Downloaded amounts of each video, updated separately from percent.
     */
    private int material_videoDownloadSize;
    private int process_videoDownloadSize;
    // 下载进度，0到1
    private float percent;
    // 保存时间，毫秒
    private long save_time;
    // 列表的显示状态：5 待继续，7 等待下载，8 初始化，2 下载中
    private int type;

    public int getId() {
        return id;
    }

    public void setDishes_id(String dishes_id) {
        this.dishes_id = dishes_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getHard_level() {
        return hard_level;
    }

    public void setHard_level(String hard_level) {
        this.hard_level = hard_level;
    }

    public String getTaste() {
        return taste;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public String getCookie_time() {
        return cookie_time;
    }

    public void setCookie_time(String cookie_time) {
        this.cookie_time = cookie_time;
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

    public void setMaterial_videoSize(int material_videoSize) {
        this.material_videoSize = material_videoSize;
    }

    public void setProcess_videoSize(int process_videoSize) {
        this.process_videoSize = process_videoSize;
    }

    public int getMaterial_videoDownloadSize() {
        return material_videoDownloadSize;
    }

    public void setMaterial_videoDownloadSize(int material_videoDownloadSize) {
        this.material_videoDownloadSize = material_videoDownloadSize;
    }

    public int getProcess_videoDownloadSize() {
        return process_videoDownloadSize;
    }

    public void setProcess_videoDownloadSize(int process_videoDownloadSize) {
        this.process_videoDownloadSize = process_videoDownloadSize;
    }

    public float getPercent() {
        return percent;
    }

    /**
     * Not clamped: values outside 0 to 1 are stored as given.
     */
    public void setPercent(float percent) {
        this.percent = percent;
    }

    public long getSave_time() {
        return save_time;
    }

    public void setSave_time(long save_time) {
        this.save_time = save_time;
    }

    public int getType() {
        return type;
    }

    /**
     * Any int is accepted; only the codes listed on the field have a meaning.
     */
    public void setType(int type) {
        this.type = type;
    }
}
