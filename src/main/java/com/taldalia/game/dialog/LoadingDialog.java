/*
 * A loading dialog that inflates its progress layout when constructed and installs that view as
 * its content in onCreate.
 */
package com.taldalia.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.utils.ResourceUtil;

/**
 * loading对话框,当需要显示loading界面时使用
 */
public final class LoadingDialog extends Dialog {

    public final View view;
    public final Context context;


    /**
     * Instantiates a new Loading dialog.
     *
     * @param context    the context
     * @param themeResId the theme res id
     */
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Inflating here, with no parent, means the view exists before the dialog is first shown,
        // and this same instance is later passed to setContentView.
        this.view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lelangf_layout_loading_progress"), null);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView loading_text = (TextView) findViewById(ResourceUtil.getId(context, "loading_text"));

        setContentView(view);
    }
}
