/*
 * When the drop-down popup closes, animates the list's deleteButton back to zero rotation over 100
 * ms, restoring its unrotated orientation.
 */
package com.taldalia.game.listeners2;

import android.widget.PopupWindow;

import com.taldalia.game.view.XCDropDownListView;

/**
 * 下拉菜单关闭时，恢复角标的朝向
 */
public final class DropDownDismissListener implements PopupWindow.OnDismissListener {
    public final XCDropDownListView dropDownList;

    public DropDownDismissListener(XCDropDownListView dropDownList) {
        this.dropDownList = dropDownList;
    }

    @Override
    public final void onDismiss() {
        dropDownList.deleteButton.animate().setDuration(100).rotation(0).start();
    }
}
