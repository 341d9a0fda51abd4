/*
 * Toggles the saved-account dropdown on AccountLogin, using whether login.dropdownWindow is null
 * as the open/closed state. Opening inflates the popup layout, builds an AccountAdapter over
 * savedPhones, shows a 350dp-wide popup below dropdownAnchor and turns the arrow to 180 degrees.
 * Closing dismisses the popup and clears the field. With no saved accounts no popup appears;
 * instead selectedIndex counts clicks to flip the arrow.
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
        login.accountListButton.animate().setDuration(100).rotation(0f).start();
        if (login.dropdownWindow == null) { // 展开帐号列表
            if (login.savedPhones == null || login.savedPhones.size() <= 0) {
                // With nothing to show, odd counts turn the arrow to 180 and even counts back to
                // 0: the first click makes it 1 (flipped), the second 2 (back).
                login.selectedIndex++;
                if (login.selectedIndex % 2 == 0) {
                    login.accountListButton.animate().setDuration(100).rotation(0f).start();
                } else {
                    login.accountListButton.animate().setDuration(100).rotation(180f).start();
                }
            } else {
                MumuUtils.handleAccountXCDrop();
                login.accountListButton.animate().setDuration(100).rotation(180f).start();
                View popupView = ((LayoutInflater) login.getSystemService("layout_inflater"))
                        .inflate(ResourceUtil.getLayoutId(LeLanSDK.getInstance().getContext(),
                                LayoutUtils.getInstance().transGoldLayoutName(LeLanSDK.getInstance().getContext(),
                                        "lelangf_dropdownlist_popupwindow")),
                                null, false);
                login.accountListView = (ListView) popupView.findViewById(
                        ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "listView"));
                // AccountAdapter is an inner class of AccountLogin, hence the login.new syntax.
                login.accountAdapter = login.new AccountAdapter(login.activity, login.savedPhones);
                login.accountListView.setAdapter(login.accountAdapter);
                // dip2px converts 350 density-independent pixels to device pixels for the popup
                // width.
                int popupWidth = DensityUtil.dip2px(LeLanSDK.getInstance().getContext(), 350f);
                login.dropdownWindow = new PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The dismiss listener lets AccountLogin react when the popup closes from an
                // outside touch.
                login.dropdownWindow.setOnDismissListener(new AccountDropdownDismissListener(login));
                login.dropdownWindow.setOutsideTouchable(true);
                login.dropdownWindow.showAsDropDown(login.dropdownAnchor);
                // Resets the click counter so a later empty-list toggle starts from zero.
                login.selectedIndex = 0;
            }
        } else { // 收起帐号列表
            login.dropdownWindow.dismiss();
            // Nulling the field is what makes the next click reopen the list.
            login.dropdownWindow = null;
        }
    }
}
