// Plain stand-in of the Baidu Frontia SDK: its application base class, a plain Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
