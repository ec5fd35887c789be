/*
 * Posts a card message and reports whether posting is in progress, which message is in flight and
 * the posted id, with listeners registered for post events.
 */
package com.calrenor.palm.kitchen.core;

import com.calrenor.palm.kitchen.entity.community.ZCardMessage;

public interface ZIPostCard {

	void postCardMessage(ZCardMessage cardMessage);
	boolean isPosting();
	ZCardMessage postingMessage();
	void resetPostId();
	String getpostedId();
	void deletePostCard();
	void registerPostListener(ZPostCardMessageImpl.PostCardListener listener);
	void unregisterPostListener(ZPostCardMessageImpl.PostCardListener listener);


}
