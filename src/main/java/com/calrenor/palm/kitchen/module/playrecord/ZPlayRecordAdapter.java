/*
 * Binds play records to list rows and holds the delete-mode selection. It shares the activity's
 * record list, so refills there appear after a notify. mSelectedDeleteList holds the records
 * picked for deletion, and every bind or tap pushes its size to the hosting ZPlayRecordActivity. A
 * row shows a date header only when it is the first record that is today, yesterday or older,
 * found by scanning the whole list on every bind. Outside delete mode a tap opens the player;
 * inside it a tap toggles the row's selection.
 */
package com.calrenor.palm.kitchen.module.playrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZTimeUtil;
import com.calrenor.palm.kitchen.view.ZClipPathImage;

import java.util.ArrayList;
import java.util.List;

public class ZPlayRecordAdapter extends ZBaseRecyclerAdapter<ZPlayRecord, ZPlayRecordAdapter.ZViewHolder> {

  /**
   * Read only in onBindViewHolder, so a change needs a notify to reach the rows.
   */
  private boolean isShowDelete = false;
  private List<ZPlayRecord> mPlayRecords;   // 记录数据源
  private boolean isAllSelected = false;

  /**
   * 需要删除记录的数据集合
   */
  private List<ZPlayRecord> mSelectedDeleteList;

  public ZPlayRecordAdapter(List<ZPlayRecord> datas, Context context) {
    super(datas, context);
    // The same list object the base adapter receives, so the header scans see whatever the
    // activity has loaded.
    mPlayRecords = datas;
    mSelectedDeleteList = new ArrayList<>();
  }

  public class ZViewHolder extends BaseRecyclerViewHolder {

    private ImageView
        mPicIView,
        mDeleteIView;
    private TextView
        mTitleTView,
        mRecordDate;

    public ZViewHolder(View itemView) {
      super(itemView);
      mPicIView = (ImageView) itemView.findViewById(R.id.id_adapter_play_record_img);
      mTitleTView = (TextView) itemView.findViewById(R.id.id_adapter_play_record_title);
      mDeleteIView = (ImageView) itemView.findViewById(R.id.id_adapter_play_record_delete);
      mRecordDate = (TextView) itemView.findViewById(R.id.id_adapter_play_record_date_tips);
    }
  }

  @Override
  public ZViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    return new ZViewHolder(inflater.inflate(R.layout.adapter_zplay_record, parent, false));
  }

  @Override
  public void onBindViewHolder(final ZViewHolder holder, int position, final ZPlayRecord data) {
    /**
     * 设置视频封面
     */
    ((ZClipPathImage) holder.mPicIView).setBorderRadius(8, 8, 8, 8);
    ZReq.loadImage(getContext(), data.getmVideoCoverUrl(), holder.mPicIView);
    holder.mTitleTView.setText(data.getmVideoTitle());
    /**
     * 显示记录所属日期
     */
    if (position == isTodayFirst()) {
      // The three scans each return the first matching index; since the list is sorted newest
      // first, dates [today, today, yesterday, older] give headers at positions 0, 2 and 3.
      holder.mRecordDate.setVisibility(View.VISIBLE);
      holder.mRecordDate.setText("今天");
    } else if (position == isYesterdayFirst()) {
      holder.mRecordDate.setVisibility(View.VISIBLE);
      holder.mRecordDate.setText("昨天");
    } else if (position == isLongTimeAgo()) {
      holder.mRecordDate.setVisibility(View.VISIBLE);
      holder.mRecordDate.setText("更早");
    } else {
      // Holders are reused, so rows without a header must hide it and clear the text.
      holder.mRecordDate.setVisibility(View.GONE);
      holder.mRecordDate.setText("");
    }
    // 点击事件
    if (isShowDelete) {
      // The row and its delete icon share one listener, so tapping either toggles the same record.
      holder.mDeleteIView.setVisibility(View.VISIBLE);
      // 设置删除点击事件
      View.OnClickListener onClickListener = (v) -> {
        // A record already in the selection is taken out; otherwise it is added, and the icon and
        // selected flags follow.
        if (mSelectedDeleteList.contains(data)) {
          v.setSelected(false);
          holder.itemView.setSelected(false);
          holder.mDeleteIView.setImageResource(R.drawable.ic_record_unseleced);
          if (mSelectedDeleteList.contains(data)) {
            mSelectedDeleteList.remove(data);
          }
        } else {
          v.setSelected(true);
          holder.itemView.setSelected(true);
          holder.mDeleteIView.setImageResource(R.drawable.ic_record_seleced);
          if (!mSelectedDeleteList.contains(data)) {
            mSelectedDeleteList.add(data);
          }
        }
        // 显示当前需要删除的个数
        setShowDeleteCount();
      };
      holder.itemView.setOnClickListener(onClickListener);
      holder.mDeleteIView.setOnClickListener(onClickListener);
    } else {
      // Replaces any delete-mode listener a reused holder still carries from an earlier bind.
      holder.mDeleteIView.setVisibility(View.GONE);
      // 跳转播放页面
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The stored type string goes through Integer.decode, so "2" becomes 2 before getType
          // maps it; text that is not a number makes decode throw.
          ZConstant.VideoType realVideoType = ZConstant.VideoType.Default.getType(Integer.decode(data.getmVideoType()));
          ZJumpUtil.jumpPlayVideo(getContext(), data.getmVideoId(), realVideoType, "");
        }
      });
    }

    // 设置全选
    if (mSelectedDeleteList.contains(data)) {
      // Runs in both modes and restores the selection look from mSelectedDeleteList, so reused
      // holders and setSelectAll's rebind show the right icon.
      holder.mDeleteIView.setSelected(true);
      holder.itemView.setSelected(true);
      holder.mDeleteIView.setImageResource(R.drawable.ic_record_seleced);
      if (!mSelectedDeleteList.contains(data)) {
        mSelectedDeleteList.add(data);
      }
    } else {
      holder.mDeleteIView.setSelected(false);
      holder.itemView.setSelected(false);
      holder.mDeleteIView.setImageResource(R.drawable.ic_record_unseleced);
      if (mSelectedDeleteList.contains(data)) {
        mSelectedDeleteList.remove(data);
      }
    }

    // 显示当前需要删除的个数
    setShowDeleteCount();
  }

  public void setShowDeleteBtn(boolean isShow) {
    // Takes effect only on the next bind; callers notify afterwards.
    this.isShowDelete = isShow;
  }

  /**
   * 获取集合里第一条今天记录的位置，没有则返回-1
   */
  private int isTodayFirst() {
    // Each call walks the list from the start and parses every stored date with Long.decode until
    // one matches.
    for (int index = 0; index < mPlayRecords.size(); index++) {
      if (ZTimeUtil.getIns().isToday(Long.decode(mPlayRecords.get(index).getmVideoRecordDate()))) {
        return index;
      }
    }
    return -1;
  }

  /**
   * 获取集合里第一条昨天记录的位置，没有则返回-1
   */
  private int isYesterdayFirst() {
    for (int index = 0; index < mPlayRecords.size(); index++) {
      if (ZTimeUtil.getIns().isYesterday(Long.decode(mPlayRecords.get(index).getmVideoRecordDate()))) {
        return index;
      }
    }
    return -1;
  }

  /**
   * 获取集合里第一条更早记录的位置，没有则返回-1
   */
  private int isLongTimeAgo() {
    for (int index = 0; index < mPlayRecords.size(); index++) {
      if (ZTimeUtil.getIns().isLongTimeAgo(Long.decode(mPlayRecords.get(index).getmVideoRecordDate()))) {
        return index;
      }
    }
    return -1;
  }

  /**
   * 全选|取消全选
   *
   * @param isSelect 是否全选
   */
  public void setSelectAll(boolean isSelect) {
    this.isAllSelected = isSelect;
    // Cleared first so the result is exact: with 5 records, selecting all gives a count of 5 and
    // deselecting gives 0.
    mSelectedDeleteList.clear();
    if (isSelect) {
      mSelectedDeleteList.addAll(mPlayRecords);
    }
    // Rebinding all rows is what applies the new flag to each row.
    notifyDataSetChanged();
  }

  /**
   * 显示需要删除的记录个数
   */
  private void setShowDeleteCount() {
    // The count is pushed only when the context is the play-record screen.
    if (getContext() instanceof ZPlayRecordActivity) {
      ((ZPlayRecordActivity) getContext()).updateSeleteDeleteCount(getSelectedCount());
    }
  }

  /**
   * 从本地数据库中删除已选择的记录
   */
  public void toDeleteSelecedRecords() {
    if (mSelectedDeleteList != null && !mSelectedDeleteList.isEmpty()) {
      for (ZPlayRecord item : mSelectedDeleteList) {
        // Deletes the database row only; the shared list still holds the object until the activity
        // reloads.
        item.delete();
      }
    }
    // Emptied so deleted records are not counted or deleted again.
    mSelectedDeleteList.clear();
  }

  /**
   * 获取需要删除的记录个数
   */
  private int getSelectedCount() {
    // Returns the selection size, or 0 when nothing is selected.
    if (mSelectedDeleteList != null && !mSelectedDeleteList.isEmpty()) {
      return mSelectedDeleteList.size();
    }
    return 0;
  }

}
