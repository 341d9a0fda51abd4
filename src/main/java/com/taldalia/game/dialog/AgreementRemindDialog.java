/*
 * Builds a reminder dialog that cannot be cancelled and ignores the back key. Its builder creates
 * the dialog, inflates a layout and finds the title, message and button views by resource name.
 * The builder only gathers views: callers set the content view and wire clicks themselves.
 * BuilderFirstClickListener and BuilderSecondClickListener can do the wiring, since they read the
 * builder's listener fields when a click happens.
 */
package com.taldalia.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.ui.activity.AgreementRemindActivity;
import com.taldalia.game.utils.ResourceUtil;

public final class AgreementRemindDialog extends Dialog {

    /**
     * Instantiates a new Agreement remind dialog.
     *
     * @param context       the context
     * @param theme         the theme
     * @param cancelOutside the cancel outside
     */
    public AgreementRemindDialog(Activity context, int theme, int cancelOutside) {
        this(context, theme);
    }

    /**
     * Applies the given theme resource id to a dialog owned by the activity.
     */
    public AgreementRemindDialog(Activity context, int theme) {
        super(context, theme);
    }

    /**
     * Left empty so the back key neither cancels nor dismisses the dialog; it has to be closed
     * from code or a button.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * Holds the dialog and its views as public fields. It has no create step, so setting the
     * content view and listeners is left to the caller.
     */
    public static final class AgreementRemindBuilder {

        /**
         * The Dialog. 对话框
         */
        public final AgreementRemindDialog dialog;

        /**
         * The View. 视图
         */
        public final View view;

        /**
         * The Title view. 标题视图
         */
        public final TextView titleView;

        /**
         * The Message view. 消息视图
         */
        public final TextView messageView;

        /**
         * The Positive button. 确定按钮
         */
        public final TextView positiveButton;

        /**
         * The Negative button. 取消按钮
         */
        public TextView negativeButton;

        /**
         * The First click listener. 第一次点击侦听器
         */
        public View.OnClickListener firstClickListener;

        /**
         * The Second click listener. 第二次点击侦听器
         */
        public View.OnClickListener secondClickListener;

        /**
         * Instantiates a new Agreement remind builder.
         *
         * @param activity the activity
         */
        public AgreementRemindBuilder(Activity activity) {
            // Both constructors resolve the same dim background style by name and make the dialog
            // non-cancelable.
            this.dialog =
                    new AgreementRemindDialog(activity, ResourceUtil.getStyleId(activity, "LeLanGf_dim_background_dialog"), 0);
            this.dialog.setCancelable(false);
            // Inflated with no parent, so the view has no layout params until it becomes the
            // dialog's content.
            this.view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "lelangf_dialog_base"), null);

            this.titleView = view.findViewById(ResourceUtil.getId(activity, "dialog_title"));
            this.messageView = view.findViewById(ResourceUtil.getId(activity, "dialog_message"));
            // An id missing from the layout leaves its field null. negativeButton stays null with
            // this constructor because it is never looked up here.
            this.positiveButton = view.findViewById(ResourceUtil.getId(activity, "dialog_button_positive"));
        }

        /**
         * Instantiates a new Agreement remind builder.
         *
         * @param activity       the activity
         * @param layoutResource the layout resource
         */
        public AgreementRemindBuilder(AgreementRemindActivity activity, int layoutResource) {
            this.dialog =
                    new AgreementRemindDialog(activity, ResourceUtil.getStyleId(activity, "LeLanGf_dim_background_dialog"), 0);
            this.dialog.setCancelable(false);
            // Inflates the caller's layout instead of the base one and also looks up the cancel
            // button. Any of the four ids the layout lacks leaves that field null.
            this.view = LayoutInflater.from(activity).inflate(layoutResource, null);

            this.titleView = view.findViewById(ResourceUtil.getId(activity, "dialog_title"));
            this.messageView = view.findViewById(ResourceUtil.getId(activity, "dialog_message"));
            this.positiveButton = view.findViewById(ResourceUtil.getId(activity, "dialog_button_positive"));
            this.negativeButton = view.findViewById(ResourceUtil.getId(activity, "dialog_button_cancel"));
        }
    }
}
