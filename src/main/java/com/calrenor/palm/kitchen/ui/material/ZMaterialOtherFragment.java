/*
 * Shows one text and one image of a ZMaterial, chosen by type: 1 uses the pick fields, 2 the
 * effect fields and 3 the applied fields. The image address is the chosen image field with the
 * result of ZBitmapUtil.cropImg appended, built from the image view's measured size. Content
 * arrives only through populate; loadNetData fetches nothing.
 */
package com.calrenor.palm.kitchen.ui.material;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZUIActionInterface;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.entity.material.ZMaterial;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;

public class ZMaterialOtherFragment extends ZBaseFragment implements ZUIActionInterface {

    private ImageView mImageView;
    private TextView mText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_material_other, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImageView = (ImageView) findView(R.id.id_material_img);
        mText = (TextView) findView(R.id.id_material_txt);
    }

    /**
     * Needs onViewCreated to have run so both views are found; if it runs before the image view is
     * measured, both sizes given to cropImg are 0. Any type other than 1, 2 or 3 leaves both views
     * unchanged.
     */
    public void populate(int type, ZMaterial material) {
        switch (type) {
            case 1:
                mText.setText(material.getPick());
                imageLoader.loadNormalImage(material.getPick_image() +
                        ZBitmapUtil.cropImg(mImageView.getMeasuredWidth(), mImageView.getMeasuredHeight()), mImageView);
                break;
            case 2:
                mText.setText(material.getEffect());
                imageLoader.loadNormalImage(material.getEffect_image() +
                        ZBitmapUtil.cropImg(mImageView.getMeasuredWidth(), mImageView.getMeasuredHeight()), mImageView);
                break;
            case 3:
                mText.setText(material.getApplied());
                imageLoader.loadNormalImage(material.getApplied_image() +
                        ZBitmapUtil.cropImg(mImageView.getMeasuredWidth(), mImageView.getMeasuredHeight()), mImageView);
                break;
        }
    }

    @Override
    public void loadNetData() {

    }
}
