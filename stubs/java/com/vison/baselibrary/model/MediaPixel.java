// Small working replacement for the maker's base library (com.vison.baselibrary), not the real thing:
// the photo sizes of the camera SDK video renderer.
package com.vison.baselibrary.model;

public enum MediaPixel {
    P_6K_6144_3456
}
