/*
 * Callback pair: notifyData passes a string map, notifyFail reports failure.
 */
package com.calrenor.palm.kitchen.ui.login;

import java.util.Map;

public interface WXInterface {
    void notifyData(Map<String, String> map);

    void notifyFail();
}
