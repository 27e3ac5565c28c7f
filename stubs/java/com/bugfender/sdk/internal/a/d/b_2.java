// Stand-in for the Bugfender SDK's interface of a log source that can be started (not served).
package com.bugfender.sdk.internal.a.d;

public interface b_2 {
    void a();
}
