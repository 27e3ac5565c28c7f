/*
 * Holds six public String fields and has no methods.
 */
package com.minovex.android.driversapp.models;

public class Device {

    public String TenantId;
    public String Id;
    public String DriverId;
    public String Token;
    public String Type;
    public String Name;
}
