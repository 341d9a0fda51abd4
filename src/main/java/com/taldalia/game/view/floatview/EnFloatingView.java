/*
 * Concrete floating ball that inflates its icon layout into itself; FloatingMagnetView's
 * appearance logic swaps that icon between the logo and the edge arrows.
 */
package com.taldalia.game.view.floatview;

import android.content.Context;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.view.NumImageView;

public class EnFloatingView extends FloatingMagnetView {

    public final NumImageView iconView;

    public EnFloatingView(Context context) {
        super(context, null);
        View inflate = inflate(context, ResourceUtil.getLayoutId(LeLanSDK.getInstance().getContext(), "lelangf_en_floating_view"), this);
        iconView = inflate.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "icon"));
    }

    /**
     * Takes a drawable resource id and replaces the ball's current icon image with it.
     */
    public void setIconImage(int imageResId) {
        iconView.setImageResource(imageResId);
    }
}
