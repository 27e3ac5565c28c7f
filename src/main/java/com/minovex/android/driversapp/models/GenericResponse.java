/*
 * Holds a message and an error message and passes them through a Parcel as two strings.
 * writeToParcel and the Parcel constructor that CREATOR calls handle them in the same order.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GenericResponse implements Parcelable {
    public String Message;

    public String error_message;

    public GenericResponse() {
    }

    /**
     * writeString and readString keep null, so a missing message stays null after the round trip.
     */
    public GenericResponse(Parcel in) {
        Message = in.readString();
        error_message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Message);
        dest.writeString(error_message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GenericResponse> CREATOR = new Creator<GenericResponse>() {
        @Override
        public GenericResponse createFromParcel(Parcel in) {
            return new GenericResponse(in);
        }

        @Override
        public GenericResponse[] newArray(int size) {
            return new GenericResponse[size];
        }
    };

}
