/*
 * Callback that receives a float rating when exec is called.
 */
package com.minovex.android.driversapp.libs.interfaces;

public interface RatingClosure {
     void exec(float rating);
}
