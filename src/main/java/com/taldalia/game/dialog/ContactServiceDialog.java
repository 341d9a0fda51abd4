/*
 * Shows a customer service dialog that displays the QQ number from the SDK init info and lets the
 * user copy it or close the dialog. onCreate inflates the layout, looks up the views and fills the
 * text. It then wires the cancel button to DismissClickListener and the confirm button to
 * CopyQqClickListener. Both listeners reach back into this dialog for its context and its dismiss.
 */
package com.taldalia.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;

/**
 * 联系客服对话框
 */
public final class ContactServiceDialog extends Dialog {

    /**
     * The Context.
     */
    public final Context context;
    /**
     * The Content text.
     */
    public TextView contentText;
    /**
     * The Confirm button.
     */
    public TextView confirmButton;
    /**
     * The Qq number.
     */
    public String qqNumber;

    /**
     * Instantiates a new Contact service dialog.
     *
     * @param activity the activity
     */
    public ContactServiceDialog(BaseActivity activity) {
        super(activity);
        // Kept so the listeners and resource lookups can use the activity after construction.
        this.context = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置dialog的背景
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 去掉标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_layout_contact_service"), null);
        setContentView(layout);

        contentText = findViewById(ResourceUtil.getId(context, "confirm_content_text"));
        confirmButton = findViewById(ResourceUtil.getId(context, "confirmtextview"));
        TextView cancelButton = findViewById(ResourceUtil.getId(context, "canceltextview"));
        cancelButton.setOnClickListener(new DismissClickListener(this));

        // A number is taken only when the init result reports success; otherwise qqNumber is set
        // to null.
        Boolean isResultOK = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        if (isResultOK) {
            this.qqNumber = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanKfQQNumber();
        } else {
            this.qqNumber = null;
        }
        // TextUtils.isEmpty treats both null and an empty string as missing. Either case leaves
        // the content text unset and shows the server error toast instead.
        if (!TextUtils.isEmpty(qqNumber)) {
            contentText.setText("请联系企业客服QQ:" + qqNumber);
        } else {
            ToastUtil.showInfo(context, context.getString(ResourceUtil.getStringId(context,"lelangf_server_exception_over")));
        }
        // The copy action is wired in both branches, whether or not a number was shown.
        confirmButton.setOnClickListener(new CopyQqClickListener(this));
    }

}
