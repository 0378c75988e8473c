// Stand-in for the face-tracking SDK's colour filter (com.draviria.tracker). Filters are read with
// Gson from the app's assets/filters.json; the stand-in tracker keeps the chosen one but draws
// frames untouched.
package com.draviria.tracker.bean;

/**
 * Stand-in for one colour filter, known by its name.
 */
public class KwFilter {
    private String name;

    public String getName() {
        return name;
    }
}
