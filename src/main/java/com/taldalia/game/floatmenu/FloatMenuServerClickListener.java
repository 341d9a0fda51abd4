/*
 * Customer-service menu item. It opens the account center on its "server" page for the floating
 * view, then calls settle on the manager, which snaps the view to an edge and closes the menu
 * popup.
 */
package com.taldalia.game.floatmenu;

import android.view.View;
import android.widget.PopupWindow;

import com.taldalia.game.view.floatview.FloatingMagnetView;

/**
 * “客服”菜单点击。
 */
public final class FloatMenuServerClickListener implements View.OnClickListener {
    public final FloatingMagnetView floatView;

    public FloatMenuServerClickListener(FloatingMagnetView floatView, PopupWindow popupWindow) {
        this.floatView = floatView;
    }

    @Override
    public final void onClick(View view) {
        FloatingMagnetView.openAccountCenter(floatView,"server");
        FloatingWindowManager.getInstance().settle();
    }
}
