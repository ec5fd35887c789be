/*
 * Shows four swipeable pages for one vegetable: materials, cooking methods, related knowledge, and
 * suitable/avoid lists. Each page's data is fetched the first time the page is shown. onCreate
 * fills the ViewPager with the four pages and reads the vegetable id, seasoning text, material
 * text and starting page from the Intent. Each fetch runs a ContentLoader on a new thread, which
 * calls ApiClient and posts the result to ContentHandler with what-code 17, 18, 19 or 20, or 33 on
 * failure. The handler fills that page's views on the main thread and sets its loaded flag, so
 * later visits reuse what is already shown.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ActivityPagerAdapter;
import com.calrenor.palm.kitchen.adapter.MaterialAdapter;
import com.calrenor.palm.kitchen.adapter.MethodListAdapter;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.IngredientItem;
import com.calrenor.palm.kitchen.bean.KnowledgeItem;
import com.calrenor.palm.kitchen.bean.MaterialGroup;
import com.calrenor.palm.kitchen.bean.MaterialItem;
import com.calrenor.palm.kitchen.bean.MethodItem;
import com.calrenor.palm.kitchen.bean.SuitabilityGroup;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.ui.widget.RemoteImageView;
import com.calrenor.palm.kitchen.ui.widget.MyGridView;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 查询蔬菜文化知识活动类
 */
public class StudyInfoActivity extends BaseActivity {

    /**
     * Stored so the page-change listener can start loaders for this vegetable long after onCreate
     * has read it from the Intent.
     */
    String vegetableId;

    /**
     * Created once in onCreate and refilled by ContentHandler when the method list arrives.
     */
    private MethodListAdapter methodAdapter;
    private MaterialAdapter materialAdapter;

    @ViewInject(R.id.activity_studyinfo_viewpager)
    private ViewPager pager;

    int[] pageIconIds = new int[]{R.drawable.iv_material,
            R.drawable.iv_cooking_method, R.drawable.iv_avoid_suitable,
            R.drawable.iv_related_knowledge};
    @ViewInject(R.id.iv_strdyinfo_guide)
    ImageView guideImage;
    @ViewInject(R.id.tv_strdyinfo_guide)
    TextView guideText;
    @ViewInject(R.id.ibtn_studyinfo_back)
    private ImageButton backButton;

    // ViewPager的四个子View
    private ArrayList<View> pageViews;

    // 原料及调料文字
    @ViewInject(R.id.tv_raw_material)
    private TextView rawMaterialText;
    @ViewInject(R.id.tv_seasoning)
    private TextView seasoningText;

    // 初始化原材料页面布局
    @ViewInject(R.id.rv_material)
    private RemoteImageView materialImage;
    @ViewInject(R.id.tv_viewpage_mateaial_seasoning)
    private TextView seasoningLabel;
    @ViewInject(R.id.gv_material)
    private MyGridView materialGrid;

    @ViewInject(R.id.material_load_more)
    private LinearLayout materialLoadMore;
    @ViewInject(R.id.method_load_more)
    private LinearLayout methodLoadMore;
    @ViewInject(R.id.rv_knowledge)
    private RemoteImageView knowledgeImage;

    // 初始化菜式页面布局
    @ViewInject(R.id.lv_method)
    private ListView methodList;

    // 相关知识页面布局，包括文化知识介绍以及文化知识烹饪介绍
    @ViewInject(R.id.tv_knowledge_intro)
    private TextView knowledgeIntro;
    @ViewInject(R.id.tv_knowledge_cooking_intro)
    private TextView knowledgeCookingIntro;
    boolean suitLoaded = false;
    @ViewInject(R.id.ll_fit_container)
    private LinearLayout fitContainer;
    @ViewInject(R.id.ll_avoid_container)
    private LinearLayout avoidContainer;
    @ViewInject(R.id.iv_primary_suitable)
    private ImageView suitableImage;
    @ViewInject(R.id.iv_primary_avoid)
    private ImageView avoidImage;
    // 宜忌页面的标题及提示文字
    @ViewInject(R.id.tv_primary_suitable)
    private TextView primarySuitableText;
    @ViewInject(R.id.tv_primary_suitable_en_content)
    private TextView primarySuitableEnText;
    @ViewInject(R.id.tv_primary_avoid_en_content)
    private TextView primaryAvoidEnText;
    @ViewInject(R.id.tv_primary_avoid)
    private TextView primaryAvoidText;

    // 定义用于加载界面时每一个子页面数据的加载状态
    boolean materialLoaded;
    /**
     * Each flag is set only by ContentHandler when the reply for its page is handled, so a page
     * whose request failed with code 33 is fetched again the next time it is selected.
     */
    boolean methodLoaded;
    boolean knowledgeLoaded;

    // 定义一个用于保存烹饪方法介绍的字符串数组对象
    String[] cookingIntros;

    /**
     * Activity启动时触发该方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must be injected before registerActivity and initEnvironment touch the pager,
        // buttons and text fields.
        super.onCreate(savedInstanceState);
        // 通过布局文件设置Activity视图
        setContentView(R.layout.activity_studyinfo);
        ViewUtils.inject(this);
        // 注册Activity按钮等控件，并设置响应事件
        registerActivity();

        // Builds the four pages and sets the pager adapter, so the page indices 0 to 3 exist
        // before setCurrentItem below.
        initEnvironment();

        // Assigned before any ContentLoader starts, because every loader posts its result through
        // this field.
        handler = new ContentHandler(this);
        materialAdapter = new MaterialAdapter(this);
        // Passed the ListView it will fill; selection is turned off since this screen only lists
        // methods.
        methodAdapter = new MethodListAdapter(this,methodList);
        methodAdapter.setSelectable(false);

        // 从Intent中取出蔬菜ID、调料和原料
        Intent data = getIntent();
        // Each extra is null if the caller did not put it, and a null vegetableId is passed to
        // every loader as is.
        vegetableId = data.getStringExtra("vegetableId");
        String season = data.getStringExtra("season");
        String material = data.getStringExtra("material");

        // 根据传入的页码定位ViewPager
        int pos = data.getIntExtra("pos", 0);
        // With no "pos" extra the pager opens on the materials page.
        pager.setCurrentItem(pos);

        // 首页为原材料页时，设置标记并加载数据
        switch (pos) {
            // Page 0 is already the pager's current page, so selecting it reports no page change,
            // and its first load is started here instead of by the listener.
            case 0:
                guideText.setText(R.string.material);
                guideImage.setImageResource(R.drawable.iv_material);
                Thread taskThread = new Thread(new ContentLoader(vegetableId,
                        pos));
                taskThread.start();
                break;
        }
        seasoningText.setText(season);
        rawMaterialText.setText(material);
    }

    /**
     * 注册活动
     */
    private void registerActivity() {
        // 从资源中获取烹饪介绍字符串数组
        cookingIntros = getResources().getStringArray(R.array.array_intro_cooking);

        // 为pager设置页面切换监听器
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //元素滑动的时候
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            //有新的界面的时候
            @Override
            public void onPageSelected(int position) {
                // Each case sets the guide text and icon for the page, then starts a ContentLoader
                // whose type equals the page position, unless that page's flag shows its data has
                // been handled.
                switch (position) {
                    case 0:
                        guideText.setText(R.string.material);
                        guideImage.setImageResource(R.drawable.iv_material);
                        if (!materialLoaded) {
                            // Shows the loading row; ContentHandler hides it again on every
                            // message it handles.
                            materialLoadMore.setVisibility(View.VISIBLE);
                            Thread taskThread = new Thread(new ContentLoader(
                                    vegetableId, position));
                            taskThread.start();
                        }
                        break;

                    case 1:
                        guideText.setText(R.string.cooking_method);
                        guideImage.setImageResource(R.drawable.iv_cooking_method);
                        if (!methodLoaded) {
                            // This row is hidden again only when the handler processes code 18.
                            methodLoadMore.setVisibility(View.VISIBLE);
                            Thread taskThread = new Thread(new ContentLoader(vegetableId, position));
                            taskThread.start();
                        }
                        break;

                    case 2:
                        guideText.setText(R.string.related_knowledge);
                        guideImage.setImageResource(R.drawable.iv_related_knowledge);
                        if (!knowledgeLoaded) {
                            Thread thread = new Thread(new ContentLoader(vegetableId, position));
                            thread.start();
                        }
                        break;

                    case 3:
                        guideText.setText(R.string.avoid_or_suit);
                        guideImage.setImageResource(R.drawable.iv_avoid_suitable);
                        if (!suitLoaded) {
                            Thread thread = new Thread(new ContentLoader(vegetableId, position));
                            thread.start();
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 设置返回按钮的监听器
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化环境，主要是填充ViewPager的数据等
     */
    private void initEnvironment() {

        // The add order below fixes the page indices: 0 materials, 1 methods, 2 knowledge, 3
        // avoid/suit. These must match the cases in onPageSelected and the type values in
        // ContentLoader.
        pageViews = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        View materialPage = inflater.inflate(R.layout.viewpager_mateaial, null);
        View methodPage = inflater.inflate(R.layout.viewpager_method, null);
        View knowledgePage = inflater.inflate(R.layout.viewpager_knowledge,
                null);
        View avoidSuitPage = inflater.inflate(R.layout.viewpager_avoid_or_suit,
                null);
        pageViews.add(materialPage);
        pageViews.add(methodPage);
        pageViews.add(knowledgePage);
        pageViews.add(avoidSuitPage);
        // 为ViewPager设置pagerAdapter
        pager.setAdapter(new ActivityPagerAdapter(pageViews));
    }

    /**
     * 基于友盟平台，启用页面跟踪
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 基于友盟平台，关闭页面跟踪
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 内容加载进程
     */
    class ContentLoader implements Runnable {

        /**
         * Copied per task, so each thread keeps the id it was started with.
         */
        private String vegetableId;
        private int type;
        public ContentLoader(String vegetableId, int type) {
            this.vegetableId = vegetableId;
            this.type = type;
        }

        /**
         * Maps type to an ApiClient call and a message code: 0 gives 17, 1 gives 18, 2 gives 19, 3
         * gives 20, and any other type sends nothing. JSONException and WSError both send code 33
         * with no data, while other exceptions are not caught here.
         */
        @Override
        public void run() {
            try {
                if (type == 0) {
                    // 调用ApiClient获取蔬菜配料,返回ApiResult
                    ApiResult<MaterialGroup> apiResult = ApiClient.getMaterials(vegetableId, 0, isTraditionalChinese);
                    // obtainMessage(17, apiResult)获取一个标记为17的消息,sendMessage()将其发送到消息队列中
                    handler.sendMessage(handler.obtainMessage(17, apiResult));
                } else if (type == 1) {
                    ApiResult<MethodItem> apiResult = ApiClient.getMethods(vegetableId, 0, isTraditionalChinese);
                    handler.sendMessage(handler.obtainMessage(18, apiResult));
                } else if (type == 2) {
                    ApiResult<KnowledgeItem> apiResult = ApiClient.getKnowledge(vegetableId, 0, isTraditionalChinese);
                    handler.sendMessage(handler.obtainMessage(19, apiResult));
                } else if (type == 3) {
                    ApiResult<SuitabilityGroup> apiResult = ApiClient.getSuitability(vegetableId, 0, isTraditionalChinese);
                    handler.sendMessage(handler.obtainMessage(20, apiResult));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(33);
            } catch (WSError e) {
                e.printStackTrace();
                handler.sendEmptyMessage(33);
            }
        }
    }

    /**
     * 控制器类
     */
    private ContentHandler handler;

    /**
     * 内容控制器
     */
    private static class ContentHandler extends Handler {

        /**
         * A weak reference, so a message still queued after the activity is gone does not keep it
         * in memory.
         */
        WeakReference<StudyInfoActivity> activityRef;

        ContentHandler(StudyInfoActivity studyInfoActivity) {
            // 获取StudyInfoActivity的引用
            activityRef = new WeakReference<StudyInfoActivity>(studyInfoActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // 获取StudyInfoActivity的实例对象
            StudyInfoActivity studyInfoActivity = activityRef.get();
            // 页面已被回收时不再处理
            if (studyInfoActivity == null) {
                return;
            }

            // 通过前面定义的原材料页控件隐藏该控件的显示
            studyInfoActivity.materialLoadMore.setVisibility(View.GONE);
            // Codes 17 to 20 carry an ApiResult whose data is the array type for that page, and
            // code 33 carries nothing.
            switch (msg.what) {
                case 17:
                    // 原材料页
                    studyInfoActivity.materialLoaded = true;
                    // 通过消息对象的obj属性获取apiResult对象
                    ApiResult<Object> apiResult = (ApiResult<Object>) msg.obj;
                    // The cast is unchecked; the array type is trusted from the code that
                    // ContentLoader paired with it.
                    if (apiResult != null) {
                        MaterialGroup[] materialGroups = (MaterialGroup[]) apiResult.getData();
                        if (materialGroups != null && materialGroups.length != 0) {
                            StringBuffer sb = new StringBuffer();
                            // 填充MaterialGroup数组内容
                            for (MaterialGroup materialGroup : materialGroups) {

                                // 获取名称,以顿号连接
                                sb.append(materialGroup.getName()).append("、");

                                // 获取调味料的列表
                                MaterialItem[] materialItems = materialGroup.getItems();

                                // RemoteImageView内有setImageUrl()方法，给图片设置URL
                                studyInfoActivity.materialImage.setImageUrl(materialGroup.getImageUrl());

                                // Every group with items replaces the adapter data, and the image
                                // URL above is set for every group, so the last group wins for
                                // both. For example, groups A with 3 items, B with none and C with
                                // 2 leave C's image and C's 2 items in the grid.
                                if (materialItems != null && materialItems.length != 0) {
                                    // 确保调味品不为空后，将调味显示标记设为可见
                                    studyInfoActivity.seasoningLabel.setVisibility(View.VISIBLE);

                                    // 将调味料列表传递给adapter
                                    studyInfoActivity.materialAdapter.setData(materialItems);
                                    studyInfoActivity.materialGrid.setAdapter(studyInfoActivity.materialAdapter);
                                }
                            }
                        }
                    }
                    break;

                case 18:
                    // 菜式页
                    studyInfoActivity.methodLoaded = true;
                    // The methods page's own loading row is hidden only on this code.
                    studyInfoActivity.methodLoadMore.setVisibility(View.GONE);
                    // 通过消息对象的obj属性获取apiResult对象
                    ApiResult<Object> apiResultMethod = (ApiResult<Object>) msg.obj;
                    if (apiResultMethod != null) {
                        MethodItem[] methodItems = (MethodItem[]) apiResultMethod.getData();
                        // With no methods, methodList keeps whatever visibility its layout gives
                        // it.
                        if (methodItems != null && methodItems.length != 0) {
                            // 确保methodItems不为空后，将methodList置为可见
                            studyInfoActivity.methodList.setVisibility(View.VISIBLE);

                            studyInfoActivity.methodAdapter.setData(methodItems);
                            studyInfoActivity.methodList.setAdapter(studyInfoActivity.methodAdapter);
                        }
                    }
                    break;

                case 19:
                    // 文化知识主题知识界面
                    studyInfoActivity.knowledgeLoaded = true;
                    // 通过消息对象的obj属性获取apiResult对象
                    ApiResult<Object> apiResult2 = (ApiResult<Object>) msg.obj;
                    if (apiResult2 != null) {
                        KnowledgeItem[] knowledgeItems = (KnowledgeItem[]) apiResult2.getData();
                        // Only the first knowledge item is shown. Its intro is trimmed, stripped
                        // of all whitespace and prefixed with two tabs, so index 2 is its first
                        // character; for example " ab c " becomes "\t\tabc" and the 1.4x bold span
                        // covers "a".
                        if (knowledgeItems != null && knowledgeItems.length != 0) {
                            // 对介绍内容进行缩进，并去除所有空白
                            SpannableStringBuilder sBuilder = new SpannableStringBuilder("\t\t" + knowledgeItems[0].getIntro().trim().replaceAll("\\s", ""));
                            // 将首字放大1.4倍
                            sBuilder.setSpan(new RelativeSizeSpan(1.4f), 2, 3,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // 将首字改为粗体显示
                            sBuilder.setSpan(new StyleSpan(Typeface.BOLD), 2, 3,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            studyInfoActivity.knowledgeIntro.setText(sBuilder);

                            // 去除前5个字符中的空白，与其余文字拼接起来，并在最前面设置tab缩进
                            String materialFirst5 = knowledgeItems[0].getCookingIntro() == null ? "" : knowledgeItems[0].getCookingIntro();
                            // Only whitespace inside the first 5 characters is removed: "  abc d e"
                            // gives "abc" + " d e" = "abc d e". A shorter or missing intro is all head.
                            int headLength = Math.min(5, materialFirst5.length());
                            String cookingIntroHead = materialFirst5.substring(0, headLength);
                            String cookingIntroNoHead = materialFirst5.substring(headLength);
                            String replace = cookingIntroHead.replaceAll("\\s", "");
                            String allStr = replace + cookingIntroNoHead;

                            // The two tabs indent the first line, matching the intro above.
                            studyInfoActivity.knowledgeCookingIntro.setText("\t\t" + allStr);
                            studyInfoActivity.knowledgeImage.setImageUrl(knowledgeItems[0].getImageUrl());
                        }
                    }
                    break;
                
                case 20:
                    // 文化知识主题“宜 忌”界面
                    studyInfoActivity.suitLoaded = true;
                    // 通过消息对象的obj属性获取apiResult对象
                    ApiResult<Object> apiResult3 = (ApiResult<Object>) msg.obj;

                    if (apiResult3 != null) {
                        // Any null or empty array leaves the page as laid out, but suitLoaded is
                        // already true, so the page is not fetched again.
                        SuitabilityGroup[] suitabilityGroups = (SuitabilityGroup[]) apiResult3.getData();
                        if (suitabilityGroups != null && suitabilityGroups.length != 0) {
                            // As used below, fitPeriods receives each group's avoid items and
                            // feeds avoidCount and avoidContainer, while avoidPeriods receives the
                            // fit items and feeds fitCount and fitContainer.
                            IngredientItem[] fitPeriods;
                            IngredientItem[] avoidPeriods;
                            int avoidCount = 0;
                            int fitCount = 0;
                            for (SuitabilityGroup fitGgroup : suitabilityGroups) {
                                fitPeriods = fitGgroup.getAvoidItems();
                                if (fitPeriods != null) {
                                    avoidCount += fitPeriods.length;
                                }
                                // Rows are appended per group, so each container ends up with
                                // every group's items in group order.
                                fillAvoidItems(studyInfoActivity, fitGgroup, fitPeriods,
                                        studyInfoActivity.avoidContainer,
                                        studyInfoActivity.avoidImage);

                                avoidPeriods = fitGgroup.getFitItems();
                                if (avoidPeriods != null) {
                                    fitCount += avoidPeriods.length;
                                }
                                fillAvoidItems(studyInfoActivity, fitGgroup, avoidPeriods,
                                        studyInfoActivity.fitContainer,
                                        studyInfoActivity.suitableImage);
                            }
                            // The heading uses the first group's name whenever any group has fit
                            // items. For example, groups with 0 and 2 fit items give fitCount 2,
                            // so the heading is group 0's name plus fit_name; with 0 in all groups
                            // the avoid_content text is used and the English line is shown.
                            if (fitCount == 0) {
                                studyInfoActivity.primarySuitableText.setText(studyInfoActivity.getString(R.string.avoid_content));
                                studyInfoActivity.primarySuitableEnText.setVisibility(View.VISIBLE);
                            } else {
                                studyInfoActivity.primarySuitableText.setText(suitabilityGroups[0]
                                        .getName() + studyInfoActivity.getString(R.string.fit_name));
                            }
                            // The same rule as above, applied to the avoid side with avoidCount.
                            if (avoidCount == 0) {
                                studyInfoActivity.primaryAvoidText.setText(studyInfoActivity.getString(R.string.avoid_content));
                                studyInfoActivity.primaryAvoidEnText.setVisibility(View.VISIBLE);
                            } else {
                                studyInfoActivity.primaryAvoidText.setText(suitabilityGroups[0]
                                        .getName() + studyInfoActivity.getString(R.string.avoid_name));
                            }
                        }
                    }
                    break;

                // The toast is shown for a failure on any page; the materials loading row has
                // already been hidden above.
                case 33:
                    studyInfoActivity.showToast(studyInfoActivity.getString(R.string.loading_error));
                    break;
            }
        }

        /**
         * Sets primaryImage to the group's image on every call, so after the loop it shows the
         * last group's image. It then inflates one row per item, filling in the name, intro and
         * image. A null elements array only sets the image.
         */
        private void fillAvoidItems(StudyInfoActivity studyInfoActivity, SuitabilityGroup suitabilityGroup,
                                    IngredientItem[] elements, LinearLayout container, ImageView primaryImage) {

            ImageLoader.getInstance(studyInfoActivity).displayImage(suitabilityGroup.getImageUrl(),
                    primaryImage);
            if (elements != null) {
                for (IngredientItem item : elements) {
                    View recordView = studyInfoActivity.getLayoutInflater().inflate(
                            R.layout.ui_avoid_mylistview_item, null);

                    ImageView image = (ImageView) recordView
                            .findViewById(R.id.ui_avoid__mylistview_item_img);
                    TextView name = (TextView) recordView
                            .findViewById(R.id.ui_avoid_mylistview_item_name_tv);
                    TextView intro = (TextView) recordView
                            .findViewById(R.id.ui_avoid_mylistview_item_intro_tv);

                    name.setText(item.getName());
                    intro.setText(item.getIntro());
                    ImageLoader.getInstance(studyInfoActivity).displayImage(item.getImageUrl(), image);

                    // Rows are only ever appended here, never removed.
                    container.addView(recordView);
                }
            }
        }
    }
}
