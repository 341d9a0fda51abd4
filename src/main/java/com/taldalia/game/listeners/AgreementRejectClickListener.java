/*
 * Shows a confirmation dialog when the user rejects the agreement on AgreementRemindActivity. The
 * dialog is created once and cached in the activity's protocolHelper field, and every click builds
 * a fresh AgreementRemindBuilder from the back-to-game layout. Each click fills the builder's
 * title, message and button labels and stores two listeners on it. The "back" button gets
 * AgreementDialogDismissListener as the first click listener, and "reject" gets
 * FinishAppClick as the second. It then shows the cached dialog.
 */
package com.taldalia.game.listeners;

import android.view.View;
import android.widget.TextView;

import com.taldalia.game.dialog.AgreementRemindDialog;
import com.taldalia.game.dialog.BuilderFirstClickListener;
import com.taldalia.game.dialog.BuilderSecondClickListener;
import com.taldalia.game.ui.activity.AgreementRemindActivity;
import com.taldalia.game.utils.ResourceUtil;

public final class AgreementRejectClickListener implements View.OnClickListener {

    public final AgreementRemindActivity activity;

    public AgreementRejectClickListener(AgreementRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final AgreementRemindActivity agreementRemindActivity = this.activity;
        final AgreementRemindDialog.AgreementRemindBuilder agreementRemindBuilder = new AgreementRemindDialog.AgreementRemindBuilder(agreementRemindActivity.self, ResourceUtil.getLayoutId(agreementRemindActivity.self, "lelangf_dialog_back_game"));
        // Only the first click puts this builder's view into its dialog and sets the wrapper click
        // handlers on both buttons; later clicks reuse the cached dialog.
        if (agreementRemindActivity.protocolHelper == null) {
            agreementRemindBuilder.dialog.setContentView(agreementRemindBuilder.view);
            agreementRemindBuilder.positiveButton.setOnClickListener(new BuilderFirstClickListener(agreementRemindBuilder));
            agreementRemindBuilder.negativeButton.setOnClickListener(new BuilderSecondClickListener(agreementRemindBuilder));
            agreementRemindActivity.protocolHelper = agreementRemindBuilder.dialog;
        }
        agreementRemindBuilder.messageView.setText("拒绝后将无法游戏");
        agreementRemindBuilder.titleView.setText("是否确认拒绝协议？");
        final AgreementDialogDismissListener agreementDialogDismissListener = new AgreementDialogDismissListener(agreementRemindActivity);
        agreementRemindBuilder.positiveButton.setText("返回");
        agreementRemindBuilder.firstClickListener = agreementDialogDismissListener;
        final FinishAppClick rejectAgreementClickListener = new FinishAppClick();
        final TextView negativeButton = agreementRemindBuilder.negativeButton;
        // If this layout has no negative button, no reject listener is stored and only the back
        // option is set up.
        if (negativeButton != null) {
            negativeButton.setText("拒绝");
            agreementRemindBuilder.secondClickListener = rejectAgreementClickListener;
        }
        // Shows the cached dialog, which on the first click is the one just built.
        agreementRemindActivity.protocolHelper.show();
    }
}
