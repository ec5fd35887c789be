/*
 * A LitePal-stored row for one watched video: its id, title, description, cover URL and type as
 * strings, its length and play position as boxed longs, and when it was last recorded.
 * ZPlayRecordManage creates and refreshes these rows, and ZPlayRecordAdapter parses the type and
 * the date back into numbers.
 */
package com.calrenor.palm.kitchen.module.playrecord;

import org.litepal.crud.DataSupport;

public class ZPlayRecord extends DataSupport {

  /**
   * Row id; savePlayRecord passes it to update() when it writes back a refreshed date.
   */
  private int id;
  private String mVideoId;            //视频ID
  private String mVideoTitle;         //视频标题
  private String mVideoDesc;          //视频描述
  private String mVideoCoverUrl;      //视频封面
  /**
   * Holds String.valueOf of an integer type code; the adapter turns it back with Integer.decode
   * before opening the player, so it must stay decimal text.
   */
  private String mVideoType;          //视频类型
  /**
   * savePlayRecord sets neither this nor mVideoPlayTime.
   */
  private Long mVideoLength;          //视频总长度
  private Long mVideoPlayTime;        //视频播放到的时间点
  /**
   * Written as String.valueOf of the current timestamp and read back with Long.decode when the
   * adapter picks date headers.
   */
  private String mVideoRecordDate;    //播放记录日期（毫秒）

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getmVideoId() {
    return mVideoId;
  }

  public void setmVideoId(String mVideoId) {
    this.mVideoId = mVideoId;
  }

  public String getmVideoTitle() {
    return mVideoTitle;
  }

  public void setmVideoTitle(String mVideoTitle) {
    this.mVideoTitle = mVideoTitle;
  }

  public String getmVideoDesc() {
    return mVideoDesc;
  }

  public void setmVideoDesc(String mVideoDesc) {
    this.mVideoDesc = mVideoDesc;
  }

  public String getmVideoCoverUrl() {
    return mVideoCoverUrl;
  }

  public void setmVideoCoverUrl(String mVideoCoverUrl) {
    this.mVideoCoverUrl = mVideoCoverUrl;
  }

  public String getmVideoType() {
    return mVideoType;
  }

  public void setmVideoType(String mVideoType) {
    this.mVideoType = mVideoType;
  }

  public Long getmVideoLength() {
    return mVideoLength;
  }

  public void setmVideoLength(Long mVideoLength) {
    this.mVideoLength = mVideoLength;
  }

  public Long getmVideoPlayTime() {
    return mVideoPlayTime;
  }

  public void setmVideoPlayTime(Long mVideoPlayTime) {
    this.mVideoPlayTime = mVideoPlayTime;
  }

  public String getmVideoRecordDate() {
    return mVideoRecordDate;
  }

  public void setmVideoRecordDate(String mVideoRecordDate) {
    this.mVideoRecordDate = mVideoRecordDate;
  }
}
