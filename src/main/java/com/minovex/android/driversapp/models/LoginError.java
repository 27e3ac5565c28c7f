/*
 * Holds an error returned by a login call and lets it travel between Android components as a
 * Parcelable. Gson binds its fields to the JSON keys error and error_description, and it also
 * carries a Message string with no Gson annotations. The CREATOR rebuilds it through the protected
 * Parcel constructor, which reads the three strings in the order writeToParcel writes them.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginError implements Parcelable {

    @Expose
    @SerializedName("error")
    private String error;
    @Expose
    @SerializedName("error_description")
    private String errorDescription;

    public String Message;

    /**
     * Reads error, errorDescription and Message in write order; reordering either side shifts
     * values into the wrong fields.
     */
    protected LoginError(Parcel in) {
        error = in.readString();
        errorDescription = in.readString();
        Message = in.readString();
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(error);
        dest.writeString(errorDescription);
        dest.writeString(Message);
    }

    @Override public int describeContents() {
        return 0;
    }

    public static final Creator<LoginError> CREATOR = new Creator<LoginError>() {
        @Override public LoginError createFromParcel(Parcel in) {
            return new LoginError(in);
        }

        @Override public LoginError[] newArray(int size) {
            return new LoginError[size];
        }
    };
}
