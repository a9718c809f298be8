/*
 * Holds platform and vehicle description strings (model, manufacturer, configuration level,
 * software and MCU versions, product and CAN box identifiers, and readable display names) and
 * passes them across Android Parcel boundaries. writeToParcel emits the fifteen fields as strings
 * in a fixed order, and readFromParcel reads them back through the setters in that same order, so
 * the two lists must always change together. A few accessors turn null into an empty string, while
 * the rest return the field exactly as stored.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NonNls;

public class PlatformInfo implements Parcelable {
    /**
     * Allowed values for the configuration field. setConfiguration does not check its argument
     * against them, so any string, including null, can be stored.
     */
    public static final String LowConfiguration = "L";
    public static final String MediumConfiguration = "M";//默认配置
    public static final String HighConfiguration = "H";

    /**
     * Every string field starts empty rather than null; only a setter call or a parcel read can
     * make one null.
     */
    private String model = "";
    /**
     * Starts at the medium level, so configuration() returns "M" until a setter or a parcel read
     * replaces it.
     */
    private String vehicleConfiguration = MediumConfiguration;
    private String platform = "";
    private String version = "";
    private String mcuVersion = "";
    private String manufacturer = "";
    private String modelPlatform = "";
    private String readableModelName = "";
    private String readableManufacturerName = "";
    private String readableConfigName = "";
    private String productCode = "";
    private String canBoxType = "";
    private String productManufacturerCode = "";
    private String productName = "";
    private String productManufacturerName = "";

    public String getProductManufacturerCode() {
        return productManufacturerCode;
    }

    public void setProductManufacturerCode(String productManufacturerCode) {
        this.productManufacturerCode = productManufacturerCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductManufacturerName() {
        return productManufacturerName;
    }

    public void setProductManufacturerName(String productManufacturerName) {
        this.productManufacturerName = productManufacturerName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fifteen strings in exactly the order writeToParcel writes them. A value read out of
     * step would silently land in a neighbouring field. The sixth string goes to the configuration
     * field through setConfiguration.
     */
    protected void readFromParcel(Parcel in) {
        setModel(in.readString());
        setPlatform(in.readString());
        setVersion(in.readString());
        setMcuVersion(in.readString());
        setManufacturer(in.readString());
        setConfiguration(in.readString());
        setModelPlatform(in.readString());
        setProductCode(in.readString());
        setProductName(in.readString());
        setProductManufacturerCode(in.readString());
        setProductManufacturerName(in.readString());
        setReadableManufacturerName(in.readString());
        setReadableModelName(in.readString());
        setReadableConfigName(in.readString());
        setCanBoxType(in.readString());
    }

    /**
     * Called from CREATOR to rebuild an instance from a parcel.
     */
    private PlatformInfo(Parcel in) {
        readFromParcel(in);
    }

    public PlatformInfo() {
    }

    /**
     * Field order here defines the wire format that readFromParcel reads back. A null field is
     * written as a null string and comes back as null, which the null-guarded accessors then
     * return as an empty string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(model);
        dest.writeString(platform);
        dest.writeString(version);
        dest.writeString(mcuVersion);
        dest.writeString(manufacturer);
        dest.writeString(vehicleConfiguration);
        dest.writeString(modelPlatform);
        dest.writeString(productCode);
        dest.writeString(productName);
        dest.writeString(productManufacturerCode);
        dest.writeString(productManufacturerName);
        dest.writeString(readableManufacturerName);
        dest.writeString(readableModelName);
        dest.writeString(readableConfigName);
        dest.writeString(canBoxType);
    }

    /**
     * Android uses this field to unmarshal single instances and arrays; it must keep the name
     * CREATOR.
     */
    public static final Creator<PlatformInfo> CREATOR = new Creator<PlatformInfo>() {
        @Override
        public PlatformInfo createFromParcel(Parcel source) {
            return new PlatformInfo(source);
        }

        @Override
        public PlatformInfo[] newArray(int size) {
            return new PlatformInfo[size];
        }
    };

    /**
     * Returns an empty string in place of null, as do platform(), version(), manufacturer() and
     * configuration(). The other getters return the field unchanged, so their callers may see
     * null.
     */
    public String model() {
        if (model == null)
            return "";
        return model;
    }

    public String platform() {
        if (null == platform)
            return "";
        return platform;
    }

    public String version() {
        if (version == null)
            return "";
        return version;
    }

    public String manufacturer() {
        if (manufacturer == null)
            return "";
        return manufacturer;
    }

    public String configuration() {
        if (vehicleConfiguration == null)
            return "";
        return vehicleConfiguration;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setConfiguration(String configuration) {
        this.vehicleConfiguration = configuration;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMcuVersion(@NonNls String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String mcuVersion() {
        return mcuVersion;
    }

    @Override
    public String toString() {
        // Builds a log line from eight of the fields; platform, version, MCU version and the
        // product fields are left out. StringBuilder appends the text null for any unguarded
        // getter whose field is null.
        StringBuilder stringBuilder = new StringBuilder(128);
        stringBuilder.append("Model:").append(model());
        stringBuilder.append(", Manufacturer:").append(manufacturer());
        stringBuilder.append(", Configuration:").append(configuration());
        stringBuilder.append(", ModelPlatform:").append(modelPlatform());
        stringBuilder.append(", CANBox:").append(canBoxType());
        stringBuilder.append(", ReadableManufacturerName:").append(getReadableManufacturerName());
        stringBuilder.append(", ReadableModelName:").append(getReadableModelName());
        stringBuilder.append(", ReadableConfigName:").append(getReadableConfigName());
        return stringBuilder.toString();
    }

    public String modelPlatform() {
        return modelPlatform;
    }

    public void setModelPlatform(String modelPlatform) {
        this.modelPlatform = modelPlatform;
    }

    public String getReadableModelName() {
        return readableModelName;
    }

    public void setReadableModelName(String readableModelName) {
        this.readableModelName = readableModelName;
    }

    public String getReadableManufacturerName() {
        return readableManufacturerName;
    }

    public void setReadableManufacturerName(String readableManufacturerName) {
        this.readableManufacturerName = readableManufacturerName;
    }

    public String getReadableConfigName() {
        return readableConfigName;
    }

    public void setReadableConfigName(String readableConfigName) {
        this.readableConfigName = readableConfigName;
    }

    public String canBoxType() {
        return canBoxType;
    }

    public void setCanBoxType(String canBoxType) {
        this.canBoxType = canBoxType;
    }
}
