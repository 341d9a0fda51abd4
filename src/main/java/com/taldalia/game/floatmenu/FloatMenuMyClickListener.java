/*
 * "My" menu item. It opens the account center on the "my" page for the floating view, then settles
 * the managed view, snapping it to an edge and dismissing the menu.
 */
package com.taldalia.game.floatmenu;

import android.view.View;
import android.widget.PopupWindow;

import com.taldalia.game.view.floatview.FloatingMagnetView;

/**
 * “我的”菜单点击。
 */
public final class FloatMenuMyClickListener implements View.OnClickListener {
    public final FloatingMagnetView floatView;

    public FloatMenuMyClickListener(FloatingMagnetView floatView, PopupWindow popupWindow) {
        this.floatView = floatView;
    }

    @Override
    public final void onClick(View view) {
        FloatingMagnetView.openAccountCenter(floatView,"my");
        FloatingWindowManager.getInstance().settle();
    }
}
