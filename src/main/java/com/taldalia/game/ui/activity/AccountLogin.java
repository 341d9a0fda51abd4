/*
 * Runs the account-and-password login screen. onCreate inflates the layout, sets orientation from
 * config, prefills the first stored account that has both a name and a password, chooses which of
 * the help and QR-scan entries to show, and hands this activity to a separate listener object for
 * each view. Those listeners and the account popup read and write the public fields directly, so
 * the fields are state shared between the activity and them. onResume restores the agreement
 * checkbox from shared preferences and keeps agreeProtocol and the checkbox in step. The popup's
 * select and remove callbacks refill both input fields from the stored accounts.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.customview.KeyboardLayout;
import com.taldalia.game.dialog.AccountListPopup;
import com.taldalia.game.listeners.AccountClearClick;
import com.taldalia.game.listeners.AccountLoginAgreementListener;
import com.taldalia.game.listeners.AccountLoginBackClick;
import com.taldalia.game.listeners.AccountLoginClearListener;
import com.taldalia.game.listeners.AccountLoginDropdownListener;
import com.taldalia.game.listeners.AccountLoginFocusListener;
import com.taldalia.game.listeners.AccountLoginPrivacyListener;
import com.taldalia.game.listeners.AccountLoginSubmitListener;
import com.taldalia.game.listeners.AccountLoginUsernameFocusListener;
import com.taldalia.game.listeners.AccountTextWatcher;
import com.taldalia.game.listeners.ForgetPasswordClick;
import com.taldalia.game.listeners.KeyboardStateListener;
import com.taldalia.game.listeners.PasswordTextWatcher;
import com.taldalia.game.listeners.PasswordVisibilityClick;
import com.taldalia.game.listeners.QrCodeClickListener;
import com.taldalia.game.listeners.ShowLogClick;
import com.taldalia.game.listeners.WebServiceClick;
import com.taldalia.game.listener.RemoveUserinfoListner;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.DialogUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.ShowUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;
import com.sy.base.tracking.TrackingEvent;

import java.util.ArrayList;
import java.util.List;

public class AccountLogin extends BaseActivity {

    /**
     * Alias of this, used as the Context inside the anonymous listeners below, where a bare this
     * would mean the listener object.
     */
    public final AccountLogin activity = this;
    public RelativeLayout l_fl;
    public TextView lelantv, prompt, forget_password_rl;
    public ImageView logoImage, helpIcon, user_headview, openAndCloseImage, passwordEyeIcon, accountClearIcon, dropdownArrow, passwordClearIcon;
    public KeyboardLayout s_ll;
    public boolean flag = false;
    public EditText account, password;
    /**
     * Accounts the popup lists, rebuilt in onCreate without user types "3" and "2";
     * itemClickListener indexes it by the clicked position, so the popup rows must follow this
     * order.
     */
    public ArrayList<SelectPhone> data = new ArrayList<>();
    public PopupWindow mPopupWindow = null;
    /**
     * Only stored entries whose name and password are both non-empty; the first one prefills the
     * fields in onCreate.
     */
    public final ArrayList<SelectPhone> savedAccounts = new ArrayList<>();
    public LinearLayout helpImage, layout_main, scanLogin;
    public RelativeLayout rlAccount;
    public ListView listView;
    /**
     * Copy of the init-info result flag; when false, logo, help and protocol settings are not read
     * from init info.
     */
    public boolean initSucceeded;
    public static final int DEFAULT_INDEX = 0;
    public String accountName, accountPassword;
    public TextView useragreemen_text, useragreemen_textview;
    public int dropdownClickCount = 0;
    /**
     * Boxed flag that defaults to true until onResume replaces it with the stored "agree_protocol"
     * value, which itself defaults to false.
     */
    public Boolean agreeProtocol = true;
    public CheckBox privacy_checkbox;
    public LinearLayout agreement_ll;
    /**
     * Set from init info only when init succeeded, otherwise null; onResume picks the agreement
     * row's visibility from it.
     */
    public String userProtocol;
    public DropdownAdapter dropdownAdapter;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife AccountLogin onCreate");
        // The window pans rather than resizes when the soft keyboard opens, so the form keeps its
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout name goes through transGoldLayoutName before the id is resolved, so the
        // inflated layout is whichever name that helper returns for this activity.
        View view = inflater.inflate(ResourceUtil.getLayoutId(activity, LayoutUtils.getInstance().transGoldLayoutName(activity, "lelangf_activity_account_login")), null);

        // Orientation is requested only when the API level is not 26; config value 1002 picks
        // sensor landscape, 1001 picks portrait, and any other value leaves the manifest default.
        if (android.os.Build.VERSION.SDK_INT != 26) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e("AccountLogin", "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e("AccountLogin", "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        setContentView(view);
        // The funnel report is wrapped so that an exception from it cannot stop the screen from
        // being set up.
        try {
            TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3300, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        UploadEventUtils.getInstance().uploadEvent(this, "accountLoginPageShow");
        TrackingEvent.uiMethodSwitch("AccountPwdLoginPage", System.currentTimeMillis());
        UserUtils.getInstance().keepLoginData(activity);
        List<SelectPhone> selecPhoneList = UserUtils.getInstance().getSelecPhoneList(this);
        // Entries missing either a name or a password are left out, so savedAccounts can be
        // shorter than the stored list.
        for (int i = 0; i < selecPhoneList.size(); i++) {
            if (!TextUtils.isEmpty(selecPhoneList.get(i).getName()) && !TextUtils.isEmpty(selecPhoneList.get(i).getPassword())) {
                savedAccounts.add(selecPhoneList.get(i));
            }
        }
        scanLogin = (LinearLayout) findViewById(ResourceUtil.getId(activity, "scan_login"));
        scanLogin.setOnClickListener(new QrCodeClickListener(AccountLogin.this));
        useragreemen_text = (TextView) findViewById(ResourceUtil.getId(activity, "sms_useragreement_text"));
        useragreemen_textview = (TextView) findViewById(ResourceUtil.getId(activity, "sms_priveagreement_text"));
        useragreemen_textview.setPaintFlags(useragreemen_textview.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        useragreemen_text.setPaintFlags(useragreemen_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        agreement_ll = (LinearLayout) findViewById(ResourceUtil.getId(activity, "agreement_ll"));
        privacy_checkbox = (CheckBox) findViewById(ResourceUtil.getId(activity, "privacy_checkbox"));
        RelativeLayout boomLayout = (RelativeLayout) findViewById(ResourceUtil.getId(activity, "boom_layout"));
        TextView forgetPasswordText = (TextView) findViewById(ResourceUtil.getId(activity, "forget_password_text"));
        account = (EditText) findViewById(ResourceUtil.getId(activity, "login_account_ed"));
        password = (EditText) findViewById(ResourceUtil.getId(activity, "account_login_psw"));
        prompt = (TextView) findViewById(ResourceUtil.getId(activity, "promptly_login"));
        passwordEyeIcon = (ImageView) findViewById(ResourceUtil.getId(activity, "look_psw_image"));
        l_fl = (RelativeLayout) findViewById(ResourceUtil.getId(activity, "look_psw_image_layout"));
        TextView register = (TextView) findViewById(ResourceUtil.getId(activity, "register_textview"));
        TextView mobilePhoneText = (TextView) findViewById(ResourceUtil.getId(activity, "mobile_phone_text"));
        dropdownArrow = (ImageView) findViewById(ResourceUtil.getId(activity, "select_loginaccount_image"));
        accountClearIcon = (ImageView) findViewById(ResourceUtil.getId(activity, "account_login_detete"));
        TextView loginAccountHeadline = (TextView) findViewById(ResourceUtil.getId(activity, "login_account_headlinetext"));
        RelativeLayout automaticLoginLayout = (RelativeLayout) findViewById(ResourceUtil.getId(activity, "automaticlogin_rl"));
        TextView accountLoginText = (TextView) findViewById(ResourceUtil.getId(activity, "login_account_textview"));
        forget_password_rl = (TextView) findViewById(ResourceUtil.getId(activity, "forget_password_rl"));
        s_ll = (KeyboardLayout) findViewById(ResourceUtil.getId(activity, "login_account_kl"));
        passwordClearIcon = (ImageView) findViewById(ResourceUtil.getId(activity, "account_loginpsw_detete"));
        user_headview = (ImageView) findViewById(ResourceUtil.getId(activity, "user_icon_image"));
        lelantv = (TextView) findViewById(ResourceUtil.getId(activity, "title"));
        lelantv.setText(ResourceUtil.getStringId(activity, "lelangf_account_login"));
        logoImage = (ImageView) findViewById(ResourceUtil.getId(activity, "image"));
        layout_main = (LinearLayout) findViewById(ResourceUtil.getId(activity, "goback"));
        helpIcon = (ImageView) findViewById(ResourceUtil.getId(activity, "gobackIv"));
        rlAccount = (RelativeLayout) findViewById(ResourceUtil.getId(activity, "rl_account"));
        // Prefills from the first complete entry and puts the cursor after the name; for a name
        // "abc" the selection is 3.
        if (savedAccounts.size() > 0) {
            account.setText(savedAccounts.get(0).getName());
            password.setText(savedAccounts.get(0).getPassword());
            account.setSelection(savedAccounts.get(0).getName().length());
        }
        user_headview.setOnClickListener(new ShowLogClick());
        layout_main.setOnClickListener(new WebServiceClick());
        helpImage = (LinearLayout) findViewById(ResourceUtil.getId(activity, "help_imageview_ll"));
        // The first matching branch wins. If any stored account exists, help shows and QR scan
        // hides whatever the QR setting is. With none stored, a successful one-key login hides
        // both, and otherwise the "display" QR setting shows scan.
        if ((!ActivityUtil.getInstance().isExistMainActivity(MainLoginActivity.class) && !ActivityUtil.getInstance().judgeHasActivity()) || selecPhoneList.size() != 0) {
            helpImage.setVisibility(View.VISIBLE);
            scanLogin.setVisibility(View.GONE);
        } else if (OneKeyLoginUtils.getInstance().isSuccess()) {
            helpImage.setVisibility(View.GONE);
            scanLogin.setVisibility(View.GONE);
        } else if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanQrcodeAuthLogin())) {
            scanLogin.setVisibility(View.VISIBLE);
            helpImage.setVisibility(View.GONE);
        } else if (UserUtils.getInstance().getSelecPhoneList(this).size() > 0) {
            helpImage.setVisibility(View.VISIBLE);
        } else {
            helpImage.setVisibility(View.GONE);
        }
        ((LinearLayout) findViewById(ResourceUtil.getId(activity, "goback"))).setVisibility(View.GONE);
        helpImage.setOnClickListener(new AccountLoginBackClick(AccountLogin.this));
        openAndCloseImage = (ImageView) findViewById(ResourceUtil.getId(activity, "account_list"));
        openAndCloseImage.setOnClickListener(new AccountLoginDropdownListener(AccountLogin.this));
        initSucceeded = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        s_ll.setKeyboardListener(new KeyboardStateListener());
        account.setOnFocusChangeListener(new AccountLoginFocusListener(AccountLogin.this));
        account.addTextChangedListener(new AccountTextWatcher(AccountLogin.this));
        password.addTextChangedListener(new PasswordTextWatcher(AccountLogin.this));
        password.setOnFocusChangeListener(new AccountLoginUsernameFocusListener(AccountLogin.this));
        passwordClearIcon.setOnClickListener(new AccountLoginClearListener(AccountLogin.this));
        accountClearIcon.setOnClickListener(new AccountClearClick(AccountLogin.this));
        // The init-dependent views are set only on a successful init; otherwise they keep their
        // layout defaults.
        if (initSucceeded) {
            if (LeLanSDK.getInstance().getLeLanInitInfo().getLelanLogo().equals("display")) {
                logoImage.setVisibility(View.VISIBLE);
                lelantv.setVisibility(View.GONE);
            } else {
                // INVISIBLE keeps the logo's space in the layout, so the title takes its place
                // without shifting the views around it.
                logoImage.setVisibility(View.INVISIBLE);
                lelantv.setVisibility(View.VISIBLE);
            }
            LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
            LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
            LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanHelp())) {
                layout_main.setVisibility(View.VISIBLE);
                // The help icon drawable depends on whether the user is a black-gold user.
                if (UserUtils.isBlackGoldUser(activity)) {
                    helpIcon.setBackgroundResource(ResourceUtil.getDrawableId(activity, "lelangf_gold_help_icon"));
                } else {
                    helpIcon.setBackgroundResource(ResourceUtil.getDrawableId(activity, "lelangf_help_icon"));
                }
            } else {
                layout_main.setVisibility(View.INVISIBLE);
            }
            // A null value here is read by onResume as a server problem, which shows a toast.
            userProtocol = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol();
        } else {
            userProtocol = null;
        }
        // Rebuilt from a fresh read of the stored list; a null list leaves data empty, and the
        // type filter uses string equality, so a null type is kept.
        List<SelectPhone> selecPhoneList2 = UserUtils.getInstance().getSelecPhoneList(this);
        data = new ArrayList<SelectPhone>();
        if (selecPhoneList2 != null) {
            for (int i = 0; i < selecPhoneList2.size(); i++) {
                String type = selecPhoneList2.get(i).getUser_type();
                if (!"3".equals(type) && !"2".equals(type)) {
                    data.add(selecPhoneList2.get(i));
                }
            }
        }
        // The popup gets the select and remove callbacks, and the dismiss listener resets the
        // arrow; it is kept in a field so itemClickListener can dismiss it.
        AccountListPopup<SelectPhone> accountListPopup = new AccountListPopup<>(AccountLogin.this, itemClickListener, removeUserListener);
        accountListPopup.setOnDismissListener(dismissListener);
        this.accountListPopup = accountListPopup;
        // The password field starts masked; the l_fl click listener gets the activity so it can
        // change this.
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        l_fl.setOnClickListener(new PasswordVisibilityClick(AccountLogin.this));
        forget_password_rl.setOnClickListener(new ForgetPasswordClick(AccountLogin.this));
        useragreemen_text.setOnClickListener(new AccountLoginAgreementListener(AccountLogin.this));
        useragreemen_textview.setOnClickListener(new AccountLoginPrivacyListener(AccountLogin.this));
        prompt.setOnClickListener(new AccountLoginSubmitListener(AccountLogin.this));
    }

    @Override
    public final void onPause() {
        // Any dialog shown through DialogUtils is dismissed so it does not outlive the paused
        // screen.
        super.onPause();
        DialogUtils.getInstance().dismissDialog();
        LeLanLog.d("ActivityLife AccountLogin onPause activityActive=" + activityNumbers);
        // Uses the inherited activityActive and activityNumbers: when the app is not active and
        // the count is anything but exactly 1, the screen finishes itself; with a count of 1 it
        // stays.
        if (!activityActive) {
            if (activityNumbers != 1) {
                LeLanLog.d("ActivityLife AccountLogin onPause activityActive=" + activityActive);
                finish();
            }
        }
    }

    @Override
    public final void onResume() {
        // Runs on every resume, so the agreement row and checkbox reflect the latest stored choice
        // after returning from another screen.
        super.onResume();
        try {
            // "display" shows the agreement row and "hidden" makes it INVISIBLE. Any other
            // non-empty value leaves it unchanged, and a null or empty value shows it together
            // with a server-exception toast.
            if (!TextUtils.isEmpty(userProtocol)) {
                if ("display".equals(userProtocol)) {
                    agreement_ll.setVisibility(View.VISIBLE);
                } else if ("hidden".equals(userProtocol)) {
                    agreement_ll.setVisibility(View.INVISIBLE);
                }
            } else {
                agreement_ll.setVisibility(View.VISIBLE);
                ToastUtil.showInfo(activity, LanguageUtil.showString(activity, "lelangf_server_exception_over"));
            }
            try {
                // If the stored value is not a Boolean or the read throws, the checkbox is
                // unchecked and false is written back, so later reads succeed.
                agreeProtocol = (Boolean) SharedPreferencesUtils.getParam(activity, "agree_protocol", false);
                privacy_checkbox.setChecked(agreeProtocol);
            } catch (Exception e) {
                privacy_checkbox.setChecked(false);
                SharedPreferencesUtils.setParam(activity, "agree_protocol", false);
            }
            // Attached after the restore above, so on the first resume restoring the saved state
            // fires neither tracking nor a write. Setting it again on each resume replaces the
            // earlier listener rather than adding one.
            privacy_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Tracking gets 1 for checked and 0 for unchecked on every change, including
                    // changes made through the label and the area below.
                    TrackingEvent.uiAgreementClick(isChecked ? 1 : 0, "AccountPwdLoginPage", System.currentTimeMillis());
                    if (isChecked) {
                        try {
                            TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3310, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        UploadEventUtils.getInstance().uploadEvent(activity, "phoneLoginCheck");
                        // Only a check sends the funnel and upload events; both directions store
                        // the new value under "agree_protocol".
                        agreeProtocol = true;
                        SharedPreferencesUtils.setParam(activity, "agree_protocol", agreeProtocol);
                    } else {
                        agreeProtocol = false;
                        SharedPreferencesUtils.setParam(activity, "agree_protocol", agreeProtocol);
                    }
                }
            });

            TextView privacy_checkbox_text = (TextView) findViewById(ResourceUtil.getId(this, "privacy_checkbox_text"));
            // Tapping the label flips agreeProtocol and pushes it to the checkbox, whose listener
            // then stores it. For example, true becomes false, setChecked(false) runs, and
            // "agree_protocol" is written as false.
            privacy_checkbox_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (agreeProtocol) {
                        agreeProtocol = false;
                    } else {
                        agreeProtocol = true;
                    }
                    privacy_checkbox.setChecked(agreeProtocol);
                }
            });

            RelativeLayout rl_click_check = (RelativeLayout) findViewById(ResourceUtil.getId(this, "rl_click_check"));
            // The wider area behaves exactly like the label, giving a larger touch target for the
            // same toggle.
            rl_click_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (agreeProtocol) {
                        agreeProtocol = false;
                    } else {
                        agreeProtocol = true;
                    }
                    privacy_checkbox.setChecked(agreeProtocol);
                }
            });

        } catch (Exception e) {
        }
    }

    @Override
    public final void onDestroy() {
        LeLanLog.e("登录页面onDestroy:   >>>>   登录页面销毁方法被调用");
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
    }

    /**
     * Dismissing the popup, including by a tap outside it, puts the arrow back to the
     * lelangf_account_list_new drawable resolved for the current layout style.
     */
    public final PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            Log.e("AccountLogin", "onDismiss: 点击空白部分");
            dropdownArrow.setImageResource(ResourceUtil.getDrawableId(activity, LayoutUtils.getInstance().transGoldLayoutName(activity, "lelangf_account_list_new")));
        }
    };

    public AccountListPopup<SelectPhone> accountListPopup;

    /**
     * Deletes the entry at position from the local and app stores and from the popup's list, then
     * refills the fields from the first entry of the app cache, or clears both when the cache is
     * empty. A null or empty list only shows a toast.
     */
    public final RemoveUserinfoListner removeUserListener = new RemoveUserinfoListner() {
        @Override
        public void removeuserinfosuccess(int position, List<SelectPhone> list) {
            if (list != null && list.size() > 0) {
                UserUtils.getInstance().removeLocalUser(list.get(position));
                UserUtils.getInstance().removeAppUser(activity, list.get(position));
                // The removal from the list comes after both store removals, because those calls
                // read the entry through list.get(position).
                list.remove(position);
                dropdownArrow.setImageResource(ResourceUtil.getDrawableId(activity, LayoutUtils.getInstance().transGoldLayoutName(activity, "lelangf_account_list_new")));
                List<SelectPhone> appAccountInfoCache = UserUtils.getInstance().getAppAccountInfoCache(activity);
                if (appAccountInfoCache != null && appAccountInfoCache.size() > 0) {
                    SelectPhone selectPhone = appAccountInfoCache.get(0);
                    account.setText(selectPhone.getName());
                    password.setText(selectPhone.getPassword());
                } else {
                    account.setText(null);
                    password.setText(null);
                }
            } else {
                ToastUtil.showInfo(activity, LanguageUtil.showString(activity, "lelangf_cache_null_remind"));
            }
        }
    };

    /**
     * Dismisses the popup first, then copies the chosen entry from data into both fields; the
     * position must match an index in data.
     */
    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AccountLogin.this.accountListPopup.dismiss();
            SelectPhone selectPhone = data.get(position);
            String name = selectPhone.getName();
            String password1 = selectPhone.getPassword();
            account.setText(name);
            password.setText(password1);
            dropdownArrow.setImageResource(ResourceUtil.getDrawableId(activity, LayoutUtils.getInstance().transGoldLayoutName(activity, "lelangf_account_list_new")));
        }
    };

    @Override
    public final void finish() {
        // The fade pair is applied after super.finish(), so it replaces the default exit
        // transition.
        super.finish();
        overridePendingTransition(ResourceUtil.getAnimId(activity, "lelangf_fade_in"), ResourceUtil.getAnimId(activity, "lelangf_fade_out"));
    }

    @Override
    public final void gettouchlistenersuccess(Boolean fal) {
        accountClearIcon.setVisibility(View.GONE);
        account.clearFocus();
        passwordClearIcon.setVisibility(View.GONE);
        password.clearFocus();
    }

    /**
     * Caches one list row's views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    public static final class ViewHolder {
        public TextView textView;
        public TextView lastLoginText;
        public ImageView avatarIcon;
        public ImageView deleteIcon;
        public RelativeLayout containerLayout;
    }

    /**
     * List adapter over the phones list, showing each entry's display name, type icon and
     * last-login text, with delete and select actions.
     */
    public final class DropdownAdapter extends BaseAdapter {

        public final Context context;
        public final List<SelectPhone> phones;
        public final LayoutInflater inflater;

        /**
         * Keeps the given list itself, so removals made here also change the caller's list.
         */
        public DropdownAdapter(AccountLogin appCompatActivity, ArrayList data) {
            context = appCompatActivity;
            phones = data;
            inflater = LayoutInflater.from(appCompatActivity);
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(ResourceUtil.getLayoutId(LeLanSDK.getInstance().getContext(), LayoutUtils.getInstance().transGoldLayoutName(LeLanSDK.getInstance().getContext(), "lelangf_dropdown_list_item")), null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "text"));
                holder.lastLoginText = (TextView) convertView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "last_login_text"));
                LinearLayout timeLayout = (LinearLayout) convertView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "time_ll"));
                timeLayout.setVisibility(View.GONE);
                holder.avatarIcon = (ImageView) convertView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "image"));
                holder.avatarIcon.setBackgroundResource(ShowUtils.getInstance().showImgId(LeLanSDK.getInstance().getContext(), phones.get(position).getUser_type()));
                holder.deleteIcon = (ImageView) convertView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "delete_account"));
                holder.containerLayout = (RelativeLayout) convertView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "layout_container"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(phones.get(position).getShow_name());
            // The avatar is set again here because a recycled row may still show the icon of the
            // entry it held before.
            holder.avatarIcon.setBackgroundResource(ShowUtils.getInstance().showImgId(context, phones.get(position).getUser_type()));
            // Builds the last-login text from the entry's login time through ShowUtils.
            holder.lastLoginText.setText(ShowUtils.getInstance().showLastTimeDes(phones.get(position).getLogin_time()));

            // Removes the entry from both stores and from phones. When the list becomes empty, it
            // closes the popup and opens MainLoginActivity without finishing this screen, then
            // refreshes the adapter held in dropdownAdapter.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserUtils.getInstance().removeLocalUser(phones.get(position));
                    UserUtils.getInstance().removeAppUser(LeLanSDK.getInstance().getContext(), phones.get(position));
                    phones.remove(position);
                    if (phones.size() == 0) {
                        mPopupWindow.dismiss();
                        StartActivityUtil.activityJumpNotFinish((Activity) context, MainLoginActivity.class);
                    }
                    dropdownAdapter.notifyDataSetChanged();
                }
            });

            // Name and password are read at bind time and captured as finals, so the click fills
            // in the values of the row as it was bound.
            final String name = phones.get(position).getName();
            final String password1 = phones.get(position).getPassword();
            // A row tap fills both fields, then closes the popup and clears mPopupWindow, so that
            // popup is not reused.
            holder.containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    account.setText(name);
                    password.setText(password1);
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            });
            return convertView;
        }

        @Override
        public final int getCount() {
            // The row count follows phones, so removals made through the delete action shrink the
            // list after notifyDataSetChanged.
            return phones.size();
        }

        @Override
        public final Object getItem(int i) {
            return null;
        }

        @Override
        public final long getItemId(int i) {
            return i;
        }
    }
}
