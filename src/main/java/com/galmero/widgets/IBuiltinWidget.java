package com.galmero.widgets;

/**
 * A widget that an IBuiltinWidgetCreator builds.
 */
public interface IBuiltinWidget {
}
