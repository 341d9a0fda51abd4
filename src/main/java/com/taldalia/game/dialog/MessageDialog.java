/*
 * Builds a message dialog that cannot be cancelled and ignores the back key. Its builder creates
 * the dialog, inflates a message layout and finds the title, message, positive button and close
 * image. The builder has no create step: callers set the content view and wire clicks.
 * MessageFirstClickListener and MessageSecondClickListener serve that purpose, running the
 * builder's listener fields and then dismissing its dialog.
 */
package com.taldalia.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;

/**
 * The type Message dialog.
 */
public final class MessageDialog extends Dialog {

    /**
     * Instantiates a new Message dialog.
     *
     * @param context       the context
     * @param theme         the theme
     * @param cancelOutside the cancel outside
     */
    public MessageDialog(Activity context, int theme, int cancelOutside) {
        this(context, theme);
    }

    public MessageDialog(Activity context, int theme) {
        super(context, theme);
    }

    /**
     * Returning without calling super keeps the back key from closing the dialog.
     */
    @Override
    public final void onBackPressed() {
        return;
    }

    /**
     * The listener fields start null and are read only at click time, so they can be set in any
     * order before the user clicks.
     */
    public static final class MessageBuilder {
        /**
         * The Dialog.
         */
        public final MessageDialog dialog;
        /**
         * The View.
         */
        public final View view;
        /**
         * The Title view.
         */
        public final TextView titleView;
        /**
         * The Warm close.
         */
        public final ImageView closeButton;
        /**
         * The Message view.
         */
        public final TextView messageView;
        /**
         * The Positive button.
         */
        public final TextView positiveButton;

        /**
         * The First click listener.
         */
        public View.OnClickListener firstClickListener;
        /**
         * The Second click listener.
         */
        public View.OnClickListener secondClickListener;

        /**
         * Instantiates a new Message builder.
         *
         * @param context the context
         */
        public MessageBuilder(Activity context) {
            this.dialog =
                    new MessageDialog(context, ResourceUtil.getStyleId(context, "LeLanGf_dim_background_dialog"), 0);
            this.dialog.setCancelable(false);
            // The layout name goes through transGoldLayoutName first, so the layout actually
            // inflated may differ from lelangf_dialog_message.
            this.view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_dialog_message")), null);

            this.titleView = view.findViewById(ResourceUtil.getId(context, "dialog_title"));
            this.messageView = view.findViewById(ResourceUtil.getId(context, "dialog_message"));
            this.positiveButton = view.findViewById(ResourceUtil.getId(context, "dialog_button_positive"));
            // closeButton is an ImageView, unlike the TextView fields, and is null if the layout
            // lacks that id.
            this.closeButton = view.findViewById(ResourceUtil.getId(context, "warm_close"));
        }

    }
}
