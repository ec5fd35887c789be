/*
 * Lists CommunityComments for CommunityMoreReviewActivity. Each row shows the writer's portrait,
 * name, date and text, and its reply button points the activity at that comment. The adapter holds
 * the caller's list directly, so changes the activity makes to it appear after
 * notifyDataSetChanged.
 */
package com.calrenor.palm.kitchen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.activity.CommunityMoreReviewActivity;
import com.calrenor.palm.kitchen.bean.CommunityComments;
import com.calrenor.palm.kitchen.util.ImageLoader;

import java.util.List;

/**
 * The comments on a community work: the writer's picture and name, the date and the text. The
 * reply button of a comment makes it the screen's reply target, with "@name:" in the input.
 */
public class ReviewAdapter extends BaseAdapter {
	/**
	 * Typed as CommunityMoreReviewActivity rather than Context, because the reply button calls
	 * setReplyTarget and writes to the activity's commentInput field.
	 */
	private final CommunityMoreReviewActivity activity;
	private final List<CommunityComments> comments;

	public ReviewAdapter(CommunityMoreReviewActivity activity, List<CommunityComments> comments) {
		this.activity = activity;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_community_details_listitem, parent, false);
		}
		final CommunityComments comment = comments.get(position);
		ImageLoader.getInstance(activity).displayPortrait(comment.getUserPortraitImageFileName(),
				(ImageView) convertView.findViewById(R.id.img_user_photo));
		((TextView) convertView.findViewById(R.id.tv_user_name)).setText(comment.getUsernName());
		((TextView) convertView.findViewById(R.id.tv_date)).setText(comment.getCommentDate());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(comment.getContent());
		// The listener is set again on every bind, so a reused row's button always refers to the
		// comment the row shows now.
		convertView.findViewById(R.id.ibtn_review_huifu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.setReplyTarget(comment);
				// Fills the input with "@name:" and moves the cursor to its end, so typed text
				// follows the prefix; a name of 3 letters gives a 5-character prefix with the
				// cursor at 5.
				activity.commentInput.setText("@" + comment.getUsernName() + ":");
				activity.commentInput.setSelection(activity.commentInput.length());
			}
		});
		return convertView;
	}
}
