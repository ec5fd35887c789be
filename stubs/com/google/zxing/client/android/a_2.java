// Plain stand-in of the zxing Android scanner (obfuscated capture activity): the camera finds nothing,
// so no scan result arrives by itself. a(com.google.zxing.l) is the public decode callback a scan result
// is handed to (a test calls it as the camera would); subclasses override it.
package com.google.zxing.client.android;

import android.app.Activity;

public class a_2 extends Activity {

    private ViewfinderView viewfinderView;

    /** Sets the view that frames the camera preview. */
    public void a(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    /** Called with each decoded scan result. */
    public void a(com.google.zxing.l rawResult) {
    }
}
