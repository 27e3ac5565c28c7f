/*
 * Assigns each property name a distinct integer id, with _all as 0 and every id from 1 to 14 used
 * once. BookingDetails and bookingDetails, like DashboardStats and dashboardStats, differ only in
 * case but get separate ids.
 */
package com.minovex.android.driversapp;

public class BR {
  public static final int _all = 0;

  public static final int BookingDetails = 3;

  public static final int DashboardStats = 10;

  public static final int addressModel = 9;

  public static final int booking = 1;

  public static final int bookingDetails = 6;

  public static final int currentVehicleName = 14;

  public static final int dashboardStats = 5;

  public static final int driverProfile = 13;

  public static final int earningDetail = 7;

  public static final int item = 2;

  public static final int pax = 4;

  public static final int stop = 8;

  public static final int user = 12;

  public static final int viewModel = 11;
}
