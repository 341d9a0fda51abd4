/*
 * Hosts a login flow on an otherwise empty screen. It shows the middle layout sliding in from the
 * bottom and requests portrait orientation except on API level 26. When the type extra equals
 * login, it starts LoginUtils.qqLogin with itself; any other or missing type closes it at once.
 * Activity results are handed to LoginUtils so the login started here receives them.
 */
package com.taldalia.game.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;

public class MiddleActivity extends BaseActivity {
    public final MiddleActivity context = this;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        View rootView = layoutInflater.inflate(ResourceUtil.getLayoutId(this.context, "lelangf_middle_activity"), null);
        overridePendingTransition(ResourceUtil.getAnimId(this.context, "lelangf_push_bottom_in"), 0);
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }
        setContentView(rootView);
        String type = getIntent().getStringExtra("type");
        if ("login".equals(type)) {
            LoginUtils.getInstance().qqLogin(this.context, type);
        } else {
            finish();
        }
    }
}
