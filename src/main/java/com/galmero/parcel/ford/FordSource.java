/*
 * Packs a source id, an action and flag bits into one int: bits 0–7 hold the source, bits 16–23
 * the flags and bits 24–31 the action. The static make builds such ints through one shared
 * instance while holding its lock. Instances also work as a builder through the setters, and as a
 * decoder through action, source and hasFlag.
 */
package com.galmero.parcel.ford;

import android.util.SparseArray;

public class FordSource {
	private static final int BASE = 0x10;

	public static final int ActionSwitch = 0;
	public static final int ActionAdd = 1;
	public static final int ActionRemove = 2;

	public static final int Android = 1;
	public static final int Radio = (BASE + 1);
	public static final int CD = (BASE + 2);
	public static final int Usb = (BASE + 3);
	public static final int SYNC = (BASE + 4);
	public static final int Ipod = (BASE + 5);
	public static final int Navi = (BASE + 6);
	public static final int Phone = (BASE + 7);
	public static final int VR = (BASE + 8);

	static FordSource fordSource = new FordSource();

	static final SparseArray<String> fieldsName = new SparseArray<String>();

	static {
		fieldsName.put(Android, "Android");
		fieldsName.put(Radio, "Radio");
		fieldsName.put(CD, "CD");
		fieldsName.put(Usb, "Usb");
		fieldsName.put(SYNC, "SYNC");
		fieldsName.put(Ipod, "iPod");
		fieldsName.put(Navi, "Navi");
		fieldsName.put(Phone, "Phone");
		fieldsName.put(VR, "VR");
	}

	/**
	 * Returns the display name from the table above, or "unknown" for any other value, including a
	 * packed int that still carries action or flag bits.
	 */
	public static String getName(int source) {
		return fieldsName.get(source, "unknown");
	}

	/**
	 * Each call overwrites the action, source and flag bytes of the shared instance, so for 8-bit
	 * inputs the result does not depend on earlier calls. Example: make(CD, ActionAdd, 0) gives
	 * 0x01000012.
	 */
	public static int make(int source, int action, int flag) {
		synchronized (fordSource) {
			fordSource.setAction(action);
			fordSource.setSource(source);
			fordSource.setFlags(flag);
			return fordSource.build();
		}
	}

	public static int make(int source, int action) {
		return make(source, action, 0);
	}

    private int source;

	public FordSource(int src) {
		source = src;
	}

	public FordSource() {
	}

	public FordSource clear() {
		source = 0;
		return this;
	}

	public int build() {
		return source;
	}

	public int action() {
		return (source & 0xFF000000) >> 24;
	}

	public int source() {
		return source & 0xFF;
	}

	public FordSource setFlags(int flags) {
		// Replaces bits 16–23 and keeps the rest, so flags 3 applied to 0x01000012 gives
		// 0x01030012.
		source = (source & 0xFF00FFFF) | (flags << 16);
		return this;
	}

	public boolean hasFlag(int flag) {
		// True only when every bit of flag is set, which means flag 0 always matches.
		return (source & (flag << 16)) == (flag << 16);
	}

	public FordSource addFlag(int flag) {
		// ORs the new bits in without clearing any existing flag bits.
		source |= flag << 16;
		return this;
	}

	public FordSource setAction(int action) {
		source = (source & 0x00FFFFFF) | (action << 24);
		return this;
	}

	public FordSource setSource(int s) {
		source = (source & 0xFFFFFF00) | s;
		return this;
	}
}
