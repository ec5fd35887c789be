/*
 * Shows three recommended items in a home-feed scene and lets the user swap them for another page
 * fetched from the recommendation service. populate sets the divider and header, takes the item
 * list from the bean's recommendation object, keeps it in mIRdesDatas and hands it to
 * refreshViewData, which binds up to three slots. The batch button increments page and sends an
 * IntelligenceRecommend request for three items; mZReqInterface parses the reply, refills the same
 * list in place and binds again. The holder, the list and the page counter are instance fields
 * shared by these callbacks, so every callback acts on the holder most recently passed to
 * populate.
 */
package com.calrenor.palm.kitchen.ui.dishesbook;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZIndexSceneAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.index.ZIntelligenceRecommend;
import com.calrenor.palm.kitchen.entity.index.ZSceneHome;
import com.calrenor.palm.kitchen.ui.cookclass.ZIPDetailActivity;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.google.gson.Gson;

import java.util.List;

public class ZDishes04Widget extends ZBaseScene implements ZSceneType {

    /**
     * 1-based page number sent with each request. It starts at 1, each batch click raises it, and
     * a short reply resets it to 1. Running populate again does not reset it.
     */
    private int page = 1;
    /**
     * Set from the bean in populate, then refilled in place by the response handler instead of
     * being replaced by a new list.
     */
    private List<ZIntelligenceRecommend.DataBean> mIRdesDatas;
    /**
     * Set on each populate. Pre-draw listeners, click listeners and the network callback all read
     * this field, so they update whichever holder was bound last.
     */
    private Dishes04ViewHolder dishes04ViewHolder;

    public ZDishes04Widget(Context context) {
        super(context);
    }

    @Override
    public ZIndexSceneAdapter.SceneHolder bandHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        return new Dishes04ViewHolder(inflater.inflate(R.layout.widget_dishes04, viewGroup, false));
    }

    @Override
    public void populate(ZIndexSceneAdapter.SceneHolder holder, int index, final ZSceneHome.ZWidgetListBean bean) {
        dishes04ViewHolder = (Dishes04ViewHolder) holder;

        if (index == 0) {
            dishes04ViewHolder.mLine.setVisibility(View.GONE);
        } else {
            dishes04ViewHolder.mLine.setVisibility(View.VISIBLE);
        }
        // An empty title only hides the more button; mTitle is not cleared and keeps any text it
        // already had.
        if (TextUtils.isEmpty(bean.getTitle())) {
            dishes04ViewHolder.mMoreBtn.setVisibility(View.GONE);
        } else {
            dishes04ViewHolder.mTitle.setText(bean.getTitle());
            dishes04ViewHolder.mMoreBtn.setVisibility(View.VISIBLE);
            // The more button ignores the title and opens the recommendation list through
            // ZJumpUtil, using the scene's context.
            dishes04ViewHolder.mMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 查看推荐更多
                     *
                     */

                    ZJumpUtil.jumpRecommendListActivity(context);

                }
            });
        }
        // getmZIntelligenceRecommend() is used without a null check, so the bean must carry a
        // recommendation object. A null or empty data list returns before any slot or the batch
        // button is set up.
        if (bean.getmZIntelligenceRecommend().getData() == null || bean.getmZIntelligenceRecommend().getData().isEmpty()) {
            return;
        }
        /**
         * 最新推荐
         * */
        mIRdesDatas = bean.getmZIntelligenceRecommend().getData();
        refreshViewData(mIRdesDatas);

        // Each populate replaces this listener. page is raised before the request is sent, so the
        // first click after a fresh widget asks for page 2.
        dishes04ViewHolder.mLLBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                page++;
                IntelligenceRecommend();


            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshViewData(final List<ZIntelligenceRecommend.DataBean> mIRdesData) {
        // The loop index picks the slot: item 0 fills slot one, item 1 fills slot two, and item 2
        // fills slot three. Items past index 2 match no case. A list shorter than three leaves the
        // remaining slots as they were.
        for (int i = 0; i < mIRdesData.size(); i++) {

            // j is an effectively final copy of i for the inner classes. Only slot two's pre-draw
            // listener reads it, and there j is always 1.
            final int j = i;
            switch (i) {
                case 0:

                    /*首先清除原来的图片*/
                    dishes04ViewHolder.mImage1.setImageBitmap(null);
                    // The image URL depends on the view's measured size, which may still be zero
                    // before layout, so loading waits for a pre-draw listener. The listener
                    // removes itself first so it runs once per refresh; returning true lets the
                    // draw go ahead. With a measured size of 300×200, the URL is the image plus
                    // cropImg(300, 200).
                    dishes04ViewHolder.mImage1.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            dishes04ViewHolder.mImage1.getViewTreeObserver().removeOnPreDrawListener(this);
                            imageLoader.loadNormalImage(mIRdesData.get(0).getImage() + ZBitmapUtil.cropImg(dishes04ViewHolder.mImage1.getMeasuredWidth(),
                                    dishes04ViewHolder.mImage1.getMeasuredHeight()), dishes04ViewHolder.mImage1);
                            // Title and description are set inside the pre-draw callback, so they
                            // appear together with the image load rather than as soon as
                            // refreshViewData runs.
                            dishes04ViewHolder.mTitle1.setText(mIRdesData.get(0).getTitle());
                            dishes04ViewHolder.mDesc1.setText(mIRdesData.get(0).getDescription());
                            return true;
                        }
                    });
                    // 有视频时才显示播放按钮
                    if (TextUtils.isEmpty(mIRdesData.get(0).getMaterial_video())) {
                        dishes04ViewHolder.mPlay1.setVisibility(View.GONE);
                    } else {
                        dishes04ViewHolder.mPlay1.setVisibility(View.VISIBLE);
                    }
                    // Opens the video player for this item, passing its numeric id as a string and
                    // VideoType.Dish.
                    dishes04ViewHolder.mPlay1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ZJumpUtil.jumpPlayVideo(context, String.valueOf(mIRdesData.get(0).getId()),
                                    ZConstant.VideoType.Dish, "");
                        }
                    });

                    dishes04ViewHolder.mImage1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            statistical.onEvent(v.getContext(), "statistical_dish04_widget_01", mIRdesData.get(0).getMaterial_video());
                            jump(mIRdesData.get(0).getMaterial_video(), "");
                        }
                    });
                    // Clicking the first image opens the dish detail page for item 0's id and
                    // title.
                    dishes04ViewHolder.mImage1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ZJumpUtil.jumpDishesDetail(context, String.valueOf(mIRdesData.get(0).getId()), mIRdesData.get(0).getTitle());
                        }
                    });
                    // The slot container forwards its click to mImage1 through performClick, so
                    // both targets run the same listener.
                    dishes04ViewHolder.mBtn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            dishes04ViewHolder.mImage1.performClick();
                        }
                    });
                    break;
                case 1:
                    dishes04ViewHolder.mImage2.setImageBitmap(null);
                    dishes04ViewHolder.mImage2.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            dishes04ViewHolder.mImage2.getViewTreeObserver().removeOnPreDrawListener(this);
                            imageLoader.loadNormalImage(mIRdesData.get(1).getImage() + ZBitmapUtil.cropImg(dishes04ViewHolder.mImage2.getMeasuredWidth(),
                                    dishes04ViewHolder.mImage2.getMeasuredHeight()), dishes04ViewHolder.mImage2);
                            // Slot two shows only the text after the last '#': "a#b#c" shows "c",
                            // and a title without '#' shows in full. A null title throws
                            // NullPointerException here.
                            String[] ss = mIRdesData.get(j).getTitle().split("#");
                            dishes04ViewHolder.mTitle2.setText(ss[ss.length - 1]);
                            // Builds the text from the episode count and play count; for example,
                            // episode 12 and play 3400 give "更新至12集\n上课人数：3400".
                            dishes04ViewHolder.mDesc2.setText("更新至" + mIRdesData.get(j).getEpisode() + "集\n上课人数：" + mIRdesData.get(j).getPlay());//传入集数和上课人数

                            return true;
                        }
                    });
                    // 有视频时才显示播放按钮
                    if (TextUtils.isEmpty(mIRdesData.get(1).getMaterial_video())) {
                        dishes04ViewHolder.mPlay2.setVisibility(View.GONE);
                    } else {
                        dishes04ViewHolder.mPlay2.setVisibility(View.VISIBLE);
                    }
                    dishes04ViewHolder.mPlay2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    // Type "1" opens the dish detail page. Types "3", "6" and "9" open
                    // ZIPDetailActivity with the id, title and type as extras. Any other type does
                    // nothing. A null type throws NullPointerException at the first comparison.
                    dishes04ViewHolder.mImage2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mIRdesData.get(1).getType().equals("1")) {
                                ZJumpUtil.jumpDishesDetail(context, String.valueOf(mIRdesData.get(1).getId()), mIRdesData.get(1).getTitle());
                            } else if ("3".equals(mIRdesData.get(1).getType()) || "6".equals(mIRdesData.get(1).getType())
                                    || "9".equals(mIRdesData.get(1).getType())) {
                                Intent intent = new Intent(context, ZIPDetailActivity.class);
                                intent.putExtra("param_ip_serials_id", String.valueOf(mIRdesData.get(1).getId()));
                                intent.putExtra("param_ip_serials_title", mIRdesData.get(1).getTitle());
                                intent.putExtra("param_ip_serials_type", mIRdesData.get(1).getType());
                                context.startActivity(intent);
                            }


                        }
                    });
                    dishes04ViewHolder.mBtn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            dishes04ViewHolder.mImage2.performClick();
                        }
                    });
                    break;
                case 2:

                    dishes04ViewHolder.mImage3.setImageBitmap(null);
                    dishes04ViewHolder.mImage3.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            dishes04ViewHolder.mImage3.getViewTreeObserver().removeOnPreDrawListener(this);
                            // Same deferred, size-based load as slot one, using item 2 and the
                            // third image view.
                            imageLoader.loadNormalImage(mIRdesData.get(2).getImage() + ZBitmapUtil.cropImg(dishes04ViewHolder.mImage3.getMeasuredWidth(),
                                    dishes04ViewHolder.mImage3.getMeasuredHeight()), dishes04ViewHolder.mImage3);
                            dishes04ViewHolder.mTitle3.setText(mIRdesData.get(2).getTitle());
                            dishes04ViewHolder.mDesc3.setText(mIRdesData.get(2).getDescription());
                            return true;
                        }
                    });
                    // 有视频时才显示播放按钮
                    if (TextUtils.isEmpty(mIRdesData.get(2).getMaterial_video())) {
                        dishes04ViewHolder.mPlay3.setVisibility(View.GONE);
                    } else {
                        dishes04ViewHolder.mPlay3.setVisibility(View.VISIBLE);
                    }

                    // As in slot one, the play icon opens the dish video for this item's id.
                    dishes04ViewHolder.mPlay3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            /**
                             * 播放视频
                             * */
                            ZJumpUtil.jumpPlayVideo(context, String.valueOf(mIRdesData.get(2).getId()),
                                    ZConstant.VideoType.Dish, "");

                        }
                    });

                    dishes04ViewHolder.mImage3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ZJumpUtil.jumpDishesDetail(context, String.valueOf(mIRdesData.get(2).getId()), mIRdesData.get(2).getTitle());
                        }
                    });
                    // Forwards to mImage3, so the container and the image both open item 2's dish
                    // detail page.
                    dishes04ViewHolder.mBtn3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            dishes04ViewHolder.mImage3.performClick();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * 最新推荐 网络请求
     **/
    private ZReqInterface mZReqInterface = new ZReqInterface() {

        @Override
        public void getData(ZReq zReq) {
            // Only IntelligenceRecommend replies are handled; any other request method falls
            // through with no effect.
            switch (zReq.mZReqMethond) {
                case IntelligenceRecommend:
                    Gson gson = new Gson();
                    // IR.getData() is used without a null check, so the reply must parse into an
                    // object whose data list is present.
                    ZIntelligenceRecommend IR = gson.fromJson(zReq.respData, ZIntelligenceRecommend.class);
                    // A reply with fewer than three items resets to page 1 and asks again, unless
                    // page 1 was the page asked for. The slots keep their current items until a
                    // full page arrives.
                    if (IR.getData().size() < 3) {
                        // Without the page != 1 check, a short page 1 would trigger endless
                        // requests. For example, if page 4 returns 2 items, page becomes 1 and
                        // page 1 is requested; if page 1 also returns 2 items, nothing changes and
                        // no further request is sent.
                        if (page != 1) {
                            page = 1;
                            IntelligenceRecommend();//如果数据不齐，从第1页重新请求
                        }
                        return;
                    }
                    // Refilling the same list object matters because the click listeners from the
                    // earlier refresh hold this list. They read the new items even before
                    // refreshViewData replaces them.
                    mIRdesDatas.clear();
                    mIRdesDatas.addAll(IR.getData());
                    refreshViewData(mIRdesDatas);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq zReq) {
        }

        @Override
        public void getErrorData(ZReq zReq) {
        }

        @Override
        public void doFinally(ZReq zReq) {
        }
    };

    /**
     * 发送智能推荐请求
     */
    private void IntelligenceRecommend() {
        // Each request asks for the current page with three items per page, one per slot. The
        // reply arrives through mZReqInterface.getData.
        ZReq.build(ZReqMethod.IntelligenceRecommend, mZReqInterface)
                .param(ZReqParams.IntelligenceRecommend(page, 3))
                .send();
    }

    /**
     * Looks up every child view once, at construction. mLLBatch is the button whose click loads
     * the next page of recommendations.
     */
    public class Dishes04ViewHolder extends ZIndexSceneAdapter.SceneHolder {
        private View mLine = findView(R.id.id_widget_line);

        private View mMoreBtn = findView(R.id.id_widget_dishes04_more);
        private TextView mTitle = (TextView) findView(R.id.id_widget_dishes04_title);

        private ImageView mImage1 = (ImageView) findView(R.id.id_widget_dishes04_img1);
        private ImageView mImage2 = (ImageView) findView(R.id.id_widget_dishes04_img2);
        private ImageView mImage3 = (ImageView) findView(R.id.id_widget_dishes04_img3);

        private TextView mTitle1 = (TextView) findView(R.id.id_widget_dishes04_title1);
        private TextView mTitle2 = (TextView) findView(R.id.id_widget_dishes04_title2);
        private TextView mTitle3 = (TextView) findView(R.id.id_widget_dishes04_title3);

        private TextView mDesc1 = (TextView) findView(R.id.id_widget_dishes04_desc1);
        private TextView mDesc2 = (TextView) findView(R.id.id_widget_dishes04_desc2);
        private TextView mDesc3 = (TextView) findView(R.id.id_widget_dishes04_desc3);

        private View mBtn1 = findView(R.id.id_widget_dishes04_btn1);
        private View mBtn2 = findView(R.id.id_widget_dishes04_btn2);
        private View mBtn3 = findView(R.id.id_widget_dishes04_btn3);
        private ImageView mPlay1 = (ImageView) findView(R.id.id_widget_dishes04_play1);
        private ImageView mPlay2 = (ImageView) findView(R.id.id_widget_dishes04_play2);
        private ImageView mPlay3 = (ImageView) findView(R.id.id_widget_dishes04_play3);
        /**
         * Its click listener is set in populate only after a non-empty list has been bound; until
         * then the button does nothing.
         */
        private LinearLayout mLLBatch = ((LinearLayout) findView(R.id.ll_batch));

        public Dishes04ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
