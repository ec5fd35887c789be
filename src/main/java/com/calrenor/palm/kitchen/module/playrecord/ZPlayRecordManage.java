/*
 * Static LitePal helpers for the play history. savePlayRecord keeps one row per video type and id,
 * and readAllPlayRecord returns every row, newest first.
 */
package com.calrenor.palm.kitchen.module.playrecord;

import com.calrenor.palm.kitchen.aliyunplay.ZVideoBean;
import com.calrenor.palm.kitchen.utils.ZTimeUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ZPlayRecordManage {

  /**
   * 保存播放记录
   */
  public static void savePlayRecord(ZVideoBean videoBean) {
    if (videoBean == null) {
      return;
    }

    // Type and id together form the key, so the same id under another type gets its own row.
    List<ZPlayRecord> records = DataSupport.where("mVideoType = ? and mVideoId = ?",
        String.valueOf(videoBean.getmVideoType()),
        videoBean.getmVideoId())
        .find(ZPlayRecord.class);
    if (records == null||records.isEmpty()) {
      // A new row is stamped with the current timestamp; length and play position stay unset.
      ZPlayRecord record = new ZPlayRecord();
      record.setmVideoId(videoBean.getmVideoId());
      record.setmVideoTitle(videoBean.getmVideoTitle());
      record.setmVideoDesc(videoBean.getmVideoDesc());
      record.setmVideoCoverUrl(videoBean.getmVideoCoverUrl());
      record.setmVideoType(String.valueOf(videoBean.getmVideoType()));
      record.setmVideoRecordDate(String.valueOf(ZTimeUtil.getIns().getCurTimestamp()));
      record.save();
    } else {
      // Refreshes the first match's timestamp and writes it back by its row id.
      records.get(0).setmVideoRecordDate(String.valueOf(ZTimeUtil.getIns().getCurTimestamp()));
      records.get(0).update(records.get(0).getId());
      if(records.size()>1){
        // Deletes every match after the first, so a video saved twice keeps only one row.
        for(int index=1;index<records.size();index++){
          records.get(index).delete();
        }
      }
    }
  }

  /**
   * 读取所有播放记录，没有记录时返回null
   */
  public static List<ZPlayRecord> readAllPlayRecord(){
    // 按记录日期（毫秒值）排序
    List<ZPlayRecord> records = DataSupport.order("mVideoRecordDate desc").find(ZPlayRecord.class);
    // Returns null rather than an empty list, so callers must check for both.
    if(records!=null&&!records.isEmpty()){
      return records;
    }
    return null;
  }
}
