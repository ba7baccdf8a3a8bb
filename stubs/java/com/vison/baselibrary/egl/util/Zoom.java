// Small working replacement for the maker's base library (com.vison.baselibrary), not the real thing:
// the zoom modes of the camera SDK video renderer.
package com.vison.baselibrary.egl.util;

public enum Zoom {
    CENTER_INVARIANT
}
