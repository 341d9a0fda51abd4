/*
 * Shows a blocking retry dialog whose message, button labels and action code come from intent
 * extras. onCreate locks the current orientation, binds the four views, wires the exit and
 * reconnect listeners and then runs applyIntent. onNewIntent runs applyIntent again on the same
 * instance. The static activityRef lets other code reach the live instance. onDestroy clears it
 * and pendingHandle only when the activity is finishing, and only if the reference still points at
 * this instance.
 */
package com.taldalia.game.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import com.taldalia.game.listeners.ExitAppClick;
import com.taldalia.game.utils.ResourceUtil;

import java.lang.ref.WeakReference;

public class TryRequestActivity extends BaseActivity {

    /**
     * Shared across instances and threads; volatile makes a write from one thread visible to
     * others, and onDestroy resets it to null when the activity finishes.
     */
    public static volatile PendingHandle pendingHandle;

    /**
     * A weak reference, so this static field never keeps a destroyed activity in memory; readers
     * must still check get() for null.
     */
    public static volatile WeakReference<TryRequestActivity> activityRef;

    public TextView titleView;

    public TextView messageView;

    public TextView negativeButton;

    public TextView positiveButton;

    /**
     * -1 means no orientation chosen yet; each new instance starts at -1, so onCreate always
     * computes it.
     */
    public int orientation = -1;

    public boolean pending = false;

    /**
     * Set from the extra_action extra on every applyIntent call, defaulting to 1 when the extra is
     * absent.
     */
    public int action;

    public interface PendingHandle {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the orientation the device has now, so rotating does not recreate the dialog; a
        // landscape configuration, for example, maps to SCREEN_ORIENTATION_LANDSCAPE.
        if (orientation == -1) {
            Configuration configuration = getResources().getConfiguration();
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
            // An undefined configuration stays UNSPECIFIED, and no orientation is requested.
            if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                setRequestedOrientation(orientation);
            }
        }
        setContentView(ResourceUtil.getLayoutId(this, "lelangf_activity_try_request"));
        activityRef = new WeakReference<TryRequestActivity>(this);
        titleView = findViewById(ResourceUtil.getId(this, "dialog_title"));
        messageView = findViewById(ResourceUtil.getId(this, "dialog_message"));
        negativeButton = findViewById(ResourceUtil.getId(this, "dialog_button_negative"));
        positiveButton = findViewById(ResourceUtil.getId(this, "dialog_button_positive"));
        if (titleView != null) {
            titleView.setText("温馨提示");
        }
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new ExitAppClick(this));
        }
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new ReconnectClickListener(this));
        }
        // Must run after the views are bound; before that, its null checks would skip every text
        // update.
        applyIntent(getIntent());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the system destroys the activity only to recreate it, so the
        // shared state survives that case.
        if (isFinishing()) {
            pendingHandle = null;
            TryRequestActivity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            // A newer instance may already have replaced activityRef, and the identity check keeps
            // this instance from clearing it.
            if (activity == this) {
                activityRef = null;
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent, not the one that first
        // started the activity.
        setIntent(intent);
        applyIntent(intent);
    }

    @Override
    public final void onBackPressed() {
    }

    public final void applyIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        action = intent.getIntExtra("extra_action", 1);
        // Clears pending and re-enables the positive button, so every delivered intent starts from
        // an idle state.
        pending = false;
        if (positiveButton != null) {
            positiveButton.setEnabled(true);
        }

        String message = intent.getStringExtra("extra_message");
        // A missing extra keeps the previous text, so a new intent updates only the fields it
        // carries.
        if (messageView != null && message != null) {
            messageView.setText(message);
        }

        String positiveText = intent.getStringExtra("extra_positive_text");
        if (positiveButton != null && positiveText != null) {
            positiveButton.setText(positiveText);
        }

        String negativeText = intent.getStringExtra("extra_negative_text");
        if (negativeButton != null && negativeText != null) {
            negativeButton.setText(negativeText);
        }
    }
}
