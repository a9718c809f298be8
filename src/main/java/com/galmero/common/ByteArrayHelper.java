/*
 * Provides bounds-checked helpers for searching, slicing and decoding byte arrays, including
 * zero-terminated C-style strings. Most take a half-open range [start, end) that checkStartAndEnd
 * validates first. The indexOf overloads all funnel into the four-argument byte[] search.
 */
package com.galmero.common;

import android.util.Log;

public class ByteArrayHelper {

	/**
	 * 数组复制
	 */
	public static void bytesCopy(byte[] src,
								 int srcOffset,
								 byte[] dst,
								 int dstOffset,
								 int count) {
		// These asserts run only when Java assertions are enabled. Otherwise System.arraycopy does
		// its own checks and throws IndexOutOfBoundsException on a bad range.
		assert(src != null);
		assert(dst != null);
		assert(count > 0);
		assert(srcOffset + count <= src.length);
		assert(dstOffset + count <= dst.length);
		System.arraycopy(src, srcOffset, dst, dstOffset, count);
	}


	public static void checkStartAndEnd(byte[] array,
										int startIndex,
										int endIndex) {
		if (array == null) {
			throw new NullPointerException("array is null");
		}
		if (startIndex > endIndex) {
			throw new IllegalArgumentException();
		}
		// Together these checks require 0 <= startIndex <= endIndex <= array.length; an empty
		// range, where both are equal, passes.
		if (startIndex < 0 || endIndex > array.length) {
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	/**
	 * 在bytes的[startIndex, endIndex)范围内查找value，
	 * 返回-1表示没有，否则返回在当前bytes下标值
	 */
	public static int indexOf(byte[] bytes,
					   int startIndex,
					   int endIndex,
					   byte[] value) {
		checkStartAndEnd(bytes, startIndex, endIndex);

		int value_len = value.length;
		for(int i = startIndex; i < endIndex; i++) {
			
			// Once fewer than value_len bytes remain before endIndex, no match can fit, so the
			// search ends early. With bytes "abcab", range [1, 5) and value "ab", positions 1 and
			// 2 fail and 3 matches; the returned 3 indexes the whole array, not the range.
			if (endIndex - i < value_len) {
				return -1;
			}
			
			// 逐字节比较value
			boolean equal = true;
			// An empty value makes this loop do nothing, so the first position of a non-empty
			// range is returned.
			for (int j = 0; j < value_len; ++j) {
				if (value[j] != bytes[i + j]) {
					equal = false;
					break;
				}
			}
			
			if (equal) {
				return i;
			}
		}

		return -1;
	}

	public static int indexOf(byte[] bytes, byte[] value) {
		return indexOf(bytes, 0, bytes.length, value);
	}

	public static int indexOf(byte[] bytes, int startIndex, int endIndex, String value) {
		// getBytes() encodes with the platform default charset, so non-ASCII text matches only
		// bytes written in that charset; subString and toCString decode with the same default.
		return indexOf(bytes, startIndex, endIndex, value.getBytes());
	}

	public static int indexOf(byte[] bytes, int startIndex, byte value) {
		byte[] array = new byte[1];
		array[0] = value;
		return indexOf(bytes, startIndex, bytes.length, array);
	}

	public static int indexOf(byte[] bytes, int startIndex, int endIndex, byte value) {
		byte[] array = new byte[1];
		array[0] = value;
		return indexOf(bytes, startIndex, endIndex, array);
	}

	public static int indexOf(byte[] bytes, int startIndex, byte[] value) {
		return indexOf(bytes, startIndex, bytes.length, value);
	}

	// 从start开始，包含长度为size数组
	public static byte[] sliceWithSize(byte[] bytes,
									   int start,
									   int size) {
		return slice(bytes, start, start + size);
	}

	// 包含start,但不包括end
	public static byte[] slice(byte[] bytes,
					   int start,
					   int end) {
		checkStartAndEnd(bytes, start, end);

		byte[] ret = new byte[end - start];
		bytesCopy(bytes, start, ret, 0, end - start);
		return ret;
	}


	public static String subString(byte[] bytes,
								   int start,
								   int end) {
		checkStartAndEnd(bytes, start, end);
		return new String(bytes, start, end - start);
	}

	public static String subStringCount(byte[] bytes,
										int start,
										int count) {
		return subString(bytes, start, start + count);
	}

	/**
	 * 返回0字节的位置
	 */
	public static int indexNullString(byte[] bytes,
							   int startIndex,
							   int endIndex) {
		checkStartAndEnd(bytes, startIndex, endIndex);
		for(int i = startIndex; i < endIndex; i++) {
			if (bytes[i] == 0) {
				return i;
			}
		}
		return -1;
	}

	public static String toCString(byte[] bytes) {
		return toCString(bytes, 0, bytes.length);
	}

	public static String toCString(byte[] bytes,
								   int startIndex,
								   int endIndex) {
		try {
			// The text ends at the first zero byte in the range, or at endIndex if there is none;
			// for {'h','i',0,'x'} this returns "hi".
			int i = indexNullString(bytes, startIndex, endIndex);
			if (i != -1) {
				return new String(bytes, startIndex, i - startIndex);
			} else {
				return new String(bytes, startIndex, endIndex - startIndex);
			}
		} catch (Exception e) {
			// Any failure, including a range rejected by checkStartAndEnd, is logged and yields
			// null instead of an exception.
			Log.e("toCString", e.toString());
			return null;
		}
	}
}
