/*
 * Toggles the saved-account dropdown on AccountLogin, using whether login.mPopupWindow is null
 * as the open/closed state. Opening inflates the popup layout, builds a DropdownAdapter over
 * data, shows a 350dp-wide popup below rlAccount and turns the arrow to 180 degrees.
 * Closing dismisses the popup and clears the field. With no saved accounts no popup appears;
 * instead dropdownClickCount counts clicks to flip the arrow.
 */
package com.taldalia.game.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.utils.DensityUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.specialhandle.MumuUtils;

public final class AccountLoginDropdownListener implements View.OnClickListener {

    public final AccountLogin login;
    public AccountLoginDropdownListener(AccountLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View arg0) {
        // The arrow is reset to 0 degrees first; the branches below may animate it again right
        // away.
        login.dropdownArrow.animate().setDuration(100).rotation(0f).start();
        if (login.mPopupWindow == null || !login.mPopupWindow.isShowing()) { // 展开帐号列表
            if (login.data == null || login.data.size() <= 0) {
                // With nothing to show, odd counts turn the arrow to 180 and even counts back to
                // 0: the first click makes it 1 (flipped), the second 2 (back).
                login.dropdownClickCount++;
                if (login.dropdownClickCount % 2 == 0) {
                    login.dropdownArrow.animate().setDuration(100).rotation(0f).start();
                } else {
                    login.dropdownArrow.animate().setDuration(100).rotation(180f).start();
                }
            } else {
                MumuUtils.handleAccountXCDrop();
                login.dropdownArrow.animate().setDuration(100).rotation(180f).start();
                View popupView = ((LayoutInflater) login.getSystemService("layout_inflater"))
                        .inflate(ResourceUtil.getLayoutId(LeLanSDK.getInstance().getContext(),
                                LayoutUtils.getInstance().transGoldLayoutName(LeLanSDK.getInstance().getContext(),
                                        "lelangf_dropdownlist_popupwindow")),
                                null, false);
                login.listView = (ListView) popupView.findViewById(
                        ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "listView"));
                // DropdownAdapter is an inner class of AccountLogin, hence the login.new syntax.
                login.dropdownAdapter = login.new DropdownAdapter(login.activity, login.data);
                login.listView.setAdapter(login.dropdownAdapter);
                // dip2px converts 350 density-independent pixels to device pixels for the popup
                // width.
                int popupWidth = DensityUtil.dip2px(LeLanSDK.getInstance().getContext(), 350f);
                login.mPopupWindow = new PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The dismiss listener lets AccountLogin react when the popup closes from an
                // outside touch.
                login.mPopupWindow.setOnDismissListener(new AccountLoginDismissListener(login));
                login.mPopupWindow.setOutsideTouchable(true);
                login.mPopupWindow.showAsDropDown(login.rlAccount);
                // Resets the click counter so a later empty-list toggle starts from zero.
                login.dropdownClickCount = 0;
            }
        } else { // 收起帐号列表
            login.mPopupWindow.dismiss();
            // Nulling the field is what makes the next click reopen the list.
            login.mPopupWindow = null;
        }
    }
}
