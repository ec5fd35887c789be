/*
 * Renders one home-page module as a titled block with an auto-turning ConvenientBanner of three
 * fixed pages. populate reads the bound bean's module data and fills the title bar. It then hands
 * the module's raw entry list to dataTransform, which sorts the entries by their type key into the
 * food, healthy and ip pages. Each page is drawn by its own ZViewPagerAdapter: createView looks
 * the views up once, and UpdateUI fills the background, the heading and up to three IP slots.
 * Clicking a slot opens IP details, a page's more link opens the fine IP list, and the title bar's
 * more controls post an event bus message.
 */
package com.calrenor.palm.kitchen.ui.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZIndexViewPagerAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.entity.index.ZHomePage;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBean;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBusManage;
import com.calrenor.palm.kitchen.utils.ZDeviceUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ZBaseParts: bandHolder inflates and wraps the module view, and populate later fills
 * that same holder with one module bean.
 */
public class ZHomePageFoodIPParts implements ZBaseParts {

    /**
     * Shared with every page holder, which load images and start activities with this context
     * rather than the one the banner passes to them.
     */
    private Context mContext;

    public ZHomePageFoodIPParts(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ZComAdapter.ZPartsHolder bandHolder(LayoutInflater mInflater, ViewGroup viewGroup) {
        // Passing the parent with attachToRoot false gives the view the parent's layout params
        // without adding it, so the caller stays in charge of attaching it.
        return new MyViewHolder(mInflater.inflate(R.layout.parts_home_page_food_ip, viewGroup, false));
    }

    @Override
    public void populate(ZComAdapter.ZPartsHolder holder, int position, ZBaseBean bean) {
        // A holder of another type or a null bean returns early and leaves the views untouched.
        if (holder == null || !(holder instanceof MyViewHolder) || bean == null) {
            return;
        }
        MyViewHolder mHolder = (MyViewHolder) holder;
        // getmPartsDatas must hold a ModuleListBean; any other type throws ClassCastException
        // here.
        ZHomePage.ModuleListBean moduleBean = (ZHomePage.ModuleListBean) bean.getmPartsDatas();

        mHolder.mTitleTv.setText(moduleBean.getModule_name());
        mHolder.mTitleMoreTv.setText("更多创意美食");
        // The text and the arrow share clickListener, which switches on view id, so both trigger
        // the same event.
        mHolder.mTitleMoreTv.setOnClickListener(clickListener);
        mHolder.mTitleMoreIv.setOnClickListener(clickListener);

        // The pages are rebuilt from the module's raw data on every populate call.
        List<ZUIDataBean> mDatas = dataTransform(moduleBean.getModule_data());

        // The banner calls the creator for each page it builds, so each page gets its own
        // ZViewPagerAdapter and its own view references.
        mHolder.mViewPager.setPages(new CBViewHolderCreator<ZViewPagerAdapter>() {
            @Override
            public ZViewPagerAdapter createHolder() {
                return new ZViewPagerAdapter();
            }
        }, mDatas).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT).setPageIndicator(new int[]{R.drawable.indicator_g, R.drawable.indicator_w});

        // dataTransform always returns three pages, so this guard passes on every call; 3000 ms is
        // the auto-turn interval.
        if (mDatas.size() > 1) {
            mHolder.mViewPager.startTurning(3000);
        }
    }

    /**
     * 数据转换
     */
    private List<ZUIDataBean> dataTransform(Object o) {
        // o must be a List of LinkedTreeMap, the form Gson produces for untyped JSON objects; a
        // null o fails at entries.size().
        List<Object> entries = (List) o;
        List<ZUIDataBean> mItemBeans = new ArrayList<>();
        ZUIDataBean page = null;

        /*
         * 初始化数据
         */
        page = new ZUIDataBean();
        // The pages are created in the fixed order food, healthy, ip, and the loop below finds a
        // page by that index, so reordering these blocks reorders the banner.
        page.setmTitle("诚意美食推荐");
        page.setmMoreTips("查看更多美食IP");
        page.setmIPType("food");
        // Each page starts with an empty list, so a type with no matching entries still yields a
        // page, with its IP slots left unfilled.
        page.setmItemBeans(new ArrayList<ZIPItemBean>());
        mItemBeans.add(page);

        page = new ZUIDataBean();
        page.setmTitle("舌尖上的健康美食");
        page.setmMoreTips("查看更多健康IP");
        page.setmIPType("healthy");
        page.setmItemBeans(new ArrayList<ZIPItemBean>());
        mItemBeans.add(page);

        page = new ZUIDataBean();
        page.setmTitle("宝宝饮食的健康，我们一同来守护！");
        page.setmMoreTips("查看更多亲子IP");
        page.setmIPType("ip");
        page.setmItemBeans(new ArrayList<ZIPItemBean>());
        mItemBeans.add(page);

        /**
         * 数据赋值
         */
        for (int i = 0; i < entries.size(); i++) {
            // Each entry is matched on its dateType key, and an entry matching none of the three
            // types is dropped. Example: entries typed food, ip, food give the food page two items
            // and the ip page one, while healthy stays empty.
            LinkedTreeMap entry = (LinkedTreeMap) entries.get(i);
            String type = (String) entry.get("dateType");
            if (mItemBeans.get(0).getmIPType().equals(type)) {
                // The background is overwritten by every matching entry, so the page ends up with
                // the last matching entry's background.
                mItemBeans.get(0).setmBackgroudImg((String) entry.get("background"));
                ZIPItemBean ipItem = new ZIPItemBean();
                ipItem.setmIPId((String) entry.get("series_id"));
                ipItem.setmIPIcon((String) entry.get("series_image"));
                ipItem.setmIPDesc((String) entry.get("description"));
                ipItem.setmIPName((String)entry.get("series_name"));
                // The item keeps its own type so the click handler can choose the tab position
                // from the tag alone, without the page.
                ipItem.setmIPType(type);
                mItemBeans.get(0).getmItemBeans().add(ipItem);
            } else if (mItemBeans.get(1).getmIPType().equals(type)) {
                mItemBeans.get(1).setmBackgroudImg((String) entry.get("background"));
                ZIPItemBean ipItem = new ZIPItemBean();
                ipItem.setmIPId((String) entry.get("series_id"));
                ipItem.setmIPIcon((String) entry.get("series_image"));
                ipItem.setmIPDesc((String) entry.get("description"));
                ipItem.setmIPName((String)entry.get("series_name"));
                ipItem.setmIPType(type);
                mItemBeans.get(1).getmItemBeans().add(ipItem);
            } else if (mItemBeans.get(2).getmIPType().equals(type)) {
                mItemBeans.get(2).setmBackgroudImg((String) entry.get("background"));
                ZIPItemBean ipItem = new ZIPItemBean();
                ipItem.setmIPId((String) entry.get("series_id"));
                ipItem.setmIPIcon((String) entry.get("series_image"));
                ipItem.setmIPDesc((String) entry.get("description"));
                ipItem.setmIPName((String)entry.get("series_name"));
                ipItem.setmIPType(type);
                mItemBeans.get(2).getmItemBeans().add(ipItem);
            }
        }
        return mItemBeans;
    }

    /**
     * Data for one IP slot; UpdateUI stores it as the slot layout's tag and the click handler
     * reads it back.
     */
    private static class ZIPItemBean {

        private String mIPId;

        private String mIPIcon;

        private String mIPName;

        private String mIPDesc;

        private String mIPType;

        public String getmIPId() {
            return mIPId;
        }

        public void setmIPId(String mIPId) {
            this.mIPId = mIPId;
        }

        public String getmIPIcon() {
            return mIPIcon;
        }

        public void setmIPIcon(String mIPIcon) {
            this.mIPIcon = mIPIcon;
        }

        public String getmIPName() {
            return mIPName;
        }

        public void setmIPName(String mIPName) {
            this.mIPName = mIPName;
        }

        public String getmIPDesc() {
            return mIPDesc;
        }

        public void setmIPDesc(String mIPDesc) {
            this.mIPDesc = mIPDesc;
        }

        public String getmIPType() {
            return mIPType;
        }

        public void setmIPType(String mIPType) {
            this.mIPType = mIPType;
        }
    }

    /**
     * One banner page: heading, more-link text, background image, type key and every item of that
     * type, of which UpdateUI shows at most three.
     */
    private class ZUIDataBean {

        private String mTitle;

        private String mMoreTips;

        private String mBackgroudImg;

        private List<ZIPItemBean> mItemBeans;

        private String mIPType;

        public String getmTitle() {
            return mTitle;
        }

        public void setmTitle(String mTitle) {
            this.mTitle = mTitle;
        }

        public String getmMoreTips() {
            return mMoreTips;
        }

        public void setmMoreTips(String mMoreTips) {
            this.mMoreTips = mMoreTips;
        }

        public String getmBackgroudImg() {
            return mBackgroudImg;
        }

        public void setmBackgroudImg(String mBackgroudImg) {
            this.mBackgroudImg = mBackgroudImg;
        }

        public List<ZIPItemBean> getmItemBeans() {
            return mItemBeans;
        }

        public void setmItemBeans(List<ZIPItemBean> mItemBeans) {
            this.mItemBeans = mItemBeans;
        }

        public String getmIPType() {
            return mIPType;
        }

        public void setmIPType(String mIPType) {
            this.mIPType = mIPType;
        }
    }

    /**
     * Banner page holder; as an inner class it reads the enclosing part's mContext directly.
     */
    public class ZViewPagerAdapter implements CBPageAdapter.Holder<ZUIDataBean> {
        private final String TAG = ZIndexViewPagerAdapter.class.getSimpleName();

        private ImageView mBgImageView;

        private TextView mTitle;

        private TextView mMoreTips;

        private View mMoreLayout;

        private View mIP1RLayot;

        private ImageView mIP1Icon;

        private TextView mIP1Name;

        private TextView mIP1Desc;

        private View mIP2RLayot;

        private ImageView mIP2Icon;

        private TextView mIP2Name;

        private TextView mIP2Desc;

        private View mIP3RLayot;

        private ImageView mIP3Icon;

        private TextView mIP3Name;

        private TextView mIP3Desc;

        private String userAgent;

        /**
         * One listener serves all three slot layouts and the more link, telling them apart by view
         * id.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.id_item_parts_food_ip_rlayout1:
                    case R.id.id_item_parts_food_ip_rlayout2:
                    case R.id.id_item_parts_food_ip_rlayout3:
                        // The tag check skips a slot whose tag UpdateUI never set because the page
                        // had too few items.
                        if (view.getTag() != null && view.getTag() instanceof ZIPItemBean) {
                            ZIPItemBean ipItem = (ZIPItemBean) view.getTag();
                            String tabPos = "";
                            // food maps to "3", healthy to "6" and ip to "9". dataTransform sets
                            // an item's type only after it matched one of these, so one case
                            // always applies.
                            switch (ipItem.getmIPType()) {
                                case "food":
                                    tabPos = "" + 3;
                                    break;
                                case "healthy":
                                    tabPos = "" + 6;
                                    break;
                                case "ip":
                                    tabPos = "" + 9;
                                    break;
                            }
                            ZJumpUtil.jumpIPDetailActivity(getOuter().mContext, ipItem.getmIPId(), ipItem.getmIPName(), tabPos, "");
                        }
                    break;
                    case R.id.id_item_parts_food_ip_more_linear:
                        // The tag is the boxed int set in UpdateUI (0 food, 1 healthy, 2 ip); a
                        // missing tag falls back to 0.
                        int type = view.getTag() != null ? (int) view.getTag() : 0;

                        ZJumpUtil.jumpFineIPActivity(getOuter().mContext, type);

                        break;
                }
            }
        };

        private int mType;

        @Override
        public View createView(Context context) {
            // Inflated with a null parent, so layout attributes on the layout's root element are
            // not applied; the banner hosts the returned view.
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_home_page_food_ip, null);
            mBgImageView = (ImageView) rootView.findViewById(R.id.id_item_parts_food_ip_pic_bg);
            mTitle = (TextView) rootView.findViewById(R.id.id_item_parts_food_ip_title);
            mMoreTips = (TextView) rootView.findViewById(R.id.id_item_parts_food_ip_more_tips);
            mMoreLayout = rootView.findViewById(R.id.id_item_parts_food_ip_more_linear);

            mIP1RLayot = rootView.findViewById(R.id.id_item_parts_food_ip_rlayout1);
            mIP1Icon = (ImageView) rootView.findViewById(R.id.id_item_parts_food_ip_icon1);
            mIP1Name = (TextView) rootView.findViewById(R.id.id_item_parts_food_ip_name1);
            mIP1Desc = (TextView) rootView.findViewById(R.id.id_item_parts_food_ip_desc1);

            mIP2RLayot = rootView.findViewById(R.id.id_item_parts_food_ip_rlayout2);
            mIP2Icon = (ImageView) rootView.findViewById(R.id.id_item_parts_food_ip_icon2);
            mIP2Name = (TextView) rootView.findViewById(R.id.id_item_parts_food_ip_name2);
            mIP2Desc = (TextView) rootView.findViewById(R.id.id_item_parts_food_ip_desc2);

            mIP3RLayot = rootView.findViewById(R.id.id_item_parts_food_ip_rlayout3);
            mIP3Icon = (ImageView) rootView.findViewById(R.id.id_item_parts_food_ip_icon3);
            mIP3Name = (TextView) rootView.findViewById(R.id.id_item_parts_food_ip_name3);
            mIP3Desc = (TextView) rootView.findViewById(R.id.id_item_parts_food_ip_desc3);

            userAgent = ZDeviceUtil.getIns().getMUserAgent();
            return rootView;
        }

        public void setType(int mType) {
            this.mType = mType;
        }

        public ZViewPagerAdapter() {
        }

        private int position;

        @TargetApi(16)
        @Override
        public void UpdateUI(Context context, int position, ZUIDataBean data) {
            // The position is recorded before the null check, so it updates even when there is no
            // data to draw.
            this.position = position;

            if (data == null) {
                return;
            }

            // Uses the outer mContext, not the context argument.
            ZReq.loadImage(mContext, data.getmBackgroudImg(), mBgImageView);
            /*
             * 设置标题栏
             */
            mTitle.setText(data.getmTitle());
            mMoreTips.setText(data.getmMoreTips());
            // Sets the int tag that the more branch of mOnClickListener reads; a type outside the
            // three leaves the tag unchanged.
            switch (data.getmIPType()) {
                case "food":
                    mMoreLayout.setTag(0);
                    break;
                case "healthy":
                    mMoreLayout.setTag(1);
                    break;
                case "ip":
                    mMoreLayout.setTag(2);
                    break;
            }
            mMoreLayout.setOnClickListener(mOnClickListener);
            /*
             * 设置标题栏下方3个 IP
             */
            if (data.getmItemBeans().size() > 0) {
                ZReq.loadImage(mContext, data.getmItemBeans().get(0).getmIPIcon(), mIP1Icon);
                mIP1Name.setText(data.getmItemBeans().get(0).getmIPName());
                mIP1Desc.setText(data.getmItemBeans().get(0).getmIPDesc());
                mIP1RLayot.setTag(data.getmItemBeans().get(0));
                mIP1RLayot.setOnClickListener(mOnClickListener);
            }
            if (data.getmItemBeans().size() > 1) {
                ZReq.loadImage(mContext, data.getmItemBeans().get(1).getmIPIcon(), mIP2Icon);
                mIP2Name.setText(data.getmItemBeans().get(1).getmIPName());
                mIP2Desc.setText(data.getmItemBeans().get(1).getmIPDesc());
                mIP2RLayot.setTag(data.getmItemBeans().get(1));
                mIP2RLayot.setOnClickListener(mOnClickListener);
            }
            if (data.getmItemBeans().size() > 2) {
                ZReq.loadImage(mContext, data.getmItemBeans().get(2).getmIPIcon(), mIP3Icon);
                mIP3Name.setText(data.getmItemBeans().get(2).getmIPName());
                mIP3Desc.setText(data.getmItemBeans().get(2).getmIPDesc());
                mIP3RLayot.setTag(data.getmItemBeans().get(2));
                mIP3RLayot.setOnClickListener(mOnClickListener);
            }
        }

        private Activity mActivity;

        public void setActivity(Activity mActivity) {
            this.mActivity = mActivity;
        }

        /**
         * Gives the anonymous listener the enclosing part, because this inside the listener refers
         * to the listener itself.
         */
        private ZHomePageFoodIPParts getOuter() {
            return ZHomePageFoodIPParts.this;
        }

        public static final int BANNER_TYPE_INDEX = 0;

        public static final int BANNER_TYPE_SHEQU = 1;

        public static final int BANNER_TYPE_MALL = 2;
    }

    /**
     * Holds the module's title bar controls and the banner, looked up once when the holder is
     * created.
     */
    private class MyViewHolder extends ZComAdapter.ZPartsHolder {

        private View mTitleBarView;

        private TextView mTitleTv;

        private TextView mTitleMoreTv;

        private ImageView mTitleMoreIv;

        private ConvenientBanner mViewPager;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTitleBarView = itemView.findViewById(R.id.id_parts_home_page_food_ip_titlebar);
            // The title and more controls are looked up inside the title bar view rather than in
            // the whole item.
            mTitleTv = (TextView) mTitleBarView.findViewById(R.id.id_parts_home_page_subtitlebar_title);
            mTitleMoreTv = (TextView) mTitleBarView.findViewById(R.id.id_parts_home_page_subtitlebar_more_tv);
            mTitleMoreIv = (ImageView) mTitleBarView.findViewById(R.id.id_parts_home_page_subtitlebar_more);
            mViewPager = (ConvenientBanner) itemView.findViewById(R.id.id_parts_home_page_food_ip_viewpager);
        }
    }

    /**
     * Initialised with the object, so it exists before populate attaches it. Both more controls
     * post a ZEventBean with page 6 through ZEventBusManage instead of starting an activity
     * themselves.
     */
    private View.OnClickListener clickListener = view -> {
        switch (view.getId()) {
            case R.id.id_parts_home_page_subtitlebar_more:
            case R.id.id_parts_home_page_subtitlebar_more_tv: {
                ZEventBean eventBean = new ZEventBean();
                eventBean.setPage(6);
                ZEventBusManage.post(eventBean);
            }
            break;
        }

    };
}
