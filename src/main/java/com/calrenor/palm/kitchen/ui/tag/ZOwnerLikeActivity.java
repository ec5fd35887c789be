/*
 * First step of the profile flow, collecting the kinds of dishes the user likes. It reuses the
 * taste layout, shows the step-two marker, and lists dish tags from config, preselected from the
 * user's saved like ids. On confirm, it sends the selected like ids and the incoming taste ids to
 * ZEffectActivity with request code 100. When that chain returns RESULT_OK, this screen finishes
 * with RESULT_OK too.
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

public class ZOwnerLikeActivity extends ZToolBarActivity {

	private ZTagComGroup mTasteGroup;
	private List<ZSimpleText> mSelectTaste;
	private List<ZSimpleText> mAllTaste;
	private String mTasteIds;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taste);
	}

	@Override
	public void initView() {
		mTasteGroup = (ZTagComGroup) findView(R.id.id_taste_tag);
		findView(R.id.id_step_02).setVisibility(View.VISIBLE);
		mTasteGroup.setType(0);
	}

	@Override
	public void initData() {
		// Must precede the copy: the flags live on the shared config dish objects that mAllTaste
		// then references.
		initTags();
		mSelectTaste = new ArrayList<>();
		mAllTaste = new ArrayList<>();


		mAllTaste.addAll(config.getUserDraw().getDishes());
		mTasteGroup.setTagList(mAllTaste);
	}

	@Override
	public void initIntent() {
		super.initIntent();
		// Only passed through to the next screen. It is null when the caller did not supply it.
		mTasteIds = getIntent().getStringExtra("USER_draw_taste");
	}

	@Override
	public void onCreateCustomToolBar(Toolbar toolbar) {
		super.onCreateCustomToolBar(toolbar);
		myToolBar.getTextConfirm().setText("下一步");
		myToolBar.setOnTextConfirmListener(new ZToolBarLayout.OnTextConfirmListener() {
			@Override
			public void onViewClick(View view) {

				String ids = ZComUtil.getTagIds(getSelectTaste());

				// A null or empty id string means nothing is selected, so the flow does not
				// advance.
				if (TextUtils.isEmpty(ids)) {
					showToast("请最少选择一种喜欢吃的类型");
					return;
				}
				Intent intent = new Intent(context, ZEffectActivity.class);
				intent.putExtra("USER_draw_like", ids);
				intent.putExtra("USER_draw_taste", mTasteIds);
				startActivityForResult(intent, 100);
			}
		});
	}

	private void initTags() {
		List<ZSimpleText> list = config.getUserDraw().getDishes();

		for (ZSimpleText tag : list) {
			tag.setSelect(false);
		}

		String like = userManager.getUser().getLike();
		if (TextUtils.isEmpty(like)) {
			return;
		}

		// For example, a saved value of "2,9" selects the dishes whose id reads "2" and "9". Ids
		// with no matching dish are ignored.
		String[] temp = like.split(",");

		for (int i = 0; i < temp.length; i++) {
			for (ZSimpleText tag : list) {
				if (("" + tag.getId()).equals(temp[i])) {
					tag.setSelect(true);
					break;
				}
			}
		}
	}

	public List<ZSimpleText> getSelectTaste() {

		mSelectTaste.clear();

		for (ZSimpleText tag : mAllTaste) {
			if (tag.isSelect()) {
				mSelectTaste.add(tag);
			}
		}
		return mSelectTaste;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The later screens finished successfully, so this one closes and reports success upward
		// as well.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}

	}


}
