/*
 * Shows a two-pane diet screen: a left list of subcategories for one disease, and a right list of
 * dishes for the selected subcategory, loaded page by page. A DiseaseTree request fills the left
 * list and selects its first item, which then starts a DiseaseSearch for the right list. Scrolling
 * the right list requests further pages while curPageIndex is below totalPage and mLoading is
 * false. Every search goes through searchCallback, which stamps it with mSearchGen, so replies
 * from an earlier selection cannot add dishes or change paging state. mZNetHelper switches the
 * screen between content, empty and error views, driven only by the outcome of the tree request.
 */
package com.calrenor.palm.kitchen.ui.diet;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZDietLeftAdapter;
import com.calrenor.palm.kitchen.adapter.ZDietRightAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.dishes.ZDiseaseSearch;
import com.calrenor.palm.kitchen.entity.dishes.ZDiseaseTree;
import com.calrenor.palm.kitchen.page.ZScrollPageLoadImpl;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ZDietActivity extends ZToolBarActivity implements ZBaseRecyclerAdapter.OnItemClickListener, ZNetHelper.OnReLoadListener {

    private static final String TAG = ZDietActivity.class.getSimpleName();

    /**
     * Wraps the inflated layout and provides the content, empty and error views that the tree
     * callbacks switch between.
     */
    private ZNetHelper mZNetHelper;

    private RecyclerView mLeftRecyclerView;

    private RecyclerView mRightRecyclerView;

    private ZDietLeftAdapter mLeftAdapter;

    private ZDietRightAdapter mRightAdapter;

    /**
     * Items carry a select flag; after a tree load or a click exactly one item is flagged.
     */
    private List<ZDiseaseTree.ParentDataBean.DataBean> mLeftList;

    private List<ZDiseaseSearch.DataBean> mRightList;

    private String mDietId;

    /**
     * Id of the currently selected left item, sent with every search.
     */
    private String mDietSubId;

    private String mDietName;

    /**
     * Page size, used both in the request and in the totalPage calculation.
     */
    private final int size = 10;

    /**
     * The 1-based page number last requested for the current subcategory.
     */
    private int curPageIndex = 1;

    /**
     * Stays 0 until the first search reply, so scrolling cannot load more before then, because 1 <
     * 0 is false.
     */
    private int totalPage = 0;

    /**
     * Incremented on each subcategory click, and captured by each search callback to tell stale
     * replies from current ones.
     */
    private int mSearchGen = 0;

    /**
     * True while a next-page request is in flight, which stops repeated scroll events from sending
     * duplicate requests.
     */
    private boolean mLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        mZNetHelper = new ZNetHelper(context, inflater.inflate(R.layout.activity_diet, null));
        setContentView(mZNetHelper.getRootView());
    }

    @Override
    public void initIntent() {
        super.initIntent();
        mDietId = getIntent().getStringExtra("intent_diet_id");
        mDietName = getIntent().getStringExtra("intent_diet_title");
        if (!TextUtils.isEmpty(mDietName)) {
            myToolBar.setTitle(mDietName);
        }
    }

    @Override
    public void initView() {
        mLeftRecyclerView = (RecyclerView) findView(R.id.id_left_recycler_view);
        mRightRecyclerView = (RecyclerView) findView(R.id.id_right_recycler_view);
        LinearLayoutManager leftLayoutManager = new LinearLayoutManager(context);
        LinearLayoutManager rightLayoutManager = new LinearLayoutManager(context);
        leftLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rightLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLeftRecyclerView.setLayoutManager(leftLayoutManager);
        mRightRecyclerView.setLayoutManager(rightLayoutManager);

        ZScrollPageLoadImpl scrollPage = new ZScrollPageLoadImpl(new ZScrollPageLoadImpl.ZScrollLoadListener() {
            @Override
            public void loadNextPageData() {
                // Worked example: a total of "25" gives totalPage 3. From page 1 the scroller
                // fetches page 2, then page 3, then stops once curPageIndex is 3.
                if (curPageIndex < totalPage && !mLoading) {
                    // The page is advanced before sending, and getErrorData on the current
                    // generation steps it back so the same page is retried.
                    curPageIndex++;
                    mLoading = true;
                    ZReq.build(ZReqMethod.DiseaseSearch, searchCallback())
                            .param(ZReqParams.DiseaseSearch(mDietId, mDietSubId, curPageIndex, size))
                            .send();
                }
            }
        });

        mRightRecyclerView.addOnScrollListener(scrollPage);
    }

    @Override
    public void initData() {
        mLeftList = new ArrayList<>();
        mRightList = new ArrayList<>();
        mLeftAdapter = new ZDietLeftAdapter(mLeftList, context);
        mLeftRecyclerView.setAdapter(mLeftAdapter);
        mLeftAdapter.setOnItemClickListener(this);
        mRightAdapter = new ZDietRightAdapter(mRightList, context);
        mRightRecyclerView.setAdapter(mRightAdapter);
        if (!TextUtils.isEmpty(mDietId)) {   //如果 病症 ID 存在
            ZReq.build(ZReqMethod.DiseaseTree, mZReqInterface)
                    .param(ZReqParams.DiseaseTree(mDietId))
                    .send();
        } else {
            mZNetHelper.setEmptyError("您访问的内容不存在！");
            mZNetHelper.showEmptyView();
        }
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // Clicking the item that is already selected does nothing, which avoids clearing and
        // reloading the same dishes.
        if (mLeftList.get(position).isSelect()) {
            return;
        }
        for (int i = 0; i < mLeftList.size(); i++) {
            ZDiseaseTree.ParentDataBean.DataBean selectBean = mLeftList.get(i);
            if (selectBean.isSelect()) {
                selectBean.setSelect(false);
            }
        }
        mLeftList.get(position).setSelect(true);
        mDietSubId = mLeftList.get(position).getId();
        mLeftAdapter.notifyDataSetChanged();
        // The list is cleared because dealDiseaseSearchData only appends; without this the new
        // subcategory's dishes would follow the old ones.
        mRightList.clear();
        mRightAdapter.notifyDataSetChanged();
        // Any search still in flight now holds an older generation. For example, a page-2 request
        // made at gen 0 that returns after this click, with mSearchGen now 1, is dropped.
        mSearchGen++;
        curPageIndex = 1;
        mLoading = false;
        ZReq.build(ZReqMethod.DiseaseSearch, searchCallback())
                .param(ZReqParams.DiseaseSearch(mDietId, mDietSubId, curPageIndex, size))
                .send();
    }

    @Override
    public void onReLoad() {
        if (!TextUtils.isEmpty(mDietId)) {   //如果 病症 ID 存在
            ZReq.build(ZReqMethod.DiseaseTree, mZReqInterface)
                    .param(ZReqParams.DiseaseTree(mDietId))
                    .send();
        } else {
            mZNetHelper.setEmptyError("您访问的内容不存在！");
            mZNetHelper.showEmptyView();
        }
    }

    /**
     * Shared handler. The outcomes of DiseaseTree decide which view mZNetHelper shows, while
     * DiseaseSearch is acted on only when it returns data.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq req) {
            switch (req.mZReqMethond) {
                case DiseaseTree:
                    mZNetHelper.showContentView();
                    dealDiseaseTreeData(req.respData);
                    break;
                case DiseaseSearch:
                    dealDiseaseSearchData(req.respData);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq req) {
            switch (req.mZReqMethond) {
                case DiseaseTree:
                    mZNetHelper.showEmptyView();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq req) {
            // Every error is logged, but only a failed tree request switches to the error view.
            ZLogUtil.e(TAG, req.respMsg);
            switch (req.mZReqMethond) {
                case DiseaseTree:
                    mZNetHelper.showErrorView();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void doFinally(ZReq req) {

        }
    };

    /**
     * Expects at least one group with at least one child, since get(0) throws otherwise. Only the
     * first group's children fill the left list.
     */
    private void dealDiseaseTreeData(String respData) {
        ZLogUtil.i(TAG, respData);
        Gson gson = new Gson();
        ZDiseaseTree mDiseaseTree = gson.fromJson(respData, ZDiseaseTree.class);
        mLeftList.clear();
        mLeftList.addAll(mDiseaseTree.getData().get(0).getData());
        mLeftList.get(0).setSelect(true);
        mDietSubId = mLeftList.get(0).getId();
        mLeftAdapter.notifyDataSetChanged();
        // This first search uses curPageIndex as it stands and the current mSearchGen; the
        // generation is not bumped here.
        ZReq.build(ZReqMethod.DiseaseSearch, searchCallback())
                .param(ZReqParams.DiseaseSearch(mDietId, mDietSubId, curPageIndex, size))
                .send();
    }

    /**
     * 处理病症分类菜肴数据
     *
     * @param respData 返回数据
     */
    private void dealDiseaseSearchData(String respData) {
        ZLogUtil.i(TAG, respData);
        Gson gson = new Gson();
        ZDiseaseSearch mDiseaseSearch = gson.fromJson(respData, ZDiseaseSearch.class);
        // totalPage is the total divided by size, rounded up: "25" gives 3 and "9" gives 1.
        // Integer.decode throws NumberFormatException on a non-numeric total.
        totalPage = (Integer.decode(mDiseaseSearch.getTotal()) + size - 1) / size;
        // Pages are appended in order. For a total of 25 the list grows to 10, then 20, then 25
        // items.
        mRightList.addAll(mDiseaseSearch.getData());
        mRightRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Captures mSearchGen when the request is built. Data and page rollback apply only if no click
     * has happened since; empty and error replies are still forwarded.
     */
    private ZReqInterface searchCallback() {
        final int gen = mSearchGen;
        return new ZReqInterface() {
            @Override
            public void getData(ZReq req) {
                if (gen == mSearchGen) {
                    mZReqInterface.getData(req);
                }
            }

            @Override
            public void getEmptyData(ZReq req) {
                mZReqInterface.getEmptyData(req);
            }

            @Override
            public void getErrorData(ZReq req) {
                if (gen == mSearchGen) {
                    if (curPageIndex > 1) {
                        // Rolls back the increment made in loadNextPageData, but never below page
                        // 1.
                        curPageIndex--;
                    }
                    mLoading = false;
                }
                mZReqInterface.getErrorData(req);
            }

            @Override
            public void doFinally(ZReq req) {
                // A stale request finishing must not clear mLoading, which may belong to a page
                // request for the new selection.
                if (gen == mSearchGen) {
                    mLoading = false;
                }
                mZReqInterface.doFinally(req);
            }
        };
    }

}
