// Replacement for the material design library's RippleView, which is not served here: a container
// that shows the framework's ripple when touched.
package com.gc.materialdesign.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RippleView extends LinearLayout {

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(new RippleDrawable(ColorStateList.valueOf(Color.LTGRAY), getBackground(), null));
        setClickable(true);
    }
}
