/*
 * Shows the agreement reminder screen. It inflates a landscape or portrait layout according to
 * LeLanConfig.screen_orientation and wires the refuse, accept and help buttons to listener classes
 * that each receive this activity. It also sets up a transparent WebView for the agreement pages.
 * The pages come from ProtocolControlUtils.showProtocol: the first page is loaded at once, and one
 * tab is added per page for lists of one or two pages. AgreementTabListener then gets the same
 * list for later tab changes, and an empty list closes the screen at once.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.taldalia.game.bean.ProtocolBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.dialog.AgreementRemindDialog;
import com.taldalia.game.listeners.AgreementRejectClickListener;
import com.taldalia.game.listeners.AgreementAcceptClickListener;
import com.taldalia.game.listeners.HelpLinkClick;
import com.taldalia.game.listeners.AgreementTabListener;
import com.taldalia.game.utils.ProtocolControlUtils;
import com.taldalia.game.utils.ResourceUtil;

import java.util.List;

public class AgreementRemindActivity extends BaseActivity {
    /**
     * Alias for the activity instance, used as the Context for every ResourceUtil lookup and for
     * the inflater service.
     */
    public final AgreementRemindActivity self = AgreementRemindActivity.this;
    public TabLayout tabLayout;
    public WebView webView;
    public AgreementRemindDialog protocolHelper = null;
    /**
     * Left empty, so the back key never dismisses this screen.
     */
    @Override
    public final void onBackPressed() {

    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View bigLayout = null;
        // 1002 picks the landscape layout and 1001 the portrait one; the same two values decide
        // the orientation request below.
        if(LeLanConfig.screen_orientation == 1002){
            Log.e("AgreementRemindActivity", "onCreate: 横屏");
            bigLayout = inflater.inflate(ResourceUtil.getLayoutId(self, "lelangf_activity_agreement_remind_land"), null);
        }else if(LeLanConfig.screen_orientation == 1001){
            Log.e("AgreementRemindActivity", "onCreate: 竖屏");
            bigLayout = inflater.inflate(ResourceUtil.getLayoutId(self, "lelangf_activity_agreement_remind"), null);
        }

        overridePendingTransition(ResourceUtil.getAnimId(self, "lelangf_push_bottom_in"), 0);
        // Orientation is forced on every SDK level except 26 (Android O); on 26 no request is made
        // here.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if(LeLanConfig.screen_orientation == 1002){
                Log.e("AgreementRemindActivity", "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else if(LeLanConfig.screen_orientation == 1001){
                Log.e("AgreementRemindActivity", "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(bigLayout);

        tabLayout = findViewById(ResourceUtil.getId(self, "tap_title"));
        TextView tvTitle = findViewById(ResourceUtil.getId(self, "tv_title"));
        TextView tvRefuse = findViewById(ResourceUtil.getId(self, "tv_refuse"));
        tvRefuse.setOnClickListener(new AgreementRejectClickListener(this));
        TextView tvIAgree = findViewById(ResourceUtil.getId(self, "tv_accept"));
        tvIAgree.setOnClickListener(new AgreementAcceptClickListener(this));
        TextView tvService = findViewById(ResourceUtil.getId(self, "tv_service"));
        tvService.setOnClickListener(new HelpLinkClick(this));
        webView = findViewById(ResourceUtil.getId(self, "web_protocol"));
        WebSettings mWebSettings = webView.getSettings();
        // 重要：使用JavaScript
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // 禁用缩放
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        // Images referenced by the agreement pages are fetched from the network.
        mWebSettings.setBlockNetworkImage(false);
        // 禁止文件访问
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // This second call replaces the NARROW_COLUMNS value set just before, so SINGLE_COLUMN is
        // the layout the WebView uses.
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setHorizontalScrollBarEnabled(false);
        // Background colour 0 plus alpha 0 on the background drawable make the WebView
        // transparent, so the layout behind it shows through.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new WebChromeClient());
        // Fixes text zoom at 100 percent so page text keeps its own size.
        webView.getSettings().setTextZoom(100);

        List<ProtocolBean> protocolInfo = ProtocolControlUtils.getInstance().showProtocol(this);
        // With no pages there is nothing to agree to, so the screen closes; finish returns
        // normally, so the listener below is still attached before the activity goes away.
        if (protocolInfo.size() == 0) {
            AgreementRemindActivity.this.finish();
        } else if (protocolInfo.size() == 1) {
            webView.loadUrl(protocolInfo.get(0).getUrl());
            tabLayout.addTab(tabLayout.newTab().setText(protocolInfo.get(0).getType()));
        } else if (protocolInfo.size() == 2) {
            // Only the first page is loaded now; tab order follows list order, so tab 0 matches
            // the page on screen.
            webView.loadUrl(protocolInfo.get(0).getUrl());
            tabLayout.addTab(tabLayout.newTab().setText(protocolInfo.get(0).getType()));
            tabLayout.addTab(tabLayout.newTab().setText(protocolInfo.get(1).getType()));
        }

        // Attached only after addTab, so the automatic selection of the first added tab does not
        // reach this listener; that page was already loaded directly above.
        tabLayout.setOnTabSelectedListener(new AgreementTabListener(this, protocolInfo));
    }
}
