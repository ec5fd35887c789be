/*
 * Lists the cards of one topic, named in the fragment arguments, on top of ZBaseNewFragment. The
 * arguments are read after super.onViewCreated. The host's floating layout is then tied to the
 * grid and the first page loads. loadData asks ZCommunityAPI for a page using the topic and marrow
 * ids and an empty string.
 */
package com.calrenor.palm.kitchen.ui.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.common.lib.netsdk.core.ZResponseListener;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

public class ZCardMoreFragment extends ZBaseNewFragment {
	private String mTopicId;
	private String mMarrow;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mTopicId = getArguments().getString("intent_card_message_list_topic_id");
		mMarrow = getArguments().getString("intent_card_message_list_marrow_id");
		if (TextUtils.isEmpty(mMarrow)) {
			mMarrow = "0";
		}

		if (getActivity() instanceof ZCardMoreActivity) {
			((ZCardMoreActivity) getActivity()).mFloatActionLayout.attachToRecyclerView
					(mRecyclerView);
		}

		initLoadData();
	}

	/**
	 * Inserts the card at the top, redraws the whole list, then shows the content view in place of
	 * any empty view.
	 */
	public void addData(ZCardMessage cardMessage) {
		ZLogUtil.d("zgx", "mTopicId" + mTopicId);
		mDataList.add(0, cardMessage);
		mZCardNewAdapter.notifyDataSetChanged();
		showContentView();
	}

	@Override
	public void loadData(int page, ZResponseListener listener) {
		mCommunityAPI.getCardMessageList(mTopicId, "", mMarrow, page, listener);
	}

	public void RefreshData()
	{
		// loadNewData runs only when checkTask returns false, and it checks again itself before
		// showing the spinner.
		if(!syncTask.checkTask(this))
		{
			loadNewData();
		}
	}

}
