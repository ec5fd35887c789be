/*
 * Screen for picking ingredients: a right-hand drawer holds the category menu, the content
 * fragment shows the items of the chosen category, and a bottom panel moved by ZAnimationUtil
 * holds the search results. At start a MaterialSubtype request fills the menu and shows the
 * category at mCurrentPosition. Each change to the picked list, whether from the grid or from the
 * delete button in ZAddMaterialView, updates the strip of picks; with two or more picks it opens
 * the bottom panel and starts a new search with the ids joined by commas, and with fewer it closes
 * the panel. Back closes the bottom panel first, then the drawer, and only then leaves.
 */
package com.calrenor.palm.kitchen.ui.material;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.utils.ZAnimationUtil;
import com.calrenor.palm.kitchen.view.ZAddMaterialView;
import com.google.gson.Gson;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

/**
 * desc   :  食材菜品选择页面
 */
public class ZMaterialSelectActivity extends ZToolBarActivity implements ZNetHelper.OnReLoadListener,
        DrawerLayout.DrawerListener, View.OnClickListener, ZAnimationUtil.OnBottomDrawerListener,
        ZMaterialSortMenu.OnSimpleItemClickListener, ZMaterialContentFragment.OnContentClickListener, ZAddMaterialView.OnItemClickListener {

    // 上部部分View
    private DrawerLayout mDrawerLayout; // 抽屉菜单
    /**
     * Button that toggles the drawer; onDrawerSlide moves it along with the drawer.
     */
    private View mDrawerBtnLayout;
    private ImageView mArrowIcon;
    private View mHoverView;       // 底部抽屉展开时的遮罩阴影

    // 下部部分可滑动的View
    private View mBottomView;
    private View mBottomTop;
    private TextView mBottomToggle;         // 搜索结果展开/收起的切换按钮
    /**
     * Created in initData; it moves the bottom panel and holds whether the panel is open.
     */
    private ZAnimationUtil mAnimationUtil;


    // 中部区域的View
    private View mSelectMaterialView;
    private TextView mDishesNum;
    private ZAddMaterialView mAddMaterialView;


    // Fragment
    private ZMaterialSortMenu mMaterialSortMenu;
    private ZMaterialContentFragment mMaterialFragment;
    private ZMaterialResultFragment mMaterialResultFragment;


    /**
     * Index into mMaterialList of the category now shown; 0 means the first category is shown
     * after loading.
     */
    private int mCurrentPosition = 0;
    /**
     * Set only by a successful MaterialSubtype reply; onItemClick reads from it.
     */
    private List<ZSimpleText> mMaterialList;

    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq req) {
            switch (req.mZReqMethond) {
                case MaterialSubtype: {
                    ZSimpleText result = new Gson().fromJson(req.respData, ZSimpleText.class);
                    if (result != null && result.getData() != null && !result.getData().isEmpty()) {
                        mMaterialList = result.getData();
                        // Marks the shown category before the menu gets the list, so the menu can
                        // show it as chosen.
                        mMaterialList.get(mCurrentPosition).setSelect(true);
                        mMaterialSortMenu.populate(mMaterialList);
                        mMaterialFragment.populate(mMaterialList.get(mCurrentPosition));
                        if (mZNetHelper != null) {
                            mZNetHelper.showContentView();
                        }
                    } else {
                        if (mZNetHelper != null) {
                            mZNetHelper.showEmptyView();
                        }
                    }
                    break;
                }
            }
        }

        @Override
        public void getErrorData(ZReq req) {
            if (mZNetHelper != null) {
                mZNetHelper.showErrorView();
            }
        }

        @Override
        public void getEmptyData(ZReq req) {
            if (mZNetHelper != null) {
                mZNetHelper.showEmptyView();
            }
        }

        @Override
        public void doFinally(ZReq req) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();

        View contentView = inflater.inflate(R.layout.activity_material_select, null);
        // The layout goes to the base class together with this activity as the reload listener;
        // onReLoad repeats the category request.
        addOpenPageDataLoadProgressbar(contentView, this);
    }

    @Override
    public void onBackPressed() {
        // The bottom panel is checked before the drawer, so one press closes only the topmost.
        if (mAnimationUtil.isDrawerOpen()) {
            mAnimationUtil.closeBottomDrawer();
            return;
        }

        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void initView() {
        mDrawerLayout = (DrawerLayout) findView(R.id.id_left_drawer_menu);
        mDrawerLayout.setDrawerListener(this); // 滑动监听

        mDrawerBtnLayout = findView(R.id.id_material_all_sort_layout);
        mArrowIcon = (ImageView) findView(R.id.id_material_arrow);

        mDrawerBtnLayout.setOnClickListener(this);

        mHoverView = findView(R.id.id_hover_view);
        mHoverView.setOnClickListener(this);
        // Called after setOnClickListener, which on Android turns clicking on; the shade stays
        // unclickable until the bottom panel opens.
        mHoverView.setClickable(false);

        mBottomView = findView(R.id.id_bottom_view);
        mBottomTop = findView(R.id.id_search_result_top);

        mBottomView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself so it runs once, on the first draw. The panel is moved down by
                // its height minus the bottom of its top bar, so only that bar shows: a height of
                // 1000 with the bar ending at 120 moves it 880. Returning false cancels this draw
                // pass. It uses mAnimationUtil, so initData must have run before the first draw.
                mBottomView.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewHelper.setTranslationY(mBottomView, mBottomView.getMeasuredHeight() - mBottomTop.getBottom());
                mAnimationUtil.setOffset(mBottomTop.getBottom());
                return false;
            }
        });

        // The three fragments are declared in the layout and found by container id.
        mMaterialSortMenu = (ZMaterialSortMenu) getSupportFragmentManager().findFragmentById(R.id.id_material_menu);
        mMaterialFragment = (ZMaterialContentFragment) getSupportFragmentManager().findFragmentById(R.id.id_material_content);
        mMaterialResultFragment = (ZMaterialResultFragment) getSupportFragmentManager().findFragmentById(R.id.id_fragment_result);

        mMaterialSortMenu.setSimpleItemClickListener(this);
        mMaterialFragment.setContentClickListener(this);

        mSelectMaterialView = findView(R.id.id_material_select_layout);
        mDishesNum = (TextView) findView(R.id.id_material_dishes_num);
        mBottomToggle = (TextView) findView(R.id.id_material_toggle);
        mAddMaterialView = (ZAddMaterialView) findView(R.id.id_add_material_view);

        // The strip of picks stays hidden until something is picked.
        mSelectMaterialView.setVisibility(View.GONE);

        // The result fragment writes the dish count straight into this view.
        mMaterialResultFragment.setDishesNum(mDishesNum);

        mBottomToggle.setOnClickListener(this);
        mAddMaterialView.setItemClickListener(this);

        mDishesNum.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Needs mBottomView, which initView finds.
        mAnimationUtil = new ZAnimationUtil(context, mBottomView);
        mAnimationUtil.setDrawerListener(this);

        ZReq.build(ZReqMethod.MaterialSubtype, mZReqInterface).send();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        // The title is optional; without it the toolbar keeps its default title.
        String title = intent.getStringExtra("INTENT_MATERIAL_SELECT");
        if (!TextUtils.isEmpty(title)) {
            myToolBar.setTitle(title);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        float arrowRotation;
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            // Closed, the arrow turns from 0 to 180 degrees as the drawer opens. Open, it turns
            // 180 + (1 - offset) * 180, so at offset 0.5 it is 270 and at 0 it is 360, the same as
            // 0. The button moves left by the offset times the drawer width so it follows the
            // drawer's edge.
            arrowRotation = 180 + ((1 - slideOffset) * 180);
        } else {
            arrowRotation = slideOffset * 180;
        }
        mDrawerBtnLayout.setTranslationX(-slideOffset * drawerView.getMeasuredWidth());
        ViewHelper.setRotation(mArrowIcon, arrowRotation);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_material_all_sort_layout:
                drawerToggle();
                break;
            case R.id.id_hover_view:
                mAnimationUtil.closeBottomDrawer();
                break;
            case R.id.id_material_toggle:
                if (mAnimationUtil.isDrawerOpen()) {
                    mAnimationUtil.closeBottomDrawer();
                } else {
                    mAnimationUtil.openBottomDrawer();
                }
                break;

            case R.id.id_material_dishes_num:
                // Opens the panel only when a count is shown; the count is cleared on every change
                // of picks until a reply fills it again.
                if (!TextUtils.isEmpty(mDishesNum.getText())) {
                    mAnimationUtil.openBottomDrawer();
                }
                break;

        }
    }

    private void drawerToggle() {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onDrawerSlide(float slideOffset, int state) {
        // The shade fades from 0.5 alpha at offset 0 to fully clear at offset 1.
        mHoverView.setAlpha((1 - slideOffset) * 0.5f);
    }

    @Override
    public void onDrawerOpened() {
        // The shade takes taps and the toggle is visible only while the bottom panel is open.
        mHoverView.setClickable(true);
        mBottomToggle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerClosed() {
        mHoverView.setClickable(false);
        mBottomToggle.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDrawerOpened(View drawerView) { }


    @Override
    public void onReLoad() {
        if (mZNetHelper != null) {
            mZNetHelper.showLoadingView();
        }

        ZReq.build(ZReqMethod.MaterialSubtype, mZReqInterface).send();
    }

    @Override
    public void onItemClick(ZSimpleText bean, int position) {
        // Toggling here closes the drawer that the tapped menu sits in; tapping the category
        // already shown changes nothing else.
        drawerToggle();

        if (position == mCurrentPosition) {
            return;
        }
        mCurrentPosition = position;
        // populate re-marks the picks that belong to the newly shown category.
        mMaterialFragment.populate(mMaterialList.get(position));
    }

    @Override
    public void onContentItemClick(List<ZSimpleText> data, int position) {
        // The old count is cleared; the result fragment writes the new one when its reply arrives.
        mDishesNum.setText("");

        if (data.isEmpty()) {
            mSelectMaterialView.setVisibility(View.GONE);
        } else {
            mSelectMaterialView.setVisibility(View.VISIBLE);
        }
        mAddMaterialView.addData(data);

        // A search needs at least two picks. The ids end with a trailing comma: picks 12 and 34
        // give "12,34,". With one or no picks the panel closes and the toggle is hidden.
        if (data.size() > 1) {
            mAnimationUtil.openBottomDrawer();
            String ids = "";
            for (ZSimpleText bean : data) {
                ids += bean.getId() + ",";
            }
            mMaterialResultFragment.loadResult(ids);
        } else {
            mBottomToggle.setVisibility(View.INVISIBLE);
            mAnimationUtil.closeBottomDrawer();
        }
    }

    @Override
    public void onDeleteClick(ZSimpleText item) {
        mDishesNum.setText("");
        // Passes true so the grid cell is unmarked if that item belongs to the category shown.
        mMaterialFragment.removeSelectItem(item, true);
        if (mMaterialFragment.getSelectMaterial().isEmpty()) {
            mSelectMaterialView.setVisibility(View.GONE);
        }

        // The same two-pick rule, applied to the picked list after the removal.
        if (mMaterialFragment.getSelectMaterial().size() > 1) {
            mAnimationUtil.openBottomDrawer();
            String ids = "";
            for (ZSimpleText bean : mMaterialFragment.getSelectMaterial()) {
                ids += bean.getId() + ",";
            }
            mMaterialResultFragment.loadResult(ids);
        } else {
            mAnimationUtil.closeBottomDrawer();
        }
    }

    @Override
    public void onAddClick() {
        // The add button only closes the bottom panel if it is open.
        if (mAnimationUtil.isDrawerOpen()) {
            mAnimationUtil.closeBottomDrawer();
        }
    }
}
