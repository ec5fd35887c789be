/*
 * Each method starts its map from createParams with a method name, adds the fields from
 * ZReqParams, queues a POST on the inherited API with the type the reply is parsed into, and
 * commits it. The listener then receives the result.
 */
package com.calrenor.palm.kitchen.api;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseAPI;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.entity.community.ZCardComment;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Comments on a course or a post: the list, a new comment or reply, and a report.
 */
public class CommentApi extends ZBaseAPI {

    public void loadComments(String relateId, String type, int page, ZResponseListener listener) {
        Map<String, String> map = createParams("CommentList");
        // type is parsed as an int here, so a non-numeric value throws NumberFormatException
        // before any request is made; the page size is fixed at 20.
        map.putAll(ZReqParams.CommentList(relateId, Integer.parseInt(type), page, 20));
        // The reply is read as one page of ZCardComment.
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZPageData<ZCardComment>>>() {
        }.getType(), listener);
        API.commit();
    }

    /**
     * A null parent id makes a top-level comment.
     */
    public void postComment(String relateId, String parentId, String type, String content, ZResponseListener listener) {
        Map<String, String> map = createParams("CommentInsert");
        map.putAll(ZReqParams.CommentInsert(relateId, parentId, type, content));
        // The reply carries the single comment that was created.
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZCardComment>>() {
        }.getType(), listener);
        API.commit();
    }

    public void reportComment(String commentId, String type, String content, ZResponseListener listener) {
        Map<String, String> map = createParams("CommentReport");
        map.putAll(ZReqParams.CommentReport(commentId, type, content));
        // Parsed as the bare envelope with no typed data.
        API.createPostRequest(map, ZBaseResult.class, listener);
        API.commit();
    }
}
