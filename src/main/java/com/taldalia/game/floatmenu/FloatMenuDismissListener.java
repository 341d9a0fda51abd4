/*
 * When the float menu popup closes, snaps the floating view to an edge and then applies appearance
 * true, the same look settle gives after a long press.
 */
package com.taldalia.game.floatmenu;

import android.widget.PopupWindow;

import com.taldalia.game.view.floatview.FloatingMagnetView;

/**
 * 菜单关闭后恢复悬浮窗状态并执行吸边。
 */
public final class FloatMenuDismissListener implements PopupWindow.OnDismissListener {
    public final FloatingMagnetView floatView;

    public FloatMenuDismissListener(FloatingMagnetView floatView) {
        this.floatView = floatView;
    }

    @Override
    public final void onDismiss() {
        floatView.snapToEdge();
        floatView.applyAppearance(true);
    }
}
