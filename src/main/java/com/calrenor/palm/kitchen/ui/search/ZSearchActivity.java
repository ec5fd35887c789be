/*
 * Drives a search screen where the trimmed edit text, kept in mKeyWord, either shows a preview
 * panel of hot words and saved history (when empty) or requests keyword suggestions and lists them
 * under a material header and a course header, with a footer below. Suggestion responses come back
 * through mZReqInterface and are parsed by dealSearchKeywordData, which refills mAutoList and
 * toggles the header rows. Every path that commits a search (the keyboard search key, the operate
 * button, a tapped history or hot word, a tapped suggestion) sets mKeyWord and calls doSearch.
 * doSearch moves the word to the front of the history, saves the history as JSON in shared
 * preferences and opens the result screen.
 */
package com.calrenor.palm.kitchen.ui.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZAutoSearchAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.material.ZMaterialSearch;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZSPUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.view.ZFlowLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class ZSearchActivity extends ZToolBarActivity implements View.OnClickListener, TextWatcher, ZFlowLayout.OnItemClickListener, AdapterView.OnItemClickListener {

    private LinearLayout mPreView;
    private EditText mEditView;
    private ZFlowLayout mHistoryFlow;
    private LinearLayout mHistoryLayout;
    private ZFlowLayout mHotFlow;
    private ListView mAutoListView;
    /**
     * Suggestion rows shown by mAdapter; it is cleared and refilled in place, each time followed
     * by notifyDataSetChanged.
     */
    private List<ZSimpleText> mAutoList;
    private ZAutoSearchAdapter mAdapter;
    private View mHeaderView;
    private TextView mFootView;
    /**
     * Search history, newest first, stored as JSON under HISTORY_WORD in the FILE_NAME
     * preferences; loadHistoryList leaves it non-null, so doSearch can add to it without a check.
     */
    private List<ZSimpleText> mHistoryList;
    private Gson mGson;
    private ImageView mIconDelete;
    private TextView mOperateBtn;
    /**
     * Current query; onTextChanged sets it from the edit box, and item taps overwrite it just
     * before doSearch.
     */
    private String mKeyWord;

    private final String FILE_NAME = "history";
    private final String HISTORY_WORD = "history_word";
    private TextView mHeaderMaterial, mHeaderTips, mHeaderIP, mHeaderIPTips;
    private View mHeaderLayout, mHeaderIPLayout;
    private List<ZSimpleText> mHotList;
    /**
     * Material entries from the last suggestion response whose top block had data; handed on as a
     * Serializable extra when the material header row is tapped.
     */
    private List<ZMaterialSearch> mMaterialList;

    /**
     * Request callback; only SearchKeyword responses are handled, so empty or failed requests
     * leave the suggestion list and headers as they were.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq req) {
            switch (req.mZReqMethond) {
                case SearchKeyword:
                    dealSearchKeywordData(req.respData);
                    break;
                default:
                    break;

            }
        }

        @Override
        public void getEmptyData(ZReq req) {
        }

        @Override
        public void getErrorData(ZReq req) {

        }

        @Override
        public void doFinally(ZReq req) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initView() {
        mPreView = (LinearLayout) findView(R.id.id_search_pre_view);
        mHistoryLayout = (LinearLayout) findView(R.id.id_history_layout);

        mAutoListView = (ListView) findView(R.id.id_search_result_view);
        mAutoListView.setOnItemClickListener(this);
        mHistoryFlow = (ZFlowLayout) findView(R.id.id_search_flow_history);
        mHotFlow = (ZFlowLayout) findView(R.id.id_search_flow_hot);
        mHotFlow.setOnItemClickListener(this);
        mHotFlow.setTextResId(R.drawable.search_hot_bg);
        mHistoryFlow.setTextResId(R.drawable.search_history_bg);
        mHistoryFlow.setOnItemClickListener(this);
        mEditView = (EditText) findView(R.id.id_search_edit);
        mEditView.addTextChangedListener(this);
        mOperateBtn = (TextView) findView(R.id.id_search_control);
        mOperateBtn.setOnClickListener(this);
        mIconDelete = (ImageView) findView(R.id.id_icon_delete);
        mIconDelete.setOnClickListener(this);

        // With the search action set, the keyboard's action key raises IME_ACTION_SEARCH;
        // returning false leaves the event unconsumed so default handling still runs.
        mEditView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 点击搜索操作
                    doSearch();
                }
                return false;
            }
        });

        // The header view takes list position 0, which is why the item click handler subtracts
        // one; both views are added before setAdapter, since older platform versions reject header
        // views added after an adapter is set.
        mAutoList = new ArrayList<>();
        createFootView();
        createHeadView();
        mAutoListView.addHeaderView(mHeaderView);
        mAutoListView.addFooterView(mFootView);
        mAdapter = new ZAutoSearchAdapter(mAutoList, context);
        mAutoListView.setAdapter(mAdapter);
        mMaterialList = new ArrayList<>();
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
        setTitle("");
        toolbar.removeAllViews();
        // Replaces the toolbar contents with a custom search layout, and setTitle("") keeps the
        // default title from showing.
        View customView = inflater.inflate(R.layout.search_activity_toolbar, null);
        toolbar.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData() {
        // Hot words come from the app configuration; the hot flow stays empty when that list is
        // null or empty.
        mHotList = ZFactoryImpl.newInstance().getConfig().getHotWord();
        if (mHotList != null && !mHotList.isEmpty()) {
            mHotFlow.setKeyWords(mHotList);
        }
        mGson = new Gson();
        loadHistoryList();
    }

    private void loadHistoryList() {
        // Missing or empty stored JSON, or a null parse result, leaves an empty list; the history
        // section is only made visible when at least one entry was loaded.
        String historyJSON = ZSPUtil.getString(HISTORY_WORD, FILE_NAME);
        if (!TextUtils.isEmpty(historyJSON)) {
            mHistoryList = mGson.fromJson(historyJSON, new TypeToken<List<ZSimpleText>>() {
            }.getType());
        }
        if (mHistoryList == null) {
            mHistoryList = new ArrayList<>();
        }
        if (mHistoryList != null && !mHistoryList.isEmpty()) {
            mHistoryLayout.setVisibility(View.VISIBLE);
        }
        mHistoryFlow.setKeyWords(mHistoryList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_search_control:
                // The tag holds the button mode: showPreView sets "cancel" while the query is
                // empty and the button closes the screen, hidePreView sets "search".
                if ("cancel".equals(mOperateBtn.getTag())) {
                    finish();
                } else {
                    doSearch();
                }
                break;
            case R.id.id_icon_delete:
                // Setting empty text fires onTextChanged with an empty string, which switches back
                // to the preview panel.
                mEditView.setText("");
                break;
        }
    }

    private void doSearch() {
        // An empty query only shows a toast; nothing is stored or launched.
        if (TextUtils.isEmpty(mKeyWord)) {
            showToast("请输入要搜索的菜名");
        } else {
            ZSimpleText history = new ZSimpleText();
            history.setText(mKeyWord);
            // Drops any entry with the same text so the word ends up once, at the front.
            for (int i = 0; i < mHistoryList.size(); i++) {
                ZSimpleText text = mHistoryList.get(i);
                if (mKeyWord.equals(text.getText())) {
                    mHistoryList.remove(i);
                }
            }
            // With 10 entries one is dropped and the new one is added, so the list holds at most
            // 10 entries after a search.
            if(mHistoryList.size() >= 10){
                mHistoryList.remove(mHistoryList.size()-1);
            }
            // Newest first: history [a, b] and a search for b gives [a] after the removal loop,
            // then [b, a].
            mHistoryList.add(0, history);
            mHistoryFlow.notifyChangeData();
            // The whole list is rewritten to preferences on each search, so the next launch loads
            // it through loadHistoryList.
            String historyJSON = mGson.toJson(mHistoryList);
            ZLogUtil.v("zgy", "====json=======" + historyJSON);
            ZSPUtil.putString(HISTORY_WORD, historyJSON, FILE_NAME);
            Intent intent = new Intent(this, ZSearchResultActivity.class);
            intent.putExtra("intent_key_word", mKeyWord);
            startActivity(intent);
            // Tapped history, hot or suggestion items overwrite mKeyWord. This resyncs it with the
            // edit box, trimmed like onTextChanged.
            mKeyWord = mEditView.getText().toString().trim();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke and sends a new suggestion request each time; "  egg " becomes
        // "egg", and whitespace-only input counts as empty and returns to the preview.
        mKeyWord = s.toString().trim();
        if (TextUtils.isEmpty(mKeyWord)) {
            showPreView();
        } else {
            loadAutoWord();
            hidePreView();
        }
    }

    private void showPreView() {
        // Resource 0 clears the delete icon image while there is nothing to delete.
        mIconDelete.setImageResource(0);
        // Stale suggestions are cleared here so they are not shown when the list becomes visible
        // again.
        mAutoList.clear();
        mAdapter.notifyDataSetChanged();
        mAutoListView.setVisibility(View.GONE);
        mPreView.setVisibility(View.VISIBLE);
        mOperateBtn.setText("取消");
        mOperateBtn.setTag("cancel");
    }

    private void hidePreView() {
        mIconDelete.setImageResource(R.drawable.ic_search_cancel);
        mAutoListView.setVisibility(View.VISIBLE);
        mPreView.setVisibility(View.GONE);
        mOperateBtn.setText("搜索");
        mOperateBtn.setTag("search");
    }

    private void createFootView() {
        mFootView = new TextView(this);
        String tips = getResources().getString(R.string.foot_search_tips);
        mFootView.setText(tips);
        mFootView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mFootView.setTextColor(getResources().getColor(R.color.main_color_2));
        mFootView.setGravity(Gravity.CENTER);
        // Footer row is 48dp tall, single-line with end ellipsis, and hidden until a suggestion
        // response arrives.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ZScreenUtil.dp2px(48));
        mFootView.setLayoutParams(params);
        mFootView.setVisibility(View.GONE);
        mFootView.setEllipsize(TextUtils.TruncateAt.END);
        mFootView.setSingleLine();
        mFootView.setBackgroundColor(Color.WHITE);
    }

    private void createHeadView() {
        // The header holds a material row and a course row, both hidden until a response reports
        // matching content.
        mHeaderView = inflater.inflate(R.layout.item_search_material, null);
        mHeaderMaterial = (TextView) mHeaderView.findViewById(R.id.id_material_word);
        mHeaderTips = (TextView) mHeaderView.findViewById(R.id.id_material_tips);
        mHeaderIP = (TextView) mHeaderView.findViewById(R.id.id_ip_word);
        mHeaderIPTips = (TextView) mHeaderView.findViewById(R.id.id_ip_tips);
        mHeaderLayout = mHeaderView.findViewById(R.id.id_header_material_layout);
        mHeaderIPLayout = mHeaderView.findViewById(R.id.id_header_ip_layout);
        mHeaderLayout.setVisibility(View.GONE);
        mHeaderIPLayout.setVisibility(View.GONE);
        mHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZSearchMaterialActivity.class);
                // The click handlers read mKeyWord and mMaterialList when tapped, so they carry
                // the values from the latest response.
                intent.putExtra("intent_search_material_title", mKeyWord);
                intent.putExtra("intent_search_material_list", (Serializable) mMaterialList);
                startActivity(intent);
            }
        });
        mHeaderIPLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZIPSearchResultActivity.class);
                intent.putExtra("param_search_keyword", mKeyWord);
                intent.putExtra("param_ipcoursesearch_type", 1);
                startActivity(intent);
            }
        });
    }

    private void loadAutoWord() {
        // Footer and header rows are hidden while the request is pending; dealSearchKeywordData
        // shows them again as the response dictates.
        mFootView.setVisibility(View.GONE);
        mHeaderLayout.setVisibility(View.GONE);
        mHeaderIPLayout.setVisibility(View.GONE);
        ZReq.build(ZReqMethod.SearchKeyword, mZReqInterface)
                .param(ZReqParams.SearchKeyword(mKeyWord))
                .send();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(View view, int position, String keyword) {
        // History and hot word taps search with the tapped word directly; the edit box text is
        // left unchanged.
        mKeyWord = keyword;
        doSearch();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header and position mAutoList.size() + 1 is the footer; with 3
        // suggestions, positions 1 to 3 map to indices 0 to 2, while 0 and 4 are ignored.
        if(position==0){
            return;
        }else if(position > mAutoList.size()){
            return;
        }
        mKeyWord = mAutoList.get(position - 1).getText();
        doSearch();
    }

    private void dealSearchKeywordData(String respData) {
        Gson gson = ZReq.gson();
        ZSimpleText searchWord = gson.fromJson(respData, ZSimpleText.class);
        // With no suggestions only the footer text changes, to the empty-result message built from
        // the keyword.
        if (searchWord.getData() == null || searchWord.getData().isEmpty()) {
            mFootView.setText(String.format(getString(R.string.empty_search_tips), mKeyWord));
        } else {
            mAutoList.clear();
            mAutoList.addAll(searchWord.getData());
            mAdapter.setInputWord(mKeyWord);
            mHeaderMaterial.setText(mKeyWord);
            // The material row appears only when the top block has non-empty data; its tip renders
            // the count in red through Html.fromHtml.
            if (searchWord.getTop() == null || searchWord.getTop().getData() == null || searchWord.getTop().getData().isEmpty()) {
                mHeaderLayout.setVisibility(View.GONE);
            } else {
                mMaterialList.clear();
                mMaterialList.addAll(searchWord.getTop().getData());
                mHeaderLayout.setVisibility(View.VISIBLE);
                mHeaderTips.setText(Html.fromHtml("相关食材<font color = #FF0000 >" + searchWord.getTop().getCount() + "</font>个"));
            }
            // The course row appears whenever a second block exists, whatever its total.
            if (searchWord.getSecond() == null) {
                mHeaderIPLayout.setVisibility(View.GONE);
            } else {
                mHeaderIPLayout.setVisibility(View.VISIBLE);
                mHeaderIP.setText(mKeyWord);
                mHeaderIPTips.setText(Html.fromHtml("相关课程<font color = #FF0000 >" + searchWord.getSecond().getTotal() + "</font>个"));
            }
            mFootView.setText(String.format(getString(R.string.foot_search_tips), mKeyWord));
            mAdapter.notifyDataSetChanged();
            ZLogUtil.v("zgy", "=======mAutoList====" + mAutoList.size());
        }
        // Footer is shown after every parsed response, with either the empty-result text or the
        // regular tips.
        mFootView.setVisibility(View.VISIBLE);

    }
}
