/*
 * WebView that reapplies AutoSize global density scaling every time setOverScrollMode is called.
 * The Activity is captured at construction when the context is one.
 */
package com.taldalia.game.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import me.shushu.autosize.AutoSize;

public class MyWebView extends WebView {
    public Activity activity;

    public MyWebView(Context context) {
        super(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void setOverScrollMode(int overScrollMode) {
        super.setOverScrollMode(overScrollMode);
        // Any call made while the super constructor runs comes before activity is assigned, so it
        // falls through to the getContext() check; a non-Activity context skips scaling.
        if (activity != null) {
            AutoSize.autoConvertDensityOfGlobal(activity);
        } else if (getContext() instanceof Activity) {
            AutoSize.autoConvertDensityOfGlobal((Activity) getContext());
        }
    }
}
