/*
 * Action popup for one chat message. It reads the row position and a type flag from its intent. It
 * returns the position with result code 1 for copy, 2 for delete or 3 for resend, which
 * HXChatActivity handles.
 */
package com.calrenor.palm.kitchen.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseActivity;

public class HXDialog extends ZBaseActivity {

    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
    }

    public void delete(View view) {
        setResult(2, new Intent().putExtra("position", position));
        finish();
    }

    public void copy(View view) {
        setResult(1, new Intent().putExtra("position", position));
        finish();
    }

    public void reSend(View view) {
        setResult(3, new Intent().putExtra("position", position));
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no button consumes closes the popup without setting a result, so the caller
        // receives RESULT_CANCELED.
        finish();
        return  true;
    }


    @Override
    public void initView() {
        // Falls back to -1 when the caller passes no position.
        position = getIntent().getIntExtra("position", -1);
        int type = getIntent().getIntExtra("type", 0);

        if (type != 0) {//type 非0时隐藏重发按钮
            findView(R.id.id_resend).setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }
}
