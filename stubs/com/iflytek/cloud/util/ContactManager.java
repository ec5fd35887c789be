// Plain stand-in of the iFlytek speech SDK: contact upload for recognition; it uploads nothing.
package com.iflytek.cloud.util;

public class ContactManager {

    /** Told about uploaded contacts; nothing is ever uploaded. */
    public interface ContactListener {
    }
}
