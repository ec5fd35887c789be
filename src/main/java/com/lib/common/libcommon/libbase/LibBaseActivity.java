/*
 * Base activity that caches its LayoutInflater for subclasses and, on destroy, swaps the content
 * to the lib_null layout before the framework teardown.
 */
package com.lib.common.libcommon.libbase;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;

import com.lib.common.libcommon.R;

public abstract class LibBaseActivity extends AppCompatActivity {
    /**
     * Null until onCreate runs; LibToolBarActivity inflates layouts with it.
     */
    public LayoutInflater inflater=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater=this.getLayoutInflater();
    }

    @Override
    protected void onDestroy() {
        super.setContentView(R.layout.lib_null);
        super.onDestroy();
    }
}
