package com.galmero.common;

import java.util.Locale;

/**
 * Text forms of sizes, bytes, Bluetooth addresses and numbers for logs and printouts.
 */
public class Format {
    /**
     * E.g. 512 gives "512 B" and 1536 gives "1.50 KB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    /**
     * Two hex digits per byte, separated by spaces, e.g. "01 a0 ff". A null array gives "null".
     */
    public static String hexFormat(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        return hexFormat(bytes, 0, bytes.length);
    }

    public static String hexFormat(byte[] bytes, int offset, int len) {
        StringBuilder sb = new StringBuilder(len * 3);
        for (int i = offset; i < offset + len; i++) {
            if (i != offset) {
                sb.append(' ');
            }
            sb.append(String.format("%02x", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Six bytes as XX:XX:XX:XX:XX:XX.
     */
    public static String formatBtAddress(byte[] address) {
        StringBuilder sb = new StringBuilder(17);
        for (int i = 0; i < 6; i++) {
            if (i != 0) {
                sb.append(':');
            }
            sb.append(String.format("%02X", address[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * One decimal, e.g. 2.25 gives "2.3".
     */
    public static String doubleToString1(double value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
