/*
 * Builds the home page's grid card part. bandHolder inflates the card and creates a holder that
 * styles its two fixed headline texts once. populate turns the module's Gson-parsed data into
 * beans, tags five entry views with them in list order, and wires the clickable views to one
 * shared listener. That listener dispatches by view id. Three entries turn their tagged bean into
 * a banner with a fixed link and pass it to the banner helper, and the other views open screens
 * through ZJumpUtil.
 */
package com.calrenor.palm.kitchen.ui.common;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.entity.index.ZHomePage;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述： Gird 两行四列Parts
 */

public class ZHomePageGirdCardParts implements ZBaseParts {
    /**
     * Set once in the constructor and read later by the holder's text styling and by every jump in
     * the click listener. The listener is initialised before the constructor body runs, but it
     * only reads this at click time, so it sees the assigned context.
     */
    private Context mContext;

    public ZHomePageGirdCardParts(Context context) {
        this.mContext = context;
    }

    @Override
    public ZComAdapter.ZPartsHolder bandHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the view the parent's layout params
        // without attaching it, which leaves attachment to the adapter.
        View view = layoutInflater.inflate(R.layout.parts_home_page_gird_card, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void populate(ZComAdapter.ZPartsHolder partsHolder, int position, ZBaseBean content) {
        // A holder built by another parts type, or a null content, is skipped silently, so nothing
        // is bound.
        if (partsHolder != null && partsHolder instanceof MyViewHolder && content != null) {
            MyViewHolder pViewHolder = (MyViewHolder) partsHolder;
            // The parts data must be a ModuleListBean; any other type throws ClassCastException
            // here.
            ZHomePage.ModuleListBean bean = (ZHomePage.ModuleListBean) content.getmPartsDatas();
            List<ZGirdCardBean> list = dataTransform(bean.getModule_data());
            // The two headline texts get the listener on every bind, whatever the size of the
            // list.
            pViewHolder.mTwentyThousandFood.setOnClickListener(mOnClickListener);
            pViewHolder.mTenThousandFood.setOnClickListener(mOnClickListener);
            /**
             * 五个布局，数量不为5时不处理
             */
            if (list.size() == 5) {
                // The position in module_data decides the target view: index 0 goes to xsrm, 1 to
                // cpfl, 2 to ipsp, 3 to cjcp and 4 to scdp. If the list has any other size, this
                // call sets neither listeners nor tags on the five entries.
                pViewHolder.mXsrmRLayout.setOnClickListener(mOnClickListener);
                pViewHolder.mXsrmRLayout.setTag(list.get(0));
                pViewHolder.mCpflRLayout.setOnClickListener(mOnClickListener);
                pViewHolder.mCpflRLayout.setTag(list.get(1));
                pViewHolder.mIpspRLayout.setOnClickListener(mOnClickListener);
                pViewHolder.mIpspRLayout.setTag(list.get(2));
                pViewHolder.mCjcpRLayout.setOnClickListener(mOnClickListener);
                pViewHolder.mCjcpRLayout.setTag(list.get(3));
                pViewHolder.mScdpRLayout.setOnClickListener(mOnClickListener);
                pViewHolder.mScdpRLayout.setTag(list.get(4));
            }
        }
    }

    /**
     * bean 转 ZComBanner
     */
    private ZComBanner beanToBanner(ZGirdCardBean bean) {//转换为ZComBanner
        // Returns null only for a null bean; the click handlers check for null before calling
        // this.
        if (bean == null) {
            return null;
        }
        ZComBanner banner = new ZComBanner();
        // Copies title, icon, id and link into the banner; the description is not carried over.
        banner.setBanner_title(bean.getEntry_title());
        banner.setBanner_picture(bean.getEntry_icon());
        banner.setBanner_id(bean.getId());
        banner.setBanner_link(bean.getLink());
        return banner;
    }

    /**
     * Converts module_data, which Gson parsed without a concrete type into a list of
     * LinkedTreeMap, into typed beans, keeping both order and size. A null argument throws
     * NullPointerException, and an element that is not a map throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private List<ZGirdCardBean> dataTransform(Object object) {// 因为是泛型所以该这里需要转换
        List<Object> list = (List<Object>) object;
        List<ZGirdCardBean> result = new ArrayList<>();
        for (int index = 0; index < list.size(); index++) {
            LinkedTreeMap map = (LinkedTreeMap) list.get(index);
            ZGirdCardBean bean = new ZGirdCardBean();
            // A missing key gives a null field. A value that is not a string, such as a number
            // (which Gson reads as Double), throws ClassCastException.
            bean.setEntry_desc((String) map.get("entry_desc"));
            bean.setEntry_icon((String) map.get("entry_icon"));
            bean.setEntry_title((String) map.get("entry_title"));
            bean.setId((String) map.get("id"));
            bean.setLink((String) map.get("link"));
            result.add(bean);
        }
        return result;
    }

    /**
     * 两行四列的布局Holder
     */
    private class MyViewHolder extends ZComAdapter.ZPartsHolder {
        private TextView mTwentyThousandFood;
        private TextView mTenThousandFood;
        private View mXsrmRLayout;
        private ImageView mXsrmIv;
        private TextView mXsrmTv;
        private View mCpflRLayout;
        private ImageView mCpflIv;
        private TextView mCpflTv;
        private View mIpspRLayout;
        private ImageView mIpspIv;
        private TextView mIpspTv;
        private View mCjcpRLayout;
        private ImageView mCjcpIv;
        private TextView mCjcpTv;
        private View mScdpRLayout;
        private ImageView mScdpIv;
        private TextView mScdpTv;

        /**
         * Looks up every child view once, so populate never repeats findViewById when the holder
         * is rebound.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            this.mTwentyThousandFood = (TextView) itemView.findViewById(R.id.id_parts_home_page_grid_card_twenty_thousand_food);
            this.mTenThousandFood = (TextView) itemView.findViewById(R.id.id_parts_home_page_grid_card_ten_thousand_food);
            this.mXsrmRLayout = itemView.findViewById(R.id.id_parts_home_page_grid_card_xsrm_rl);
            this.mXsrmIv = (ImageView) itemView.findViewById(R.id.id_parts_home_page_grid_card_xsrm_iv);
            this.mXsrmTv = (TextView) itemView.findViewById(R.id.id_parts_home_page_grid_card_xsrm_tv);
            this.mCpflRLayout = itemView.findViewById(R.id.id_parts_home_page_grid_card_cpfl_rl);
            this.mCpflIv = (ImageView) itemView.findViewById(R.id.id_parts_home_page_grid_card_cpfl_iv);
            this.mCpflTv = (TextView) itemView.findViewById(R.id.id_parts_home_page_grid_card_cpfl_tv);
            this.mIpspRLayout = itemView.findViewById(R.id.id_parts_home_page_grid_card_ipsp_rl);
            this.mIpspIv = (ImageView) itemView.findViewById(R.id.id_parts_home_page_grid_card_ipsp_iv);
            this.mIpspTv = (TextView) itemView.findViewById(R.id.id_parts_home_page_grid_card_ipsp_tv);
            this.mCjcpRLayout = itemView.findViewById(R.id.id_parts_home_page_grid_card_cjcp_rl);
            this.mCjcpIv = (ImageView) itemView.findViewById(R.id.id_parts_home_page_grid_card_cjcp_iv);
            this.mCjcpTv = (TextView) itemView.findViewById(R.id.id_parts_home_page_grid_card_cjcp_tv);
            this.mScdpRLayout = itemView.findViewById(R.id.id_parts_home_page_grid_card_scdp_rl);
            this.mScdpIv = (ImageView) itemView.findViewById(R.id.id_parts_home_page_grid_card_scdp_iv);
            this.mScdpTv = (TextView) itemView.findViewById(R.id.id_parts_home_page_grid_card_scdp_tv);
            // Must run after the lookups above, because it writes into the two headline text
            // views.
            initView();
        }

        /**
         * 初始化  仅做一次
         */
        private void initView() {
            // The headline text is fixed, so it is styled once per holder and not on each
            // populate.
            mTwentyThousandFood.setText(getSpannableString("2万道\n原创美食教学视频"));
            mTenThousandFood.setText(getSpannableString("1万道\n精致优美IP视频"));
        }

        /**
         * 文本加粗颜色不一样等
         */
        private SpannableString getSpannableString(String text) {
            // The offsets are fixed. Characters 0–3 form the headline, and 3–12 cover the newline
            // plus the eight-character subtitle. Both strings passed in are exactly 12 characters
            // long; a shorter text would make setSpan throw IndexOutOfBoundsException.
            SpannableString string = new SpannableString(text);
            string.setSpan(new AbsoluteSizeSpan(ZScreenUtil.sp2px(12.0F)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_font_gray)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new AbsoluteSizeSpan(ZScreenUtil.sp2px(8.0F)), 3, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_font_gray1)), 3, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only the headline range is bold; the subtitle keeps its normal weight.
            string.setSpan(new StyleSpan(Typeface.BOLD),
                    0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//加粗
            return string;
        }

    }

    /**
     * bean实体
     */
    private class ZGirdCardBean {

        /**
         * Holds one module_data entry as strings. These values reach navigation only through
         * beanToBanner.
         */
        private String id;
        private String entry_title;
        private String entry_desc;
        private String link;
        private String entry_icon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEntry_title() {
            return entry_title;
        }

        public void setEntry_title(String entry_title) {
            this.entry_title = entry_title;
        }

        public String getEntry_desc() {
            return entry_desc;
        }

        public void setEntry_desc(String entry_desc) {
            this.entry_desc = entry_desc;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getEntry_icon() {
            return entry_icon;
        }

        public void setEntry_icon(String entry_icon) {
            this.entry_icon = entry_icon;
        }
    }

    /**
     * 点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The handler dispatches on the clicked view's id. An id with no case does nothing.
            switch (view.getId()) {
                case R.id.id_parts_home_page_grid_card_xsrm_rl:// 新手入门
                    // The tag is the bean that populate stored for index 0. The null check covers
                    // a view that was never tagged.
                    ZGirdCardBean bean = (ZGirdCardBean) view.getTag();
                    if (bean != null) {
                        ZComBanner banner = beanToBanner(bean);
                        if (banner != null) {
                            // Title, picture and id come from the server bean, but the link is
                            // always replaced by this fixed value before the jump.
                            banner.setBanner_link("http://h5.cookapp.example/Tour.html?app_hideheader=1");
                            ZFactoryImpl.newInstance().getBannerHelper().doJump(mContext, banner);
                        }
                    }
                    break;
                case R.id.id_parts_home_page_grid_card_cpfl_rl:// 菜谱分类
                    // Goes to the same screen as the 20k headline (the last case), but passes 1
                    // instead of 0.
                    ZJumpUtil.jumpZRecipeClassifyActivity(mContext, 1);
                    break;
                case R.id.id_parts_home_page_grid_card_ipsp_rl:// 精品IP视频
                // The 10k headline and the ipsp entry share this case and make the same jump.
                case R.id.id_parts_home_page_grid_card_ten_thousand_food:// 精品IP视频
                    ZJumpUtil.jumpFineIPActivity(mContext, 0);
                    break;
                case R.id.id_parts_home_page_grid_card_cjcp_rl:
                    ZGirdCardBean cbean = (ZGirdCardBean) view.getTag();
                    if (cbean != null) {
                        ZComBanner banner = beanToBanner(cbean);
                        if (banner != null) {
                            // Same pattern as the first entry: the bean from index 3 supplies the
                            // banner fields, and the link is overwritten with a fixed in-app
                            // route.
                            banner.setBanner_link("app://scenelist");
                            ZFactoryImpl.newInstance().getBannerHelper().doJump(mContext, banner);
                        }
                    }
                    break;
                case R.id.id_parts_home_page_grid_card_scdp_rl:
                    ZGirdCardBean sbean = (ZGirdCardBean) view.getTag();
                    if (sbean != null) {
                        ZComBanner banner = beanToBanner(sbean);
                        if (banner != null) {
                            // Same pattern again, using the bean from index 4 with its own fixed
                            // route.
                            banner.setBanner_link("app://foodmatch");
                            ZFactoryImpl.newInstance().getBannerHelper().doJump(mContext, banner);
                        }
                    }
                    break;
                case R.id.id_parts_home_page_grid_card_twenty_thousand_food:// 2万道
                    // Same destination as the cpfl entry, but with argument 0.
                    ZJumpUtil.jumpZRecipeClassifyActivity(mContext, 0);
                    break;
            }
        }
    };


}
