/*
 * Builds a service guide dialog with a title, content text, a jump-to-service button and a close
 * button. The builder first adjusts screen density through AutoSize according to the configured
 * screen orientation value. It then creates the dialog, inflates a layout whose name LayoutUtils
 * may rewrite, and finds its views. create() sets the content view and wires both buttons so the
 * caller's optional listener runs before the dialog is dismissed.
 */
package com.taldalia.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;

import me.shushu.autosize.AutoSize;

public final class ServiceGuideDialog extends Dialog {

    /**
     * Instantiates a new Service guide dialog.
     *
     * @param context the context
     * @param theme   the theme
     */
    public ServiceGuideDialog(Activity context, int theme) {
        super(context, theme);

    }

    public static final class ServiceGuideBuilder {
        /**
         * The Dialog.
         */
        public final ServiceGuideDialog dialog;
        /**
         * The View.
         */
        public final View view;
        /**
         * The Title view.
         */
        public final TextView titleView;
        /**
         * The Content view.
         */
        public final TextView contentView;
        /**
         * The Jump service button.
         */
        public final TextView jumpServiceButton;
        /**
         * The Close button.
         */
        public final TextView closeButton;

        /**
         * The Jump service click listener.
         */
        public View.OnClickListener jumpServiceClickListener;
        /**
         * The Close click listener.
         */
        public View.OnClickListener closeClickListener;

        /**
         * Instantiates a new Service guide builder.
         *
         * @param activity the activity
         */
        public ServiceGuideBuilder(Activity activity) {
            // Density adjustment is best effort: any exception is swallowed so the dialog is still
            // built. The value 1002 uses 845 as the AutoSize size and 1001 uses 480; any other
            // value skips the adjustment.
            try {
                if (LeLanConfig.screen_orientation == 1002) {
                    AutoSize.autoConvertDensity(activity, 845f, true);
                } else if (LeLanConfig.screen_orientation == 1001) {
                    // With no activity, the SDK's stored context is used if there is one. If both
                    // are null, nothing is adjusted.
                    if (activity == null) {
                        if (LeLanSDK.getInstance().getContext() != null)
                            AutoSize.autoConvertDensity(LeLanSDK.getInstance().getContext(), 480f, true);
                    } else AutoSize.autoConvertDensity(activity, 480f, true);
                }
            } catch (Exception ignored) {
            }
            this.dialog = new ServiceGuideDialog(activity, ResourceUtil.getStyleId(activity, "LeLanGf_loading_progress_dialog"));
            // The base layout name passes through transGoldLayoutName before the id lookup, so the
            // inflated layout can differ from the one named here.
            this.view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, LayoutUtils.getInstance().transGoldLayoutName(activity, "lelangf_dialog_guide_service")), null);
            this.closeButton = view.findViewById(ResourceUtil.getId(activity, "dialog_button_close"));
            this.jumpServiceButton = view.findViewById(ResourceUtil.getId(activity, "dialog_button_jump_service"));

            this.titleView = view.findViewById(ResourceUtil.getId(activity, "dialog_title"));
            this.contentView = view.findViewById(ResourceUtil.getId(activity, "dialog_content"));

        }

        /**
         * Create service guide dialog.
         *
         * @return the service guide dialog
         */
        public final ServiceGuideDialog create() {
            dialog.setContentView(view);
            // Each button runs the caller's listener when present and then always dismisses the
            // dialog. The listener fields are read at click time, so they may still be assigned
            // after create() returns.
            jumpServiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (jumpServiceClickListener != null)
                        jumpServiceClickListener.onClick(v);
                    dialog.dismiss();

                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (closeClickListener != null)
                        closeClickListener.onClick(v);
                    dialog.dismiss();
                }
            });

            // Neither back nor an outside touch closes the dialog, so for the user the two buttons
            // are the only way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

}
