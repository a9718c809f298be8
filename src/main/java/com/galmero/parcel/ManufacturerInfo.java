/*
 * Describes one manufacturer entry for passing across a Parcel: a manufacturer string, a readable
 * name, a resource package, an icon resource name, a hidden flag and an array of ModelInfo.
 * writeToParcel and readFromParcel follow the same order: four strings, hidden as an int, then a
 * presence flag, with the model array following only when the flag is 1. userData lives only in
 * the local object.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class ManufacturerInfo implements Parcelable{
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(manufacturer);
        dest.writeString(readableName);
        dest.writeString(resourcePackage);
        dest.writeString(iconRes);
        dest.writeInt(hidden ? 1 : 0);
        if(modelInfo != null) {
            dest.writeInt(1);
            // writeParcelableArray records each element's class name with its data, which is why
            // reading needs a class loader that can find ModelInfo.
            dest.writeParcelableArray(modelInfo, 0);
        } else {
            dest.writeInt(0);
        }
    }

    public void readFromParcel(Parcel in) {
        manufacturer = in.readString();
        readableName = in.readString();
        resourcePackage = in.readString();
        iconRes = in.readString();
        hidden = in.readInt() == 1;
        int hasModel = in.readInt();
        // A null array is sent as flag 0 and stays null here. An empty array is sent with flag 1
        // and comes back as an empty array.
        if(hasModel == 1) {
            Parcelable[] parcelables = in.readParcelableArray(ModelInfo.class.getClassLoader());
            // readParcelableArray returns Parcelable[], which cannot be cast to ModelInfo[] as a
            // whole, so the elements are cast one by one into a new typed array.
            modelInfo = new ModelInfo[parcelables.length];
            for(int i = 0; i < parcelables.length; ++i) {
                modelInfo[i] = (ModelInfo)parcelables[i];
            }
        }
    }

    private ManufacturerInfo(Parcel in) {
        readFromParcel(in);
    }

    public ManufacturerInfo() {
    }

    public static final Parcelable.Creator<ManufacturerInfo> CREATOR = new Parcelable.Creator<ManufacturerInfo>() {
        @Override
        public ManufacturerInfo createFromParcel(Parcel source) {
            return new ManufacturerInfo(source);
        }

        @Override
        public ManufacturerInfo[] newArray(int size) {
            return new ManufacturerInfo[size];
        }
    };

    private String manufacturer;
    private String readableName;
    private String resourcePackage;
    private String iconRes;

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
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

    public ModelInfo[] getModelInfo() {
        return modelInfo;
    }

    public void setModelInfo(ModelInfo[] modelInfo) {
        this.modelInfo = modelInfo;
    }

    private ModelInfo[] modelInfo;
    private boolean hidden;

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getResourcePackage() {
        return resourcePackage;
    }

    public void setResourcePackage(String resourcePackage) {
        this.resourcePackage = resourcePackage;
    }

    /**
     * Not written to the Parcel, so an instance built by CREATOR starts with null here.
     */
    private Object userData;
    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
