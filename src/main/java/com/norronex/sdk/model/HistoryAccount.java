/*
 * A parcelable record of one logged-in account whose identity is its Account_Name alone: equals
 * and hashCode ignore the ID, secret, state and app. The Parcel constructor reads the five strings
 * in the order writeToParcel writes them.
 */
package com.norronex.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录过的帐号
 */
public class HistoryAccount implements Parcelable {
    public String Account_ID;
    public String Account_Name;
    public String Account_Secret;
    public String State;
    public String Logined_App;

    public HistoryAccount() {
    }

    HistoryAccount(Parcel in) {
        // The order must match writeToParcel; any mismatch shifts values into the wrong fields on
        // read.
        Account_ID = in.readString();
        Account_Name = in.readString();
        Account_Secret = in.readString();
        State = in.readString();
        Logined_App = in.readString();
    }

    /** 同一帐号名即同一帐号 */
    @Override
    public boolean equals(Object o) {
        return o instanceof HistoryAccount && Account_Name != null
                && Account_Name.equals(((HistoryAccount) o).Account_Name);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal objects share a bucket.
        return Account_Name == null ? 0 : Account_Name.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Account_ID);
        dest.writeString(Account_Name);
        dest.writeString(Account_Secret);
        dest.writeString(State);
        dest.writeString(Logined_App);
    }

    /**
     * Lets Intents and Bundles rebuild the object from a Parcel.
     */
    public static final Creator<HistoryAccount> CREATOR = new Creator<HistoryAccount>() {
        @Override
        public HistoryAccount createFromParcel(Parcel in) {
            return new HistoryAccount(in);
        }

        @Override
        public HistoryAccount[] newArray(int size) {
            return new HistoryAccount[size];
        }
    };
}
