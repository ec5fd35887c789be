/*
 * Binds course search results into RecyclerView rows that show a poster, a round logo, a title, a
 * subtitle, episode text and a play count. Whether course_id is empty picks one of two layouts.
 * Without a course id, the name may pack a title and subtitle separated by "#", and the episode
 * reads as "updated to". With a course id, the album is the title, the name is the subtitle, and
 * the episode is shown as a single numbered episode. Images go through the base class's loadImage.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.entity.search.ZIPCourseSearch;
import com.calrenor.palm.kitchen.view.CircleImageView;

import java.util.List;

public class ZIPCourseListAdapter extends ZBaseRecyclerAdapter<ZIPCourseSearch.DataBean, ZIPCourseListAdapter.ClassViewHolder> {

    public ZIPCourseListAdapter(List<ZIPCourseSearch.DataBean> data, Context context) {
        super(data, context);
    }

    @Override
    public ClassViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the RecyclerView's layout params
        // without attaching the row twice.
        return new ClassViewHolder(layoutInflater.inflate(R.layout.fragment_class_item, parent, false));
    }


    @Override
    public void onBindViewHolder(ClassViewHolder classViewHolder, int location, ZIPCourseSearch.DataBean classSearch) {
        loadImage(classSearch.getImage(), classViewHolder.mPost);
        // A non-empty logo string is loaded into the round head image; an empty one shows the app
        // icon instead, so a reused row never keeps an older logo.
        if (!classSearch.getAlbum_logo().toString().equals("")) {
            loadImage(classSearch.getAlbum_logo(), classViewHolder.mimgeViewXhead);
        } else {
            classViewHolder.mimgeViewXhead.setImageResource(R.drawable.app_icon);
        }
        // The subtitle is made visible on every bind because the branch below may set it to GONE
        // on a holder that is later reused.
        classViewHolder.mSubTitle.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(classSearch.getCourse_id())) {
            // For example "x#Title#Sub" splits into three parts, so part 1 becomes the title, part
            // 2 the subtitle, and part 0 is not shown. Java's split drops trailing empty parts, so
            // "x#Title#" yields only two parts and falls to the else branch.
            String[] temp = classSearch.getName().split("#");
            if (temp.length >= 3) {
                classViewHolder.mTitle.setText(temp[1]);
                classViewHolder.mSubTitle.setText(temp[2]);
            } else {
                // With fewer than three parts, the whole name is the title and the subtitle row is
                // hidden.
                classViewHolder.mTitle.setText(classSearch.getName());
                classViewHolder.mSubTitle.setVisibility(View.GONE);
            }
            classViewHolder.mVideoNum.setText("更新至" + classSearch.getEpisode() + "集");
        } else {
            classViewHolder.mSubTitle.setText(classSearch.getName());
            classViewHolder.mTitle.setText(classSearch.getAlbum());
            classViewHolder.mVideoNum.setText("第" + classSearch.getEpisode() + "集");
        }
        // The header list text is always hidden in these rows.
        classViewHolder.class_head_list.setVisibility(View.GONE);
        classViewHolder.mVideoPlay.setText("上课人数" + classSearch.getPlay());

    }

    public class ClassViewHolder extends ZBaseRecyclerAdapter.BaseRecyclerViewHolder {

        private ImageView mPost = findView(R.id.id_class_post);

        private TextView mTitle = findView(R.id.id_class_title);

        private TextView mSubTitle = findView(R.id.id_class_sub_title);

        private TextView mVideoNum = findView(R.id.id_class_num);

        private TextView mVideoPlay = findView(R.id.id_class_play);

        private TextView class_head_list = findView(R.id.tv_wq_class_head_list);

        private CircleImageView mimgeViewXhead = findView(R.id.iv_class_xlist);

        public ClassViewHolder(View itemView) {
            super(itemView);
        }

    }
}
