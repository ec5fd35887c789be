/*
 * Lets the user browse scanned pictures folder by folder in a three-column grid and pick up to a
 * maximum count, which the caller passes as "maxcount". Folder data comes from the shared media
 * provider: it is reused if a scan has already filled it, otherwise a scan is started and
 * complete() fills the lists. picFiles always begins with an empty placeholder file, followed by
 * the chosen folder's files. The selection itself lives in the provider's selectedData, which the
 * preview and big-view screens edit and which is returned as "selectedpics" once the user
 * confirms.
 */
package com.common.lib.gallery.selectpic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.common.lib.gallery.MediaFacade;
import com.common.lib.gallery.MediaFactory;
import com.common.lib.gallery.R;
import com.common.lib.gallery.selectpic.data.PicScannerListener;
import com.common.lib.gallery.selectpic.data.TPicFile;
import com.common.lib.gallery.selectpic.data.TPicFolder;
import com.lib.common.libcommon.libbase.LibToolBarActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TSelectPicActivity extends LibToolBarActivity implements PicScannerListener, View.OnClickListener, TGridAdapter.OnSelectListener, OnItemClickListener {


    /**
     * Static, so it is shared by every instance; it is reloaded from the launching intent in
     * initData and passed on to the grid and child screens.
     */
    public static int MAXCOUNT=0;
    public List<TPicFile> picFiles;
    public List<TPicFolder> folderList;
    public RecyclerView recyclerView;

    /**
     * Static index into folderList of the folder shown in the grid; it is handed to the big-view
     * screen, which uses it to index the provider's folder list.
     */
    public static int currentFolderIndex = 0;
    public ProgressDialog progressDialog;
    private final static int PREVIEW = 1;
    public final static int SHOWBIG = 2;
    public TGridAdapter gridAdapter;
    private TextView txtPreview, txtFolder;
    private View folderPanle, folderPanleBg;
    private RecyclerView folderlistView;
    private TFolderListAdapter folderListAdapter;
    public TextView selectNumber;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectpic);
        mContext = this;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        progressDialog = new ProgressDialog(TSelectPicActivity.this);
        progressDialog.setMessage("正在扫描...");
        initView();
        initData();
    }

    public void initView() {
        txtPreview = (TextView) findViewById(R.id.txt_preview);
        txtFolder = (TextView) findViewById(R.id.txt_folder);
        folderPanle = findViewById(R.id.folderpanle);
        folderPanleBg = findViewById(R.id.panlebg);
        folderlistView = (RecyclerView) findViewById(R.id.list);
        txtPreview.setOnClickListener(this);
        txtFolder.setOnClickListener(this);
        folderPanle.setOnClickListener(this);
        // The toolbar's confirm text acts as the selection counter; setTextSate enables and
        // disables it.
        selectNumber=myToolBar.getTextConfirm();
        txtFolder.setText("所有图片");
    }

    public void initData() {
        folderList = new ArrayList<>();
        // A missing extra gives 0, which becomes the grid adapter's limit.
        MAXCOUNT=getIntent().getIntExtra("maxcount",0);
        GridLayoutManager manager = new GridLayoutManager(TSelectPicActivity.this, 3);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        folderlistView.setLayoutManager(linearLayoutManager);
        recyclerView.setLayoutManager(manager);
        picFiles = new ArrayList<>();
        // Loading is deferred to the first pre-draw, when the layout exists, so the adapters
        // created below are already attached by the time it runs.
        folderlistView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the load runs only once, not on every redraw.
                folderlistView.getViewTreeObserver().removeOnPreDrawListener(this);

                // An empty provider means nothing has been scanned yet; the scan reports back
                // through start() and complete(), and folderList stays empty here, so the guard
                // below returns early.
                if (MediaFactory.instance().getDataProvider().getData().size() == 0) {
                    MediaFactory.instance().getScanner().scan(TSelectPicActivity.this, TSelectPicActivity.this);
                } else {
                    folderList.addAll(MediaFactory.instance().getDataProvider().getData());
                    // Placeholder at position 0 of the grid; the real files follow it.
                    picFiles.add(0,new TPicFile(""));
                    // A reused provider may still hold an earlier selection, so all flags are
                    // cleared and the first folder is marked current.
                    resetSelectedFiles();
                    currentFolderIndex = 0;
                }
                //将第一个 文件夹的数据添加进去
                if (folderList == null || folderList.isEmpty() || folderList.get(0) == null) {
                    return true;
                }
                if (folderList.size() > 0 && folderList.get(0).getFiles() != null && folderList.get(0).getFiles().size()>0) {
                    picFiles.addAll(folderList.get(0).getFiles());
                }
                folderListAdapter.notifyDataSetChanged();
                gridAdapter.notifyDataSetChanged();
                return true;
            }
        });

        gridAdapter = new TGridAdapter(picFiles, TSelectPicActivity.this, this, MAXCOUNT);
        recyclerView.setAdapter(gridAdapter);

        folderListAdapter = new TFolderListAdapter(folderList, this, this);
        folderlistView.setAdapter(folderListAdapter);

    }

    @Override
    public void start() {
        progressDialog.show();
    }

    @Override
    public void complete() {
        // mContext is set to null in onDestroy, so a scan that finishes after the screen is gone
        // does nothing.
        if (mContext == null || progressDialog == null || folderList == null) {
            return;
        }
        progressDialog.dismiss();
        folderList.addAll(MediaFactory.instance().getDataProvider().getData());
        picFiles.add(0,new TPicFile(""));
        if (!folderList.isEmpty() && folderList.get(0) != null && folderList.get(0).getFiles() != null) {
            picFiles.addAll(folderList.get(0).getFiles());
            folderList.get(0).setSelected(true);
            folderListAdapter.notifyDataSetChanged();
        }
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_preview) {
            // The grid's static checked list becomes the provider's selection, which the preview
            // screen and the OK result both read.
            MediaFactory.instance().getDataProvider().selectedData = TGridAdapter.checkedPics;
            Intent intent_preview = new Intent(this, TPreviewActivity.class);
            intent_preview.putExtra("maxcount",MAXCOUNT);
            startActivityForResult(intent_preview, PREVIEW);
        } else if (v.getId() == R.id.txt_folder) {
            if (folderPanle.getVisibility() == View.VISIBLE) {
                hideFolderPanle();
            } else {
                showFolderPanle();
            }
        } else if (v.getId() == R.id.folderpanle) {
            hideFolderPanle();
        } else if (v.getId() == R.id.ok) {
            Intent inte = new Intent();
            inte.putExtra("selectedpics", (Serializable) MediaFactory.instance().getDataProvider().selectedData);
            setResult(RESULT_OK,inte);
            finish();
        } else {
            Intent intent = new Intent(TSelectPicActivity.this, TSelectPicInBigActivity.class);
            intent.putExtra("currentFolderIndex", currentFolderIndex);
            intent.putExtra("index", 0);
            startActivityForResult(intent, SHOWBIG);
        }
    }

    /**
     * 重置选中状态的图片为未选中
     */
    private void resetSelectedFiles() {
        for (TPicFolder folder : folderList) {
            folder.setSelected(false);
        }
        folderList.get(0).setSelected(true);
        // The flags are cleared on the file objects themselves, because the same objects are
        // reused from the provider's folder lists.
        for (TPicFile file : MediaFactory.instance().getDataProvider().selectedData) {
            file.setHaselected(false);
        }
        MediaFactory.instance().getDataProvider().selectedData.clear();
    }

    /**
     * Slides the folder list up and fades in the dim background behind it.
     */
    public void showFolderPanle() {
        Animation translateUp = AnimationUtils.loadAnimation(TSelectPicActivity.this, R.anim.slide_in_from_bottom);
        folderlistView.startAnimation(translateUp);
        Animation sa = AnimationUtils.loadAnimation(TSelectPicActivity.this, R.anim.frame_single_show);
        folderPanleBg.startAnimation(sa);
        folderPanle.setVisibility(View.VISIBLE);
        folderPanleBg.setVisibility(View.VISIBLE);
    }

    public void hideFolderPanle() {
        Animation hideanim = AnimationUtils.loadAnimation(TSelectPicActivity.this, R.anim.slide_out_to_bottom);
        Animation SaHide = AnimationUtils.loadAnimation(TSelectPicActivity.this, R.anim.frame_single_dismiss);
        hideanim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                folderPanle.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        folderPanleBg.startAnimation(SaHide);
        folderlistView.startAnimation(hideanim);
        // The background is hidden at once, unlike the panel.
        folderPanleBg.setVisibility(View.GONE);
    }

    @Override
    public void onSelect(int size) {
        setTextSate(size);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from outliving the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        mContext = null;
    }

    @Override
    public void OnItemClickListener(View view, int position) {
        for (TPicFolder tPicFolder : folderList) {
            tPicFolder.setSelected(false);
        }
        currentFolderIndex = position;
        folderList.get(position).setSelected(true);
        folderListAdapter.notifyDataSetChanged();
        // The grid list is rebuilt as placeholder plus the chosen folder's files, so grid position
        // 1 is the folder's first file.
        picFiles.clear();
        picFiles.add(0,new TPicFile(""));//添加第一位空位
        picFiles.addAll(folderList.get(position).getFiles());
        gridAdapter.notifyDataSetChanged();
        txtFolder.setText(folderList.get(position).getFoldername());
        hideFolderPanle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back closes an open folder panel first; only a second press reaches the default
            // handling.
            if (folderPanle.getVisibility() == View.VISIBLE) {
                hideFolderPanle();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An OK from preview or big view returns the provider's selection as the result. Any other
     * result only refreshes the counter. The camera's code and 101 forward their data unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PREVIEW) {
            if (resultCode == RESULT_OK) {
                Intent inte = new Intent();
                inte.putExtra("selectedpics", (Serializable) MediaFactory.instance().getDataProvider().selectedData);
                setResult(RESULT_OK,inte);
                finish();
            } else {
                setTextSate(MediaFactory.instance().getDataProvider().selectedData.size());
            }
        } else if (requestCode == SHOWBIG) {
            if (resultCode == RESULT_OK) {
                Intent inte = new Intent();
                inte.putExtra("selectedpics", (Serializable) MediaFactory.instance().getDataProvider().selectedData);
                setResult(RESULT_OK,inte);
                finish();
            } else {
                setTextSate(MediaFactory.instance().getDataProvider().selectedData.size());
            }
        }else if (requestCode == MediaFacade.REQUEST_TAKEPHOTO_CODE) {
            setResult(RESULT_OK,data);
            finish();
        }else if(requestCode==101){
            setResult(RESULT_OK,data);
            finish();
        }
        // The child screens may have changed selection flags on the shared file objects, so the
        // grid redraws after every result.
        gridAdapter.notifyDataSetChanged();

    }

    /**
     * Zero disables both preview and confirm; for example, 3 selected shows "预览(3)" and enables
     * both.
     */
    public void setTextSate(int selectedSize) {
        if (selectedSize == 0) {
            txtPreview.setText("预览");
            txtPreview.setEnabled(false);
            selectNumber.setEnabled(false);
        } else {
            selectNumber.setEnabled(true);
            txtPreview.setEnabled(true);
            txtPreview.setText("预览(" + selectedSize + ")");
        }
    }
}
