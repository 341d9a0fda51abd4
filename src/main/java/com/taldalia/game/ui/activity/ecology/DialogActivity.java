/*
 * Shows a server-loading dialog and publishes its hint TextView through a static field, so other
 * code can change the text; pressing back does nothing.
 */
package com.taldalia.game.ui.activity.ecology;

import android.os.Bundle;
import android.widget.TextView;

import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ResourceUtil;

/**
 * 服务器加载弹框
 */

public class DialogActivity extends BaseActivity {
    public final DialogActivity context = this;
    /**
     * Static, so each new instance's onCreate overwrites it; it is cleared when the activity that
     * set it is destroyed.
     */
    public static TextView serverHintView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(context, "lelangf_loading_server_dialog"));
        serverHintView = findViewById(ResourceUtil.getId(context, "server_hint"));
    }

    @Override
    public void onDestroy() {
        if (serverHintView != null && serverHintView == findViewById(ResourceUtil.getId(context, "server_hint"))) {
            serverHintView = null;
        }
        super.onDestroy();
    }

    /**
     * Left empty without calling super, so the back key cannot close the dialog.
     */
    @Override
    public final void onBackPressed() {
    }
}
