/*
 * Carries one configuration entry across a Parcel: a name, a readable name, a hidden flag and an
 * optional list of strings in cap. writeToParcel and readFromParcel must keep the same order: two
 * strings, an int for hidden, then an int presence flag, with the list following only when the
 * flag is 1. CREATOR rebuilds instances through the private Parcel constructor, while the public
 * no-argument constructor and the setters serve the sending side.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ConfigurationInfo implements Parcelable{
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(configName);
        dest.writeString(readableName);
        dest.writeInt(hidden ? 1 : 0);
        // A null cap and an empty cap are both sent as flag 0 with no list, so the receiver cannot
        // tell them apart.
        if(cap == null || cap.isEmpty()) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeStringList(cap);
        }
    }

    public void readFromParcel(Parcel in) {
        configName = in.readString();
        readableName = in.readString();
        hidden = in.readInt() == 1;
        int hasCap = in.readInt();
        // Only flag 1 creates a list. On flag 0, cap is left as it was, which is null for an
        // object built by CREATOR.
        if(hasCap == 1) {
            cap = new ArrayList<String>();
            in.readStringList(cap);
        }
    }

    private ConfigurationInfo(Parcel in) {
        readFromParcel(in);
    }

    public ConfigurationInfo(){}
    public static final Parcelable.Creator<ConfigurationInfo> CREATOR = new Parcelable.Creator<ConfigurationInfo>() {
        @Override
        public ConfigurationInfo createFromParcel(Parcel source) {
            return new ConfigurationInfo(source);
        }

        @Override
        public ConfigurationInfo[] newArray(int size) {
            return new ConfigurationInfo[size];
        }
    };
    private String configName;
    private String readableName;
    private ArrayList<String> cap;
    private boolean hidden;

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getReadableName() {
        return readableName;
    }

    public void setReadableName(String readableName) {
        this.readableName = readableName;
    }

    public ArrayList<String> getCap() {
        return cap;
    }

    public void setCap(ArrayList<String> cap) {
        this.cap = cap;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
