/*
 * The red-packet floating icon that RedFloatManager keeps over the game: a frame holding the icon
 * of its layout, docked by the manager's layout params.
 */
package com.taldalia.game.view.floatview.redfloatview;

import android.content.Context;
import android.widget.FrameLayout;

import com.taldalia.game.utils.ResourceUtil;

public class RedEnFloatingView extends FrameLayout {

    public RedEnFloatingView(Context context) {
        super(context);
        inflate(context, ResourceUtil.getLayoutId(context, "lelangf_red_en_floating_view"), this);
    }
}
