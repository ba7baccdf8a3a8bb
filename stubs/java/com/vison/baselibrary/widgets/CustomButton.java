// Small working replacement for the maker's base library (com.vison.baselibrary); not the real library.
package com.vison.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** An ImageButton used by the layouts. */
public class CustomButton extends ImageButton {

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
