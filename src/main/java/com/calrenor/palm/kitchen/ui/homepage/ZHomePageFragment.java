/*
 * Shows a home screen: a title bar with scan, search and message buttons above a pull-to-refresh
 * list of modules loaded from the server. onCreate prepares the QR parser and the hot search
 * words, taken from the config object or, when that is empty, from a JSON string in ZSPUtil.
 * onViewCreated binds the title, builds the list around the shared mDataList, shows the loading
 * view and sends the first HomePage request. Every request asks for a page id cycling 1, 2, 3
 * derived from mReqPageIndex; refresh advances the index and reload resets it to 0. The response
 * callback refills mDataList in place and notifies the adapter, and onActivityResult routes
 * results from scan, sign-in, device binding and reload requests.
 */
package com.calrenor.palm.kitchen.ui.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.zxing.activity.CaptureActivity;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZCommonAPI;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.constant.ZComParams;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.index.ZHomePage;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.ui.common.ZBaseBean;
import com.calrenor.palm.kitchen.ui.common.ZComAdapter;
import com.calrenor.palm.kitchen.ui.common.ZPartsType;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZParseZXingUtil;
import com.calrenor.palm.kitchen.utils.ZSPUtil;
import com.calrenor.palm.kitchen.view.ZRefreshLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ZHomePageFragment extends ZBaseFragment {
    private static final String TAG = "ZHomePageFragment";

    private final int REQUEST_CODE_SCAN_QR_CODE = 20001;//扫码请求码
    /**
     * Public so the code that starts an activity with this request code can share it; on RESULT_OK
     * onActivityResult opens the score sign page.
     */
    public static final int REQUEST_CODE_LOGIN_SIGN_SCORE_QR_CODE = 20002;//登录后签到

    private LinearLayout mTitleLayout;
    private ImageView mTitleScan;
    private View mTitleSearchLLayout;
    private TextView mTitleSearchTips;
    private ImageView mTitleSearchIcon;
    private ImageView mTitleMessageNotice;

    private WrapRecyclerView mRecyclerView;
    private ZComAdapter mZComAdapter;
    private ZRefreshLayout mZRefreshLayout;

    private List<ZBaseBean> mDataList;
    private ZParseZXingUtil mParseZXingUtil;

    /**
     * Counts refreshes since the last reload and drives two things: the requested page id (index %
     * 3 + 1) and which hot word the search hint shows (index % hot word count).
     */
    private int mReqPageIndex = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here with the hosting activity and kept for the fragment's lifetime so
        // onActivityResult can hand scanned text to it.
        mParseZXingUtil = new ZParseZXingUtil(getActivity());
        mHotList = ZFactoryImpl.newInstance().getConfig().getHotWord();
        // The fallback runs only when the config list is null or empty, and the stored string is
        // parsed only when it is non-empty; otherwise mHotList stays null or empty and
        // setSearchHotWord leaves the hint unchanged.
        if (mHotList == null || mHotList.isEmpty()) { //内存数据为空，从sp读取数据
            String word = ZSPUtil.getString("history_word", "history");
            if (!TextUtils.isEmpty(word)) {
                mHotList = ZReq.gson().fromJson(word,
                        new TypeToken<List<ZSimpleText>>() {
                        }.getType());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mOnReLoadListener is a field initializer, so it is already set when the view is created
        // and can be handed to the base class's reload handling.
        return createView(R.layout.frag_home_page, container, mOnReLoadListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initTitle must run before initContentView, because initContentView calls
        // changeTitleBarShowStyle, which dereferences the title views assigned in initTitle.
        initTitle();
        initContentView();
        mZNetHelper.showLoadingView();
        loadData();
    }

    private void initTitle() {
        mTitleLayout = (LinearLayout) findView(R.id.id_frag_home_page_tiltle_layout);
        mTitleScan = (ImageView) findView(R.id.id_frag_home_page_scan);//扫一扫按钮
        mTitleSearchLLayout = (View) findView(R.id.id_frag_home_page_search_llayout);//搜索布局
        mTitleSearchTips = (TextView) findView(R.id.id_frag_home_page_search_tips);//搜索提示
        mTitleSearchIcon = (ImageView) findView(R.id.id_frag_home_page_search_icon);//搜索图标
        mTitleMessageNotice = (ImageView) findView(R.id.id_frag_home_page_message_notice);//消息通知按钮

        mTitleScan.setOnClickListener(mOnClickListener);
        mTitleSearchLLayout.setOnClickListener(mOnClickListener);
        mTitleMessageNotice.setOnClickListener(mOnClickListener);
    }

    private void initContentView() {
        //数据列表或视图
        mZRefreshLayout = (ZRefreshLayout) findView(R.id.id_base_refresh);
        mRecyclerView = (WrapRecyclerView) findView(R.id.id_frag_home_page_rview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // This list instance is handed to ZComAdapter, so later updates must clear and refill it
        // rather than assign a new list, or the adapter would keep showing stale data.
        mDataList = new ArrayList<>();
        mZComAdapter = new ZComAdapter(getActivity(), mDataList);
        mRecyclerView.setAdapter(mZComAdapter);

        mZRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // Any style other than 0 selects the white bar with gray icons; 1 is the initial look.
        changeTitleBarShowStyle(1);

    }

    private ZRefreshLayout.OnRefreshListener mOnRefreshListener = new ZRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The list is kept in place because the adapter holds this same list instance; it is
            // only rebuilt when the response brings new modules.
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            mZRefreshLayout.setRefreshing(true);
            // Advancing the index makes the next request ask for the next page in the 1, 2, 3
            // cycle and rotates the search hint word once the response arrives.
            mReqPageIndex++;
            loadData();
        }
    };

    /**
     * 重新刷新
     */
    private ZNetHelper.OnReLoadListener mOnReLoadListener = new ZNetHelper.OnReLoadListener() {
        @Override
        public void onReLoad() {
            // Resetting to 0 makes the retried request ask for page id 1, and the hint falls back
            // to the first hot word.
            mReqPageIndex = 0;
            loadData();
        }
    };

    /**
     * 改变title样式
     */
    private void changeTitleBarShowStyle(int style) {
        // Style 0 gives the gray bar with white text and icons and marks the title layout
        // selected; the other branch sets the matching white variants and clears the selection, so
        // both branches touch the same six properties and the bar never mixes the two looks.
        if (style == 0) {
            mTitleLayout.setBackground(getResources().getDrawable(R.drawable.ic_titlebar_gray_bg));
            mTitleSearchLLayout.setBackground(getResources().getDrawable(R.drawable.border_frag_mall_title_search));
            mTitleSearchTips.setTextColor(getResources().getColor(R.color.color_font_white));
            mTitleSearchIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_white));
            mTitleScan.setImageDrawable(getResources().getDrawable(R.drawable.ic_scan_qr_code));
            mTitleMessageNotice.setImageDrawable(getResources().getDrawable(R.drawable.ic_message_notice));
            mTitleLayout.setSelected(true);
        } else {
            mTitleLayout.setBackground(getResources().getDrawable(R.drawable.ic_titlebar_white_bg));
            mTitleSearchLLayout.setBackground(getResources().getDrawable(R.drawable.border_frag_mall_title_search_g));
            mTitleSearchTips.setTextColor(getResources().getColor(R.color.color_font_gray1));
            mTitleSearchIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_icon));
            mTitleScan.setImageDrawable(getResources().getDrawable(R.drawable.ic_scan_qr_code_g));
            mTitleMessageNotice.setImageDrawable(getResources().getDrawable(R.drawable.ic_message_notice_g));
            mTitleLayout.setSelected(false);
        }
    }

    /**
     * 提供设置热门搜索词
     */
    List<ZSimpleText> mHotList;

    private void setSearchHotWord(int index) {
        if (mHotList != null && !mHotList.isEmpty()) {
            // The index wraps over the list size, e.g. with 3 hot words an index of 4 shows the
            // word at position 1.
            mTitleSearchTips.setText(String.valueOf("大家正在搜索：" + mHotList.get(index % mHotList.size()).getText()));
        }
    }

    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq req) {
            switch (req.mZReqMethond) {
                case HomePage:
                    mZNetHelper.showContentView();
                    // The hint is refreshed on every successful HomePage response, even when the
                    // module list turns out empty.
                    setSearchHotWord(mReqPageIndex);
                    ZHomePage homePage = new Gson().fromJson(req.respData, ZHomePage.class);
                    // The list is replaced only when the response has at least one module; a null
                    // or empty module list leaves the previously shown content as it is.
                    if (homePage != null && homePage.getModule_list() != null && !homePage.getModule_list().isEmpty()) {
                        mDataList.clear();
                        for (int i = 0; i < homePage.getModule_list().size(); i++) {
                            // Each server module becomes one bean whose view type comes from its
                            // module_type_id through ZPartsType, with the module object itself as
                            // the bean's data.
                            mDataList.add(new ZBaseBean(ZPartsType.convertHomePageModelTypeToPartsType(homePage.getModule_list().get(i).getModule_type_id()), homePage.getModule_list().get(i)));
                        }
                        // One extra bean of type 10014 with null data is appended after the
                        // modules, so a response with n modules yields n + 1 list entries.
                        mDataList.add(new ZBaseBean(10014, null));

                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq req) {
            switch (req.mZReqMethond) {
                case HomePage:
                    // Response code 10001 triggers a reload starting again from page id 1 instead
                    // of showing the error view; any other error code shows the error view.
                    if (req.respCode == 10001) {
                        mOnReLoadListener.onReLoad();//重新请求数据
                    } else {
                        mZNetHelper.showErrorView();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq req) {
            switch (req.mZReqMethond) {
                case HomePage:
                    mZNetHelper.showEmptyView();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void doFinally(ZReq req) {
            switch (req.mZReqMethond) {
                case HomePage:
                    // Clears the refresh indicator that onRefresh turned on.
                    mZRefreshLayout.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 加載數據
     */
    private void loadData() {
        // The page id cycles with the counter: index 0 asks for 1, 1 for 2, 2 for 3, and 3 wraps
        // back to 1.
        ZReq.build(ZReqMethod.HomePage, mZReqInterface)
                .param(ZReqParams.HomePage(mReqPageIndex % 3 + 1))//pageID为1，2，3，循环
                .url("https://api.recipes.example")
                .send();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the scan button, the search layout and the message button;
            // clicks from any other view fall through the switch without effect.
            switch (v.getId()) {
                case R.id.id_frag_home_page_scan: {   //扫一扫
                    // The scan and search clicks are reported to statistical before navigating;
                    // the message click is not.
                    statistical.onEvent(getContext(), "statistical_scan");
                    Intent startIntent = new Intent(getActivity(), CaptureActivity.class);
                    // Started for a result so the scanned text comes back to onActivityResult
                    // under this request code.
                    startActivityForResult(startIntent, REQUEST_CODE_SCAN_QR_CODE);
                    break;
                }
                case R.id.id_frag_home_page_search_llayout: {     //搜索
                    statistical.onEvent(getContext(), "statistical_search_icon");
                    ZJumpUtil.jumpSearchActivity(getContext());
                    break;
                }
                case R.id.id_frag_home_page_message_notice: {      //消息
                    ZJumpUtil.jumpMessageActivity(getContext());
                    break;
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a RESULT_OK return is handled; the "result" extra is logged and passed to the
            // QR parser.
            case REQUEST_CODE_SCAN_QR_CODE: {       //1、扫一扫返回结果
                if (resultCode == Activity.RESULT_OK) {
                    String scanResult = data.getStringExtra("result");
                    ZLogUtil.i(TAG, "---onActivityResult-result=" + scanResult);
                    mParseZXingUtil.parseResult(scanResult);
                }
                break;
            }
            case REQUEST_CODE_LOGIN_SIGN_SCORE_QR_CODE: {   //2、跳转签到页面
                if (resultCode == Activity.RESULT_OK) {
                    ZJumpUtil.jumpScoreSignActivity(getContext());
                }
                break;
            }
            // Request code 1 binds a device: on RESULT_OK the deviceId stored in ZComParams is
            // read and handed to ZCommonAPI for binding.
            case 1: {       //3、绑定设备
                if (resultCode == Activity.RESULT_OK) {
                    String deviceId = (String) ZComParams.readParasList("deviceId", true);
                    ZCommonAPI.toBindZCSdkDevice(getContext(), deviceId);
                    ZLogUtil.i(TAG, "---onActivityResult-requestCode-1");
                }
                break;
            }
            // Request code 2 on RESULT_OK reloads the home data from page id 1 through the same
            // listener the error view uses.
            case 2: {        //4、重新加载数据
                if (resultCode == Activity.RESULT_OK) {
                    ZLogUtil.i(TAG, "---onActivityResult-requestCode-2");
                    mOnReLoadListener.onReLoad();
                }
                break;
            }
        }
    }
}
