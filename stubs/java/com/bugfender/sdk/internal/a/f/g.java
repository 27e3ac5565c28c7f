// Stand-in for the Bugfender SDK's log levels (the SDK is not served).
package com.bugfender.sdk.internal.a.f;

public class g {
    public enum b { T, D, I, W, E, F }
}
