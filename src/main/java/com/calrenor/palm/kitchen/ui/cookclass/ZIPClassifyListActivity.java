/*
 * Lists the courses of one IP category page by page, and opens a course's series detail when an
 * item is tapped. initIntent reads the category id and toolbar title from the Intent. initData
 * then requests page 1, and sends nothing if the id is empty. A scroll listener asks for further
 * pages while mPageIndex is below mTotalPage and no load is running. Each response sets mTotalPage
 * from the server total and appends its courses to mDataList, which MyAdapter shares and renders.
 */
package com.calrenor.palm.kitchen.ui.cookclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.foodclass.ZIPCategory;
import com.calrenor.palm.kitchen.page.ZScrollPageLoadImpl;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.CircleImageView;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * IP类别列表界面
 */
public class ZIPClassifyListActivity extends ZToolBarActivity implements ZBaseRecyclerAdapter.OnItemClickListener {

    private static final String TAG = ZIPClassifyListActivity.class.getSimpleName();

    private WrapRecyclerView mRecyclerView;
    private List<ZIPCategory.CoursesBean> mDataList = new ArrayList<ZIPCategory.CoursesBean>();
    private String mCategoryId;
    private MyAdapter mAdapter;

    /**
     * 1-based page number sent with each request. mPageSize is sent as the page length; both go
     * out as strings.
     */
    private int mPageIndex = 1;
    private int mPageSize = 10;
    /**
     * Stays 0 until the first response, so loadNextPageData sends nothing before then, because
     * mPageIndex (1) is not below 0.
     */
    private int mTotalPage = 0;
    /**
     * Set before each next-page request and cleared in doFinally and getErrorData, so scrolling
     * cannot send a second page request while one is running.
     */
    private boolean mLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.act_zipclassifyiplist);
    }

    @Override
    public void initView() {
        mRecyclerView = (WrapRecyclerView)findViewById(R.id.id_class_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new MyAdapter(mDataList,this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        mRecyclerView.addOnScrollListener(new ZScrollPageLoadImpl(new ZScrollPageLoadImpl.ZScrollLoadListener() {
            @Override
            public void loadNextPageData() {
                // Example: with mTotalPage 3, scrolling loads page 2, then page 3, and then stops
                // because 3 is not below 3.
                if(mPageIndex < mTotalPage && !mLoading) {
                    mPageIndex ++;
                    mLoading = true;
                    ZReq.build(ZReqMethod.IpCategorySearch,mZReqInterface)
                            .param(ZReqParams.IpCategorySearch(mCategoryId,mPageIndex + "",mPageSize + ""))
                            .send();
                }
            }
        }));

    }

    @Override
    public void initData() {
        if(TextUtils.isEmpty(mCategoryId)) return;
        ZLogUtil.i(TAG,"---分类ID = " + mCategoryId);
        ZReq.build(ZReqMethod.IpCategorySearch,mZReqInterface)
                .param(ZReqParams.IpCategorySearch(mCategoryId,mPageIndex + "",mPageSize + ""))
                .send();

    }

    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq req) {
            switch (req.mZReqMethond){
                case IpCategorySearch:
                    ZIPCategory zipCategory = new Gson().fromJson(req.respData,ZIPCategory.class);
                    // A response without courses returns early, leaving mTotalPage and the list as
                    // they were.
                    if(zipCategory == null || zipCategory.getCourses() == null) {
                        return;
                    }
                    // Example: total "25" gives (25 + 9)/10 = 3. Integer.decode also accepts "0x"
                    // hex and leading-zero octal. It throws on null or non-numeric text.
                    mTotalPage = (Integer.decode(zipCategory.getTotal()) + mPageSize - 1)/mPageSize;

                    // Pages are appended in arrival order, so the list grows across requests and
                    // is not cleared here.
                    mDataList.addAll(zipCategory.getCourses());
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq req) {
            // Rolls the index back so the next scroll retries the page that failed. Example: page
            // 3 fails, the index returns to 2, and the next scroll requests 3 again. Page 1 is
            // never rolled back below 1.
            if(req.mZReqMethond == ZReqMethod.IpCategorySearch && mPageIndex > 1) {
                mPageIndex --;
            }
            mLoading = false;
        }

        @Override
        public void getEmptyData(ZReq req) {

        }

        @Override
        public void doFinally(ZReq req) {
            mLoading = false;
        }
    };

    @Override
    public void initIntent() {
        super.initIntent();
        String title = getIntent().getStringExtra("param_ip_classify_list_title");
        if(!TextUtils.isEmpty(title)) {
            myToolBar.setTitle(title);
            ZLogUtil.i(TAG,"---page title :" + title);
        }
        // initData depends on this id; if the extra is missing or empty, no request is sent.
        mCategoryId =  getIntent().getStringExtra("param_ip_classify_id");


    }

    @Override
    public void onItemClick(View v, int position, long itemId) {
        // Positions outside mDataList are ignored, so a position that does not map to a course
        // opens nothing.
        if(position < 0 || position > mDataList.size() - 1) {
            return;
        }

        Intent intent = new Intent(this,ZIPDetailActivity.class);
        // The series id is concatenated with an empty string, so it is stored as a String extra
        // whatever its type.
        intent.putExtra("param_ip_serials_id",mDataList.get(position).getSeries_id() + "");
        intent.putExtra("param_ip_serials_title",mDataList.get(position).getSeries_name());
        intent.putExtra("param_ip_serials_type",mDataList.get(position).getSeries_type());
        String type = mDataList.get(position).getSeries_type();
        ZLogUtil.i(TAG,"---ip type = " + type);
        startActivity(intent);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 分类里面的课程列表
     */
    class MyAdapter extends ZBaseRecyclerAdapter<ZIPCategory.CoursesBean,MyAdapter.ClassViewHolder>{


        /**
         * Passes the shared mDataList to the base adapter, so additions made in getData show after
         * notifyDataSetChanged.
         */
        public MyAdapter(List<ZIPCategory.CoursesBean> coursesBeen, Context context) {
            super(coursesBeen, context);
        }

        @Override
        public ClassViewHolder createViewHolder(LayoutInflater mLayoutInflater, ViewGroup parent, int viewType) {
            return new ClassViewHolder(mLayoutInflater.inflate(R.layout.fragment_class_item,parent,false));
        }

        @Override
        public void onBindViewHolder(ClassViewHolder holder, int position, ZIPCategory.CoursesBean data) {
            loadImage(data.getCourse_image(),holder.mPost);

            // An empty logo string shows the app icon instead, so no image load is started for it.
            if (!data.getSeries_logo().toString().equals("")) {
                //第一个参数是显示的照片，第二个参数是显示照片的位置
                loadImage( data.getSeries_logo(), holder.mimgeViewXhead);
            }else{
                holder.mimgeViewXhead.setImageResource(R.drawable.app_icon);
            }

            // Blank names still set empty text, because RecyclerView reuses holders and an old
            // row's text would otherwise remain.
            if(!TextUtils.isEmpty(data.getSeries_name())) {
                holder.mTitle.setText(data.getSeries_name());
            } else {
                holder.mTitle.setText("");
            }
            if(!TextUtils.isEmpty(data.getCourse_name())) {
                holder.mSubTitle.setText(data.getCourse_name());
            } else {
                holder.mSubTitle.setText("");
            }

            // INVISIBLE hides this label while keeping its space in the row layout.
            holder.class_head_list.setVisibility(View.INVISIBLE);

            // Episode and play counts are joined to fixed prefixes exactly as given, with no
            // formatting.
            holder.mVideoNum.setText("更新至"+data.getEpisode()+"集");
            holder.mVideoPlay.setText("上课人数"+data.getPlay());


        }



        class ClassViewHolder extends BaseRecyclerViewHolder{

            private ImageView mPost;
            private TextView mTitle;
            private TextView mSubTitle;
            private TextView mVideoNum;
            private TextView mVideoPlay;
            private TextView class_head_list;
            private CircleImageView mimgeViewXhead;

            public ClassViewHolder(View itemView) {
                super(itemView);
                // Each view is looked up once here, so onBindViewHolder only has to set values.
                mPost = findView(R.id.id_class_post);
                mTitle = findView(R.id.id_class_title);
                mSubTitle = findView(R.id.id_class_sub_title);
                mVideoNum = findView(R.id.id_class_num);
                mVideoPlay = findView(R.id.id_class_play);
                class_head_list=findView(R.id.tv_wq_class_head_list);
                mimgeViewXhead = findView(R.id.iv_class_xlist);


            }
        }
    }

}
