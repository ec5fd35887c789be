package com.calrenor.palm.kitchen.adapter;

import android.content.Context;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.NewsReply;

/**
 * The replies to the user's comments: who said what on which work.
 */
public class ReplyNewsAdapter extends OldGridAdapter<NewsReply> {
	public ReplyNewsAdapter(Context context) {
		super(context);
	}

	@Override
	String name(NewsReply item) {
		return context.getString(R.string.old_news_line, item.getReplayUserName(), item.getTitle(), item.getContent());
	}

	@Override
	String image(NewsReply item) {
		return null;
	}
}
