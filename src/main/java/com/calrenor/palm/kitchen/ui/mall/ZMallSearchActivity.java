/*
 * Search entry screen for products. The user types a keyword or taps a hot or history word, and
 * the keyword is recorded in a capped history list, saved as JSON in preferences and passed to the
 * result screen. mKeyWord is the shared state: the text watcher keeps it equal to the trimmed box
 * text, flow-item clicks overwrite it, and doSearch reads it. The text watcher also flips the
 * right-hand button between cancel and search, and shows the preview panel when the box is empty.
 * initData must run after initView, since it fills flows found there, and it creates mGson before
 * loading the history.
 */
package com.calrenor.palm.kitchen.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZSPUtil;
import com.calrenor.palm.kitchen.view.ZFlowLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商品
 */
public class ZMallSearchActivity extends ZToolBarActivity  {
    /**
     * Preference file name and key under which the history list is stored as JSON.
     */
    private final String FILE_NAME = "history";
    private final String HISTORY_WORD = "mall_history_words";


    //热门搜索
    private ZFlowLayout mHotFlow;
    //历史搜索
    private ZFlowLayout mHistoryFlow;


    private ImageView mIconDelete;                       //清空编辑框的图标
    private TextView mOperateBtn;                        //右侧操作按钮，完成搜索和取消

    private LinearLayout mPreView;                        //关键字预览视图
    private LinearLayout mHistoryLayout;                 //历史搜索记录层
    private EditText mEditView;                          //编辑框

    /**
     * Trimmed, so whitespace-only input counts as empty and doSearch refuses it.
     */
    private String mKeyWord;                             //要搜索的关键字
    private List<ZSimpleText> mHotList;
    private List<ZSimpleText> mHistoryList;
    private Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_search_mall);
    }

    @Override
    public void initView() {
        mPreView = (LinearLayout) findView(R.id.id_search_pre_view);
        mHistoryLayout = (LinearLayout) findView(R.id.id_history_layout);

        mHistoryFlow = (ZFlowLayout) findView(R.id.id_search_flow_history);                 //历史搜索展示区

        mHotFlow = (ZFlowLayout) findView(R.id.id_search_flow_hot);                         //热门搜索展示区
        // Hot and history flows share one click listener, so tapping either kind of word searches
        // for it at once.
        mHotFlow.setOnItemClickListener(mZFlowLayoutOnItemClickListener);
        mHotFlow.setTextResId(R.drawable.search_hot_bg);
        // Starts hidden; initData only fills it with words.
        mHotFlow.setVisibility(View.GONE);

        mHistoryFlow.setTextResId(R.drawable.search_history_bg);
        mHistoryFlow.setOnItemClickListener(mZFlowLayoutOnItemClickListener);

        mEditView = (EditText) findView(R.id.id_search_edit);
        mEditView.addTextChangedListener(mTextWatcher);

        mOperateBtn = (TextView) findView(R.id.id_search_control);
        mOperateBtn.setOnClickListener(mOnClickListener);

        mIconDelete = (ImageView) findView(R.id.id_icon_delete);
        mIconDelete.setOnClickListener(mOnClickListener);

        mEditView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//设置输入法搜索
        //设置软键盘的状态为：搜索
        mEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false below leaves the event unconsumed, so the default editor
                // handling still runs after the search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//监听到点击搜索键后的动作
                    doSearch();
                }
                return false;
            }
        });
    }

    /**
     * 自定义ToolBar
     * @param toolbar
     */
    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
        setTitle("");
        // Clears the toolbar's existing children and fills it with the custom search layout at
        // full width and height. setTitle("") keeps the default title text empty.
        toolbar.removeAllViews();                            //移除原有视图
        View view = inflater.inflate(
                R.layout.search_activity_toolbar, null);    //自定义视图
        toolbar.addView(view,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData() {
        // Hot words come from the shared config object; a null or empty list leaves the hot flow
        // without words.
        mHotList = ZFactoryImpl.newInstance()
                .getConfig()
                .getHotWord();

        if (mHotList != null && !mHotList.isEmpty()) {
            mHotFlow.setKeyWords(mHotList);
        }
        // Must be created before loadHistoryList, which parses the stored JSON with it.
        mGson = new Gson();
        loadHistoryList();
    }

    /**
     * 加载历史搜索列表词
     */
    private void loadHistoryList() {
        String strJson = ZSPUtil.getString(HISTORY_WORD, FILE_NAME);

        // With no stored string nothing is parsed and the null check below supplies an empty list,
        // so mHistoryList is never null afterwards; doSearch depends on that.
        if (!TextUtils.isEmpty(strJson)) {
            mHistoryList = mGson.fromJson(strJson,
                    new TypeToken<List<ZSimpleText>>() {
                    }.getType());
        }

        if (mHistoryList == null) {
            mHistoryList = new ArrayList<>();
        }

        // The history layout is made visible here only when there is at least one saved word.
        if (mHistoryList != null && !mHistoryList.isEmpty()) {
            mHistoryLayout.setVisibility(View.VISIBLE);
        }
        mHistoryFlow.setKeyWords(mHistoryList);
    }

    /**
     * 执行搜索
     */
    private void doSearch() {
        // Example: typing "  " leaves mKeyWord empty after trimming, so only the toast shows and
        // nothing is saved or opened.
        if (TextUtils.isEmpty(mKeyWord)) {
            showToast("请输入要搜索的商品名");
            return;
        }

        //将其加入到历史搜索词列表上
        ZSimpleText keyWordItem = new ZSimpleText();
        keyWordItem.setText(mKeyWord);

        //如果相同则移除原来的词
        for (int i = 0; i < mHistoryList.size(); i++) {
            ZSimpleText item = mHistoryList.get(i);
            if (mKeyWord.equals(item.getText())) {
                mHistoryList.remove(i);
            }
        }

        //超过10个时移除最后一个
        if (mHistoryList.size() >= 10) {
            mHistoryList.remove(mHistoryList.size() - 1);
        }
        mHistoryList.add(0, keyWordItem);                   //加入首部
        // The flow is refreshed after mHistoryList itself has been changed in place.
        mHistoryFlow.notifyChangeData();

        //实时保存历史搜索词
        String jsonString = mGson.toJson(mHistoryList);
        ZLogUtil.v("dev", "====json=======" + jsonString);
        // Saved on every search, so loadHistoryList finds the updated list the next time the
        // screen opens.
        ZSPUtil.putString(HISTORY_WORD, jsonString, FILE_NAME);

        //打开结果页并传递参数
        Intent it = new Intent(this, ZMallSearchResultActivity.class);
        it.putExtra("intent_key_word", mKeyWord);
        startActivity(it);
        // After a tap on a flow word, mKeyWord holds that word; this resets it to whatever the
        // edit box holds.
        mKeyWord = mEditView.getText().toString().trim();
    }

    /**
     * 列表项点击直接执行搜索
     */
    private AdapterView.OnItemClickListener mAdapterViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            doSearch();
        }
    };

    /**
     * 热词和历史词的点击事件
     */
    private ZFlowLayout.OnItemClickListener mZFlowLayoutOnItemClickListener = new ZFlowLayout.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, String item) {
            mKeyWord = item;
            doSearch();
        }
    };

    /**
     * 绑定按钮事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.id_search_control:
                    // showPreView tags the button "cancel" when the box is empty, so the same
                    // button closes the screen then and searches otherwise.
                    if ("cancel".equals(mOperateBtn.getTag())) {
                        finish();
                    } else {
                        doSearch();
                    }
                    break;
                case R.id.id_icon_delete:
                    // Clearing the text fires the watcher, which switches the screen back to the
                    // preview state.
                    mEditView.setText("");
                    break;
            }
        }
    };

    /**
     * 绑定编辑框的变化事件
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mKeyWord = s.toString().trim();
            if (TextUtils.isEmpty(mKeyWord)) {
                showPreView();
            } else {
                hidePreView();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        private void showPreView() {
            //隐藏删除搜索词图标
            mIconDelete.setImageResource(0);
            mPreView.setVisibility(View.VISIBLE);

            mOperateBtn.setText("取消");                             //按钮变为取消
            mOperateBtn.setTag("cancel");                            //按钮变为取消
        }

        private void hidePreView() {
            //显示删除搜索词图标
            mIconDelete.setImageResource(R.drawable.ic_search_cancel);
            mPreView.setVisibility(View.GONE);
            mOperateBtn.setText("搜索");
            mOperateBtn.setTag("search");
        }
    };
}
