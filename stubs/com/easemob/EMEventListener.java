// Working replacement of the Easemob chat SDK (chat manager in memory): receives chat events.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
