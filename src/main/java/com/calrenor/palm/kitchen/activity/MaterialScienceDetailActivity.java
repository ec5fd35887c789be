/*
 * Shows the detail screen for one material whose id arrives in the "materialId" intent extra: a
 * video area on top and three tabs below that fill a grid with food cases, brands or a fixed
 * common-sense list. Each load runs on a plain background thread (the Load...Task runnables),
 * which calls ApiClient and posts its result to MessageHandler, so every view change happens on
 * the main thread in handleMessage. The fields page, lastPage, replaceData and contentType tie the
 * tabs, the footer pull and the handler together: a tab click resets to page 1 in replace mode, a
 * footer pull moves to the next page in append mode, and the handler copies the server's page info
 * back. Video display switches between the idle picture and the player through the msgPlayStart
 * and msgPlayEnd messages, posted by the play button, by the ingredient result and by the player
 * callbacks this activity hands to VideoFragment.
 */
package com.calrenor.palm.kitchen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.adapter.BreedAdapter;
import com.calrenor.palm.kitchen.adapter.CommonSenseAdapter;
import com.calrenor.palm.kitchen.adapter.FoodCaseAdapter;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.Breed;
import com.calrenor.palm.kitchen.bean.CommonSenseData;
import com.calrenor.palm.kitchen.bean.FoodCase2;
import com.calrenor.palm.kitchen.bean.Ingredients;
import com.calrenor.palm.kitchen.bean.PageInfo;
import com.calrenor.palm.kitchen.bean.PagedResult;
import com.calrenor.palm.kitchen.fragment.VideoFragment;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.ui.widget.CustomDialog;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Serves as its own click listener, pull-to-refresh listener and BVideoView listener set, so one
 * object receives UI events, refresh gestures and player callbacks and routes them all through the
 * shared fields and the handler.
 */
@SuppressLint("HandlerLeak")
public class MaterialScienceDetailActivity extends FragmentBaseActivity implements OnClickListener, BVideoView.OnCompletionListener,
        BVideoView.OnErrorListener, BVideoView.OnInfoListener,
        BVideoView.OnPlayingBufferCacheListener, BVideoView.OnPreparedListener, PullToRefreshView.HeaderRefreshListener,
        PullToRefreshView.FooterRefreshListener {

    @ViewInject(R.id.img_play)                    private ImageView            playButton;
    @ViewInject(R.id.img_the_default)             private ImageView            defaultImage;
    @ViewInject(R.id.btn_food_cases)              private RelativeLayout       foodCasesButton;
    @ViewInject(R.id.btn_common_sense)            private RelativeLayout       commonSenseButton;
    @ViewInject(R.id.btn_brand)                   private RelativeLayout       brandButton;
    @ViewInject(R.id.tv_not_data)                 private TextView             noDataText;             //没有数据时显示的文字
    @ViewInject(R.id.gv_data)                     private GridView             dataGrid;               //数据列表
    @ViewInject(R.id.gv_version_data)             private GridView             versionGrid;            //单个食材要显示的信息
    @ViewInject(R.id.tv_title)                    private TextView             titleText;              //标题
    @ViewInject(R.id.ibtn_material_back)          private ImageButton          backButton;             //返回按钮
    @ViewInject(R.id.btn_full_screen_playback)    private ImageButton          fullScreenButton;       //全屏播放按钮
    @ViewInject(R.id.material_pull_refresh_view)  PullToRefreshView            pullRefreshView;        //下拉更新
    @ViewInject(R.id.ll_the_bottom)               private LinearLayout         bottomLayout;           //底部布局
    @ViewInject(R.id.rl_top_head)                 private RelativeLayout       topHeadLayout;          //头部布局
    @ViewInject(R.id.view_holder)                 private LinearLayout         viewHolder;             //装载视频播放控件布局
    /**
     * Created in initFragment; clicks, the description dialog, the player callbacks and the pause
     * and destroy lifecycle methods all call into it.
     */
    VideoFragment   videoFragment;
    private          String                       materialId;
    /**
     * Holds every brand page loaded so far for the current tab visit; the handler clears it only
     * when replaceData is true.
     */
    private          ArrayList<Breed>             breeds;                 //更多品牌数据
    /**
     * Holds every food case page loaded so far, handed whole to foodCaseAdapter after each page
     * arrives.
     */
    ArrayList<FoodCase2>             foodCases;              //工艺流程数据
    CustomDialog descriptionDialog;         //食材知识弹出框

    /**
     * Taken from ImageLoader.getInstance and used both for the ingredient's default picture and
     * for the image in the description dialog.
     */
    private          ImageLoader                    imageLoader3;
    private          MessageHandler               handler;

    private          FoodCaseAdapter              foodCaseAdapter;//工艺流程适配器
    private          CommonSenseAdapter commonSenseAdapter;//食材知识适配器
    private          BreedAdapter breedAdapter;//更多品牌适配器

    /**
     * The three list codes also serve as contentType values, so onFooterRefresh can switch on
     * contentType with the same constants the handler uses for message codes.
     */
    private final int msgDescription  = 16;				        //食材知识
    private final int msgBreedList    = 17;				            //品牌列表
    private final int msgFoodCaseList = 18;				        //工艺流程
    private final int msgIngredients  = 19;				        //食材信息
    private final int msgOrientation  = 20;				        //屏幕方向
    private final int msgPlayStart    = 80;				        //播放开始(显示控制)
    private final int msgPlayEnd      = 81;				            //播放结束(显示控制)

    /**
     * Only msgFoodCaseList and msgBreedList start a new load on a footer pull; with msgDescription
     * the list is hidden and a pull does nothing.
     */
    private int     contentType        = msgFoodCaseList;//当前页面的加载数据类型 16:食材知识  17:品牌列表  18:工艺流程
    /**
     * Raised by onFooterRefresh before a request and overwritten by the page number the server
     * returns; each task reads it when it runs.
     */
    private int     page               = 1;          //页码
    private int     pageSize           = 10;         //条数
    /**
     * Starts at 0, so until a response with page info arrives, the first footer pull gives page 2
     * > 0 and only shows the last-page toast.
     */
    private int     lastPage           = 0;          //最大页码
    /**
     * Read by the handler to choose between clearing a list and appending to it; tab clicks set it
     * true, footer pulls set it false.
     */
    private boolean replaceData        = true;       //true:替换列表数据   false:不替换列表数据
    private boolean isFullScreen       = false;      //判断当前是否为全屏
    /**
     * Filled from the ingredient result; it is null until msgIngredients has been handled.
     */
    private String  videoName          = null;       //视频地址

    /**
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must exist before inject binds the views, and initData
        // uses those views to attach listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materialsciencedetail);
        ViewUtils.inject(this);
        initData();
        initFragment();
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // The fragment takes this activity four times, once per listener role, and is placed into
        // the view_holder layout.
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        videoFragment = new VideoFragment(this, this, this, this);
        fm.beginTransaction().replace(R.id.view_holder, videoFragment).commit();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Adapters and both lists are built before any thread starts, so a result that arrives
        // early never finds them null.
        imageLoader3 = ImageLoader.getInstance(this);
        commonSenseAdapter = new CommonSenseAdapter(this);
        breedAdapter = new BreedAdapter(this);
        foodCaseAdapter = new FoodCaseAdapter(this);
        breeds = new ArrayList<>();
        foodCases = new ArrayList<>();
        // Created here on the main thread, so messages posted by the loader threads run their
        // handleMessage code on the main thread.
        handler = new MessageHandler(this);
        playButton.setOnClickListener(this);   //播放按钮添加点击事件
        pullRefreshView.setOnHeaderRefreshListener(this);  //向下拉更新
        pullRefreshView.setOnFooterRefreshListener(this);  //向上拉更新
        foodCasesButton.setOnClickListener(this);  //工艺流程按钮
        commonSenseButton.setOnClickListener(this);//食材知识按钮
        brandButton.setOnClickListener(this);      //品牌按钮
        // May be null when the extra is missing; LoadBreedsTask then posts nothing, while the food
        // case and ingredient loads still run with the null id.
        materialId = getIntent().getStringExtra("materialId");

        backButton.setOnClickListener(this);       //返回按钮
        fullScreenButton.setOnClickListener(this);       //全屏播放按钮          

        // Highlights the first tab to match the default contentType of msgFoodCaseList.
        updateTabs(0);                                 //更新标签
        // The handler dismisses this dialog on whatever message arrives first, which may be the
        // ingredients result rather than the food case list.
        showProgressDialogInContext(getString(R.string.loading), this);
        // The food case list and the ingredient header load on two separate threads in parallel,
        // and their results can reach the handler in either order.
        new Thread(new LoadFoodCasesTask(materialId)).start();  //这里加载食材的工艺流程
        new Thread(new LoadIngredientsTask(getIntent().getStringExtra("materialId"))).start();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // This reset runs for every click except play and full screen. It starts the next list at
        // page 1 and makes it replace the current one instead of appending to it.
        if (v.getId() != R.id.img_play && v.getId() != R.id.btn_full_screen_playback) {
            noDataText.setVisibility(View.GONE);  //隐藏没有数据时提示文字
            pullRefreshView.setVisibility(View.VISIBLE);//显示下拉的列表
            replaceData = true;
            page = 1;
        }
        // Back, play and full screen act at once; each of the three tab cases switches the grid it
        // shows and starts or sets up its own content.
        switch (v.getId()) {
            case R.id.ibtn_material_back:
                finish();
                break;
            case R.id.img_play:  //播放视频
                // Posted before play is called, so the handler swaps the idle picture for the
                // player on the next pass of the main looper.
                handler.sendEmptyMessage(msgPlayStart);
                videoFragment.play(videoName);
                break;
            case R.id.btn_full_screen_playback:   //全屏播放视频
                // Toggles between the two modes and then asks the fragment to lay itself out again
                // for the new size.
                if (isFullScreen) {
                    exitFullScreen();
                } else {
                    enterFullScreen();
                }
                videoFragment.updateLayout();
                break;
            case R.id.btn_food_cases: //工艺流程
                // The dialog is dismissed by the handler when the food case result or error code
                // 33 arrives.
                showProgressDialogInContext(getString(R.string.loading), this);
                contentType = msgFoodCaseList;
                updateTabs(0);
                versionGrid.setVisibility(View.GONE);
                pullRefreshView.setVisibility(View.VISIBLE);
                new Thread(new LoadFoodCasesTask(materialId)).start();  //这里加载食材的工艺流程
                break;
            case R.id.btn_brand: //品牌列表
                showProgressDialogInContext(getString(R.string.loading), this);
                // Setting contentType to brands makes later footer pulls load more brands instead
                // of food cases.
                contentType = msgBreedList;
                versionGrid.setVisibility(View.GONE);
                pullRefreshView.setVisibility(View.VISIBLE);
                updateTabs(1);
                new Thread(new LoadBreedsTask()).start();
                break;
            case R.id.btn_common_sense://食材知识
                // This tab needs no network load and shows no progress dialog; its items come from
                // the static CommonSenseData list.
                contentType = msgDescription;
                updateTabs(2);
                commonSenseAdapter.setData(CommonSenseData.getList());
                versionGrid.setAdapter(commonSenseAdapter);
                versionGrid.setVisibility(View.VISIBLE);
                // Hiding the pull view means no footer pull can fire while this tab is shown.
                pullRefreshView.setVisibility(View.GONE);
                // A new listener replaces the old one on each visit; the adapter's item id, turned
                // into a string, becomes the query for the description request.
                versionGrid.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        new Thread(new LoadDescriptionTask(id + "")).start();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 退出全屏播放
     */
    private void exitFullScreen() {
        // Brings back the header and bottom bar and forces portrait; isFullScreen must become
        // false so the next full-screen click enters full screen again.
        bottomLayout.setVisibility(View.VISIBLE);
        topHeadLayout.setVisibility(View.VISIBLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isFullScreen = false;
    }

    /**
     * 进入全屏播放
     */
    private void enterFullScreen() {
        // Hides the header and bottom bar so the player can take the screen, and forces landscape.
        bottomLayout.setVisibility(View.GONE);
        topHeadLayout.setVisibility(View.GONE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        isFullScreen = true;
    }

    /**
     * 更新标签
     * 
     * @param index index为标签号(0：第一个标签，1：第二个标签，2：第三个标签)
     */
    private void updateTabs(int index) {
        // For each index the chosen tab gets its "_b" image and black text and the other two get
        // "_a" images and white text; any other index leaves the tabs unchanged.
        switch (index) {
            case 0:
                ((ImageView) findViewById(R.id.img_pofc)).
                        setImageResource(R.drawable.production_of_food_cases_b);
                ((ImageView) findViewById(R.id.img_mb)).
                        setImageResource(R.drawable.more_brand_a);
                ((ImageView) findViewById(R.id.img_cs)).
                        setImageResource(R.drawable.common_sense_a);
                ((TextView) findViewById(R.id.txt_pofc)).
                        setTextColor(getResources().getColor(R.color.black));
                ((TextView) findViewById(R.id.txt_mb)).
                        setTextColor(getResources().getColor(R.color.white));
                ((TextView) findViewById(R.id.txt_cs)).
                        setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                ((ImageView) findViewById(R.id.img_pofc)).
                        setImageResource(R.drawable.production_of_food_cases_a);
                ((ImageView) findViewById(R.id.img_mb)).
                        setImageResource(R.drawable.more_brand_b);
                ((ImageView) findViewById(R.id.img_cs)).
                        setImageResource(R.drawable.common_sense_a);
                ((TextView) findViewById(R.id.txt_pofc)).
                        setTextColor(getResources().getColor(R.color.white));
                ((TextView) findViewById(R.id.txt_mb)).
                        setTextColor(getResources().getColor(R.color.black));
                ((TextView) findViewById(R.id.txt_cs)).
                        setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                ((ImageView) findViewById(R.id.img_pofc)).
                        setImageResource(R.drawable.production_of_food_cases_a);
                ((ImageView) findViewById(R.id.img_mb)).
                        setImageResource(R.drawable.more_brand_a);
                ((ImageView) findViewById(R.id.img_cs)).
                        setImageResource(R.drawable.common_sense_b);
                ((TextView) findViewById(R.id.txt_pofc)).
                        setTextColor(getResources().getColor(R.color.white));
                ((TextView) findViewById(R.id.txt_mb)).
                        setTextColor(getResources().getColor(R.color.white));
                ((TextView) findViewById(R.id.txt_cs)).
                        setTextColor(getResources().getColor(R.color.black));
                break;
            default:
                break;
        }
    }

    /**
     * 显示食材概述
     * 
     * @param msg 要显示的内容
     */
    private void showDescriptionDialog(Message msg) {
        // A new dialog is built for each result; the field keeps the latest one so the back
        // image's listener can dismiss it.
        descriptionDialog = new CustomDialog(this, R.style.Dialog);
        // The map comes from LoadDescriptionTask; "storeFilename" gives the image and "schematic"
        // gives the text.
        HashMap<String, String> description = (HashMap<String, String>) msg.obj;

        LayoutInflater inflater = LayoutInflater.from(this);
        /* 通过布局填充器将布局文件转化为视图对象 */
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.activity_materialsciencedescription, null);
        ImageView img = ((ImageView) layout.findViewById(R.id.img_description));

        // The image height is set to UserSession.imageHeight plus 30 pixels before the image
        // loads.
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        lp.height = UserSession.imageHeight + 30;
        img.setLayoutParams(lp);

        imageLoader3.displayImage(description.get("storeFilename"), ((ImageView) layout.findViewById(R.id.img_description)));
        ((TextView) layout.findViewById(R.id.tv_content)).setText(description.get("schematic"));

        ((ImageView) layout.findViewById(R.id.img_back)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionDialog.dismiss();
                videoFragment.pause();
            }
        });

        /* 设置布局 */
        descriptionDialog.setContentView(layout);
        Window dialogWindow = descriptionDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        /* 设置对象显示的位置,可以设置层数 一般设置为左上角,显示布局的左上角是(0,0) */
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);

        params.gravity = Gravity.CENTER;
        // For a 1080 by 1920 screen this gives a dialog 864 wide and 1344 high.
        params.width = (int) (screenWidth * 0.8); // 宽度为屏幕80%
        params.height = (int) (screenHeight * 0.7); // 高度为屏幕70%
        params.alpha = 1.0f; // 设置本身透明度
        /* 设置窗口的宽度和高度 */
        dialogWindow.setAttributes(params);
        /* 显示对话框 */
        descriptionDialog.show();
        // Video is paused while the dialog is open, and pausing again on close keeps it stopped.
        videoFragment.pause();
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /* (non-Javadoc)
     * @see com.baidu.cyberplayer.core.BVideoView.OnPlayingBufferCacheListener#onPlayingBufferCache(int)
     */
    @Override
    public void onPlayingBufferCache(int arg0) {
    }

    @Override
    public boolean onInfo(int what, int arg0) {
        // Returning false leaves every info event unhandled by this activity.
        return false;
    }

    @Override
    public boolean onError(int arg0, int arg1) {
        // The idle picture is restored through the handler so the views change on the main thread;
        // returning true tells the player the error was handled.
        handler.sendEmptyMessage(msgPlayEnd);
        videoFragment.stop();
        return true;
    }

    @Override
    public void onCompletion() {
        // After playback ends the screen returns to the idle picture and play button, leaving full
        // screen first if needed.
        handler.sendEmptyMessage(msgPlayEnd);
        videoFragment.stop();
    }

    /**
     * 初始化视频
     * 
     * @see BVideoView.OnPreparedListener#onPrepared()
     */
    @Override
    public void onPrepared() {
        // The fragment updates its own play state once the video is ready.
        videoFragment.updatePlayState();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // The back key quits the player thread and then leaves the screen like the back button.
        videoFragment.getPlayerThread().quit();
        super.onBackPressed();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player thread is quit here too, so it stops even when the activity is destroyed
        // without the back key.
        videoFragment.getPlayerThread().quit();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback so the video does not keep playing in the background.
        videoFragment.pause();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Example: page 1 with lastPage 3 turns into page 2 and loads it in append mode; at page 3
        // a pull gives 4 > 3 and only shows the toast and closes the footer.
        page += 1;
        if (page > lastPage) {
            showToast(getString(R.string.is_last_page));
            pullRefreshView.onRefreshComplete();
        } else {
            // Append mode makes the handler add the new page to the list instead of clearing it,
            // and lets LoadFoodCasesTask take the page back on failure.
            replaceData = false;
            showProgressDialogInContext(getString(R.string.loading), this);
            switch (contentType) {
                case msgFoodCaseList:
                    new Thread(new LoadFoodCasesTask(materialId)).start();
                    break;
                case msgBreedList:
                    new Thread(new LoadBreedsTask()).start();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull does not reload anything; it only closes the refresh indicator after 100
        // ms.
        pullRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullRefreshView.onRefreshComplete();
            }
        }, 100);
    }

    /**
     * Reads the outer page and pageSize when it runs, so it loads whatever page the click or the
     * footer pull set just before.
     */
    private class LoadBreedsTask implements Runnable {
        @Override
        public void run() {
            try {
                // With no material id, no request is made and no message is posted.
                if (materialId != null) {
                    PagedResult<Breed> breeds = ApiClient.getBreeds(materialId, page, pageSize, localeFlag);
                    // The paged result rides in msg.obj, and the handler checks it for null before
                    // use.
                    handler.sendMessage(handler.obtainMessage(msgBreedList, breeds));
                }
            } catch (org.json.JSONException e) {
                // Any parse or service error posts code 33, which the handler turns into the
                // loading-error toast.
                handler.sendEmptyMessage(33);
                e.printStackTrace();
            } catch (com.calrenor.palm.kitchen.bean.WSError e) {
                handler.sendEmptyMessage(33);
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads one page of food cases for the given material id using the outer page and pageSize.
     */
    private class LoadFoodCasesTask implements Runnable {
        private String query;

        public LoadFoodCasesTask(String query) {
            this.query = query;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            try {
                com.calrenor.palm.kitchen.bean.ApiResult<FoodCase2> foodCases = ApiClient.getFoodCases(page, pageSize, query);
                handler.sendMessage(handler.obtainMessage(msgFoodCaseList, foodCases));
            } catch (com.calrenor.palm.kitchen.bean.WSError e) {
                // A failure posts 33 so the loading error toast is shown, and a footer pull gives
                // back the page it raised.
                if (!replaceData) {
                    page -= 1;
                }
                handler.sendEmptyMessage(33);
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the description for one common-sense item; query is that item's adapter id as a
     * string.
     */
    class LoadDescriptionTask implements Runnable {
        private String query;

        public LoadDescriptionTask(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            try {
                // Needs both the outer materialId and the item query; every failure, including
                // unexpected exceptions, posts code 33.
                HashMap<String, String> description = ApiClient.getDescription(localeFlag, materialId, query);
                handler.sendMessage(handler.obtainMessage(msgDescription, description));
            } catch (JSONException e) {
                handler.sendEmptyMessage(33);
                e.printStackTrace();
            } catch (com.calrenor.palm.kitchen.bean.WSError e) {
                handler.sendEmptyMessage(33);
                e.printStackTrace();
            } catch (Exception e) {
                handler.sendEmptyMessage(33);
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the name, image and video name shown in the header area.
     */
    private class LoadIngredientsTask implements Runnable {
        private String query;

        public LoadIngredientsTask(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            try {
                // Failures are only logged and post no message, so the header keeps its layout
                // defaults.
                Ingredients ingredient = ApiClient.getIngredients(query, localeFlag, retryLimit);
                handler.sendMessage(handler.obtainMessage(msgIngredients, ingredient));
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            } catch (com.calrenor.palm.kitchen.bean.WSError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread and is the only place loaded data reaches the views; it uses the
     * outer fields directly and keeps the activity reference for the error toast.
     */
    class MessageHandler extends Handler {
        private MaterialScienceDetailActivity activity;

        public MessageHandler(MaterialScienceDetailActivity activity) {
            this.activity = activity;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(android.os.Message msg) {
            // Every message, play messages included, closes any refresh indicator and dismisses
            // the progress dialog before its own case runs.
            pullRefreshView.onRefreshComplete();
            dismissProgressDialog();
            switch (msg.what) {
                case msgDescription:
                    showDescriptionDialog(msg);
                    break;
                case msgBreedList:
                    PagedResult breedList = (PagedResult) msg.obj;
                    // A null result changes nothing.
                    if (breedList != null) {
                        if (replaceData) {
                            breeds.clear();
                        }
                        ArrayList<Breed> data = (ArrayList<Breed>) breedList.getList();
                        // An empty or missing page, in either mode, swaps the list for the no-data
                        // text.
                        if (data == null || data.size() == 0) {
                            noDataText.setVisibility(View.VISIBLE);
                            pullRefreshView.setVisibility(View.GONE);
                        } else {

                            // breeds is cleared only on a fresh load, so a footer pull appends the
                            // latest page.
                            for (int i = 0; i < data.size(); i++) {
                                breeds.add(data.get(i));
                            }

                            // The server's page number replaces the local one, so the next footer
                            // pull counts on from the page it really returned.
                            if (breedList.getPageInfo() != null) {
                                PageInfo pageInfo = breedList.getPageInfo();
                                page = pageInfo.getPage();
                                lastPage = pageInfo.getLastPage();
                            }
                            // The adapter is set again with the whole list for each page, which
                            // also replaces the food case adapter if that tab was shown before.
                            breedAdapter.setData(breeds);
                            dataGrid.setAdapter(breedAdapter);
                            dataGrid.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Breed br = (Breed) parent.getItemAtPosition(position);
                                    Intent intent = new Intent(MaterialScienceDetailActivity.this, FoodCaseDetailActivity.class);
                                    // 向FoodCaseDetailActivity界面传值
                                    intent.putExtra("breedId", br.getBreedId());
                                    intent.putExtra("isFirst", true);
                                    intent.putExtra("returnStep", 5);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    break;
                case msgFoodCaseList:
                    ApiResult<FoodCase2> foodCasesFiltered = (com.calrenor.palm.kitchen.bean.ApiResult<FoodCase2>) msg.obj;
                    if (foodCasesFiltered != null) {
                        FoodCase2[] datas = foodCasesFiltered.getData();
                        if (datas == null || datas.length == 0) {
                            noDataText.setVisibility(View.VISIBLE);
                            pullRefreshView.setVisibility(View.GONE);
                        } else {
                            // The page info is copied before the list is cleared or appended, so
                            // page already holds the returned page when the scroll position is
                            // chosen below.
                            if (foodCasesFiltered.getPageInfo() != null) {
                                PageInfo pageInfo = foodCasesFiltered.getPageInfo();
                                page = pageInfo.getPage();
                                lastPage = pageInfo.getLastPage();
                            }
                            if (replaceData) {
                                foodCases.clear();
                            }
                            for (FoodCase2 foodCase2 : datas) {
                                foodCases.add(foodCase2);
                            }
                            foodCaseAdapter.setData(foodCases);
                            dataGrid.setAdapter(foodCaseAdapter);
                            dataGrid.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    FoodCase2 foodCase = (FoodCase2) parent.getItemAtPosition(position);
                                    Intent intent = new Intent(MaterialScienceDetailActivity.this, FoodCaseDetailActivity.class);
                                    // 向FoodCaseDetailActivity界面传值
                                    intent.putExtra("foodCaseId", foodCase.getId());
                                    intent.putExtra("isFirst", true);
                                    intent.putExtra("returnStep", 4);
                                    startActivity(intent);
                                }
                            });
                            // On later pages the grid scrolls to the last item of the earlier
                            // pages; with 10 items before and 10 new ones, the count is 20 and the
                            // selection is 20 - 1 - 10 = 9.
                            if (page == 1) {
                                dataGrid.setSelection(0);
                            } else {
                                dataGrid.setSelection(dataGrid.getAdapter().getCount() - 1 - datas.length);
                            }
                        }
                    }
                    break;
                case msgIngredients:
                    Ingredients ingredient = (Ingredients) msg.obj;
                    // The ingredient is read without a null check; the title, default image and
                    // video name all come from it.
                    titleText.setText(ingredient.getName());
                    imageLoader3.displayImage(ingredient.getImage(), defaultImage);
                    videoName = ingredient.getLeftVideoName();
                    // Posting msgPlayEnd shows the idle picture and play button now that a video
                    // name is known.
                    handler.sendEmptyMessage(msgPlayEnd);
                    break;
                case msgOrientation:
                    // Hides the full-screen button and, if the screen is in landscape, returns to
                    // portrait and restores the header and bottom bar; isFullScreen is left as it
                    // is.
                    fullScreenButton.setVisibility(View.GONE);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        MaterialScienceDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        bottomLayout.setVisibility(View.VISIBLE);
                        topHeadLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 33:
                    // Code 33 is the shared error code posted by the loader threads.
                    activity.showToast(activity.getString(R.string.loading_error));
                    break;
                case msgPlayStart:
                    // Hides the picture and play button and shows the player area and the
                    // full-screen button.
                    defaultImage.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    viewHolder.setVisibility(View.VISIBLE);
                    fullScreenButton.setVisibility(View.VISIBLE);
                    break;
                case msgPlayEnd:
                    // Full screen is left first so the header, bottom bar and portrait orientation
                    // come back with the idle picture.
                    if (isFullScreen) {
                        exitFullScreen();
                    }
                    defaultImage.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    viewHolder.setVisibility(View.GONE);
                    fullScreenButton.setVisibility(View.GONE);

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape and portrait both make the fragment re-lay itself out, other orientation
        // values do nothing, and any exception is only logged.
        try {
            super.onConfigurationChanged(newConfig);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                videoFragment.updateLayout();
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                videoFragment.updateLayout();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
