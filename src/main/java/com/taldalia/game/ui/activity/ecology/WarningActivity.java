/*
 * Shows a warning dialog with two buttons: the negative one gets a FinishAllActivitiesListener and
 * the positive one a WarningCloseListener bound to this activity. Pressing back does nothing, so
 * those buttons are the user's only controls.
 */
package com.taldalia.game.ui.activity.ecology;

import android.os.Bundle;
import android.widget.TextView;

import com.taldalia.game.click.FinishAllActivitiesListener;
import com.taldalia.game.click.WarningCloseListener;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ResourceUtil;

/**
 * 警告
 */

public class WarningActivity extends BaseActivity {


    public final WarningActivity context = this;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(context, "lelangf_ecology_dialog_warning"));
        TextView negative = findViewById(ResourceUtil.getId(context, "dialog_button_negative"));
        negative.setOnClickListener(new FinishAllActivitiesListener());
        TextView positive = findViewById(ResourceUtil.getId(context, "dialog_button_positive"));
        positive.setOnClickListener(new WarningCloseListener(this));
    }


    /**
     * Left empty without calling super, so the back key has no effect while the warning is shown.
     */
    @Override
    public final void onBackPressed() {
    }
}
