// Small working replacement for the maker's base library (com.vison.baselibrary), not the real thing:
// the names of the camera SDK video renderer's image filters.
package com.vison.baselibrary.egl.filter.type;

public enum FilterType {
    SOURCE,
    FAIRYTALE,
    SUNSET,
    ROMANCE,
    ANTIQUE,
    NOSTALGIA,
    CALM,
    LATTE,
    COOL,
    EVERGREEN,
    SKETCH
}
