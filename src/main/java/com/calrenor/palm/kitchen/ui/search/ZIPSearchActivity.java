/*
 * Runs a search screen with an input box, a preview panel of hot words (from config) and saved
 * history, and a result list that has a header and a footer. Each text change switches between
 * preview mode (empty query) and search mode, and stores the trimmed query in mKeyWord. A search
 * can start from the keyboard action, the operate button, a tapped hot or history word, or a list
 * row. Every one of these goes through doSearch, which moves the query to the front of the
 * history, saves the history as JSON in shared preferences and opens ZIPSearchResultActivity.
 * initData relies on the views that initView finds.
 */
package com.calrenor.palm.kitchen.ui.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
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

public class ZIPSearchActivity extends ZToolBarActivity implements View.OnClickListener, TextWatcher,
        ZFlowLayout.OnItemClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = ZIPSearchActivity.class.getSimpleName();

    private LinearLayout mPreView, mHistoryLayout;
    private ListView mAutoListView;
    private EditText mEditView;
    private TextView mOperateBtn;
    private ZFlowLayout mHistoryFlow, mHotFlow;
    private ImageView mIconDelete;
    private ZAutoSearchAdapter mAdapter;
    private List<ZSimpleText> mAutoList, mHistoryList;
    /**
     * Current trimmed query. onTextChanged writes it, and the item click handlers overwrite it
     * just before calling doSearch; the material header also sends it as a title.
     */
    private String mKeyWord;
    private TextView mFootView;

    /**
     * Preferences file and key under which the history list is stored as JSON.
     */
    private final String FILE_NAME = "history";
    private final String HISTORY_WORD = "history_word";
    private Gson mGson;
    /**
     * Hot words come from config. They may be null or empty, in which case the hot flow gets no
     * words.
     */
    private List<ZSimpleText> mHotList;
    /**
     * Starts empty in initView. Its ArrayList instance is what the header click passes on as a
     * Serializable extra.
     */
    private List<ZMaterialSearch> mMaterialList;
    private View mHeaderView, mHeaderLayout;
    private TextView mHeaderMaterial;
    private TextView mHeaderTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_search_ip);
    }

    @Override
    public void initView() {
        mPreView = findView(R.id.id_search_pre_view);
        mHistoryLayout = findView(R.id.id_history_layout);

        mAutoListView = findView(R.id.id_search_result_view);
        mAutoListView.setOnItemClickListener(this);
        mHistoryFlow = findView(R.id.id_search_flow_history);
        mHotFlow = findView(R.id.id_search_flow_hot);
        mHotFlow.setOnItemClickListener(this);
        mHotFlow.setTextResId(R.drawable.search_hot_bg);
        mHistoryFlow.setTextResId(R.drawable.search_history_bg);
        mHistoryFlow.setOnItemClickListener(this);
        mEditView = findView(R.id.id_search_edit);
        mEditView.addTextChangedListener(this);
        mOperateBtn = findView(R.id.id_search_control);
        mOperateBtn.setOnClickListener(this);
        mIconDelete = findView(R.id.id_icon_delete);
        mIconDelete.setOnClickListener(this);
        // The IME search key triggers doSearch. Returning false leaves the editor's default
        // handling of the action in place.
        mEditView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                return false;
            }
        });
        mAutoList = new ArrayList<>();
        // The header and footer exist before they are added. Adding them before setAdapter matters
        // on older ListView versions, and it shifts item positions by one (see onItemClick).
        createFootView();
        createHeadView();
        mAutoListView.addHeaderView(mHeaderView);
        mAutoListView.addFooterView(mFootView);
        // The adapter is built on mAutoList, so showPreView can clear that list and call
        // notifyDataSetChanged.
        mAdapter = new ZAutoSearchAdapter(mAutoList, context);
        mAutoListView.setAdapter(mAdapter);
        mMaterialList = new ArrayList<>();
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
        // Clears the default title, then replaces everything in the toolbar with the custom search
        // toolbar layout.
        setTitle("");
        toolbar.removeAllViews();
        toolbar.addView(inflater.inflate(R.layout.search_activity_toolbar, null), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData() {
        mHotList = ZFactoryImpl.newInstance().getConfig().getHotWord();
        if (mHotList != null && !mHotList.isEmpty()) {
            mHotFlow.setKeyWords(mHotList);
        }
        mGson = new Gson();
        loadHistoryList();
    }

    private void loadHistoryList() {
        // A missing or empty string leaves mHistoryList null, and the check below replaces it with
        // an empty list.
        String json = ZSPUtil.getString(HISTORY_WORD, FILE_NAME);
        if (!TextUtils.isEmpty(json)) {
            mHistoryList = mGson.fromJson(json, new TypeToken<List<ZSimpleText>>() {
            }.getType());
        }
        if (mHistoryList == null) {
            mHistoryList = new ArrayList<>();
        }
        // The history section is only made visible here, never hidden, so an empty history keeps
        // its layout-defined state.
        if (mHistoryList != null && !mHistoryList.isEmpty()) {
            mHistoryLayout.setVisibility(View.VISIBLE);
        }
        // doSearch later edits mHistoryList in place and calls notifyChangeData on this flow to
        // refresh it.
        mHistoryFlow.setKeyWords(mHistoryList);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_search_control:
                // The tag set by showPreView or hidePreView picks the action: "cancel" closes the
                // screen, anything else searches.
                if ("cancel".equals(mOperateBtn.getTag())) {
                    finish();
                } else {
                    doSearch();
                }
                break;

            case R.id.id_icon_delete:
                // Clearing the text fires onTextChanged with an empty string, which switches back
                // to the preview.
                mEditView.setText("");
                break;
        }
    }


    private void doSearch() {
        // An empty query shows a toast asking for a dish name; nothing is saved and no screen is
        // opened.
        if (TextUtils.isEmpty(mKeyWord)) {
            showToast("请输入要搜索的菜名");
            return;
        }

        //更新历史记录
        ZSimpleText t = new ZSimpleText();
        t.setText(mKeyWord);

        // Removes any earlier copy of the query so that it appears only once, at the front.
        for (int i = 0; i < mHistoryList.size(); i++) {
            ZSimpleText item = mHistoryList.get(i);
            if (mKeyWord.equals(item.getText())) {
                mHistoryList.remove(i);
            }
        }
        // The newest word always goes in front. Once more than 10 are stored, the last one is
        // dropped first, so 10 stored stay at 10 after the add.
        if (mHistoryList.size() >= 10) {
            // Example: with ten entries a..j, searching "k" removes nothing above, drops j here,
            // then inserts k to give k,a..i. Searching "c" instead removes c, leaving nine, so
            // nothing is dropped and the result is c,a,b,d..j.
            mHistoryList.remove(mHistoryList.size() - 1);
        }
        mHistoryList.add(0, t);
        mHistoryFlow.notifyChangeData();

        // The whole list is rewritten on every search. loadHistoryList parses this same JSON on
        // the next launch.
        String json = mGson.toJson(mHistoryList);
        ZLogUtil.v(TAG, "---搜索历史：" + json);
        ZSPUtil.putString(HISTORY_WORD, json, FILE_NAME);

        Intent intent = new Intent(this, ZIPSearchResultActivity.class);
        intent.putExtra("param_search_keyword", mKeyWord);
        // Type 2 is sent explicitly; the result screen falls back to 1 when this extra is absent.
        intent.putExtra("param_ipcoursesearch_type", 2);
        startActivity(intent);
        // Resets mKeyWord to the box's trimmed text, since an item click may have replaced it with
        // the tapped word.
        mKeyWord = mEditView.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming makes a whitespace-only entry count as empty.
        mKeyWord = s.toString().trim();
        if (TextUtils.isEmpty(mKeyWord)) {
            showPreView();
        } else {
            hidePreView();
            loadAutoWord();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void showPreView() {
        // Resource 0 clears the delete icon's image while there is no text.
        mIconDelete.setImageResource(0);
        mAutoList.clear();
        mAdapter.notifyDataSetChanged();
        mAutoListView.setVisibility(View.GONE);
        mPreView.setVisibility(View.VISIBLE);
        mOperateBtn.setText("取消");
        mOperateBtn.setTag("cancel");
    }

    private void hidePreView() {
        mIconDelete.setImageResource(R.drawable.ic_search_cancel);
        mAutoListView.setVisibility(View.GONE);
        mPreView.setVisibility(View.GONE);
        mOperateBtn.setText("搜索");
        mOperateBtn.setTag("search");
    }

    private void createFootView() {
        mFootView = new TextView(this);
        mFootView.setText(getResources().getString(R.string.foot_search_tips));
        // 14sp single-line text in a row 48dp high; it starts hidden and is shown only by code
        // outside this view setup.
        mFootView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mFootView.setTextColor(getResources().getColor(R.color.main_color_2));
        mFootView.setGravity(Gravity.CENTER);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                ZScreenUtil.dp2px(48));
        mFootView.setLayoutParams(params);
        mFootView.setVisibility(View.GONE);
        mFootView.setEllipsize(TextUtils.TruncateAt.END);
        mFootView.setSingleLine();
        mFootView.setBackgroundColor(Color.WHITE);
    }

    private void createHeadView() {
        // Inflated without a parent. Only its inner layout is hidden, so the header row still
        // takes list position 0.
        mHeaderView = inflater.inflate(R.layout.item_search_material, null);
        mHeaderMaterial = (TextView) mHeaderView.findViewById(R.id.id_material_word);
        mHeaderTips = (TextView) mHeaderView.findViewById(R.id.id_material_tips);
        mHeaderLayout = mHeaderView.findViewById(R.id.id_header_material_layout);
        mHeaderLayout.setVisibility(View.GONE);
        mHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the material screen titled with the current query and carrying
                // mMaterialList.
                Intent intent = new Intent(context, ZSearchMaterialActivity.class);
                intent.putExtra("intent_search_material_title", mKeyWord);
                intent.putExtra("intent_search_material_list", (Serializable) mMaterialList);
                startActivity(intent);
            }
        });
    }

    private void loadAutoWord() {
        // Hides the footer and the material header every time the query changes to non-empty text.
        mFootView.setVisibility(View.GONE);
        mHeaderLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View v, int position, String text) {
        // A tap on a hot or history word searches that word directly, whatever is in the box.
        mKeyWord = text;
        doSearch();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, positions 1..size map to mAutoList index position-1, and the
        // footer sits at size+1. With three items, a tap at 3 searches index 2, while a tap at 4
        // (footer) or 0 does nothing.
        if (position != 0 && position <= mAutoList.size()) {
            mKeyWord = mAutoList.get(position - 1).getText();
            doSearch();
        }
    }
}
