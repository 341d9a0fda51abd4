/*
 * Inflates and shows the password recovery layout; no views are looked up and no listeners are
 * attached here.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taldalia.game.utils.ResourceUtil;

/**
 * 密码修改流程
 */
public class RecoverPassword extends BaseActivity {

    public final RecoverPassword activity = this;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is resolved by name at runtime through ResourceUtil.
        View contentView = inflater.inflate(ResourceUtil.getLayoutId(activity, "activity_recover_password"), null);
        setContentView(contentView);
    }
}
