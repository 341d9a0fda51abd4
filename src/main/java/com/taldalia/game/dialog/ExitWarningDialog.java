/*
 * Builds a warning dialog with a title, a message, and positive and negative buttons. The builder
 * creates the dialog with a dim background style, inflates a layout whose name LayoutUtils may
 * rewrite, and finds its views. create() then installs the view and wires each button so the
 * caller's optional listener runs before the dialog is dismissed.
 */
package com.taldalia.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;

/**
 * com.taldalia.game.dialog.ExitWarningDialog
 */
public final class ExitWarningDialog extends Dialog {

    /**
     * Instantiates a new exit warning dialog.
     *
     * @param context       the context
     * @param theme         the theme
     * @param cancelOutside the cancel outside
     */
    public ExitWarningDialog(Context context, int theme, int cancelOutside) {
        this(context, theme);
    }

    /**
     * Accepts any Context, not only an Activity, and passes the theme resource id to Dialog.
     */
    public ExitWarningDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The type Warning builder.
     */
    public final static class WarningBuilder {

        /**
         * The dialog.
         */
        public final ExitWarningDialog dialog;
        /**
         * The view.
         */
        public final View view;
        /**
         * The title view.
         */
        public final TextView titleView;
        /**
         * The message view.
         */
        public final TextView messageView;
        /**
         * The negative button.
         */
        public final TextView negativeButton;
        /**
         * The positive button.
         */
        public final TextView positiveButton;

        /**
         * The positive click listener.
         */
        public View.OnClickListener positiveClickListener;
        /**
         * The negative click listener.
         */
        public View.OnClickListener negativeClickListener;

        /**
         * Instantiates a new com.taldalia.game.dialog.ExitWarningDialog.WarningBuilder.
         *
         * @param context the context
         */
        public WarningBuilder(Context context) {
            // The dialog's cancelable flags are set later in create(), not here.
            this.dialog = new ExitWarningDialog(context, ResourceUtil.getStyleId(context, "LeLanGf_dim_background_dialog"), 0);
            // The layout name goes through transGoldLayoutName before its id is resolved.
            this.view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_dialog_warning")), null);

            this.titleView = view.findViewById(ResourceUtil.getId(context, "dialog_title"));
            this.messageView = view.findViewById(ResourceUtil.getId(context, "dialog_message"));
            this.negativeButton = view.findViewById(ResourceUtil.getId(context, "dialog_button_negative"));
            this.positiveButton = view.findViewById(ResourceUtil.getId(context, "dialog_button_positive"));
        }

        /**
         * Create dialog.
         *
         * @return the exit warning dialog
         */
        public final ExitWarningDialog create() {
            dialog.setContentView(view);

            // The listener fields are read at click time, so they may be set after create()
            // returns.
            this.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // user click listener
                    if (positiveClickListener != null)
                        positiveClickListener.onClick(v);

                    // dismiss dialog
                    dialog.dismiss();
                }
            });

            this.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // user click listener
                    if (negativeClickListener != null)
                        negativeClickListener.onClick(v);

                    // dismiss dialog
                    dialog.dismiss();
                }
            });

            // Unlike the other builders here, back and an outside touch both cancel this dialog.
            // In those cases neither button listener runs, so a caller needing a result for every
            // close has to watch the dialog's cancel or dismiss.
            this.dialog.setCancelable(true);
            this.dialog.setCanceledOnTouchOutside(true);

            return dialog;
        }
    }
}
