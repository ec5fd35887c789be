/*
 * Draws a scene widget of three dish cards, each with an image, play icon, title, description and
 * button. populate fills the cards from id-keyed widget data items: ids 1–4 go to the first card,
 * 5–8 to the second and 9–12 to the third. Tapping the batch row moves a page counter from 1
 * through 12, wrapping back to 1, and sends a SceneDishes request. The response callback parses a
 * paged dish list with Gson, stores it, and calls refreshUI, which rewrites the same three cards
 * from that list. The holder from the most recent populate is kept in a field, so refreshUI draws
 * into whichever holder was bound last.
 */
package com.calrenor.palm.kitchen.ui.dishesbook;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZIndexSceneAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.index.ZSceneHome;
import com.calrenor.palm.kitchen.entity.scene.ZSceneList;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ZDishes02Widget extends ZBaseScene implements ZSceneType {

    /**
     * WidgetDishes02数据Holder
     */
    public class Dishes02ViewHolder extends ZIndexSceneAdapter.SceneHolder {
        /**
         * Field initializers run after super(view) returns, so each findView call happens once the
         * base holder has its view. Fields ending in 1, 2 and 3 belong to the first, second and
         * third card.
         */
        private View mLine = findView(R.id.id_widget_line);
        private View mMoreBtn = findView(R.id.id_widget_dishes02_more);
        private TextView mTitle = findView(R.id.id_widget_dishes02_title);
        private ImageView mImage1 = findView(R.id.id_widget_dishes02_img1);
        private ImageView mImage2 = findView(R.id.id_widget_dishes02_img2);
        private ImageView mImage3 = findView(R.id.id_widget_dishes02_img3);
        private TextView mTitle1 = findView(R.id.id_widget_dishes02_title1);
        private TextView mTitle2= findView(R.id.id_widget_dishes02_title2);
        private TextView mTitle3 = findView(R.id.id_widget_dishes02_title3);
        private TextView mDesc1 = findView(R.id.id_widget_dishes02_desc1);
        private TextView mDesc2 = findView(R.id.id_widget_dishes02_desc2);
        private TextView mDesc3 = findView(R.id.id_widget_dishes02_desc3);
        private View mBtn1 = findView(R.id.id_widget_dishes02_btn1);
        private View mBtn2 = findView(R.id.id_widget_dishes02_btn2);
        private View mBtn3 = findView(R.id.id_widget_dishes02_btn3);
        private ImageView mPlay1 = findView(R.id.id_widget_dishes02_play1);
        private ImageView mPlay2 = findView(R.id.id_widget_dishes02_play2);
        private ImageView mPlay3 = findView(R.id.id_widget_dishes02_play3);
        private LinearLayout mLLBatch = findView(R.id.ll_batch_dishes02);

        public Dishes02ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The widget data list from the latest populate call; it is only read inside populate.
     */
    private List<ZSceneHome.ZWidgetListBean.ZWidgetDataBean> widgetDatas;

    /**
     * The holder bound by the latest populate. refreshUI and the batch listeners write into it, so
     * a response that arrives after a rebind updates the newer holder.
     */
    private Dishes02ViewHolder dishes02ViewHolder;

    /**
     * The dish list from the latest SceneDishes response. It stays null until the first response
     * arrives, and refreshUI reads it.
     */
    private List<ZSceneList> batchDishes;

    public ZDishes02Widget(Context context) {
        super(context);
    }

    /**
     * Inflates with attachToRoot false, so the inflated row itself is returned and the caller
     * decides where to attach it.
     */
    @Override
    public ZIndexSceneAdapter.SceneHolder bandHolder(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.widget_dishes02, container, false);
        return new Dishes02ViewHolder(view);
    }

    /**
     * Binds one widget. The header and divider are set first, then each data item by its id, and
     * finally the batch row listener. Cards whose ids are absent keep whatever the reused holder
     * showed before.
     */
    @Override
    public void populate(ZIndexSceneAdapter.SceneHolder holder, int position, ZSceneHome.ZWidgetListBean widget) {
        dishes02ViewHolder = (Dishes02ViewHolder) holder;
        // The divider is hidden only for the first row, so the list does not start with a
        // separator line.
        if(position == 0){
            dishes02ViewHolder.mLine.setVisibility(View.GONE);
        }else {
            dishes02ViewHolder.mLine.setVisibility(View.VISIBLE);
        }
        // A null or empty title hides the more button. Otherwise the title is shown and the button
        // jumps to title_link, using the title as the page title.
        if (TextUtils.isEmpty(widget.getTitle())) {
            dishes02ViewHolder.mMoreBtn.setVisibility(View.GONE);
        } else {
            dishes02ViewHolder.mTitle.setText(widget.getTitle());
            dishes02ViewHolder.mMoreBtn.setVisibility(View.VISIBLE);
            dishes02ViewHolder.mMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump(widget.getTitle_link(), widget.getTitle());
                }
            });
        }
        // With null or empty data, no card is touched and no batch listener is attached.
        if (widget.getWidget_data() != null && !widget.getWidget_data().isEmpty()) {
            widgetDatas = widget.getWidget_data();
            for (final ZSceneHome.ZWidgetListBean.ZWidgetDataBean data : widgetDatas) {
                // Each id sets one field of one card, so items may arrive in any order. For
                // example, id 6 with empty content hides the second play icon, and id 11 sets the
                // third title.
                switch (data.getId()) {
                    case 1:
                        // Clearing the bitmap first stops a reused holder from showing the
                        // previous image while the new one loads.
                        dishes02ViewHolder.mImage1.setImageBitmap(null);
                        //宽高在View是Invisible的状态时通过getWidth，getHeight方法始终获取不到，解决方法是
                        //先让View状态为Visible，再调用getMeasuredWidth，getMeasuredHeight方法即可获取
                        dishes02ViewHolder.mImage1.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // The listener removes itself at the first pre-draw, so the image
                                // loads once per bind. Returning true lets that frame draw.
                                dishes02ViewHolder.mImage1.getViewTreeObserver().removeOnPreDrawListener(this);
                                // The URL is the item content followed by a crop suffix built from
                                // the view's measured width and height at draw time.
                                imageLoader.loadNormalImage(
                                        data.getContent() + ZBitmapUtil.cropImg(dishes02ViewHolder.mImage1.getMeasuredWidth(), dishes02ViewHolder.mImage1.getMeasuredHeight()),
                                        dishes02ViewHolder.mImage1);
                                return true;
                            }
                        });

                        // A tap logs an event named for the first card, with the link as its
                        // value, then jumps to the link with an empty title.
                        dishes02ViewHolder.mImage1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 统计
                                statistical.onEvent(v.getContext(), "statistical_dish02_widget_01", data.getLink());
                                // 跳转
                                jump(data.getLink(), "");
                            }
                        });
                        // The button forwards to the image click, so both share the same logging
                        // and navigation.
                        dishes02ViewHolder.mBtn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dishes02ViewHolder.mImage1.performClick();
                            }
                        });

                        dishes02ViewHolder.mPlay1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty link makes the play icon do nothing.
                                if (TextUtils.isEmpty(data.getLink())) {
                                    return;
                                }
                                String[] arrStr = data.getLink().split("#");
                                //菜式视频链接
                                if (data.getLink().contains("app://dish")) {
                                    ZJumpUtil.jumpPlayVideo(context, arrStr[1], ZConstant.VideoType.Dish, "");
                                }
                                //食材视频链接
                                else if (data.getLink().contains("app://material")) {
                                    ZJumpUtil.jumpPlayVideo(context, arrStr[1], ZConstant.VideoType.FoodMaterial, "");
                                }
                            }
                        });
                        break;
                    case 2:
                        // The content only decides whether the play icon shows. Its value is not
                        // otherwise used.
                        if(TextUtils.isEmpty(data.getContent())){
                            dishes02ViewHolder.mPlay1.setVisibility(View.GONE);
                        }else {
                            dishes02ViewHolder.mPlay1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        dishes02ViewHolder.mTitle1.setText(data.getContent());
                        break;
                    case 4:
                        dishes02ViewHolder.mDesc1.setText(data.getContent());
                        break;
                    case 5:
                        // Same steps as id 1, for the second card, with its own event name.
                        dishes02ViewHolder.mImage2.setImageBitmap(null);
                        //宽高在View是Invisible的状态时通过getWidth，getHeight方法始终获取不到，解决方法是
                        //先让View状态为Visible，再调用getMeasuredWidth，getMeasuredHeight方法即可获取
                        dishes02ViewHolder.mImage2.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                dishes02ViewHolder.mImage2.getViewTreeObserver().removeOnPreDrawListener(this);
                                imageLoader.loadNormalImage(
                                        data.getContent() + ZBitmapUtil.cropImg(dishes02ViewHolder.mImage2.getMeasuredWidth(), dishes02ViewHolder.mImage2.getMeasuredHeight()),
                                        dishes02ViewHolder.mImage2);
                                return true;
                            }
                        });

                        dishes02ViewHolder.mImage2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 统计
                                statistical.onEvent(v.getContext(), "statistical_dish02_widget_02", data.getLink());
                                // 跳转
                                jump(data.getLink(), "");
                            }
                        });
                        dishes02ViewHolder.mBtn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dishes02ViewHolder.mImage2.performClick();
                            }
                        });

                        dishes02ViewHolder.mPlay2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.isEmpty(data.getLink())) {
                                    return;
                                }
                                String[] arrStr = data.getLink().split("#");
                                //菜式视频链接
                                if (data.getLink().contains("app://dish")) {
                                    ZJumpUtil.jumpPlayVideo(context, arrStr[1], ZConstant.VideoType.Dish, "");
                                }
                                //食材视频链接
                                else if (data.getLink().contains("app://material")) {
                                    ZJumpUtil.jumpPlayVideo(context, arrStr[1], ZConstant.VideoType.FoodMaterial, "");
                                }
                            }
                        });
                        break;
                    case 6:
                        // Same rule as id 2: the content only decides whether the second play icon
                        // is visible.
                        if(TextUtils.isEmpty(data.getContent())){
                            dishes02ViewHolder.mPlay2.setVisibility(View.GONE);
                        }else {
                            dishes02ViewHolder.mPlay2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 7:
                        dishes02ViewHolder.mTitle2.setText(data.getContent());
                        break;
                    case 8:
                        dishes02ViewHolder.mDesc2.setText(data.getContent());
                        break;
                    case 9:
                        // Same steps as id 1, for the third card, with its own event name.
                        dishes02ViewHolder.mImage3.setImageBitmap(null);
                        //宽高在View是Invisible的状态时通过getWidth，getHeight方法始终获取不到，解决方法是
                        //先让View状态为Visible，再调用getMeasuredWidth，getMeasuredHeight方法即可获取
                        dishes02ViewHolder.mImage3.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                dishes02ViewHolder.mImage3.getViewTreeObserver().removeOnPreDrawListener(this);
                                imageLoader.loadNormalImage(
                                        data.getContent() + ZBitmapUtil.cropImg(dishes02ViewHolder.mImage3.getMeasuredWidth(), dishes02ViewHolder.mImage3.getMeasuredHeight()),
                                        dishes02ViewHolder.mImage3);
                                return true;
                            }
                        });

                        dishes02ViewHolder.mImage3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 统计
                                statistical.onEvent(v.getContext(), "statistical_dish02_widget_03", data.getLink());
                                // 跳转
                                jump(data.getLink(), "");
                            }
                        });
                        dishes02ViewHolder.mBtn3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dishes02ViewHolder.mImage3.performClick();
                            }
                        });

                        dishes02ViewHolder.mPlay3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.isEmpty(data.getLink())) {
                                    return;
                                }
                                String[] arrStr = data.getLink().split("#");
                                //菜式视频链接
                                if (data.getLink().contains("app://dish")) {
                                    ZJumpUtil.jumpPlayVideo(context, arrStr[1], ZConstant.VideoType.Dish, "");
                                }
                                //食材视频链接
                                else if (data.getLink().contains("app://material")) {
                                    ZJumpUtil.jumpPlayVideo(context, arrStr[1], ZConstant.VideoType.FoodMaterial, "");
                                }
                            }
                        });
                        break;
                    case 10:
                        // Same rule as id 2: the content only decides whether the third play icon
                        // is visible.
                        if(TextUtils.isEmpty(data.getContent())){
                            dishes02ViewHolder.mPlay3.setVisibility(View.GONE);
                        }else {
                            dishes02ViewHolder.mPlay3.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 11:
                        dishes02ViewHolder.mTitle3.setText(data.getContent());
                        break;
                    case 12:
                        dishes02ViewHolder.mDesc3.setText(data.getContent());
                        break;
                }
            }
            // Each tap requests the next batch of dishes. The response lands in
            // mZReqInterface.getData, which then calls refreshUI.
            dishes02ViewHolder.mLLBatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page moves "1"→"2"→…→"12"→"1". Since page starts at "1" and only takes
                    // these values, it cycles through twelve pages. For example, a tap at "12"
                    // sends page 1.
                    if (page.equals("1")){
                        page="2";
                    }else if (page.equals("2")) {
                        page="3";
                    }else if (page.equals("3")){
                        page="4";
                    }else if (page.equals("4")){
                        page="5";
                    }else if (page.equals("5")){
                        page="6";
                    }else if (page.equals("6")){
                        page="7";
                    }else if (page.equals("7")){
                        page="8";
                    }
                    else if (page.equals("8")){
                        page="9";
                    }
                    else if (page.equals("9")){
                        page="10";
                    }
                    else if (page.equals("10")){
                        page="11";
                    }
                    else if (page.equals("11")){
                        page="12";
                    }
                    else if (page.equals("12")){
                        page="1";
                    }

                    // Integer.decode turns the string into an int, so "10" becomes 10. The page is
                    // kept on this widget instance and is not reset by populate.
                    ZReq.build(ZReqMethod.SceneDishes, mZReqInterface)
                            .param(ZReqParams.SceneDishes(String.valueOf(51), Integer.decode(page), 3)).send();
                }
            });
        }
    }

    /**
     * Rewrites the cards from batchDishes, with item i going into card i+1. Only indexes 0 to 2
     * are handled, so items past the third are ignored. With fewer than three items, the remaining
     * cards keep their earlier content.
     */
    private void refreshUI() {
        // A null or empty response leaves the cards as populate or an earlier batch drew them.
        if (batchDishes == null || batchDishes.isEmpty()) {
            return;
        }
        // The listeners below capture this reference. A later response that replaces batchDishes
        // does not change which list these listeners read.
        final List<ZSceneList> batch = batchDishes;
        for (int i = 0; i < batchDishes.size(); i++) {
            switch (i) {
                case 0:
                    dishes02ViewHolder.mImage1.setImageBitmap(null);
                    //宽高在View是Invisible的状态时通过getWidth，getHeight方法始终获取不到，解决方法是
                    //先让View状态为Visible，再调用getMeasuredWidth，getMeasuredHeight方法即可获取
                    dishes02ViewHolder.mImage1.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            dishes02ViewHolder.mImage1.getViewTreeObserver().removeOnPreDrawListener(this);
                            // The URL is the dish image followed by a crop suffix from the
                            // measured size, as in populate.
                            imageLoader.loadNormalImage(
                                    batch.get(0).getImage() + ZBitmapUtil.cropImg(dishes02ViewHolder.mImage1.getMeasuredWidth(), dishes02ViewHolder.mImage1.getMeasuredHeight()),
                                    dishes02ViewHolder.mImage1);
                            return true;
                        }
                    });

                    // This replaces the listener populate set, so after a batch refresh tapping
                    // the image has no effect and navigation goes through the button.
                    dishes02ViewHolder.mImage1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    dishes02ViewHolder.mBtn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jump("app://dish#" + batch.get(0).getDishes_id() + "#", batch.get(0).getDishes_name());

                        }
                    });
                    // The play icon shows when either the material video or the process video is
                    // non-empty. It hides only when both are empty.
                    if(TextUtils.isEmpty(batchDishes.get(0).getMaterial_video()) && TextUtils.isEmpty(batchDishes.get(0).getProcess_video())){
                        dishes02ViewHolder.mPlay1.setVisibility(View.GONE);
                    }else {
                        dishes02ViewHolder.mPlay1.setVisibility(View.VISIBLE);
                    }
                    dishes02ViewHolder.mPlay1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String[] videos = {batch.get(0).getMaterial_video(), batch.get(0).getProcess_video()};

                            // Opens the player with the dish id as a string and the Dish video
                            // type. Concatenating with "" gives, for example, 42 → "42".
                            ZJumpUtil.jumpPlayVideo(context, batch.get(0).getDishes_id() + "", ZConstant.VideoType.Dish, "");

                        }
                    });

                    // Title and description come straight from the dish, replacing the text
                    // populate set from ids 3 and 4.
                    dishes02ViewHolder.mTitle1.setText(batchDishes.get(0).getDishes_name());
                    dishes02ViewHolder.mDesc1.setText(batchDishes.get(0).getDishes_desc());
                    break;
                case 1:
                    // Same steps as slot 0, for the second card and the item at index 1.
                    dishes02ViewHolder.mImage2.setImageBitmap(null);
                    //宽高在View是Invisible的状态时通过getWidth，getHeight方法始终获取不到，解决方法是
                    //先让View状态为Visible，再调用getMeasuredWidth，getMeasuredHeight方法即可获取
                    dishes02ViewHolder.mImage2.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            dishes02ViewHolder.mImage2.getViewTreeObserver().removeOnPreDrawListener(this);
                            imageLoader.loadNormalImage(
                                    batch.get(1).getImage() + ZBitmapUtil.cropImg(dishes02ViewHolder.mImage2.getMeasuredWidth(), dishes02ViewHolder.mImage2.getMeasuredHeight()),
                                    dishes02ViewHolder.mImage2);
                            return true;
                        }
                    });

                    dishes02ViewHolder.mImage2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    dishes02ViewHolder.mBtn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jump("app://dish#" + batch.get(1).getDishes_id() + "#", batch.get(1).getDishes_name());
                        }
                    });
                    dishes02ViewHolder.mTitle2.setText(batchDishes.get(1).getDishes_name());
                    // The second play icon shows when either video of the second dish is
                    // non-empty.
                    if(TextUtils.isEmpty(batchDishes.get(1).getMaterial_video()) && TextUtils.isEmpty(batchDishes.get(1).getProcess_video())){
                        dishes02ViewHolder.mPlay2.setVisibility(View.GONE);
                    }else {
                        dishes02ViewHolder.mPlay2.setVisibility(View.VISIBLE);
                    }
                    dishes02ViewHolder.mPlay2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String[] videos = {batch.get(1).getMaterial_video(), batch.get(1).getProcess_video()};
                            // Opens the player with the second dish's id and the Dish video type.
                            ZJumpUtil.jumpPlayVideo(context, batch.get(1).getDishes_id() + "", ZConstant.VideoType.Dish, "");

                        }
                    });
                    dishes02ViewHolder.mDesc2.setText(batchDishes.get(1).getDishes_desc());
                    break;
                case 2:
                    // Same steps as slot 0, for the third card and the item at index 2.
                    dishes02ViewHolder.mImage3.setImageBitmap(null);
                    //宽高在View是Invisible的状态时通过getWidth，getHeight方法始终获取不到，解决方法是
                    //先让View状态为Visible，再调用getMeasuredWidth，getMeasuredHeight方法即可获取
                    dishes02ViewHolder.mImage3.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            dishes02ViewHolder.mImage3.getViewTreeObserver().removeOnPreDrawListener(this);
                            imageLoader.loadNormalImage(
                                    batch.get(2).getImage() + ZBitmapUtil.cropImg(dishes02ViewHolder.mImage3.getMeasuredWidth(), dishes02ViewHolder.mImage3.getMeasuredHeight()),
                                    dishes02ViewHolder.mImage3);
                            return true;
                        }
                    });

                    dishes02ViewHolder.mImage3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    dishes02ViewHolder.mBtn3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jump("app://dish#" + batch.get(2).getDishes_id() + "#", batch.get(2).getDishes_name());
                        }
                    });

                    // The third play icon shows when either video of the third dish is non-empty.
                    if(TextUtils.isEmpty(batchDishes.get(2).getMaterial_video()) && TextUtils.isEmpty(batchDishes.get(2).getProcess_video())){
                        dishes02ViewHolder.mPlay3.setVisibility(View.GONE);
                    }else {
                        dishes02ViewHolder.mPlay3.setVisibility(View.VISIBLE);
                    }
                    dishes02ViewHolder.mPlay3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String[] videos = {batch.get(2).getMaterial_video(), batch.get(2).getProcess_video()};
                            // Opens the player with the third dish's id and the Dish video type.
                            ZJumpUtil.jumpPlayVideo(context, batch.get(2).getDishes_id() + "", ZConstant.VideoType.Dish, "");

                        }
                    });

                    dishes02ViewHolder.mTitle3.setText(batchDishes.get(2).getDishes_name());

                    dishes02ViewHolder.mDesc3.setText(batchDishes.get(2).getDishes_desc());
                    break;
            }
        }
    }

    /**
     * The current batch page as a decimal string from "1" to "12". It starts at "1" and only the
     * batch listener changes it.
     */
    private String page = "1";

    /**
     * Receives request results. Only SceneDishes is handled; any other method passes through the
     * switch unchanged.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface() {

        @Override
        public void getData(ZReq request) {
            switch (request.mZReqMethond) {
                case SceneDishes: {
                    // A TypeToken is needed because the generic type ZPageData<ZSceneList> is
                    // erased at runtime, and Gson requires the full type to build ZSceneList
                    // items.
                    ZPageData<ZSceneList> data = new Gson().fromJson(request.respData, new TypeToken<ZPageData<ZSceneList>>() {
                    }.getType());
                    // The stored list is read by refreshUI straight away and again by the
                    // listeners it sets.
                    batchDishes = data.getData();
                    // 数据更新到UI
                    refreshUI();
                    break;
                }
            }
        }

        // Nothing happens when the request finishes, so no loading state is cleared here.
        @Override
        public void doFinally(ZReq request) {
        }

        // An empty response leaves batchDishes and the cards as they were.
        @Override
        public void getEmptyData(ZReq request) {
        }

        // A failed request also leaves the cards unchanged, and the page counter has already
        // advanced.
        @Override
        public void getErrorData(ZReq request) {
        }
    };


}
