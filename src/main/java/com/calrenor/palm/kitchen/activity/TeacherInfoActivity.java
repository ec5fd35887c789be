/*
 * Shows a fixed teacher-information layout whose only wired control, the back image, closes the
 * screen.
 */
package com.calrenor.palm.kitchen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calrenor.palm.kitchen.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TeacherInfoActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.img_t_break)
    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_teacherinfo);
        ViewUtils.inject(this);
        registerActivity();
    }

    private void registerActivity() {
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only img_t_break is registered, so this case is the only one reached.
        switch (v.getId()){
            case R.id.img_t_break:
                finish();
                break;
        }
    }


}
