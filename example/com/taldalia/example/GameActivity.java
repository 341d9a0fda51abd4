package com.taldalia.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.bean.RoleInfoBean;
import com.taldalia.game.listener.ILeLanSDKListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game: starts the SDK in onCreate as a game does and offers a button for each call a
 * game makes. Everything the SDK hands back is kept in {@link #heard} and shown on screen.
 */
public class GameActivity extends Activity implements ILeLanSDKListener {

    public final List<String> heard = new ArrayList<>();
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setText("game started");
        root.addView(status);
        addButton(root, "game_login", v -> LeLanSDK.getInstance().login(this));
        addButton(root, "game_role", v -> LeLanSDK.getInstance().setRoleInfoBean(
                new RoleInfoBean("10001", "Hero", "999", "1", "Server 1")));
        addButton(root, "game_switch", v -> LeLanSDK.getInstance().onSwitch(this));
        addButton(root, "game_roles", v -> LeLanSDK.getInstance().openRoleList(this, "1", "example",
                "{\"product_name\":\"example\"}"));
        addButton(root, "game_pay", v -> LeLanSDK.getInstance().pay(this, order()));
        addButton(root, "game_forum", v -> LeLanSDK.getInstance().openForum(this, "{\"topic\":\"news\"}"));
        setContentView(root);

        CommonParameter parameter = new CommonParameter();
        parameter.setAppId("1001");
        parameter.setProjectId("2001");
        parameter.setSdkVer("1.0.0");
        parameter.setApp_secret("example-app-secret");
        LeLanSDK.getInstance().init(this, parameter, this);
    }

    /** The pay button's order: 60 gems for 6 yuan, a new game order id each time. */
    private LeLanPayParams order() {
        LeLanPayParams params = new LeLanPayParams();
        params.setCpOrderID("cp" + System.currentTimeMillis());
        params.setProductID("gem60");
        params.setProductName("60 gems");
        params.setMoney("6");
        params.setExtension("example");
        return params;
    }

    private void addButton(LinearLayout root, String name, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(name);
        button.setTag(name);
        button.setOnClickListener(listener);
        root.addView(button);
    }

    @Override
    public void callback(int code, String message) {
        heard.add(code + " " + message);
        status.setText("game heard: " + code + " " + message);
    }

    @Override
    public void exit(int code, String message) {
        heard.add(code + " " + message);
    }
}
