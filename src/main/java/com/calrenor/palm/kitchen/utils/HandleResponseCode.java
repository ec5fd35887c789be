/*
 * Turns a numeric response code into one toast message. The code selects a localized string
 * resource, and several codes share one message. Any code not listed falls back to a generic text
 * that includes the number. A TextView that is never shown holds the chosen text between the
 * switch and the one ZToastUtil.show call at the end, so each call makes exactly one toast
 * request.
 */
package com.calrenor.palm.kitchen.utils;

import android.content.Context;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;

/**
 * 根据不同的响应码弹出对应的提示
 */
public class HandleResponseCode {
    /**
     * Static and stateless, so any screen with a Context can call it. context must be non-null,
     * because every mapped case calls context.getString on it. The toast call at the end runs for
     * every code, including 0.
     */
    public static void onHandle(Context context, int code, boolean isHandle) {
        // The TextView is only a holder for the text chosen below. It is created on each call and
        // read back with getText() before the toast.
        TextView textView = new TextView(context);
        switch (code) {
            // Code 0 sets no text, so the holder keeps whatever text a new TextView starts with,
            // and the toast call below still runs with it.
            case 0:
                break;
            case 800002:
                textView.setText(context.getString(R.string.server_800002));
                break;
            case 800003:
                textView.setText(context.getString(R.string.server_800003));
                break;
            case 800004:
                textView.setText(context.getString(R.string.server_800004));
                break;
            case 800005:
                textView.setText(context.getString(R.string.server_800005));
                break;
            case 800006:
                textView.setText(context.getString(R.string.server_800006));
                break;
            // Stacked labels share one message: 800009 falls through to 871104, and both show
            // sdk_87x_871104. The same pattern groups 801001 with 802001, 899001 with 898001, four
            // codes under server_801003, 801004 with 899004, and 871102 with 871201.
            case 800009:
            case 871104:
                textView.setText(context.getString(R.string.sdk_87x_871104));
                break;
            case 800012:
                textView.setText(context.getString(R.string.server_800012));
                break;
            case 800013:
                textView.setText(context.getString(R.string.server_800013));
                break;
            case 801001:
            case 802001:
                textView.setText(context.getString(R.string.server_802001));
                break;
            // Case order has no effect in a switch; 898030 listed before 898005 only changes
            // reading order. Each label must stay unique or the class will not compile.
            case 898030:
                textView.setText(context.getString(R.string.sdk_http_898030));
                break;
            case 898005:
                textView.setText(context.getString(R.string.sdk_http_898005));
                break;
            case 898006:
                textView.setText(context.getString(R.string.sdk_http_898006));
                break;
            case 898008:
                textView.setText(context.getString(R.string.sdk_http_898008));
                break;
            case 898009:
                textView.setText(context.getString(R.string.sdk_http_898009));
                break;
            case 898010:
                textView.setText(context.getString(R.string.sdk_http_898010));
                break;
            case 899001:
            case 898001:
                textView.setText(context.getString(R.string.sdk_http_899001));
                break;
            // Four codes from different ranges map to one resource, so adding a label here gives a
            // new code this text without a new string.
            case 801003:
            case 802002:
            case 898002:
            case 899002:
                textView.setText(context.getString(R.string.server_801003));
                break;
            case 801004:
            case 899004:
                textView.setText(context.getString(R.string.server_801004));
                break;
            case 808003:
                textView.setText(context.getString(R.string.server_808003));
                break;
            case 808004:
                textView.setText(context.getString(R.string.server_808004));
                break;
            case 803001:
                textView.setText(context.getString(R.string.server_803001));
                break;
            case 803002:
                textView.setText(context.getString(R.string.server_803002));
                break;
            case 803003:
                textView.setText(context.getString(R.string.server_803003));
                break;
            case 803004:
                textView.setText(context.getString(R.string.server_803004));
                break;
            case 803005:
                textView.setText(context.getString(R.string.server_803005));
                break;
            case 803008:
                textView.setText(context.getString(R.string.server_803008));
                break;
            case 810003:
                textView.setText(context.getString(R.string.server_810003));
                break;
            case 810005:
                textView.setText(context.getString(R.string.server_810005));
                break;
            case 810007:
                textView.setText(context.getString(R.string.server_810007));
                break;
            case 810008:
                textView.setText(context.getString(R.string.server_810008));
                break;
            case 810009:
                textView.setText(context.getString(R.string.server_810009));
                break;
            case 811003:
                textView.setText(context.getString(R.string.server_811003));
                break;
            case 812002:
                textView.setText(context.getString(R.string.server_812002));
                break;
            case 818001:
                textView.setText(context.getString(R.string.server_818001));
                break;
            case 818002:
                textView.setText(context.getString(R.string.server_818002));
                break;
            case 818003:
                textView.setText(context.getString(R.string.server_818003));
                break;
            case 818004:
                textView.setText(context.getString(R.string.server_818004));
                break;
            // 871102 takes the sdk_87x_871201 text, not a resource of its own.
            case 871102:
            case 871201:
                textView.setText(context.getString(R.string.sdk_87x_871201));
                break;
            case 871303:
                textView.setText(context.getString(R.string.sdk_87x_871303));
                break;
            case 871304:
                textView.setText(context.getString(R.string.sdk_87x_871304));
                break;
            case 871305:
                textView.setText(context.getString(R.string.sdk_87x_871305));
                break;
            case 871309:
                textView.setText(context.getString(R.string.sdk_87x_871309));
                break;
            case 871310:
                textView.setText(context.getString(R.string.sdk_87x_871310));
                break;
            case 871311:
                textView.setText(context.getString(R.string.sdk_87x_871311));
                break;
            case 871312:
                textView.setText(context.getString(R.string.sdk_87x_871312));
                break;
            case 871403:
                textView.setText(context.getString(R.string.sdk_87x_871403));
                break;
            case 871404:
                textView.setText(context.getString(R.string.sdk_87x_871404));
                break;
            case 871501:
                textView.setText(context.getString(R.string.sdk_87x_871501));
                break;
            case 871502:
                textView.setText(context.getString(R.string.sdk_87x_871502));
                break;
            case 871503:
                textView.setText(context.getString(R.string.sdk_87x_871503));
                break;
            case 871504:
                textView.setText(context.getString(R.string.sdk_87x_871504));
                break;
            case 871505:
                textView.setText(context.getString(R.string.sdk_87x_871505));
                break;
            case 871506:
                textView.setText(context.getString(R.string.sdk_87x_871506));
                break;
            // Any code not listed above, including negative values, lands here with the raw number
            // in a fixed English text. For example, code 123456 produces "Response code: 123456".
            // Giving a code a localized message means adding a case for it.
            default:
                textView.setText("Response code: " + code);
                break;
        }
        // getText() returns a CharSequence; toString() turns it into the String that
        // ZToastUtil.show receives.
        ZToastUtil.show(context, textView.getText().toString());
    }
}
