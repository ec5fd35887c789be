/*
 * Shows one guide page image, taking its drawable id from the resId argument that the pager
 * adapter sets. Because of this, the fragment must be created with arguments.
 */
package com.calrenor.palm.kitchen.ui.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrenor.palm.kitchen.R;

public class ZGuideFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        View view = inflater.inflate(R.layout.guide_view_pager_item,null);
        ImageView img = (ImageView) view.findViewById(R.id.id_guide_item_img);
        img.setImageResource(bundle.getInt("resId"));
        return view;
    }
}
