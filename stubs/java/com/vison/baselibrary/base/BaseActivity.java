// Small working replacement for the maker's base library (com.vison.baselibrary), not the real thing:
// the base class of the app's screens.
package com.vison.baselibrary.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.Toast;

public class BaseActivity extends Activity {

    /**
     * Hides the status bar. Works before or after super.onCreate (the window exists from attach).
     */
    public void setFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public Context getContext() {
        return this;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
