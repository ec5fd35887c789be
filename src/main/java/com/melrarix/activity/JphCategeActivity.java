package com.melrarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.activity.BaseActivity;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.melrarix.adapter.CategoryAdapter;
import com.melrarix.bean.Category;
import com.melrarix.bean.PageResult;
import com.melrarix.util.FreshApi;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class JphCategeActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    @ViewInject(R.id.pullsss_refres_jph)
    PullToRefreshView pullRefreshView;
    @ViewInject(R.id.jphcatege_gridview)
    private GridView gridView;
    private TextView titleView;
    private ImageButton backButton;
    @ViewInject(R.id.tv_jph_seccatalog_nodata)
    private TextView emptyView;
    private int categoryId;
    /**
     * Page numbers start at 1. totalPages stays 0 until the first response arrives.
     */
    private int pageIndex = 1;
    private Handler handler = new CategoryHandler(this);
    private int totalPages;
    private ArrayList<Category> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_activity_jphcatege);
        ViewUtils.inject(this);

        this.categoryId = getIntent().getIntExtra("categeId", 1);
        String categoryName = getIntent().getStringExtra("categeName");

        View v = this.findViewById(R.id.title_jphcatege);

        this.backButton = ((ImageButton) v
                .findViewById(R.id.ibtn_titlebar_left));
        this.titleView = ((TextView) v.findViewById(R.id.tv_titlebar_center));

        this.backButton.setOnClickListener(this);
        items = new ArrayList<Category>();
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterRefreshListener(this);

        if (categoryName != null) {
            this.titleView.setText(categoryName);
        }
        showProgressDialog(getString(R.string.loading), this);
        // The first page is requested with the same arguments as a footer refresh; only pageIndex
        // differs.
        FreshApi.getCategoryPage(handler, pageIndex, 10, 0, categoryId);
    }

    /**
     * Appends the page to everything already loaded, rebuilds the adapter and selects the first
     * new item. For example, with 20 items shown and a page of 10 added, the count is 30 and the
     * selection is 30 - 10 = 20. The empty view is hidden and shown again only when
     * nothing has been loaded at all, which includes a null first result.
     */
    final void showPage(PageResult<Category> items) {
        this.emptyView.setVisibility(View.GONE);

        if (items != null) {
            totalPages = items.getPagination().getTotalPages();

            this.items.addAll(items.getItems());

            this.gridView.setAdapter(new CategoryAdapter(this, this.items));
            this.gridView
                    .setOnItemClickListener(new CategoryItemClickListener(this));
            this.gridView.setSelection(gridView.getAdapter().getCount()
                    - items.getItems().size());
        }

        if (this.items.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_titlebar_left:
                finish();
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pullRefreshView.postDelayed(new HeaderRefreshTask(this), 100);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // pageIndex is incremented before the check and rolled back when there is no further page.
        // Before any response, totalPages is 0, so every pull takes this branch.
        pageIndex++;

        if (pageIndex > totalPages) {
            pageIndex--;
            showToast(getString(R.string.is_last_page));

            pullRefreshView.onFooterRefreshComplete();

        } else {
            showProgressDialog(getString(R.string.loading), this);
            FreshApi.getCategoryPage(handler, pageIndex, 10, 0, categoryId);
        }
    }

    /**
     * The page's answer: shown after those loaded before; a failure tells the loading error and
     * shows the empty view when nothing was loaded.
     */
    static class CategoryHandler extends Handler {
        private final JphCategeActivity activity;

        CategoryHandler(JphCategeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            activity.dismissProgressDialog();
            activity.pullRefreshView.onRefreshComplete();
            if (msg.what == FreshApi.OK) {
                activity.showPage((PageResult<Category>) msg.obj);
            } else {
                if (activity.pageIndex > 1) {
                    activity.pageIndex--;
                }
                activity.showToast(activity.getString(R.string.loading_error));
                activity.showPage(null);
            }
        }
    }

    /**
     * An item opens the screen of its type: 1 the questionnaire, 2 the month meal, 3 the fresh item.
     */
    static class CategoryItemClickListener implements AdapterView.OnItemClickListener {
        private final JphCategeActivity activity;

        CategoryItemClickListener(JphCategeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Category item = activity.items.get(position);
            Intent intent = new Intent();
            intent.putExtra("freshId", item.getFreshId());
            intent.putExtra("type", item.getType());
            intent.putExtra("name", item.getName());
            intent.putExtra("cacheUrl", item.getTitleImageFile());
            if ("1".equals(item.getType())) {
                intent.putExtra("content", item.getName() + item.getContent());
                intent.setClass(activity, QuestionActivity.class);
            } else if ("2".equals(item.getType())) {
                intent.setClass(activity, MealActivity.class);
            } else {
                intent.setClass(activity, ManoActivity.class);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * A pull on the header loads the first page again in place of all that is shown.
     */
    static class HeaderRefreshTask implements Runnable {
        private final JphCategeActivity activity;

        HeaderRefreshTask(JphCategeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.pageIndex = 1;
            activity.items.clear();
            activity.gridView.setAdapter(new CategoryAdapter(activity, activity.items));
            FreshApi.getCategoryPage(activity.handler, 1, 10, 0, activity.categoryId);
        }
    }
}
