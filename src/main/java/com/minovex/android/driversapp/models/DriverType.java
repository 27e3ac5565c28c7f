/*
 * Plain holder for a driver type's id, tenant, name and description.
 */
package com.minovex.android.driversapp.models;

public class DriverType {

    public String Id;
    public String TenantId;
    public String Name;
    public String Description;

}
