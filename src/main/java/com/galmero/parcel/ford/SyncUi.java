/*
 * Holds the state of one SYNC screen and moves it between processes as a Parcelable. That state
 * covers window or dialog type, title, four-slot button, item and icon arrays, list selections and
 * a progress bar. writeToParcel and readFromParcel must list the same fields in the same order and
 * with the same widths, because the parcel carries no field names. copyFrom reuses that pair to
 * copy another instance, and toString prints by reflection the public fields named in the fields
 * set.
 */
package com.galmero.parcel.ford;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.lang.reflect.Field;
import java.util.HashSet;

@Keep
public class SyncUi implements Parcelable {
	/**
	 * Each constant is a single bit, so several can be OR-ed into one int and tested
	 * independently.
	 */
	public static final int BTN_FLAG_HIGHLIGHT = (1 << 0);
	public static final int BTN_FLAG_PLAY = (1 << 1);
	public static final int BTN_FLAG_PAUSE = (1 << 2);
	public static final int BTN_FLAG_MUTE = (1 << 3);

	public static final int ITEM_FLAG_DISABLE = (1 << 0);
	public static final int ITEM_FLAG_MULTILINE = (1 << 1);

	public static final int UiType_Window = 0;
	public static final int UiType_Dialog = 1;

	public static final int Encoding_Ansi = 0;
	public static final int Encoding_Unicode = 1;

	public static final int Update_All = 0;
	public static final int Update_Items = 1;
	public static final int Update_Buttons = 2;

	public boolean isValid;
	public int listSelected;
	public int popupListSelected;
	public int iconMask;
	/**
	 * These arrays are final and have four elements. readFromParcel fills them in place, so the
	 * sender's arrays must also have four elements.
	 */
	public final int[] iconLeft = new int[4];
	public final int[] iconRight = new int[4];
	public int dialogShowTime;
	public int itemAlign;
	public boolean hasTitle;
	public int titleIcon;
	public String title;
	public int buttonMask;
	public final String[] buttonTitle = new String[4];
	public final int[] buttonFlag = new int[4];
	public int itemMask;
	public int itemCount;
	/**
	 * Not final, but readFromParcel fills whatever array is currently assigned, so its length must
	 * equal the length the sender wrote.
	 */
	public String[] itemText = new String[4];
	public int[] itemFlag = new int[4];
	public boolean hasProgressBar;
	public int progressBarProgress;
	public int progressBarMax;
	public boolean d7;
	public int windowType;
	public int updateMode;
	/**
	 * encoding is neither written to nor read from the parcel, so it is not transferred and
	 * copyFrom leaves it unchanged.
	 */
	public int encoding;

	/**
	 * Lists the names that toString prints; a public field missing from this set is left out of
	 * the output.
	 */
	static final HashSet<String> fields = new HashSet<String>();

	static {
		fields.add("isValid");
		fields.add("listSelected");
		fields.add("popupListSelected");
		fields.add("iconMask");
		fields.add("iconLeft");
		fields.add("iconRight");
		fields.add("dialogShowTime");
		fields.add("itemAlign");
		fields.add("hasTitle");
		fields.add("titleIcon");
		fields.add("title");
		fields.add("buttonMask");
		fields.add("buttonTitle");
		fields.add("buttonFlag");
		fields.add("itemMask");
		fields.add("itemCount");
		fields.add("itemText");
		fields.add("itemFlag");
		fields.add("hasProgressBar");
		fields.add("progressBarProgress");
		fields.add("progressBarMax");
		fields.add("d7");
		fields.add("windowType");
		fields.add("updateMode");
		fields.add("encoding");
	}
	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SyncUi> CREATOR = new Creator<SyncUi>() {
		@Override
		public SyncUi createFromParcel(Parcel source) {
			return new SyncUi(source);
		}

		@Override
		public SyncUi[] newArray(int size) {
			return new SyncUi[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the wire layout. Window type and update mode follow isValid, and
		// progress max comes before progress, unlike the order in which the fields are declared.
		// Any change must be mirrored in readFromParcel.
		dest.writeByte((byte) (isValid() ? 1 : 0));
		dest.writeInt(getWindowType());
		dest.writeInt(getUpdateMode());
		// Selections travel as one signed byte, so only -128 to 127 survive; 200 is read back as
		// -56.
		dest.writeByte((byte) getListSelected());
		dest.writeByte((byte) getPopupListSelected());
		dest.writeInt(iconMask);
		// Arrays are written with their lengths, and the reading side fills existing arrays that
		// are expected to have the same length.
		dest.writeIntArray(iconLeft);
		dest.writeIntArray(iconRight);
		dest.writeInt(getDialogShowTime());
		dest.writeInt(getItemAlign());
		dest.writeByte((byte) (isHasTitle() ? 1 : 0));
		dest.writeInt(getTitleIcon());
		dest.writeString(getTitle());
		dest.writeInt(buttonMask);
		dest.writeStringArray(buttonTitle);
		dest.writeIntArray(buttonFlag);
		dest.writeInt(itemMask);
		dest.writeInt(getItemCount());
		dest.writeStringArray(itemText);
		dest.writeIntArray(itemFlag);
		dest.writeByte((byte) (isHasProgressBar() ? 1 : 0));
		dest.writeInt(getProgressBarMax());
		dest.writeInt(getProgressBarProgress());
		dest.writeByte((byte) (isD7() ? 1 : 0));

	}

	public void readFromParcel(Parcel in) {
		// Any byte other than 1 reads as false.
		setIsValid(in.readByte() == 1);
		setWindowType(in.readInt());
		setUpdateMode(in.readInt());
		setListSelected(in.readByte());
		setPopupListSelected(in.readByte());
		iconMask = in.readInt();
		// Fills the existing arrays in place rather than replacing them, so code holding a
		// reference to iconLeft or iconRight sees the new values.
		in.readIntArray(iconLeft);
		in.readIntArray(iconRight);
		setDialogShowTime(in.readInt());
		setItemAlign(in.readInt());
		setHasTitle(in.readByte() == 1);
		setTitleIcon(in.readInt());
		setTitle(in.readString());
		buttonMask = in.readInt();
		in.readStringArray(buttonTitle);
		in.readIntArray(buttonFlag);
		itemMask = in.readInt();
		setItemCount(in.readInt());
		in.readStringArray(itemText);
		in.readIntArray(itemFlag);
		setHasProgressBar(in.readByte() == 1);
		setProgressBarMax(in.readInt());
		setProgressBarProgress(in.readInt());
		setD7(in.readByte() == 1);
	}

	private SyncUi(Parcel in) {
		readFromParcel(in);
	}
	public SyncUi() {
	}

	/**
	 * Deep-copies through a pooled Parcel: it writes the source, rewinds to position 0 so reading
	 * starts at the first field, reads into this object, then recycles the parcel. Arrays are
	 * filled in place rather than taken from syncUi, and encoding is not copied.
	 */
	public void copyFrom(SyncUi syncUi) {
		Parcel parcel = Parcel.obtain();
		syncUi.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		readFromParcel(parcel);
		parcel.recycle();
	}

	public boolean isValid() {
		return isValid;
	}

	public void setIsValid(boolean isValid) {
		this.isValid = isValid;
	}

	public int getListSelected() {
		return listSelected;
	}

	public void setListSelected(int listSelected) {
		this.listSelected = listSelected;
	}

	public int getPopupListSelected() {
		return popupListSelected;
	}

	public void setPopupListSelected(int popupListSelected) {
		this.popupListSelected = popupListSelected;
	}

	public int getDialogShowTime() {
		return dialogShowTime;
	}

	public void setDialogShowTime(int dialogShowTime) {
		this.dialogShowTime = dialogShowTime;
	}

	public int getItemAlign() {
		return itemAlign;
	}

	public void setItemAlign(int itemAlign) {
		this.itemAlign = itemAlign;
	}

	public boolean isHasTitle() {
		return hasTitle;
	}

	public void setHasTitle(boolean hasTitle) {
		this.hasTitle = hasTitle;
	}

	public int getTitleIcon() {
		return titleIcon;
	}

	public void setTitleIcon(int titleIcon) {
		this.titleIcon = titleIcon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public boolean isHasProgressBar() {
		return hasProgressBar;
	}

	public void setHasProgressBar(boolean hasProgressBar) {
		this.hasProgressBar = hasProgressBar;
	}

	public int getProgressBarProgress() {
		return progressBarProgress;
	}

	public void setProgressBarProgress(int progressBarProgress) {
		this.progressBarProgress = progressBarProgress;
	}

	public int getProgressBarMax() {
		return progressBarMax;
	}

	public void setProgressBarMax(int progressBarMax) {
		this.progressBarMax = progressBarMax;
	}

	public boolean isD7() {
		return d7;
	}

	public void setD7(boolean d7) {
		this.d7 = d7;
	}

	public int getWindowType() {
		return windowType;
	}

	public void setWindowType(int windowType) {
		this.windowType = windowType;
	}

	public int getUpdateMode() {
		return updateMode;
	}

	public void setUpdateMode(int updateMode) {
		this.updateMode = updateMode;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		try {
			// getFields also returns CREATOR and the flag constants, in no guaranteed order, so
			// the set filter is what restricts the output to instance state. Arrays print as
			// {a,b,} with a trailing comma, and each field entry is followed by a comma too.
			for (Field f : getClass().getFields()) {
				if (!fields.contains(f.getName())) {
					continue;
				}
				sb.append(f.getName());
				sb.append(":");
				if (f.getType() == int[].class) {
					sb.append("{");
					for (int i : (int[]) f.get(this)) {
						sb.append(i);
						sb.append(",");
					}
					sb.append("}");
				} else if (f.getType() == String[].class) {
					sb.append("{");
					for (String i : (String[]) f.get(this)) {
						sb.append(i);
						sb.append(",");
					}
					sb.append("}");
				} else {
					sb.append(f.get(this));
				}
				sb.append(",");
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		sb.append("]");
		return sb.toString();
	}
}
