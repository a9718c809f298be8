/*
 * Describes a model for cross-process transfer: identifying strings, a platform, a hidden flag and
 * an optional array of ConfigurationInfo entries. writeToParcel and readFromParcel mirror each
 * other, with the array preceded by a 1/0 presence flag so that a null array survives the round
 * trip. The userData object lives only in memory and is never written to a parcel.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelInfo implements Parcelable {
    private String model;
    private String readableName;
    private String iconRes;

    private String platform;

    private ConfigurationInfo[] configurationInfos;

    private boolean hidden;

    /**
     * Not parceled, so an instance rebuilt from a parcel has null here.
     */
    private Object userData;


    // ========= implements Parcelable =========

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(model);
        dest.writeString(readableName);
        dest.writeString(iconRes);
        dest.writeString(platform);
        // The boolean travels as int 1 or 0; the reader treats only 1 as true.
        dest.writeInt(hidden ? 1 : 0);
        // The flag separates null from empty: null writes 0 and nothing more, while an empty array
        // writes 1 and then a zero-length parcelable array.
        if (configurationInfos != null) {
            dest.writeInt(1);
            dest.writeParcelableArray(configurationInfos, 0);
        } else {
            dest.writeInt(0);
        }
    }

    public void readFromParcel(Parcel in) {
        model = in.readString();
        readableName = in.readString();
        iconRes = in.readString();
        platform = in.readString();
        hidden = in.readInt() == 1;

        int hasConfigurations = in.readInt();
        // With flag 0 the field keeps its previous value, which is null on an instance made by
        // CREATOR.
        if (hasConfigurations == 1) {
            // readParcelableArray returns a Parcelable[], which cannot be cast to
            // ConfigurationInfo[] as a whole, so the elements are cast one by one below.
            Parcelable[] parcelables = in.readParcelableArray(ModelInfo.class.getClassLoader());
            configurationInfos = new ConfigurationInfo[parcelables.length];
            for (int i = 0; i < parcelables.length; ++i) {
                configurationInfos[i] = (ConfigurationInfo) parcelables[i];
            }
        }
    }

    private ModelInfo(Parcel source) {
        readFromParcel(source);
    }

    public static final Creator<ModelInfo> CREATOR = new Creator<ModelInfo>() {
        @Override
        public ModelInfo createFromParcel(Parcel source) {
            return new ModelInfo(source);
        }

        @Override
        public ModelInfo[] newArray(int size) {
            return new ModelInfo[size];
        }
    };

    // ========= define or getter/setter =========
    public ModelInfo() {
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getReadableName() {
        return readableName;
    }

    public void setReadableName(String readableName) {
        this.readableName = readableName;
    }

    public String getIconRes() {
        return iconRes;
    }

    public void setIconRes(String iconRes) {
        this.iconRes = iconRes;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public ConfigurationInfo[] getConfigurationInfos() {
        return configurationInfos;
    }

    public void setConfigurationInfos(ConfigurationInfo[] configurationInfos) {
        this.configurationInfos = configurationInfos;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
