/*
 * Generic RecyclerView adapter base: it holds the caller's item list, leaves view-holder creation
 * and per-item binding to subclasses, and attaches click and long-click forwarding to every bound
 * item view. The constructor takes an image loader, a file name generator and a statistics object
 * from ZFactoryImpl for subclasses to use. The loadImage helpers wait for an ImageView's next
 * pre-draw pass so its measured size can be appended to the url through ZBitmapUtil.cropImg. They
 * also keep that final string in the view tag so a recycled view asked for the same url at the
 * same size is not reloaded.
 */
package com.calrenor.palm.kitchen.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.common.lib.imageloader.core.ZIImageLoader;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.module.videocache.ZFileNameGenerator;
import com.calrenor.palm.kitchen.statistical.ZIStatistical;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;

import java.util.List;

public abstract class ZBaseRecyclerAdapter<D, T extends ZBaseRecyclerAdapter.BaseRecyclerViewHolder>
        extends RecyclerView.Adapter<T> {

    public ZIImageLoader imageLoader;//图片管理
    public ZFileNameGenerator nameGenerator;//本地存储管理
    public ZIStatistical statistical;//统计SDK

    /**
     * The list passed to the constructor is stored as is, so getItemCount and binding always read
     * the caller's current list, and changes reach the screen only after the adapter is notified.
     */
    private List<D> mDataList;

    private Context mContext;

    private OnItemClickListener mListener;

    private OnItemLongClickListener mLongListener;

    public ZBaseRecyclerAdapter(List<D> dataList, Context context) {
        mDataList = dataList;
        mContext = context;
        imageLoader = ZFactoryImpl.newInstance().getImageLoader();
        nameGenerator = ZFactoryImpl.newInstance().getGenerator();
        statistical = ZFactoryImpl.newInstance().getStatistical();
    }

    public List<D> getDataList() {
        return mDataList;
    }

    /**
     * Subclasses build the holder here; returning null makes onCreateViewHolder fall back to the
     * deprecated two-argument variant, which itself returns null unless overridden.
     */
    public abstract T createViewHolder(LayoutInflater inflater, ViewGroup parent, int type);

    @Deprecated
    public T createViewHolder(LayoutInflater inflater, int type) {
        return null;
    }

    @Override
    public T onCreateViewHolder(ViewGroup viewGroup, int type) {
        T holder = createViewHolder(LayoutInflater.from(viewGroup.getContext()), viewGroup, type);
        if (holder == null) {
            holder = createViewHolder(LayoutInflater.from(viewGroup.getContext()), type);
        }
        return holder;
    }

    public Context getContext() {
        return mContext;
    }


    @Override
    public void onBindViewHolder(final BaseRecyclerViewHolder holder, int position) {
        // Listeners are re-attached on every bind and read the holder's layout position at click
        // time, not the bound position, so the reported position follows moves made after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is checked when the click happens, so a listener set after
                // items were bound still receives clicks.
                if (mListener != null) {
                    mListener.onItemClick(v, holder.getLayoutPosition(), getItemId(holder.getLayoutPosition()));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mLongListener != null) {
                    return mLongListener.onItemLongClick(v, holder.getLayoutPosition(), getItemId(holder.getLayoutPosition()));
                }
                // With no long-click listener the event is reported as not consumed, so the view's
                // default long-press handling still runs.
                return false;
            }
        });
        // The position indexes directly into the data list, and the item at that index is handed
        // to the subclass's three-argument bind.
        onBindViewHolder((T) holder, position, mDataList.get(position));
    }

    public abstract void onBindViewHolder(T holder, int position, D d);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mLongListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position, long id);
    }

    public static class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
        public BaseRecyclerViewHolder(View itemView) {
            super(itemView);
        }

        public <K extends View> K findView(int id) {
            return (K) itemView.findViewById(id);
        }
    }

    /**
     * 优化版本：减少重复加载
     *
     * @param url
     * @param contentIv
     */
    public void loadImage(String url, final ImageView contentIv) {
        // The listener removes itself first, so the block runs on only one draw pass. Dimensions
        // are read at that point because they are not known before layout. A tag equal to url plus
        // the size suffix means this exact image is already requested, so the current drawable is
        // kept. Otherwise the load_default_r placeholder is shown, the load starts and the tag is
        // updated. The tag is cast to String, so a non-String tag on the view fails here.
        contentIv.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        contentIv.getViewTreeObserver().removeOnPreDrawListener(this);

                        String tag = (String) contentIv.getTag();
                        if((url + ZBitmapUtil.cropImg(contentIv.getMeasuredWidth(), contentIv.getMeasuredHeight())).equals(tag)) {
                            return true;
                        }

                        contentIv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.load_default_r));

                        imageLoader.loadNormalImage(url + ZBitmapUtil.cropImg(contentIv.getMeasuredWidth(), contentIv.getMeasuredHeight()), contentIv);
                        contentIv.setTag(url + ZBitmapUtil.cropImg(contentIv.getMeasuredWidth(), contentIv.getMeasuredHeight()));
                        return true;
                    }
                });
    }

    /**
     * Delegates straight to ZReq.loadImage with the adapter's context, with no size suffix and no
     * tag check.
     */
    public void loadImage3(String url, final ImageView v){
        ZReq.loadImage(mContext,url,v);
    }

    /**
     * 优化版本：减少重复加载
     *
     * @param url
     * @param contentIv
     */
    public void loadCircleImage(String url, final ImageView contentIv) {
        // Same flow as loadImage, except the view is cleared with a null bitmap instead of a
        // placeholder, and the request goes to the loader's circle variant.
        contentIv.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        contentIv.getViewTreeObserver().removeOnPreDrawListener(this);

                        String tag = (String) contentIv.getTag();
                        if((url + ZBitmapUtil.cropImg(contentIv.getMeasuredWidth(), contentIv.getMeasuredHeight())).equals(tag)) {
                            return true;
                        }
                        contentIv.setImageBitmap(null);
                        imageLoader.loadCircleImage(url + ZBitmapUtil.cropImg(contentIv.getMeasuredWidth(), contentIv.getMeasuredHeight()), contentIv);
                        contentIv.setTag(url + ZBitmapUtil.cropImg(contentIv.getMeasuredWidth(), contentIv.getMeasuredHeight()));
                        return true;
                    }
                });
    }

}
