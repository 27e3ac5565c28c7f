// Stand-in for the Bugfender SDK's log sink (the SDK is not served): receives one log entry.
package com.bugfender.sdk.internal.a;

import com.bugfender.sdk.internal.a.f.g;

public interface b_2 {
    void a(int line, String method, String file, g.b level, String tag, String message);
}
