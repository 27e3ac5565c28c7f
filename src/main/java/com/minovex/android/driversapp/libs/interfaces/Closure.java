/*
 * Callback with no arguments and no result, run through exec.
 */
package com.minovex.android.driversapp.libs.interfaces;

public interface Closure {
     void exec();
}
