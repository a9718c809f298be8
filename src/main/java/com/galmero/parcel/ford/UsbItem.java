/*
 * Describes one entry of a USB browse list, either a folder or a song with its index, title and
 * ids, and carries it across processes as a Parcelable. writeToParcel and readFromParcel must keep
 * the same field order: index, title, folder flag, folder id, song id.
 */
package com.galmero.parcel.ford;

import android.os.Parcel;
import android.os.Parcelable;

public class UsbItem implements Parcelable {
	public int index;
	public String title;
	public boolean isFolder;
	public int folderId;
	public int songId;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getIndex());
		dest.writeString(getTitle());
		// The folder flag travels as a full int, and on reading only 1 counts as true.
		dest.writeInt(isFolder() ? 1 : 0);
		dest.writeInt(getFolderId());
		dest.writeInt(getSongId());
	}

	public void readFromParcel(Parcel in) {
		setIndex(in.readInt());
		setTitle(in.readString());
		setFolder(in.readInt() == 1);
		setFolderId(in.readInt());
		setSongId(in.readInt());
	}

	/**
	 * Used by CREATOR; readFromParcel can also refill an existing instance.
	 */
	private UsbItem(Parcel in) {
		readFromParcel(in);
	}
	public UsbItem() {
	}

	public static final Parcelable.Creator<UsbItem> CREATOR = new Parcelable.Creator<UsbItem>() {
		@Override
		public UsbItem createFromParcel(Parcel source) {
			return new UsbItem(source);
		}

		@Override
		public UsbItem[] newArray(int size) {
			return new UsbItem[size];
		}
	};

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(64);
		sb.append("index:").append(getIndex())
				.append(",folderId:").append(getFolderId())
				.append(",title:").append(getTitle());
		// A folder prints isFolder:true and omits songId, while a song prints songId instead.
		// folderId and title are shown for both.
		if (isFolder()) {
			sb.append(",isFolder:").append(isFolder());
		} else {
			sb.append(",songId:").append(getSongId());
		}
		return sb.toString();
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isFolder() {
		return isFolder;
	}

	public void setFolder(boolean folder) {
		isFolder = folder;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public int getSongId() {
		return songId;
	}

	public void setSongId(int songId) {
		this.songId = songId;
	}

}
