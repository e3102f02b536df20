/*
 * Lets the ranking activity ask each page fragment to reload its data.
 */
package com.pelrodex.lscs.philer.professionwinsort;

public interface Refreshable {
    void refresh();
}
