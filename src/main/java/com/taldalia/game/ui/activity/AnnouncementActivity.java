/*
 * Shows the server-configured announcement held in LeLanConfig.announcement. onCreate inflates a
 * layout whose name first passes through LayoutUtils.transGoldLayoutName, sets the orientation,
 * and then decides whether to show anything: the announcement must exist with code 1 and isUse 1,
 * otherwise the activity finishes. When popUpRate is 1, the announcement is shown once per key
 * kept in a SharedPreferences list; otherwise it is shown every time. showAnnouncement binds the
 * title, banner, HTML content and action button, and routes tapped links to the browser or to
 * WebServiceActivity according to isJump. getResources reapplies the AutoSizeCompat density
 * conversion on every call.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.ArrayList;
import java.util.List;

import me.shushu.autosize.AutoSizeCompat;

public class AnnouncementActivity extends BaseActivity {
    public final AnnouncementActivity self = AnnouncementActivity.this;

    public ImageView closeButton;
    public ImageView bannerImage;
    public TextView titleView;
    public WebView contentView;
    public TextView actionButton;

    /**
     * Must run after setContentView, because every view here is looked up with findViewById in the
     * layout set in onCreate.
     */
    public final void showAnnouncement() {
        closeButton = findViewById(ResourceUtil.getId(self, "ann_close"));
        titleView = findViewById(ResourceUtil.getId(self, "ann_title"));
        bannerImage = findViewById(ResourceUtil.getId(self, "banner_image"));
        contentView = findViewById(ResourceUtil.getId(self, "announcement_content"));
        actionButton = findViewById(ResourceUtil.getId(self, "participate_activity"));
        WebSettings mWebSettings = contentView.getSettings();
        // 重要：使用JavaScript
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // 禁用缩放
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setBlockNetworkImage(false);
        // 禁止文件访问
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setDomStorageEnabled(true);
        if(contentView != null){
            contentView.setBackgroundColor(0);
        }
        // Each field is applied only when non-empty, so empty values leave the text and image
        // defined in the layout in place.
        if(LeLanConfig.announcement != null){
            if(!TextUtils.isEmpty(LeLanConfig.announcement.getTitle())) {
                titleView.setText(LeLanConfig.announcement.getTitle());
            }
            if(!TextUtils.isEmpty(LeLanConfig.announcement.getBannerUrl())){
                int width = bannerImage.getWidth();
                int height = bannerImage.getHeight();
                // Glide fetches the banner asynchronously and sets it into bannerImage when it
                // arrives.
                Glide.with(self).load(LeLanConfig.announcement.getBannerUrl()).into(bannerImage);
            }
            if(!TextUtils.isEmpty(LeLanConfig.announcement.getButtonName())){
                actionButton.setText(LeLanConfig.announcement.getButtonName());
            }
            try{
                // Users whose login data has is_black_gold_user 1 get getBlackGoldContent, and all
                // others get getContent. Missing login data throws inside this try, so no content
                // is loaded.
                if(LeLanSDK.getInstance().getLoginData().getData().getIs_black_gold_user() == 1){
                    if (!TextUtils.isEmpty(LeLanConfig.announcement.getBlackGoldContent())){
                        // A null base URL with explicit text/html and utf-8 loads the string
                        // itself as an HTML document rather than treating it as an address.
                        contentView.loadDataWithBaseURL(null,  LeLanConfig.announcement.getBlackGoldContent(),
                                "text/html", "utf-8", null);
                    }
                }else {
                    if(!TextUtils.isEmpty(LeLanConfig.announcement.getContent())){
                        contentView.loadDataWithBaseURL(null,  LeLanConfig.announcement.getContent(),
                                "text/html", "utf-8", null);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            contentView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Every navigation started from the announcement HTML ends here; because true
                    // is returned below, the WebView itself never follows a link.
                    String url = "" + request.getUrl().toString();
                    // Only http and https links are opened; a link with any other scheme is
                    // consumed and dropped.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        try {
                            // When isJump is 1, the link goes to whatever app handles ACTION_VIEW,
                            // usually the browser. Any other value opens it inside
                            // WebServiceActivity, with empty json_params and navigation extras.
                            if (LeLanConfig.announcement.getIsJump() == 1) {
                                Context context = self;
                                String url1 = url;
                                if (context != null) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(url1);
                                        intent.setData(content_url);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    Intent intent = new Intent(self, WebServiceActivity.class);
                                    intent.putExtra("loadWebViewLink", url);
                                    intent.putExtra("json_params", "");
                                    intent.putExtra("navigation", "");
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
            });
        }

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnnouncementActivity.this.finish();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the button shows the close text, it only closes the announcement.
                if(actionButton.getText().toString().equals("关闭")){
                    AnnouncementActivity.this.finish();
                }else{
                    try{
                        // With no buttonUrl the button also just closes; otherwise the link goes
                        // out by the same isJump rule as links in the content.
                        if(TextUtils.isEmpty(LeLanConfig.announcement.getButtonUrl())){
                            AnnouncementActivity.this.finish();
                        }else {
                            if (LeLanConfig.announcement.getIsJump() == 1) {
                                Context context = self;
                                String url = LeLanConfig.announcement.getButtonUrl();
                                if (context != null) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(url);
                                        intent.setData(content_url);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    Intent intent = new Intent(self, WebServiceActivity.class);
                                    intent.putExtra("loadWebViewLink", LeLanConfig.announcement.getButtonUrl());
                                    intent.putExtra("json_params", "");
                                    intent.putExtra("navigation", "");
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The announcement closes after any attempt to open the link, including when
                    // opening it failed.
                    AnnouncementActivity.this.finish();
                }
            }

        });
    }

    @Override
    public final Resources getResources() {
        // Reapplying the AutoSizeCompat conversion each time resources are requested keeps
        // dimensions in the adapted density, even if the global density was changed since the last
        // call.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife AnnouncementActivity onCreate ");
        // ADJUST_PAN shifts the window instead of resizing it when a soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        LayoutInflater inflater = (LayoutInflater) self.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View bigLayout = null;
        // 1002 picks the landscape layout; any other value, 1001 included, uses the portrait one.
        if(LeLanConfig.screen_orientation == 1002){
            bigLayout = inflater.inflate(ResourceUtil.getLayoutId(self,LayoutUtils.getInstance().transGoldLayoutName(self, "lelangf_activity_announcement_land")), null);
        }else{
            bigLayout = inflater.inflate(ResourceUtil.getLayoutId(self,LayoutUtils.getInstance().transGoldLayoutName(self, "lelangf_activity_announcement")), null);
        }
        // No orientation is requested on SDK 26 (Android O); on other levels 1002 forces sensor
        // landscape and 1001 forces portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if(LeLanConfig.screen_orientation == 1002){
                Log.e("TaldaLiaSDK", "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else if(LeLanConfig.screen_orientation == 1001){
                Log.e("TaldaLiaSDK", "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(bigLayout);
        // The announcement must exist, have code 1 and have isUse 1; failing any of these checks
        // finishes the activity at once without showing anything.
        if(LeLanConfig.announcement != null) {
            if(LeLanConfig.announcement.getCode() == 1){
                if(LeLanConfig.announcement.getIsUse() == 1) {
                    // popUpRate 1 limits the popup to once per key; any other rate shows it every
                    // time this activity starts.
                    if (LeLanConfig.announcement.getPopUpRate() == 1) {
                        try {
                            String zhanghaoid = null;
                            List<String> announce = new ArrayList<>();
                            announce = SharedPreferencesUtils.getAnnounceList(self);
                            // The key joins the announcement id and the account id, plus the
                            // birthday value when popUpTimeType is 3. For example, id 42 and
                            // account 7 give 42_7, and with type 3 the birthday value follows
                            // another underscore. A different birthday value therefore makes a new
                            // key, and the popup shows again.
                            if (LeLanConfig.announcement.getPopUpTimeType() == 3){
                                zhanghaoid = String.valueOf(LeLanConfig.announcement.getId()) + "_" + LeLanSDK.getInstance().getLoginData().getData().getAccount_id() + "_" + LeLanSDK.getInstance().getLoginData().getData().getBirthday();
                            } else{
                                zhanghaoid = String.valueOf(LeLanConfig.announcement.getId()) + "_" + LeLanSDK.getInstance().getLoginData().getData().getAccount_id();
                            }
                            // A key already in the stored list means this announcement was shown
                            // for it before, so the activity closes.
                            if (announce.contains(zhanghaoid) == true) {
                                AnnouncementActivity.this.finish();
                            } else {
                                showAnnouncement();
                                // The key is stored only after showAnnouncement returns, so an
                                // exception while showing skips the add and the catch below leaves
                                // the stored list unchanged.
                                announce.add(zhanghaoid);
                                SharedPreferencesUtils.putAnnounceList(self,announce);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AnnouncementActivity.this.finish();
                        }
                    } else {
                        showAnnouncement();
                    }
                }else {
                    AnnouncementActivity.this.finish();
                }
            }else {
                AnnouncementActivity.this.finish();
            }
        }else {
            AnnouncementActivity.this.finish();
        }
    }

}
