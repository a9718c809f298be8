/*
 * Classifies band names into AM and FM groups and converts frequencies between display units and
 * stored ints, with FM held as hundredths and AM left unchanged. It also decodes 16-bit character
 * data from byte buffers.
 */
package com.galmero.parcel.ford;

import com.galmero.common.BinaryUtil;

public class FordUtil {

	public static boolean isAM(String band) {
		return FordConst.Band.AM.equals(band)
				|| FordConst.Band.AM_AST.equals(band)
				|| FordConst.Band.AM2.equals(band);
	}

	public static boolean isFM(String band) {
		return FordConst.Band.FM.equals(band)
				|| FordConst.Band.FM_AST.equals(band)
				|| FordConst.Band.FM2.equals(band);
	}

	public static int AMFreq2Int(int freq) {
		return freq;
	}

	public static int Int2AMFreq(int freq) {
		return freq;
	}

	public static int FMFreq2Int(float freq) {
		// Truncates rather than rounds, so 87.5f gives 8750.
		return (int) (freq * 100);
	}

	public static float Int2FMFreq(int freq) {
		return 1f * freq / 100;
	}

	public static String formatHz(String band, int freq) {
		if (isAM(band)) {
			return String.format("%d KHz", Int2AMFreq(freq));
		} else if (isFM(band)) {
			// On an FM band, 10150 formats as "101.50 MHz". String.format uses the default locale,
			// so the decimal separator follows that locale. Unknown or null bands give an empty
			// string.
			return String.format("%.2f MHz", Int2FMFreq(freq));
		}
		return "";
	}

	/**
	 * unicode字节段转为字符串
	 *
	 * @param bytes        字节段
	 * @param offset       偏移位置
	 * @param count        字节数
	 * @param littleEndian true为little-endian
	 */
	public static String unicodeBytesToString(byte[] bytes, int offset, int count, boolean littleEndian) {
		StringBuilder sb = new StringBuilder();
		if (littleEndian) {
			for (int i = offset; i < offset + count; i += 2) {
				// Reads one 16-bit unit per step, and a zero unit ends the string early, so the
				// result may cover fewer than count bytes. Example: the bytes 0x41 0x00 read
				// little-endian give "A".
				int c = BinaryUtil.readUShortLE(bytes, i);
				if (c == 0)
					break;
				sb.append(new String(Character.toChars(c)));
			}
		} else {
			for (int i = offset; i < offset + count; i += 2) {
				int c = BinaryUtil.readUShortBE(bytes, i);
				if (c == 0)
					break;
				sb.append(new String(Character.toChars(c)));
			}
		}
		return sb.toString();
	}

	public static String unicodeBytesToString(byte[] bytes, int offset, int count) {
		return unicodeBytesToString(bytes, offset, count, false);
	}
}
