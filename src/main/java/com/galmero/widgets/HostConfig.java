/*
 * Supplies the host's grid shape, cell sizes and whether it has a dock.
 */
package com.galmero.widgets;

public interface HostConfig {
    boolean hasDock();

    int getColumnCount();
    int getRowCount();

    float getCellWidth();
    float getCellHeight();
    float getDockCellHeight();
}
