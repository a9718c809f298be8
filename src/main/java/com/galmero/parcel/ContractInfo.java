/*
 * Holds a name, a number and a list of strings in public fields and moves them across a Parcel in
 * that order. CREATOR builds the receiving copy through the private Parcel constructor.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ContractInfo implements Parcelable{
    public String name;
    public String number;
    public ArrayList<String> pinyin;
    public Object userdata;//扩展用，不会写入Parcel

    @Override
    public int describeContents() {
        return 0;
    }

    protected void readFromParcel(Parcel in) {
        name = in.readString();
        number = in.readString();
        // createStringArrayList pairs with writeStringList: a null list is written with length -1
        // and comes back null, and an empty list comes back empty.
        pinyin = in.createStringArrayList();
    }

    public ContractInfo() {

    }
    private ContractInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(number);
        dest.writeStringList(pinyin);
    }
    public static final Parcelable.Creator<ContractInfo> CREATOR = new Parcelable.Creator<ContractInfo>() {
        @Override
        public ContractInfo createFromParcel(Parcel source) {
            return new ContractInfo(source);
        }

        @Override
        public ContractInfo[] newArray(int size) {
            return new ContractInfo[size];
        }
    };
}
