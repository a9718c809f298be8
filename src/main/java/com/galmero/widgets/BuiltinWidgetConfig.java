/*
 * Describes one built-in widget: its thumbnail, grid spans, label, the creator that builds it, and
 * its size, type and fixed dimensions. New instances default to normal size and widget type. clone
 * makes a copy with its own thumbnail bitmap.
 */
package com.galmero.widgets;

import android.graphics.Bitmap;

public class BuiltinWidgetConfig implements Cloneable {
    public static final int Size_SMALL             = 0x01;
    public static final int Size_NORMAL            = 0x02;
    public static final int Size_LARGE             = 0x03;

    public static final int Type_Widget            = 0x01;
    public static final int Type_Dock              = 0x02;
    /**
     * The type values are distinct single bits (1, 2, 4), unlike the sequential size values.
     */
    public static final int Type_FixedSize         = 0x04;

    public Bitmap thumb;
    public int spanX;
    public int spanY;
    public CharSequence label;
    public IBuiltinWidgetCreator creator;
    public Class<?> clazz;
    public String providerName;
    public boolean preview =  false;
    public int size = BuiltinWidgetConfig.Size_NORMAL;
    public int type = BuiltinWidgetConfig.Type_Widget;
    public int fixedWidth = -1;
    public int fixedHeight = -1;

    @Override
    public BuiltinWidgetConfig clone() {
        // Builds a new instance with the constructor rather than super.clone(), so only the fields
        // listed here are copied.
        BuiltinWidgetConfig tmp = new BuiltinWidgetConfig();

        if (thumb != null) {
            // Only the bitmap gets its own pixels, as an immutable copy in the same config; label,
            // creator and class stay shared references.
            tmp.thumb = thumb.copy(thumb.getConfig(), false);
        }

        tmp.spanY = this.spanY;
        tmp.spanX = this.spanX;
        tmp.label = this.label;

        tmp.creator = this.creator;
        tmp.clazz = this.clazz;
        tmp.providerName = this.providerName;
        tmp.preview = this.preview;
        tmp.size = this.size;
        tmp.type = this.type;
        tmp.fixedWidth = this.fixedWidth;
        tmp.fixedHeight = this.fixedHeight;
        return tmp;
    }
}
