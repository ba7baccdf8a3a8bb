// Small working replacement for the maker's base library (com.vison.baselibrary), not the real thing.
package com.vison.baselibrary.listeners;

public interface OnPhotographListener {
    void onSuccess();
}
