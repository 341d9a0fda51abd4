/*
 * Loads the URL of the agreement that matches the selected tab into the activity's web view;
 * unselect and reselect do nothing.
 */
package com.taldalia.game.listeners;

import com.google.android.material.tabs.TabLayout;
import com.taldalia.game.bean.ProtocolBean;
import com.taldalia.game.ui.activity.AgreementRemindActivity;

import java.util.List;

public final class AgreementTabListener implements TabLayout.OnTabSelectedListener{
    public final AgreementRemindActivity activity;
    public final List<ProtocolBean> tabs;

    public AgreementTabListener(AgreementRemindActivity activity, List<ProtocolBean> tabs) {
        this.activity = activity;
        this.tabs = tabs;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position is used as an index into tabs, so the list order must match the tab
        // order; a position past the end of the list throws.
        activity.webView.loadUrl(tabs.get(tab.getPosition()).getUrl());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
