/*
 * Generic ListView adapter over a list the caller supplies, recycling rows through a holder stored
 * as each row view's tag. getView builds a new holder through createViewHolder only when it gets
 * no convertView and otherwise reuses the tagged holder. It always passes the holder, the item and
 * the position to onBindViewHolder. The list is kept by reference, so changes made through
 * getDataList appear after notifyDataSetChanged.
 */
package com.calrenor.palm.kitchen.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.common.lib.imageloader.core.ZIImageLoader;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.module.videocache.ZFileNameGenerator;
import com.calrenor.palm.kitchen.statistical.ZIStatistical;

import java.util.List;

/**
 * @ClassName: ZBaseAdapter
 * @Description: ListView Adapter基类
 */
public abstract class ZBaseAdapter<D, K extends ZBaseAdapter.BaseViewHolder> extends BaseAdapter {
    /**
     * 数据集合
     */
    private List<D> mDataList;
    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 布局加载器
     */
    public LayoutInflater mInflater;
    /**
     * 图片加载对象
     */
    public ZIImageLoader imageLoader;
    /**
     * 文件名生产类
     */
    public ZFileNameGenerator nameGenerator;
    /**
     * 统计类
     */
    public ZIStatistical statistical;

    public ZBaseAdapter(List<D> datas, Context context) {
        mDataList = datas;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        imageLoader = ZFactoryImpl.newInstance().getImageLoader();
        nameGenerator = ZFactoryImpl.newInstance().getGenerator();
        statistical = ZFactoryImpl.newInstance().getStatistical();
    }

    @Override
    public int getCount() {
        // datas must not be null, because the count is read from it directly.
        return mDataList.size();
    }

    @Override
    public D getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows are inserted or removed before it.
        return position;
    }

    public Context getContext() {
        return mContext;
    }

    public List<D> getDataList() {
        return mDataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        K holder = null;
        View view = convertView;
        if (view == null) {
            // The position is passed only when a row view is first created; a recycled row keeps
            // the holder built for an earlier position.
            holder = createViewHolder(mInflater, position);
            view = holder.view;
            view.setTag(holder);
        } else {
            // Unchecked cast: every row view this adapter creates has its holder set as its tag.
            holder = (K) view.getTag();
        }
        D cur = mDataList.get(position);
        onBindViewHolder(holder, cur, position);
        return view;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(View view, int id) {
        return (V) view.findViewById(id);
    }

    /**
     * 子类必须实现方法
     *
     * @param inflater 布局加载器
     * @param postion  当前位置
     * @return BaseViewHolder
     */
    public abstract K createViewHolder(LayoutInflater inflater, int postion);

    /**
     * 子类必须实现方法
     *
     * @param holder   viewHolder
     * @param data     该条数据
     * @param position 当前位置
     */
    public abstract void onBindViewHolder(K holder, D data, int position);

    /**
     * Holds the row's root view; findView searches only inside that view.
     */
    public static abstract class BaseViewHolder {
        public View view;

        public BaseViewHolder(View view) {
            this.view = view;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findView(int id) {
            return (V) view.findViewById(id);
        }
    }
}
