/*
 * Full-screen pager over every file of one folder, reached from the picker grid, where each page
 * can be toggled in or out of the selection. The folder index, start index and maximum come from
 * the launching intent, and the files come straight from the shared media provider. Confirming
 * returns RESULT_OK with no data, and the picker then returns the provider's selectedData itself.
 */
package com.common.lib.gallery.selectpic;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.common.lib.gallery.MediaFactory;
import com.common.lib.gallery.R;
import com.common.lib.gallery.selectpic.data.TPicFile;
import com.common.lib.imageloader.factory.ZImageFactory;

import java.util.List;

public class TSelectPicInBigActivity extends TPreviewActivity {

    private List<TPicFile> copyData;
    private int index;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            // No extras are attached; the caller reads the selection from the provider.
            setResult(RESULT_OK);
            finish();
        }else{
            if(v.getId()==R.id.mkimg){
                int position=viewPager.getCurrentItem();
                // Deselecting is always allowed and decrements the count; selecting is refused
                // once the count reaches MaxCOUNT. For example, with MaxCOUNT 9 and 9 selected,
                // the toast shows and nothing changes. With the default of 0, no picture can be
                // added here.
                if (data.get(position).haselected) {
                    data.get(position).setHaselected(false);
                    SelectedNumber--;
                    selectedPics.remove(data.get(position));
                    mkimg.setImageResource(R.drawable.pic_selecte_normal);
                } else if (SelectedNumber >= MaxCOUNT) {
                    // As in the grid, selecting past the maximum is refused with a toast.
                    Toast.makeText(this, "最多可选" + MaxCOUNT + "张", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    data.get(viewPager.getCurrentItem()).setHaselected(true);
                    SelectedNumber++;
                    selectedPics.add(data.get(position));
                    mkimg.setImageResource(R.drawable.pic_selected);
                }
                setOkText(SelectedNumber);
                // The pager is refreshed so its pages reflect the changed flag.
                viewPager.getAdapter().notifyDataSetChanged();
            }
        }
    }
    @Override
    public void initData() {
        // Both extras are read first, because setAdapterData uses index to choose the starting
        // page.
        MaxCOUNT=getIntent().getIntExtra("maxcount",0);
        index=getIntent().getIntExtra("index",0);
        super.initData();
        Log.i("gallerydev","进来的："+index+" "+MaxCOUNT);
    }
    @Override
    public void setAdapterData() {
        int currentIndex = getIntent().getIntExtra("currentFolderIndex", 0);//文件夹位置
        setOkText(index+1);
        // currentFolderIndex points into the provider's folder list, which the picker copied into
        // its own folderList in the same order.
        data = MediaFactory.instance().getDataProvider().getData().get(currentIndex).getFiles();
        viewPager.setAdapter(new TPreviewActivity.MyAdapter(getSupportFragmentManager(), data, ZImageFactory.getImageFactory().getImageLoader(getApplication()), new MyAdapter.ChangeSelectedStatus() {
            @Override
            public void isSelected(boolean haselected) {

            }
        }));
        viewPager.setCurrentItem(index);
    }
}
