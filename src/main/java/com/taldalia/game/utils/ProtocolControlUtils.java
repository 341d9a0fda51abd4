package com.taldalia.game.utils;

import android.app.Activity;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.api.UrlConfig;
import com.taldalia.game.bean.ProtocolBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the agreement reminder is due: while the init's LeLanUserProtocol is "display" and the
 * player has not yet accepted it on this device, it shows the user agreement and the privacy policy.
 */
public final class ProtocolControlUtils {

    private static final String ACCEPTED = "agreement_remind_accepted";
    private static final ProtocolControlUtils instance = new ProtocolControlUtils();

    private ProtocolControlUtils() {
    }

    public static ProtocolControlUtils getInstance() {
        return instance;
    }

    /** The pages still to accept, empty when none is due. */
    public List<ProtocolBean> showProtocol(Activity activity) {
        List<ProtocolBean> list = new ArrayList<>();
        if (LeLanSDK.getInstance().getLeLanInitInfo() == null
                || !"display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanUserProtocol())
                || (Boolean) SharedPreferencesUtils.getParam(activity, ACCEPTED, false)) {
            return list;
        }
        list.add(page("用户协议", UrlConfig.agreementUrl));
        list.add(page("隐私政策", UrlConfig.privacyUrl));
        return list;
    }

    /** The player accepted: the reminder is not due again. */
    public void updateShowStatus(Activity activity) {
        SharedPreferencesUtils.setParam(activity, ACCEPTED, true);
    }

    private static ProtocolBean page(String type, String url) {
        ProtocolBean bean = new ProtocolBean();
        bean.setType(type);
        bean.setUrl(url);
        return bean;
    }
}
