/*
 * Queues follow, like ("zan") and collect actions as comma-separated id lists in preference
 * storage and later sends them to the community API. The action methods edit these lists, tell
 * registered listeners right away, and can start a sync task when isNet is true. Each task clears
 * a pair of finish flags and sends each non-empty list. It clears a stored list after the server
 * accepts it. Once a pair of flags is back to true, it calls startLoad on the caller's loader and
 * on every loader queued through checkTask or checkCollectTask. The listener lists are static and
 * shared by all instances, while the flags belong to each instance.
 */
package com.calrenor.palm.kitchen.core;

import android.text.TextUtils;

import com.common.lib.netsdk.core.ZSimpleListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.api.ZCommunityAPI;
import com.calrenor.palm.kitchen.module.videocache.ZFileNameGenerator;
import com.calrenor.palm.kitchen.utils.ZSPUtil;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Each sync task follows the same pattern: read the stored list, send it if non-empty, mark its
 * flag finished, then notify loaders once its group of flags is all true.
 */
public class ZAsyncTaskImpl implements ZIASyncTask {
    private ZCommunityAPI mCommunityAPI;
    private ZIUser mUser;
    private ZFileNameGenerator mGenerator;
    /**
     * These suffixes are joined to the user id in getKey, so each user has separate pending lists
     * for each action.
     */
    private final String FOLLOW = "follow";
    private final String UNFOLLOW = "unFollow";
    private final String ZAN = "zan";
    private final String UNZAN = "unZAN";
    private final String COLLECT = "collect";
    private final String UN_COLLECT = "un_collect";
    /**
     * Static, so listeners registered through any instance are told of actions made through every
     * instance.
     */
    private static ArrayList<OnFollowListener> mFollowList = new ArrayList<>();
    private static ArrayList<OnZanListener> mZanList = new ArrayList<>();
    private static ArrayList<OnCollectListener> mCollectList = new ArrayList<>();
    /**
     * Loaders waiting for a sync to end. Entries stay here after being notified until checkTaskEnd
     * removes them, so one loader is told about every later completion of any task.
     */
    private static ConcurrentLinkedQueue<OnStartLoadData> mStartLoadDatas = new ConcurrentLinkedQueue<>();
    /**
     * True means idle. Each task sets its pair to false before sending and back to true in each
     * callback or empty-list branch.
     */
    boolean followFinish = true, unFollowFinish = true, zanFinish = true, unZanFinish = true, collectFinish = true, unCollectFinish = true;

    /**
     * The name generator and the user manager both come from the shared factory; getKey needs
     * both.
     */
    protected ZAsyncTaskImpl() {
        mCommunityAPI = new ZCommunityAPI();
        mGenerator = ZFactoryImpl.newInstance().getGenerator();
        mUser = ZFactoryImpl.newInstance().getUserManager();
    }

    /**
     * Sends the pending follow list and the pending unfollow list as two independent requests;
     * either may finish first.
     */
    @Override
    public void followTask(OnStartLoadData loadData) {
        // When logged out, nothing is sent and the loader starts at once, so the stored lists wait
        // for a later logged-in call.
        if (!mUser.isLogin()) {
            if (loadData != null)
                loadData.startLoad();
            return;
        }
        // Both flags are cleared before either request, so an empty follow list cannot report
        // completion while the unfollow half is still pending.
        followFinish = unFollowFinish = false;
        // The whole comma-separated string, for example "3,5,", is passed to the API as one value.
        String followIds = ZSPUtil.getString(getKey(FOLLOW));
        if (!TextUtils.isEmpty(followIds)) {
            mCommunityAPI.follow(new ZSimpleListener() {
                @Override
                public void onResponse(ZBaseResult response) {
                    super.onResponse(response);
                    // The sent ids are removed only after the server accepts them.
                    String current = ZSPUtil.getString(getKey(FOLLOW));
                    // Only the part that was sent is dropped, so ids appended while the request
                    // ran survive. For example, sent "3,5," and current "3,5,8," leaves "8,". If
                    // the list was rewritten so that it no longer starts with the sent text,
                    // nothing is removed.
                    if (current != null && current.startsWith(followIds))
                        ZSPUtil.putString(getKey(FOLLOW), current.substring(followIds.length()));
                    followFinish = true;
                    // shouldLoadData also needs the zan flags, so a running zanTask holds back
                    // follow completion.
                    if (loadData != null && shouldLoadData())
                        loadData.startLoad();
                    if (shouldLoadData()) {
                        for (OnStartLoadData data : mStartLoadDatas)
                            data.startLoad();
                    }

                }

                // A failure reports loadFailure to the caller no matter what the other half does,
                // so the caller can later also get startLoad when the unfollow request succeeds.
                @Override
                public void onErrorResponse(ZBaseError error) {
                    super.onErrorResponse(error);
                    followFinish = true;
                    if (loadData != null)
                        loadData.loadFailure();
                    if (shouldLoadData()) {
                        for (OnStartLoadData data : mStartLoadDatas)
                            data.loadFailure();
                    }

                }
            }, followIds);
        } else {
            // With an empty list this half is finished at once, but loaders start only if the
            // unfollow half is already done too.
            followFinish = true;
            if (loadData != null && shouldLoadData()) {
                loadData.startLoad();
            }
            if (shouldLoadData()) {
                for (OnStartLoadData data : mStartLoadDatas)
                    data.startLoad();
            }
        }
        // Runs straight after the follow request is issued, without waiting for its response.
        String unFollowIds = ZSPUtil.getString(getKey(UNFOLLOW));
        if (!TextUtils.isEmpty(unFollowIds)) {
            mCommunityAPI.unFollow(new ZSimpleListener() {
                @Override
                public void onResponse(ZBaseResult response) {
                    super.onResponse(response);
                    // Unlike the follow success path, the whole unfollow list is cleared,
                    // including ids added while the request was in flight.
                    ZSPUtil.putString(getKey(UNFOLLOW), null);
                    unFollowFinish = true;
                    if (loadData != null && shouldLoadData())
                        loadData.startLoad();
                    if (shouldLoadData()) {
                        for (OnStartLoadData data : mStartLoadDatas)
                            data.startLoad();
                    }
                }

                @Override
                public void onErrorResponse(ZBaseError error) {
                    super.onErrorResponse(error);
                    unFollowFinish = true;
                    if (loadData != null)
                        loadData.loadFailure();
                    if (shouldLoadData()) {
                        for (OnStartLoadData data : mStartLoadDatas)
                            data.loadFailure();
                    }
                }
            }, unFollowIds);
        } else {
            unFollowFinish = true;
            if (loadData != null && shouldLoadData())
                loadData.startLoad();
            if (shouldLoadData()) {
                for (OnStartLoadData data : mStartLoadDatas)
                    data.startLoad();
            }
        }
    }

    /**
     * Returns false when no follow or zan sync is running, so the caller can load now. Otherwise
     * it queues the loader to be called back and returns true.
     */
    @Override
    public boolean checkTask(OnStartLoadData loadData) {
        if (shouldLoadData()) {
            return false;
        }
        registerCheckFollowListener(loadData);
        return true;
    }

    /**
     * Callers should call this after a true checkTask, or the loader keeps getting later
     * completions.
     */
    @Override
    public void checkTaskEnd(OnStartLoadData loadData) {
        unRegisterCheckFollowListener(loadData);
    }

    /**
     * Covers the follow and zan flags but not the collect flags.
     */
    private boolean shouldLoadData() {
        return unFollowFinish && followFinish && zanFinish && unZanFinish;
    }

    /**
     * Used by zanTask alone, so zan completion does not wait for follow.
     */
    private boolean shouldZanLoadData() {
        return zanFinish && unZanFinish;
    }

    /**
     * Used by collectTask and checkCollectTask; it is independent of the follow and zan flags.
     */
    private boolean shouldCollectLoadData() {
        return collectFinish && unCollectFinish;
    }

    /**
     * Same two-request pattern as followTask, gated by shouldZanLoadData.
     */
    @Override
    public void zanTask(OnStartLoadData loadData) {
        if (!mUser.isLogin()) {
            if (loadData != null)
                loadData.startLoad();
            return;
        }
        // Clearing these also makes shouldLoadData false, which holds back followTask completions
        // until both zan requests end.
        zanFinish = unZanFinish = false;
        String zanIds = ZSPUtil.getString(getKey(ZAN));
        if (!TextUtils.isEmpty(zanIds)) {
            mCommunityAPI.zan(new ZSimpleListener() {
                @Override
                public void onResponse(ZBaseResult response) {
                    super.onResponse(response);
                    // The whole list is cleared on success, so ids queued during the request are
                    // dropped too.
                    ZSPUtil.putString(getKey(ZAN), null);
                    zanFinish = true;
                    if (loadData != null && shouldZanLoadData())
                        loadData.startLoad();
                    if (shouldZanLoadData()) {
                        for (OnStartLoadData data : mStartLoadDatas)
                            data.startLoad();
                    }

                }

                @Override
                public void onErrorResponse(ZBaseError error) {
                    super.onErrorResponse(error);
                    zanFinish = true;
                    if (loadData != null)
                        loadData.loadFailure();
                    if (shouldZanLoadData()) {
                        for (OnStartLoadData data : mStartLoadDatas)
                            data.loadFailure();
                    }

                }
            }, zanIds);
        } else {
            zanFinish = true;
            if (loadData != null && shouldZanLoadData()) {
                loadData.startLoad();
            }
            if (shouldZanLoadData()) {
                for (OnStartLoadData data : mStartLoadDatas)
                    data.startLoad();
            }
        }
        String unZanIds = ZSPUtil.getString(getKey(UNZAN));
        if (!TextUtils.isEmpty(unZanIds)) {
            mCommunityAPI.unZan(new ZSimpleListener() {
                @Override
                public void onResponse(ZBaseResult response) {
                    super.onResponse(response);
                    ZSPUtil.putString(getKey(UNZAN), null);
                    unZanFinish = true;
                    if (loadData != null && shouldZanLoadData())
                        loadData.startLoad();
                    if (shouldZanLoadData()) {
                        for (OnStartLoadData data : mStartLoadDatas)
                            data.startLoad();
                    }
                }

                @Override
                public void onErrorResponse(ZBaseError error) {
                    super.onErrorResponse(error);
                    unZanFinish = true;
                    if (loadData != null)
                        loadData.loadFailure();
                    if (shouldZanLoadData()) {
                        for (OnStartLoadData data : mStartLoadDatas)
                            data.loadFailure();
                    }
                }
            }, unZanIds);
        } else {
            unZanFinish = true;
            if (loadData != null && shouldZanLoadData())
                loadData.startLoad();
            if (shouldZanLoadData()) {
                for (OnStartLoadData data : mStartLoadDatas)
                    data.startLoad();
            }
        }
    }

    /**
     * The contains check keeps one entry per loader, so it is not notified twice in one pass.
     */
    private void registerCheckFollowListener(OnStartLoadData listener) {
        if (!mStartLoadDatas.contains(listener))
            mStartLoadDatas.add(listener);
    }

    private void unRegisterCheckFollowListener(OnStartLoadData listener) {
        if (mStartLoadDatas.contains(listener))
            mStartLoadDatas.remove(listener);
    }

    /**
     * Duplicate registrations are ignored; equality comes from the listener's equals.
     */
    @Override
    public void registerFollowListener(OnFollowListener listener) {
        if (!mFollowList.contains(listener))
            mFollowList.add(listener);
    }

    @Override
    public void unRegisterFollowListener(OnFollowListener listener) {
        if (mFollowList.contains(listener))
            mFollowList.remove(listener);
    }

    @Override
    public void registerZanListener(OnZanListener listener) {
        if (!mZanList.contains(listener))
            mZanList.add(listener);
    }

    @Override
    public void unRegisterZanListener(OnZanListener listener) {
        if (mZanList.contains(listener))
            mZanList.remove(listener);
    }


    /**
     * Records a follow locally, updates listeners and the user's follow count, then syncs if isNet
     * is true.
     */
    @Override
    public void follow(String high_cook_id, boolean isNet) {
        // Pending ids are kept as comma-separated lists until they are synced
        String followIds = ZSPUtil.getString(getKey(FOLLOW));
        String unFollowIds = ZSPUtil.getString(getKey(UNFOLLOW));
        if (followIds == null)
            followIds = "";
        if (unFollowIds == null)
            unFollowIds = "";
        String newIds;
        // The pending unfollow is cancelled only when the unfollow list is exactly this one id.
        // With "4," it becomes "", but with "4,9," the id is added to the follow list instead and
        // the unfollow entry stays.
        if (unFollowIds.equals(high_cook_id + ",")) {
            newIds = unFollowIds.replace(high_cook_id + ",", "");
            ZSPUtil.putString(getKey(UNFOLLOW), newIds);
        } else {
            // The duplicate check also matches only a one-id list. With "4," following 4 again
            // changes nothing, but "4,7," becomes "4,7,4,".
            if (!followIds.equals(high_cook_id + ",")) {
                newIds = followIds + high_cook_id + ",";
                ZSPUtil.putString(getKey(FOLLOW), newIds);
            }
        }
        // Listeners are told of the follow even when the stored lists were left unchanged.
        for (OnFollowListener listener : mFollowList) {
            listener.onFollow(high_cook_id, true);
        }
        // The count goes up by one on every call, and setUser stores the changed user again.
        if (mUser.getUser() != null) {
            mUser.getUser().setTongji_follow(mUser.getUser().getTongji_follow() + 1);
            mUser.setUser(mUser.getUser());
        }
        // followTask(null) has no caller loader, so only the loaders queued in mStartLoadDatas
        // hear of completion.
        if (isNet)
            followTask(null);
    }

    /**
     * This mirrors follow: a pending follow of this id is cancelled, otherwise the id is
     * queued for unfollow, and the count is lowered by one.
     */
    @Override
    public void unFollow(String high_cook_id, boolean isNet) {
        String followIds = ZSPUtil.getString(getKey(FOLLOW));
        String unFollowIds = ZSPUtil.getString(getKey(UNFOLLOW));
        if (followIds == null)
            followIds = "";
        if (unFollowIds == null)
            unFollowIds = "";
        String newIds;
        // The leading comma lets the first id match the ",id," pattern, so "3," in "3,5," is found
        // and "13," is not.
        if (("," + followIds).contains("," + high_cook_id + ",")) {
            // For example, "3,5,8," with id 5 becomes ",3,5,8,", then ",3,8,", then "3,8,".
            // replace removes every copy of the id.
            newIds = ("," + followIds).replace("," + high_cook_id + ",", ",").substring(1);
            ZSPUtil.putString(getKey(FOLLOW), newIds);
        } else {
            // As in follow, the duplicate guard matches only when the unfollow list holds exactly
            // this id.
            if (!unFollowIds.equals(high_cook_id + ",")) {
                newIds = unFollowIds + high_cook_id + ",";
                ZSPUtil.putString(getKey(UNFOLLOW), newIds);
            }
        }
        for (OnFollowListener listener : mFollowList) {
            listener.onFollow(high_cook_id, false);
        }
        // The follow count drops by one even if nothing was ever queued, so it can go below its
        // server value.
        if (mUser.getUser() != null) {
            mUser.getUser().setTongji_follow(mUser.getUser().getTongji_follow() - 1);
            mUser.setUser(mUser.getUser());
        }
        if (isNet)
            followTask(null);
    }

    /**
     * Same list logic as follow, with no counter change.
     */
    @Override
    public void zan(String id, boolean isNet) {
        String zanIds = ZSPUtil.getString(getKey(ZAN));
        String unZanIds = ZSPUtil.getString(getKey(UNZAN));
        if (zanIds == null)
            zanIds = "";
        if (unZanIds == null)
            unZanIds = "";
        String newIds;
        // The cancel branch needs an exact one-id match, for example "6,".
        if (unZanIds.equals(id + ",")) {
            newIds = unZanIds.replace(id + ",", "");
            ZSPUtil.putString(getKey(UNZAN), newIds);
        } else {
            if (!zanIds.equals(id + ",")) {
                newIds = zanIds + id + ",";
                ZSPUtil.putString(getKey(ZAN), newIds);
            }
        }
        for (OnZanListener listener : mZanList) {
            listener.onZan(id, true);
        }
        if (isNet)
            zanTask(null);
    }

    /**
     * Unlike unFollow, the zan list is matched only by exact equality. With "2,6,", unZan of 2
     * appends "2," to the unzan list and leaves the zan list alone.
     */
    @Override
    public void unZan(String id, boolean isNet) {
        String zanIds = ZSPUtil.getString(getKey(ZAN));
        String unZanIds = ZSPUtil.getString(getKey(UNZAN));
        if (zanIds == null)
            zanIds = "";
        if (unZanIds == null)
            unZanIds = "";
        String newIds;
        if (zanIds.equals(id + ",")) {
            newIds = zanIds.replace(id + ",", "");
            ZSPUtil.putString(getKey(ZAN), newIds);
        } else {
            if (!unZanIds.equals(id + ",")) {
                newIds = unZanIds + id + ",";
                ZSPUtil.putString(getKey(UNZAN), newIds);
            }
        }
        for (OnZanListener listener : mZanList) {
            listener.onZan(id, false);
        }
        if (isNet)
            zanTask(null);
    }

    /**
     * Same two-request pattern for collections, with completion gated by shouldCollectLoadData
     * only.
     */
    @Override
    public void collectTask(OnStartLoadData loadData) {
        if (!mUser.isLogin()) {
            if (loadData != null)
                loadData.startLoad();
            return;
        }
        collectFinish = unCollectFinish = false;
        String collectIds = ZSPUtil.getString(getKey(COLLECT));
        if (!TextUtils.isEmpty(collectIds)) {
            mCommunityAPI.collectDishes(new ZSimpleListener() {
                @Override
                public void onResponse(ZBaseResult response) {
                    super.onResponse(response);
                    // A successful collect request clears the whole stored list.
                    ZSPUtil.putString(getKey(COLLECT), null);
                    collectFinish = true;
                    if (loadData != null && shouldCollectLoadData())
                        loadData.startLoad();
                    if (shouldCollectLoadData()) {
                        for (OnStartLoadData data : mStartLoadDatas)
                            data.startLoad();
                    }

                }

                @Override
                public void onErrorResponse(ZBaseError error) {
                    super.onErrorResponse(error);
                    collectFinish = true;
                    if (loadData != null)
                        loadData.loadFailure();
                    if (shouldCollectLoadData()) {
                        for (OnStartLoadData data : mStartLoadDatas)
                            data.loadFailure();
                    }

                }
            }, collectIds);
        } else {
            collectFinish = true;
            if (loadData != null && shouldCollectLoadData()) {
                loadData.startLoad();
            }
            if (shouldCollectLoadData()) {
                for (OnStartLoadData data : mStartLoadDatas)
                    data.startLoad();
            }
        }
        // The uncollect request starts without waiting for the collect response.
        String unCollectIds = ZSPUtil.getString(getKey(UN_COLLECT));
        if (!TextUtils.isEmpty(unCollectIds)) {
            mCommunityAPI.unCollectDishes(new ZSimpleListener() {
                @Override
                public void onResponse(ZBaseResult response) {
                    super.onResponse(response);
                    ZSPUtil.putString(getKey(UN_COLLECT), null);
                    unCollectFinish = true;
                    if (loadData != null && shouldCollectLoadData())
                        loadData.startLoad();
                    if (shouldCollectLoadData()) {
                        for (OnStartLoadData data : mStartLoadDatas)
                            data.startLoad();
                    }
                }

                @Override
                public void onErrorResponse(ZBaseError error) {
                    super.onErrorResponse(error);
                    unCollectFinish = true;
                    if (loadData != null)
                        loadData.loadFailure();
                    if (shouldCollectLoadData()) {
                        for (OnStartLoadData data : mStartLoadDatas)
                            data.loadFailure();
                    }
                }
            }, unCollectIds);
        } else {
            unCollectFinish = true;
            if (loadData != null && shouldCollectLoadData())
                loadData.startLoad();
            if (shouldCollectLoadData()) {
                for (OnStartLoadData data : mStartLoadDatas)
                    data.startLoad();
            }
        }
    }

    /**
     * Mirrors zan for collections; only registered collect listeners are told, and there is no
     * count.
     */
    @Override
    public void collect(String id, boolean isNet) {
        String collectIds = ZSPUtil.getString(getKey(COLLECT));
        String unCollectIds = ZSPUtil.getString(getKey(UN_COLLECT));
        if (collectIds == null)
            collectIds = "";
        if (unCollectIds == null)
            unCollectIds = "";
        String newIds;
        if (unCollectIds.equals(id + ",")) {
            newIds = unCollectIds.replace(id + ",", "");
            ZSPUtil.putString(getKey(UN_COLLECT), newIds);
        } else {
            if (!collectIds.equals(id + ",")) {
                newIds = collectIds + id + ",";
                ZSPUtil.putString(getKey(COLLECT), newIds);
            }
        }
        for (OnCollectListener listener : mCollectList) {
            listener.onCollect(id, true);
        }
        if (isNet)
            collectTask(null);
    }

    /**
     * The pending collect is cancelled only when the collect list is exactly this one id.
     */
    @Override
    public void unCollect(String id, boolean isNet) {
        String collectIds = ZSPUtil.getString(getKey(COLLECT));
        String unCollectIds = ZSPUtil.getString(getKey(UN_COLLECT));
        if (collectIds == null)
            collectIds = "";
        if (unCollectIds == null)
            unCollectIds = "";
        String newIds;
        if (collectIds.equals(id + ",")) {
            newIds = collectIds.replace(id + ",", "");
            ZSPUtil.putString(getKey(COLLECT), newIds);
        } else {
            if (!unCollectIds.equals(id + ",")) {
                newIds = unCollectIds + id + ",";
                ZSPUtil.putString(getKey(UN_COLLECT), newIds);
            }
        }
        for (OnCollectListener listener : mCollectList) {
            listener.onCollect(id, false);
        }
        if (isNet)
            collectTask(null);
    }

    @Override
    public void registerCollectListener(OnCollectListener listener) {
        if (!mCollectList.contains(listener))
            mCollectList.add(listener);
    }

    @Override
    public void unRegisterCollectListener(OnCollectListener listener) {
        if (mCollectList.contains(listener))
            mCollectList.remove(listener);
    }

    /**
     * Checks the collect flags but queues into the same mStartLoadDatas, so the loader is also
     * notified when follow or zan tasks finish.
     */
    @Override
    public boolean checkCollectTask(OnStartLoadData loadData) {
        if (shouldCollectLoadData()) {
            return false;
        }
        registerCheckFollowListener(loadData);
        return true;
    }

    /**
     * The user id is read on each call, including inside response callbacks, so writes go under
     * whichever user is current at that moment.
     */
    private String getKey(String key) {
        return mGenerator.generate(mUser.getUid() + key);
    }


    /**
     * Called with isFollow true or false after each local follow or unfollow, before any network
     * result.
     */
    public interface OnFollowListener {
        void onFollow(String id, boolean isFollow);
    }

    /**
     * Called after each local zan or unZan with the new state.
     */
    public interface OnZanListener {
        void onZan(String id, boolean isZan);
    }

    /**
     * startLoad means the relevant sync ended or had nothing to send. loadFailure means one
     * request failed.
     */
    public interface OnStartLoadData {
        void startLoad();

        void loadFailure();
    }

    /**
     * Called after each local collect or unCollect with the new state.
     */
    public interface OnCollectListener {
        void onCollect(String id, boolean isCollect);
    }
}
