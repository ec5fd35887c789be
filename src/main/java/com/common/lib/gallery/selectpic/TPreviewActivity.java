/*
 * Pages full-screen through the pictures currently selected, with a mark button that unselects or
 * reselects the shown picture and an OK button labelled "完成(n/max)". selectedPics is the data
 * provider's shared selectedData list. It is copied into data so pages stay in place after a
 * picture is unmarked, while toggling edits haselected and the shared list. OK returns RESULT_OK
 * with no extras; the changes live in the shared list itself. MyAdapter builds one
 * ArrayListFragment per picture.
 */
package com.common.lib.gallery.selectpic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.lib.gallery.MediaFactory;
import com.common.lib.gallery.R;
import com.common.lib.gallery.selectpic.data.TPicFile;
import com.common.lib.imageloader.core.ZIImageLoader;
import com.common.lib.imageloader.factory.ZImageFactory;

import java.util.ArrayList;
import java.util.List;

public class TPreviewActivity extends ActionBarActivity implements View.OnClickListener {

    public ViewPager viewPager;
    public List<TPicFile> data;
    private TextView txtOk;
    public int SelectedNumber;
    public int MaxCOUNT;
    public ImageView mkimg;
    public List<TPicFile> selectedPics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_priview);
        // Views must be bound first, because initData sets the pager adapter and the OK text.
        initview();
        initData();
    }

    /*绑定控件*/
    public void initview() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSupportNavigateUp();
            }
        });
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        viewPager = (ViewPager) findViewById(R.id.pager);
        txtOk = (TextView) findViewById(R.id.ok);
        txtOk.setOnClickListener(this);
        mkimg = (ImageView) findViewById(R.id.mkimg);
        mkimg.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With a max count of 0 the label is not refreshed on page change.
                if (MaxCOUNT != 0)
                    setOkText(SelectedNumber);
                // Resets the mark for the page actually shown, since getItem also reports status
                // for neighbouring pages the pager creates ahead.
                if (data.get(position).isHaselected()) {
                    mkimg.setImageResource(R.drawable.pic_selected);
                } else {
                    mkimg.setImageResource(R.drawable.pic_selecte_normal);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /*获取数据*/
    public void initData() {
        // Defaults to 0 when the caller passes no maxcount.
        MaxCOUNT = getIntent().getIntExtra("maxcount", 0);
        selectedPics = getSelectedData();
        // Counted once from the list, then kept in step by onClick.
        SelectedNumber = selectedPics.size();
        setAdapterData();
        setOkText(SelectedNumber);
    }

    /*初始化adapter*/
    public void setAdapterData() {
        // An interim label; initData sets the real count right after this method returns.
        setOkText(1);
        data = new ArrayList<TPicFile>();
        // A separate copy, so removing a picture from selectedPics does not remove its page.
        data.addAll(selectedPics);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), data, ZImageFactory.getImageFactory().getImageLoader(getApplicationContext()), new MyAdapter.ChangeSelectedStatus() {
            @Override
            public void isSelected(boolean isSelected) {
                if (isSelected) {
                    mkimg.setImageResource(R.drawable.pic_selected);
                } else {
                    mkimg.setImageResource(R.drawable.pic_selecte_normal);
                }
            }
        }));
    }

    public List<TPicFile> getSelectedData() {
        return MediaFactory.instance().getDataProvider().selectedData;
    }

    public void setOkText(int selectedNumber) {
        // E.g. three selected of nine shows "完成(3/9)".
        txtOk.setText("完成" + "(" + selectedNumber + "/" + MaxCOUNT + ")");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mkimg) {
            int currentItem = viewPager.getCurrentItem();
            // Toggles the shown picture: the flag, the counter and the shared list change
            // together. There is no max-count check when reselecting here.
            if (data.get(currentItem).haselected) {
                data.get(currentItem).setHaselected(false);
                SelectedNumber--;
                selectedPics.remove(data.get(currentItem));
                mkimg.setImageResource(R.drawable.pic_selecte_normal);
            } else {
                data.get(currentItem).setHaselected(true);
                SelectedNumber++;
                selectedPics.add(data.get(currentItem));
                mkimg.setImageResource(R.drawable.pic_selected);
            }
            setOkText(SelectedNumber);
            // The page count is unchanged because data itself is never edited.
            viewPager.getAdapter().notifyDataSetChanged();
        }
        if (v.getId() == R.id.ok) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public static class ArrayListFragment extends Fragment {

        TPicFile picFile;
        /**
         * Static, so every fragment uses the loader passed to the latest newInstance, or the
         * fallback created in onCreateView when none was set.
         */
        private static ZIImageLoader imageLoader;

        static ArrayListFragment newInstance(TPicFile picFile, ZIImageLoader loader) {
            ArrayListFragment fragment = new ArrayListFragment();
            Bundle args = new Bundle();
            // The picture is carried in the arguments, so a fragment rebuilt by the framework
            // still finds it.
            args.putSerializable("data", picFile);
            fragment.setArguments(args);
            imageLoader = loader;
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // picFile stays null when the fragment has no arguments.
            picFile = (TPicFile) (getArguments() != null ? getArguments().getSerializable("data") : null);
        }

        private ImageView img;
        private TextView describtion;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_priview, container, false);
            img = (ImageView) view.findViewById(R.id.mbigimg);
            view.findViewById(R.id.delte).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            if (imageLoader == null) {
                imageLoader = ZImageFactory.getImageFactory().getImageLoader(getActivity().getApplicationContext());
            }
            // Null or empty paths are skipped, leaving the image view blank.
            if (picFile.getPath() != null && !"".equals(picFile.getPath())) {
                imageLoader.loadNormalImage(picFile.getPath(), img);
            }
            return view;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Drops the image when the fragment is destroyed so the view no longer holds the
            // bitmap.
            if (img != null) {
                img.setImageDrawable(null);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
        }
    }

    public static class MyAdapter extends FragmentPagerAdapter {

        ZIImageLoader imageLoader;
        List<TPicFile> pics;
        ChangeSelectedStatus changeSelectedStatus;

        public MyAdapter(FragmentManager fm, List<TPicFile> pics, ZIImageLoader imageLoader, ChangeSelectedStatus changeSelectedStatus) {
            super(fm);
            this.changeSelectedStatus = changeSelectedStatus;
            this.pics = pics;
            this.imageLoader = imageLoader;
        }

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Reports the page's selection state to the activity's mark button each time a page
            // fragment is created.
            changeSelectedStatus.isSelected(pics.get(position).haselected);
            return ArrayListFragment.newInstance(pics.get(position), imageLoader);
        }

        interface ChangeSelectedStatus {
            abstract void isSelected(boolean isSelected);
        }

    }

}
