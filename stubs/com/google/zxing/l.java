// Plain stand-in of the zxing Android scanner (obfuscated result class): a decoded scan result whose a()
// is the decoded text. The camera decodes nothing; a test builds one to hand to the scan activity.
package com.google.zxing;

public final class l {
    private final String text;

    public l(String text) {
        this.text = text;
    }

    public String a() {
        return text;
    }
}
