/*
 * Supplies built-in widget descriptions and builds a widget from one, given a context and host
 * layout through onCreate.
 */
package com.galmero.widgets;

import android.content.Context;

import java.util.ArrayList;

public interface IBuiltinWidgetCreator {
    ArrayList<BuiltinWidgetConfig> getWidgets();
    IBuiltinWidget create(BuiltinWidgetConfig widget);
    void onCreate(Context ctx, HostConfig config);
}
