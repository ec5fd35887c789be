package com.calrenor.palm.kitchen.adapter;

import android.content.Context;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.NewsComment;

/**
 * The comments on the user's works: who said what on which work.
 */
public class CommentNewsAdapter extends OldGridAdapter<NewsComment> {
	public CommentNewsAdapter(Context context) {
		super(context);
	}

	@Override
	String name(NewsComment item) {
		return context.getString(R.string.old_news_line, item.getUserName(), item.getTitle(), item.getContent());
	}

	@Override
	String image(NewsComment item) {
		return null;
	}
}
