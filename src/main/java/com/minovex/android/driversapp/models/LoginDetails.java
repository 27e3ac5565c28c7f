/*
 * Holds the username, password and remember-me choice of a login form and carries them through a
 * Parcel, writing and reading the three values in the same order.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginDetails implements Parcelable {
    public String Username,Password;
    public boolean rememberme;

    /**
     * CREATOR calls this to rebuild an instance, so it must read the values in the order
     * writeToParcel writes them.
     */
    protected LoginDetails(Parcel in) {
        Username = in.readString();
        Password = in.readString();
        // The flag travels as one byte, written as 1 or 0 in writeToParcel, and any nonzero byte
        // reads back as true.
        rememberme = in.readByte() != 0;
    }
    public LoginDetails(){}


    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public boolean isRememberme() {
        return rememberme;
    }

    public void setRememberme(boolean rememberme) {
        this.rememberme = rememberme;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Username);
        dest.writeString(Password);
        dest.writeByte((byte) (rememberme ? 1 : 0));
    }


    public static final Creator<LoginDetails> CREATOR = new Creator<LoginDetails>() {
        @Override
        public LoginDetails createFromParcel(Parcel in) {
            return new LoginDetails(in);
        }

        @Override
        public LoginDetails[] newArray(int size) {
            return new LoginDetails[size];
        }
    };
}
