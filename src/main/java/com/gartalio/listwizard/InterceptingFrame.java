package com.gartalio.listwizard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of content_main that holds the home list.
 */
public class InterceptingFrame extends FrameLayout {
    public InterceptingFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
