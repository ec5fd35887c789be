/*
 * Screen that lists stored play records, newest first, and has a delete mode. initData fills the
 * list object and views that initView creates, so it must run after initView. In delete mode the
 * adapter tracks the selected rows and reports their count back through updateSeleteDeleteCount.
 * Confirming the dialog deletes those rows from the database. Either choice in the dialog ends in
 * updateUIState, which reloads the list and clears all delete-mode state.
 */
package com.calrenor.palm.kitchen.module.playrecord;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.view.ZComDialog;
import com.calrenor.palm.kitchen.view.ZDividerItem;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;

import java.util.ArrayList;
import java.util.List;

public class ZPlayRecordActivity extends ZToolBarActivity {

  private static final String TAG = "ZPlayRecordActivity";

  private LinearLayout mEmptyTipsView;
  private RecyclerView mRView;

  private ZPlayRecordAdapter mAdapter;
  private List<ZPlayRecord> mZPlayRecords;
  private LinearLayout mDeleteBar;
  private LinearLayout mAllSelectBar;
  private ImageView mAllSelect;
  private TextView mDeleteConfirm;

  /**
   * True while the delete bar is shown; the toolbar button flips it and updateUIState sets it back
   * to false.
   */
  private boolean isDelete = false;

  /**
   * Shared by the empty-tip text, the select-all bar and the delete button, told apart by view id.
   */
  private View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.id_act_play_record_tv: {
          ZJumpUtil.jumpMainPageActivity(ZPlayRecordActivity.this, 0);
        }
        break;
        case R.id.id_act_play_record_all_select_bar: {
          if (mAdapter == null) {
            return;
          }
          // The bar's own selected flag is the toggle state; updateUIState clears it, so after a
          // delete or cancel the next tap selects all again.
          if (v.isSelected()) {
            mAdapter.setSelectAll(false);
            v.setSelected(false);
            mAllSelect.setImageResource(R.drawable.ic_record_unseleced);
          } else {
            mAdapter.setSelectAll(true);
            v.setSelected(true);
            mAllSelect.setImageResource(R.drawable.ic_record_seleced);
          }
        }
        break;
        case R.id.id_act_play_record_confirm_delete: {
          showDeleteDialog();
        }
        break;
        default:
          break;
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ZScreenUtil.setFitDensity(ZPlayRecordActivity.this);
    setContentView(R.layout.act_paly_record);
  }

  @Override
  public void initView() {
    myToolBar.setConfirmImageResource(R.drawable.ic_delete);
    myToolBar.setOnConfirmListener(new ZToolBarLayout.OnConfirmClickListener() {
      @Override
      public void onViewClick(View view) {
        // 删除历史记录
        if (mAdapter != null) {
          // Delete mode is refused while the list is empty; mAdapter is assigned in initView, so
          // the null branch only covers a tap before that has run.
          if (mAdapter.getDataList().size() < 1) {
            showToast("没有需删除的记录！");
            return;
          }
        } else {
          mDeleteBar.setVisibility(View.GONE);
          return;
        }
        isDelete = !isDelete;
        if (isDelete) {
          mDeleteBar.setVisibility(View.VISIBLE);
          // While in delete mode the toolbar shows the cancel icon, so the same button leaves the
          // mode.
          myToolBar.setConfirmImageResource(R.drawable.ic_delete_cancle);
        } else {
          mDeleteBar.setVisibility(View.GONE);
          myToolBar.setConfirmImageResource(R.drawable.ic_delete);
        }
        mAdapter.setShowDeleteBtn(isDelete);
        // The adapter reads isShowDelete only while binding, so every row must rebind to show or
        // hide its delete icon and swap its click handler.
        mAdapter.notifyDataSetChanged();
      }
    });

    mEmptyTipsView = (LinearLayout) findView(R.id.id_act_play_record_empty_tip);
    findView(R.id.id_act_play_record_tv)
        .setOnClickListener(mOnClickListener);

    mDeleteBar = (LinearLayout) findView(R.id.id_act_play_record_deletebar);
    mAllSelectBar = (LinearLayout) findView(R.id.id_act_play_record_all_select_bar);
    mAllSelect = (ImageView) findView(R.id.id_act_play_record_all_select);
    mDeleteConfirm = (TextView) findView(R.id.id_act_play_record_confirm_delete);

    mRView = (RecyclerView) findView(R.id.id_act_play_record_rview);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
        LinearLayoutManager.VERTICAL,
        false);
    ZDividerItem dividerItem = new ZDividerItem(this,
        1);
    dividerItem.setDividerSize(2);
    dividerItem.setDividerColor(getResources().getColor(R.color.color_divider1));
    mRView.addItemDecoration(dividerItem);
    mRView.setLayoutManager(linearLayoutManager);

    // 初始化数据
    mZPlayRecords = new ArrayList<>();
    // The adapter keeps this same list object, so initData refills it in place and notifies
    // instead of setting a new adapter.
    mAdapter = new ZPlayRecordAdapter(mZPlayRecords, ZPlayRecordActivity.this);
    mRView.setAdapter(mAdapter);


    mAllSelectBar.setOnClickListener(mOnClickListener);
    mDeleteConfirm.setOnClickListener(mOnClickListener);
  }

  @Override
  public void initData() {
    List<ZPlayRecord> records = ZPlayRecordManage.readAllPlayRecord();
    // readAllPlayRecord returns null when there are no rows, so both null and empty show the empty
    // tip.
    if (records == null || records.isEmpty()) {
      mEmptyTipsView.setVisibility(View.VISIBLE);
      mRView.setVisibility(View.GONE);
    } else {
      mEmptyTipsView.setVisibility(View.GONE);
      mRView.setVisibility(View.VISIBLE);
      // Only this branch clears the list; updateUIState clears it before reloading, so deleting
      // the last records still leaves the adapter empty.
      mZPlayRecords.clear();
      mZPlayRecords.addAll(records);
      mRView.getAdapter().notifyDataSetChanged();
    }
  }

  private void showDeleteDialog() {
    ZComDialog dialog = new ZComDialog(ZPlayRecordActivity.this);
    dialog.show();
    dialog.setDialogTitle(String.valueOf("清楚已选中的播放记录吗？"));
    dialog.setClickListener(new ZComDialog.OnZComDialogInterface() {
      @Override
      public void onConfirm(View view) {
        toDeleteSelecedRecords();
      }

      @Override
      public void onCancel(View view) {
        // Cancelling also resets everything: the selection is dropped and delete mode ends.
        updateUIState();
      }
    });
  }

  /**
   * 更新删除按钮上需要删除记录条数
   *
   * @param count 已选中的记录条数
   */
  public void updateSeleteDeleteCount(int count) {
    // For example, a count of 3 gives the label "删除(3)".
    mDeleteConfirm.setText(String.valueOf("删除(" + count + ")"));
  }

  private void toDeleteSelecedRecords() {
    // getChildCount counts rows laid out in the RecyclerView, not records, so nothing happens when
    // no row is attached.
    if (mRView == null
        || mRView.getAdapter() == null
        || mRView.getChildCount() <= 0
        || mZPlayRecords == null) {
      return;
    }
    // Removes only the database rows; the in-memory list catches up when updateUIState reloads it.
    mAdapter.toDeleteSelecedRecords();
    showToast("删除成功！");
    updateUIState();
  }

  private void updateUIState() {
    // Cleared first because initData clears only when it finds records.
    mZPlayRecords.clear();
    initData();       // 重新加载数据
    // 全选按钮重置
    mAllSelect.setSelected(false);
    mAllSelect.setImageResource(R.drawable.ic_record_unseleced);
    mAllSelectBar.setSelected(false);

    mDeleteBar.setVisibility(View.GONE);

    myToolBar.setConfirmImageResource(R.drawable.ic_delete);
    // Turned off before setSelectAll, because setSelectAll triggers the rebind that must already
    // see delete mode off.
    mAdapter.setShowDeleteBtn(false);
    mAdapter.setSelectAll(false);
    isDelete = false;
  }
}
