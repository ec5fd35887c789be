/*
 * Lets the user pick tastes before moving on to ZOwnerLikeActivity. initData first marks the
 * configured taste entries that match the user's saved ids, then shows them in the ZTagComGroup.
 * The toolbar's confirm text checks the selection and passes its ids on. When the next screen
 * returns RESULT_OK, this screen also returns RESULT_OK and closes, so both close together.
 */
package com.calrenor.palm.kitchen.ui.tag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.view.ZTagComGroup;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;

import java.util.ArrayList;
import java.util.List;

public class ZTasteActivity extends ZToolBarActivity {

    private ZTagComGroup mTasteGroup;

    private List<ZSimpleText> mAllTaste;

    private List<ZSimpleText> mSelectTaste;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taste);
    }

    @Override
    public void initView() {
        mTasteGroup = (ZTagComGroup) findView(R.id.id_taste_tag);
        mTasteGroup.setType(2);
        findView(R.id.id_step_01).setVisibility(View.VISIBLE);

    }

    @Override
    public void initData() {
        // Must run before the copy below. mAllTaste takes the same entry objects, so the flags set
        // in initTags are the ones the group shows as preselected.
        initTags();
        mSelectTaste = new ArrayList<>();
        mAllTaste = new ArrayList<>();
        mAllTaste.addAll(config.getUserDraw().getTaste());
        mTasteGroup.setTagList(mAllTaste);
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
        myToolBar.getTextConfirm().setText("下一步");
        myToolBar.setOnTextConfirmListener(new ZToolBarLayout.OnTextConfirmListener() {
            @Override
            public void onViewClick(View v) {
                // An empty id string means nothing is selected, so the user stays on this screen
                // and sees a toast.
                String select = ZComUtil.getTagIds(getSelectTaste());
                if (TextUtils.isEmpty(select)) {
                    showToast("请最少选择一种口味");
                } else {
                    Intent intent = new Intent(context, ZOwnerLikeActivity.class);
                    intent.putExtra("USER_draw_taste", select);
                    startActivityForResult(intent, 100);
                }
            }
        });
    }

    /**
     * Clears every flag first, so selections left on the shared config entries don't carry over.
     * It then matches each id in the user's comma-separated taste string against each entry's id
     * in text form. For example, "3,7" selects the entries with ids 3 and 7, and an id with no
     * matching entry is skipped.
     */
    private void initTags() {
        List<ZSimpleText> tmp = config.getUserDraw().getTaste();

        for (int i = 0, len = tmp.size(); i < len; i++) {
            tmp.get(i).setSelect(false);
        }

        String s = userManager.getUser().getTaste();
        if (TextUtils.isEmpty(s)) {
            return;
        }
        String[] temp = s.split(",");
        for (int j = 0, len = temp.length; j < len; j++) {
            for (ZSimpleText sc : tmp) {
                if (("" + sc.getId()).equals(temp[j])) {
                    sc.setSelect(true);
                    break;
                }
            }
        }
    }

    public List<ZSimpleText> getSelectTaste() {
        mSelectTaste.clear();

        for (ZSimpleText t : mAllTaste) {
            if (t.isSelect()) {
                mSelectTaste.add(t);
            }
        }
        return mSelectTaste;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
