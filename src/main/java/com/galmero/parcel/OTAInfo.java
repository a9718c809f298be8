/*
 * Describes an over-the-air update, together with the command codes and extra key used to exchange
 * it, and fields for device and server identity, the offered version and the local download state.
 * Only version, versionName, newFeature, buildDate, important, publishTime, fileSize, downloadUrl,
 * localAvailable, verified and localPath travel through the parcel. The other fields (success,
 * systemId, hardware, ddr, baseVersion, md5, the three ids and forceDownloadDialog) stay at their
 * Java defaults on an instance rebuilt from a parcel. The parcel constructor and writeToParcel
 * must keep the same field order, and shortString gives a compact log line drawing on both groups.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class OTAInfo implements Parcelable {

    public static final String EXTRA_OTA_INFO = "ota_info";

    /**
     * Request codes run from 10001 to 10006 and response codes start at 10101, so the two groups
     * occupy separate ranges.
     */
    public static final int CMD_REQ_CHECK_UPDATE = 10001;
    public static final int CMD_REQ_GET_OTA_INFO = 10002;
    public static final int CMD_REQ_DOWNLOAD = 10003;
    public static final int CMD_REQ_INSTALL = 10004;
    public static final int CMD_REQ_REGISTER = 10005;
    public static final int CMD_REQ_UNREGISTER = 10006;

    public static final int CMD_RESP_OTA_INFO = 10101;
    public static final int CMD_RESP_DOWNLOAD_PROGRESS = 10102;
    public static final int CMD_RESP_VERIFY_STATUS = 10103;


    
    /**
     * The fields from here through forceDownloadDialog are never written to the parcel.
     */
    private boolean success;
    private String systemId;
    private String hardware;
    private int ddr;
    private int baseVersion;
    private String md5;
    private long pushId;
    private long downloadId;
    private long upgradeId;
    private boolean forceDownloadDialog;


    /**
     * The fields from here through localPath are the parceled ones, written and read in this
     * declared order.
     */
    private int version;
    private String versionName;
    private String newFeature;
    private long buildDate;
    private int important;
    private long publishTime;
    private long fileSize;
    private String downloadUrl;
    
    private boolean localAvailable;
    private boolean verified;
    private String localPath;




    /**
     * Reads in exactly the order writeToParcel writes; a new parceled field must be added at the
     * same position in both.
     */
    protected OTAInfo(Parcel in) {
        version = in.readInt();
        versionName = in.readString();
        newFeature = in.readString();
        buildDate = in.readLong();
        important = in.readInt();
        publishTime = in.readLong();
        fileSize = in.readLong();
        downloadUrl = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        localAvailable = in.readByte() != 0;
        verified = in.readByte() != 0;
        localPath = in.readString();
    }

    /**
     * Leaves every field at its Java default: false, 0 or null.
     */
    public OTAInfo() {

    }

    public static final Creator<OTAInfo> CREATOR = new Creator<OTAInfo>() {
        @Override
        public OTAInfo createFromParcel(Parcel in) {
            return new OTAInfo(in);
        }

        @Override
        public OTAInfo[] newArray(int size) {
            return new OTAInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeString(versionName);
        dest.writeString(newFeature);
        dest.writeLong(buildDate);
        dest.writeInt(important);
        dest.writeLong(publishTime);
        dest.writeLong(fileSize);
        dest.writeString(downloadUrl);
        // Booleans are narrowed to a single byte each, 1 for true and 0 for false.
        dest.writeByte((byte) (localAvailable ? 1 : 0));
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeString(localPath);
    }

    // ======= getter/setter =======
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getNewFeature() {
        return newFeature;
    }

    public void setNewFeature(String desc) {
        this.newFeature = desc;
    }

    public long getBuildDate() {
        return buildDate;
    }

    public void setBuildDate(long buildDate) {
        this.buildDate = buildDate;
    }

    public int getImportant() {
        return important;
    }

    public void setImportant(int important) {
        this.important = important;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isLocalAvailable() {
        return localAvailable;
    }

    public void setLocalAvailable(boolean localAvailable) {
        this.localAvailable = localAvailable;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * systemId is not parceled, so on an instance rebuilt from a parcel it prints as "null".
     */
    public String shortString() {
        StringBuilder b = new StringBuilder(64);
        b.append("{systemId:").append(systemId)
        .append(", versionName:").append(versionName)
        .append(", newFeature: ").append(newFeature)
        .append(", important: ").append(important)
        .append(", fileSize: ").append(fileSize)
        .append("}");
        return b.toString();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public int getDdr() {
        return ddr;
    }

    public void setDdr(int ddr) {
        this.ddr = ddr;
    }

    public int getBaseVersion() {
        return baseVersion;
    }

    public void setBaseVersion(int baseVersion) {
        this.baseVersion = baseVersion;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getPushId() {
        return pushId;
    }

    public void setPushId(long pushId) {
        this.pushId = pushId;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public long getUpgradeId() {
        return upgradeId;
    }

    public void setUpgradeId(long upgradeId) {
        this.upgradeId = upgradeId;
    }

    public boolean isForceDownloadDialog() {
        return forceDownloadDialog;
    }

    public void setForceDownloadDialog(boolean forceDownloadDialog) {
        this.forceDownloadDialog = forceDownloadDialog;
    }
}
