/*
 * Announcement menu item. It opens the account center on the "news" page for the floating view,
 * then settles the managed view, snapping it to an edge and dismissing the menu.
 */
package com.taldalia.game.floatmenu;

import android.view.View;
import android.widget.PopupWindow;

import com.taldalia.game.view.floatview.FloatingMagnetView;

/**
 * “公告”菜单点击。
 */
public final class FloatMenuNewsClickListener implements View.OnClickListener {
    public final FloatingMagnetView floatView;

    public FloatMenuNewsClickListener(FloatingMagnetView floatView, PopupWindow popupWindow) {
        this.floatView = floatView;
    }

    @Override
    public final void onClick(View view) {
        FloatingMagnetView.openAccountCenter(floatView,"news");
        FloatingWindowManager.getInstance().settle();
    }
}
