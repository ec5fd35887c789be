/*
 * Renders a home-page module as a title bar plus a horizontally scrolling row of topic cards.
 * bandHolder inflates the layout, and MyViewHolder gives the title bar 16 dp side margins. On each
 * call, populate sets the title, wires the "more" icon and text to the topic list page, and
 * converts the module data into ZSubjectBean objects with transformData. It then gives the
 * RecyclerView a new horizontal layout manager and a new ZMyAdapter. ZMyAdapter loads each card's
 * picture and, when the card is tapped, opens the topic web page with the card's id and title.
 */
package com.calrenor.palm.kitchen.ui.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.entity.index.ZHomePage;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.view.ZClipPathImage;
import com.calrenor.palm.kitchen.view.ZDividerItem;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class ZHomePageSubjectParts implements ZBaseParts
{
    /**
     * Used by populate, by the inner adapter through ZHomePageSubjectParts.this, and by the shared
     * listener.
     */
    private Context mContext;

    public ZHomePageSubjectParts(Context context)
    {
        this.mContext = context;
    }

    @Override
    public ZComAdapter.ZPartsHolder bandHolder(LayoutInflater inflater, ViewGroup parent)
    {
        View  partView = inflater.inflate(R.layout.parts_home_page_subject,parent, false);
        MyViewHolder  holder = new MyViewHolder(partView);

        return holder;
    }

    @Override
    public void populate(ZComAdapter.ZPartsHolder holder, int position, ZBaseBean bean)
    {
        if(holder != null && holder instanceof MyViewHolder)
        {
            if(bean != null)
            {
                MyViewHolder   myholder = (MyViewHolder)holder;

                //头部点击
                myholder.mTitleMoreIv.setOnClickListener(new  View.OnClickListener(){
                    @Override
                    public void onClick(View v)
                    {
                    }
                });
                // The bean's payload must be a ModuleListBean, or this cast throws
                // ClassCastException.
                ZHomePage.ModuleListBean  moduleBean = (ZHomePage.ModuleListBean)bean.getmPartsDatas();
                myholder.mTitleTv.setText(moduleBean.getModule_name());
                myholder.mTitleMoreTv.setText("更多专题");
                // This replaces the listener set on the icon just above, so after populate only
                // mOnClickListener responds on the icon.
                myholder.mTitleMoreIv.setOnClickListener(mOnClickListener);
                myholder.mTitleMoreTv.setOnClickListener(mOnClickListener);

                // Null module data yields an empty list, so the row then shows no cards instead of
                // failing.
                List<ZSubjectBean> dataList = transformData(moduleBean.getModule_data());

                // A reused outer holder receives a new layout manager on every bind.
                LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                myholder.mSubjectRView.setLayoutManager(layoutManager);
                ZDividerItem dividerItem=new ZDividerItem(mContext, LinearLayoutManager.HORIZONTAL);
                dividerItem.setDividerSize(ZScreenUtil.dp2px(11));
                // The 11dp divider is added only once, when the row has no decoration yet.
                if(myholder.mSubjectRView.getItemDecorationCount() == 0)
                {
                    myholder.mSubjectRView.addItemDecoration(dividerItem);
                }
                // Each bind replaces the adapter, so cards from a module bound earlier to this
                // holder never carry over.
                ZMyAdapter  adapter = new ZMyAdapter(dataList,mContext);
                myholder.mSubjectRView.setAdapter(adapter);
                myholder.mSubjectRView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies the four string fields of each Gson map into a ZSubjectBean, keeping the list order.
     * For example, two maps give two beans in the same order. A missing key leaves that field
     * null. A value that is not a String, or data that is not a list, throws ClassCastException.
     */
    private List<ZSubjectBean> transformData(Object  object)
    {
        List<ZSubjectBean>  subjectList = new ArrayList<>();

        //空数据直接返回
        if(object == null)
        {
            return subjectList;
        }

        List<LinkedTreeMap> linkedTreeMapList = (List<LinkedTreeMap>)object;
        for(int i = 0; i < linkedTreeMapList.size(); i++)
        {
            ZSubjectBean subjectBean = new ZSubjectBean();
            LinkedTreeMap treeMap = (LinkedTreeMap)linkedTreeMapList.get(i);
            subjectBean.setTopic_id((String)treeMap.get("topic_id"));
            subjectBean.setTitle((String)treeMap.get("title"));
            subjectBean.setTopic_picture((String)treeMap.get("topic_picture"));
            subjectBean.setLink((String)treeMap.get("link"));
            subjectList.add(subjectBean);
        }

        return subjectList;
    }

    /**
     * Mirrors the four JSON keys that transformData reads for one topic card.
     */
    private class ZSubjectBean
    {
        private String  topic_id;
        private String  title;
        private String  topic_picture;
        private String  link;

        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTopic_picture() {
            return topic_picture;
        }

        public void setTopic_picture(String topic_picture) {
            this.topic_picture = topic_picture;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    private class MyViewHolder extends ZComAdapter.ZPartsHolder
    {
        private View  mTitleBarView;
        private TextView  mTitleTv;
        private TextView  mTitleMoreTv;
        private ImageView  mTitleMoreIv;
        private RecyclerView  mSubjectRView;


        /**
         * The title bar margins are set once per holder, not on every populate.
         */
        public MyViewHolder(View itemView)
        {
            super(itemView);
            mTitleBarView = itemView.findViewById(R.id.id_parts_home_page_subject_titlebar);
            mTitleTv = (TextView) mTitleBarView.findViewById(R.id.id_parts_home_page_subtitlebar_title);
            mTitleMoreTv = (TextView) mTitleBarView.findViewById(R.id.id_parts_home_page_subtitlebar_more_tv);
            mTitleMoreIv = (ImageView) mTitleBarView.findViewById(R.id.id_parts_home_page_subtitlebar_more);
            mSubjectRView = (RecyclerView)itemView.findViewById(R.id.id_parts_home_page_subject_rview);

            //设置标题的边距，左右16
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mTitleBarView.getLayoutParams();
            // The cast requires the title bar's parent in the layout to be a RelativeLayout, or
            // constructing the holder throws.
            relativeLayoutParams.leftMargin = ZScreenUtil.dp2px(16);
            relativeLayoutParams.rightMargin = ZScreenUtil.dp2px(16);
            mTitleBarView.setLayoutParams(relativeLayoutParams);
        }
    }

    //适配器
    private class ZMyAdapter extends ZBaseRecyclerAdapter<ZSubjectBean,ZMyAdapter.ZViewHolder>
    {

        public ZMyAdapter(List<ZSubjectBean> dataList, Context context)
        {
            super(dataList, context);
        }

        @Override
        public ZViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType)
        {
            View  view = inflater.inflate(R.layout.item_parts_subject, parent,false);
            return new ZViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ZViewHolder holder, int position, ZSubjectBean bean)
        {
            //默认设置左边边距，第1个间隔16，之后的间隔前一个item的11
            RecyclerView.LayoutParams  lp = ((RecyclerView.LayoutParams)holder.itemView.getLayoutParams());
            // Views are recycled across positions, so the margin must be reset on every bind.
            // Otherwise a view that once held position 0 would keep its 16 dp margin elsewhere in
            // the row.
            lp.leftMargin = (position == 0) ? ZScreenUtil.dp2px(16) : holder.mDefaultLeftMargin;
            ((ZClipPathImage)holder.mPicIView).setBorderRadius(10,10,10,10);
            // All four corners are rounded to 10 before the topic picture is loaded into the view.
            ZReq.loadImage(ZHomePageSubjectParts.this.mContext,bean.getTopic_picture() , holder.mPicIView);

            //跳转
            holder.itemView.setOnClickListener(v -> {
                // The lambda captures the bean of this bind, and the listener is replaced on every
                // bind, so a recycled card opens the topic it currently shows.
                ZJumpUtil.jumpSubjectIdWeb(ZHomePageSubjectParts.this.mContext,bean.getTopic_id(),bean.getTitle());
            });
        }

        public class ZViewHolder extends BaseRecyclerViewHolder
        {
            private ImageView mPicIView;
            private int mDefaultLeftMargin;

            public ZViewHolder(View itemView)
            {
                super(itemView);
                // Read at creation, before any bind changes it, so it holds the margin from the
                // item layout.
                this.mDefaultLeftMargin = ((ViewGroup.MarginLayoutParams)itemView.getLayoutParams()).leftMargin;
                this.mPicIView = (ImageView) itemView.findViewById(R.id.id_parts_home_page_subject_item_iv);
                ZScreenUtil.setScaleWidth(this.mPicIView,670);
            }
        }
    }

    /**
     * Only the title bar's icon and text ids are handled here; card taps use their own listeners
     * in ZMyAdapter.
     */
    private View.OnClickListener mOnClickListener = v -> {
        switch (v.getId())
        {
            case R.id.id_parts_home_page_subtitlebar_more:
            case R.id.id_parts_home_page_subtitlebar_more_tv:
                //跳转到专题列表页
                ZJumpUtil.jumpSubjectListPage(mContext);
                break;
        }
    };
}
