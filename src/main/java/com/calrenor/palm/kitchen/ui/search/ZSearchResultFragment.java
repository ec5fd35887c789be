/*
 * Shows one group of search results (dishes, materials or courses) in a single list and, for
 * dishes and courses, loads further pages as the list is scrolled to the bottom. The hosting
 * activity calls setPageType and then updateData, which installs the adapter once. Dish and
 * material rows come straight from the passed data, while the course list starts empty and is
 * filled by an IpCourseSearch request. Replies arrive in mZReqInterface and are appended to the
 * backing list, and mLoading, curPageIndex and mTotalPage gate scroll-triggered page requests.
 * Tapping a material opens its detail screen; tapping a course opens its series detail for a
 * result that can raise its play count.
 */
package com.calrenor.palm.kitchen.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZIPCourseListAdapter;
import com.calrenor.palm.kitchen.adapter.ZListDishesSmallAdapter;
import com.calrenor.palm.kitchen.adapter.ZSearchMaterialAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.disheslist.ZDishListItem;
import com.calrenor.palm.kitchen.entity.search.ZIPCourseSearch;
import com.calrenor.palm.kitchen.entity.search.ZSearchHome;
import com.calrenor.palm.kitchen.ui.cookclass.ZIPDetailActivity;
import com.calrenor.palm.kitchen.ui.material.ZMaterialActivity;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZViewUtil;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 搜索结果，tab点击
 **/

public class ZSearchResultFragment extends ZBaseFragment {
    private static final String TAG = ZSearchResultFragment.class.getSimpleName();
    /**
     * Created in onViewCreated. updateData dereferences it, so it must only be called once the
     * view exists, which the activity checks with getView.
     */
    private WrapRecyclerView mRecyclerView;
    private String mKeyWord;

    /**
     * curPageIndex drives the paging of both lists. mCurPageIndex is the course list's first page.
     */
    private int curPageIndex = 1;
    /**
     * Page size sent with every course request and with each later dish page.
     */
    private final int size = 10;
    /**
     * Starts at 1, so no scroll request is sent until a total reports more pages. It is set from
     * the dish total in updateData or from each course reply.
     */
    private int mTotalPage = 1;
    // true while a page request sent from the scroll listener is pending
    private boolean mLoading = false;

    /**
     * Read only by the scroll listener to choose which request to send.
     */
    private int pageType = -1;//0:推荐   1：食材   2:课程

    //材料课程
    private int mCurPageIndex = 1;

    private List<ZDishListItem> mDishList; // 推荐
    private List<ZIPCourseSearch.DataBean> mCourseList; //课程

    private final int CLASS_LIST_REQUEST = 0xff;//启动课程详情的请求码

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_food_class_search_ip, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = findView(R.id.id_class_recycler_view);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Builds the list for one result group and ignores null data. Once an adapter is set, later
     * calls only refresh it and return, so new data passed then is not shown, though mKeyWord is
     * still replaced. A type whose expected class does not match data returns without setting an
     * adapter.
     */
    public void updateData(int type, String keyword, Object data) {
        if (data == null) {
            return;
        }
        mKeyWord = keyword;
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
            return;
        }
        switch (type) {
            case 0://推荐
                if (!(data instanceof ZSearchHome.DishesBean)) {
                    return;
                }
                // Kept as a field so later pages from dealSearchHomeData are appended to the same
                // list the adapter holds.
                if (mDishList == null) {
                    mDishList = new ArrayList<>();
                } else {
                    mDishList.clear();
                }
                ZSearchHome.DishesBean tempDishesBean = (ZSearchHome.DishesBean) data;
                // Rounded up. A total of "25" with size "10" gives 3, and a total
                // of "20" gives 2. A size of "0" throws ArithmeticException.
                int pageSize = Integer.decode(tempDishesBean.getSize());
                mTotalPage = (Integer.decode(tempDishesBean.getTotal()) + pageSize - 1) / pageSize;
                mDishList.addAll(tempDishesBean.getData());
                ZListDishesSmallAdapter tempDishesAdapter = new ZListDishesSmallAdapter(mDishList, getContext());
                mRecyclerView.setAdapter(tempDishesAdapter);
                // Dishes and courses page on scroll; the material case adds no listener, so it
                // shows only the rows it was given.
                mRecyclerView.addOnScrollListener(mOnScrollListener);
                tempDishesAdapter.notifyDataSetChanged();
                break;
            case 1://食材
                if (!(data instanceof ZSearchHome.MaterialBean)) {
                    return;
                }
                final ZSearchHome.MaterialBean tempMaterialBean = (ZSearchHome.MaterialBean) data;
                ZSearchMaterialAdapter tempMaterialAdapter = new ZSearchMaterialAdapter(tempMaterialBean.getData(), getContext());
                mRecyclerView.setAdapter(tempMaterialAdapter);
                tempMaterialAdapter.notifyDataSetChanged();
                // Returns without navigating when the fragment has no context or the position lies
                // outside the material list.
                tempMaterialAdapter.setOnItemClickListener((view, position, itemId) -> {
                    if (getContext() == null ||
                            tempMaterialBean.getData() == null ||
                            tempMaterialBean.getData().isEmpty() ||
                            tempMaterialBean.getData().size() <= position) {
                        return;
                    }
                    // 列表点击
                    Intent intent = new Intent();
                    intent.setClass(getContext(), ZMaterialActivity.class);
                    intent.putExtra("intent_material_id", tempMaterialBean.getData().get(position).getId());
                    intent.putExtra("intent_material_title", tempMaterialBean.getData().get(position).getTitle());
                    getContext().startActivity(intent);
                });
                break;
            case 2://课程
                if (!(data instanceof ZSearchHome.CourseBean)) {
                    return;
                }
                ZSearchHome.CourseBean tempCourseBean = (ZSearchHome.CourseBean) data;
                // The course request uses the name the activity stored on the bean, which is the
                // search keyword.
                mKeyWord = tempCourseBean.getCourse_name();
                // The adapter starts empty; rows appear when dealIPCourseSearchData appends the
                // reply.
                mCourseList = new ArrayList<>();
                ZIPCourseListAdapter mIPCourseListAdapter = new ZIPCourseListAdapter(mCourseList, getActivity());
                mRecyclerView.setAdapter(mIPCourseListAdapter);
                mRecyclerView.addOnScrollListener(mOnScrollListener);
                mIPCourseListAdapter.setOnItemClickListener(mOnItemClickListener);
                // The first course page uses mCurPageIndex, which is 1. The scroll listener then
                // increments curPageIndex and asks for page 2.
                ZReq.build(ZReqMethod.IpCourseSearch, mZReqInterface)
                        .param(
                                ZReqParams.IpCourseSearch(mKeyWord, mCurPageIndex, size, 1)
                        )
                        .send();
                break;
            default:
                break;
        }
    }

    /**
     * Handles later dish pages by appending them to mDishList and refreshing the adapter. A
     * missing or empty dish group is ignored, and nothing is added if case 0 never created the
     * list.
     */
    private void dealSearchHomeData(String data) {
        ZLogUtil.i(TAG, data);
        ZSearchHome zSearchHome = ZReq.gson().fromJson(data, ZSearchHome.class);
        if (zSearchHome != null && zSearchHome.getDishes() != null
                && zSearchHome.getDishes().getData() != null &&
                !zSearchHome.getDishes().getData().isEmpty()) {
            if (mDishList != null) {
                mDishList.addAll(zSearchHome.getDishes().getData());
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    //////////////////////////////  课程列表     ///////////////////////////////

    private void dealIPCourseSearchData(String data) {
        ZIPCourseSearch zipCourseSearch = ZReq.gson().fromJson(data, ZIPCourseSearch.class);
        if (zipCourseSearch == null) {
            return;
        }
        // An empty page returns before mTotalPage is recomputed, so the previous page count stays.
        if (zipCourseSearch.getData() == null || zipCourseSearch.getData().isEmpty()) {
            return;
        }

        int pageSize = Integer.decode(zipCourseSearch.getSize());
        // Recomputed on every course reply, so the latest reply's total and size decide how far
        // paging goes.
        mTotalPage = (Integer.decode(zipCourseSearch.getTotal()) + pageSize - 1) / pageSize;

        mCourseList.addAll(zipCourseSearch.getData());
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    ///////////////// 课程  item 点击 //////////////////////////
    private ZBaseRecyclerAdapter.OnItemClickListener mOnItemClickListener = (view, position, id) -> {
        // Ignores positions outside the course list; with 5 rows loaded, position 5 returns here.
        if (mCourseList == null
                || mCourseList.isEmpty()
                || mCourseList.size() <= position) {
            return;
        }

        Intent mIntent = new Intent(getActivity(), ZIPDetailActivity.class);
        // The series id is passed as a string; onActivityResult later compares the returned id
        // against the same string form.
        mIntent.putExtra("param_ip_serials_id", "" + mCourseList.get(position).getSeries_id());
        mIntent.putExtra("param_ip_serials_title", mCourseList.get(position).getName());
        mIntent.putExtra("param_ip_course_episode", mCourseList.get(position).getEpisode());

        // Each series type is accepted either as its numeric code or as its word form. Any other
        // type adds no type extra.
        if (String.valueOf(3).equals(mCourseList.get(position).getType())
                || "meishi".equals(mCourseList.get(position).getType())) {//一日三餐课程
            mIntent.putExtra("param_ip_serials_type", String.valueOf(ZConstant.IPType.FoodIP.getTypeValue()));
        } else if (String.valueOf(6).equals(mCourseList.get(position).getType())
                || "jiankang".equals(mCourseList.get(position).getType())) {//健康课程
            mIntent.putExtra("param_ip_serials_type", String.valueOf(ZConstant.IPType.HealthyIP.getTypeValue()));
        } else if (String.valueOf(9).equals(mCourseList.get(position).getType())
                || "qinzi".equals(mCourseList.get(position).getType())) {//亲子课程
            mIntent.putExtra("param_ip_serials_type", String.valueOf(ZConstant.IPType.ParentChildIP.getTypeValue()));
        }
        // Started for a result so onActivityResult can update this row's play count.
        startActivityForResult(mIntent, CLASS_LIST_REQUEST);
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CLASS_LIST_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // A missing count defaults to 0, which, like any non-positive count, changes nothing.
            int commentNum = data.getIntExtra("intent_class_back_num", 0);
            if (commentNum <= 0) {
                return;
            }
            String backId = data.getStringExtra("intent_class_back_id");

            // Only the first course whose series id, as text, equals the returned id is updated.
            // For example, a play count of 40 with a returned count of 3 becomes 43.
            for (ZIPCourseSearch.DataBean curObj : mCourseList) {
                if (backId.equals(curObj.getSeries_id() + "")) {
                    curObj.setPlay(curObj.getPlay() + commentNum);
                    if (mRecyclerView.getAdapter() != null) {
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }

    /**
     * onScrollStateChanged only defers to the base class; paging is driven from onScrolled.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // onScrolled fires on every scroll step. A step at the bottom advances the page and
            // sends a request only when no page request is still pending.
            if (ZViewUtil.isSlideToBottom(recyclerView) && !mLoading) {
                // mKeyWord is set in updateData, so no page is requested before the list has been
                // filled.
                if (mKeyWord == null) {
                    return;
                }
                // curPageIndex starts at 1. With mTotalPage 3 this sends pages 2 and 3, then
                // stops.
                if (curPageIndex < mTotalPage) {
                    curPageIndex++;
                    mLoading = true;
                    if (pageType == 0) {
                        ZReq.build(ZReqMethod.SearchHome, mZReqInterface)
                                .param(
                                        ZReqParams.SearchHome(mKeyWord, curPageIndex, size)
                                )
                                .send();
                    } else if (pageType == 2) {
                        ZReq.build(ZReqMethod.IpCourseSearch, mZReqInterface)
                                .param(
                                        ZReqParams.IpCourseSearch(mKeyWord, curPageIndex, size, 1)
                                )
                                .send();
                    }
                }
            }
        }
    };

    ///////////////////// 接口回调  /////////////////////////////////////
    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq request) {
            // Replies are routed by request method; both paged requests share this callback.
            switch (request.mZReqMethond) {
                case SearchHome:
                    dealSearchHomeData(request.respData);
                    break;
                case IpCourseSearch:
                    dealIPCourseSearchData(request.respData);
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq request) {

        }

        @Override
        public void getErrorData(ZReq request) {
            // Only a pending scroll request rolls back the index, so the next bottom scroll asks
            // for the same page again. This relies on mLoading still being true when the error
            // arrives.
            if (mLoading) {
                curPageIndex--;
                mLoading = false;
            }
        }

        @Override
        public void doFinally(ZReq request) {
            // Clears the flag after a request finishes so the next bottom scroll can request
            // another page.
            mLoading = false;
        }
    };

}
