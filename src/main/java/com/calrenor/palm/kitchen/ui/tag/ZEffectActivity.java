/*
 * Second step of the profile flow, collecting which effect tags the user wants. The screen shows
 * effect tags from the shared config, with the ones in the user's saved effect ids preselected. On
 * confirm, it forwards the selected effect ids, along with the like and taste ids it was started
 * with, to ZHomeTownActivity. When that screen returns RESULT_OK, this one also finishes with
 * RESULT_OK, passing success back up the chain.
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

public class ZEffectActivity extends ZToolBarActivity {

	private ZTagComGroup mTasteGroup;

	private List<ZSimpleText> mSelectTaste;
	private List<ZSimpleText> mAllTaste;
	private String mTasteIds;
	private String mLikeIds;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taste);
	}

	@Override
	public void initView() {
		mTasteGroup = (ZTagComGroup) findView(R.id.id_taste_tag);
		mTasteGroup.setType(1);
		findView(R.id.id_step_03).setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		// initTags must run before the list is copied. The select flags are stored on the shared
		// config objects themselves, and ArrayList.addAll copies references, so mAllTaste sees the
		// flags that initTags set and later edits.
		initTags();

		mSelectTaste = new ArrayList<>();
		mAllTaste = new ArrayList<>();

		mAllTaste.addAll(config.getUserDraw().getEffect());

		mTasteGroup.setTagList(mAllTaste);
	}

	@Override
	public void onCreateCustomToolBar(Toolbar toolbar) {
		super.onCreateCustomToolBar(toolbar);
		myToolBar.getTextConfirm().setText("下一步");
		myToolBar.setOnTextConfirmListener(new ZToolBarLayout.OnTextConfirmListener() {
			@Override
			public void onViewClick(View view) {

				// getSelectTaste reads the current flags on each click. The check below treats a
				// null or empty id string as "nothing picked" and keeps the user on this screen.
				String ids = ZComUtil.getTagIds(getSelectTaste());

				if (TextUtils.isEmpty(ids)) {
					showToast("请最少选择一种功效");
					return;
				}
				Intent intent = new Intent(context, ZHomeTownActivity.class);
				intent.putExtra("USER_draw_effect", ids);
				intent.putExtra("USER_draw_like", mLikeIds);
				intent.putExtra("USER_draw_taste", mTasteIds);
				// Request code 100 is the one onActivityResult checks before closing this screen.
				startActivityForResult(intent, 100);
			}
		});
	}

	@Override
	public void initIntent() {
		super.initIntent();
		// These two values are only passed through to the next screen. They are null if the caller
		// did not supply them.
		mLikeIds = getIntent().getStringExtra("USER_draw_like");
		mTasteIds = getIntent().getStringExtra("USER_draw_taste");
	}

	public List<ZSimpleText> getSelectTaste() {

		// The same list instance is reused, so a list returned by an earlier call changes when
		// this runs again.
		mSelectTaste.clear();

		for (ZSimpleText tag : mAllTaste) {
			if (tag.isSelect()) {
				mSelectTaste.add(tag);
			}
		}
		return mSelectTaste;
	}

	private void initTags() {


		List<ZSimpleText> list = config.getUserDraw().getEffect();

		for (ZSimpleText tag : list) {
			tag.setSelect(false);
		}

		String effect = userManager.getUser().getEffect();
		if (TextUtils.isEmpty(effect)) {
			return;
		}

		// For example, a saved value of "3,7" selects the tags whose id reads "3" and "7". Ids
		// with no matching tag are skipped, and because the comparison is on strings, "03" would
		// not match id 3.
		String[] temp = effect.split(",");

		for (int i = 0; i < temp.length; i++) {
			for (ZSimpleText tag : list) {
				if (("" + tag.getId()).equals(temp[i])) {
					tag.setSelect(true);
					break;
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes success on to whoever started this screen, so the whole chain of screens closes
		// together.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
