// Stand-in for Fabric's Kit (io.fabric.sdk.android, not served): base type of the kits passed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
    public abstract String getIdentifier();
}
