// Stand-in for the Bugfender SDK (not served): a logcat line that is not this process's entry.
package com.bugfender.sdk.internal.a.d.a;

public class a extends Exception {
    public a(String message) {
        super(message);
    }
}
