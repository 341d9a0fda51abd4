package com.taldalia.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.sy.check.plugin.SYRiskControl;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.bean.RoleInfoBean;
import com.taldalia.game.listener.ILeLanSDKListener;
import com.taldalia.tool.bean.AlbumOptions;
import com.taldalia.tool.listener.ResultListener;
import com.taldalia.tool.util.GalleryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game: starts the SDK in onCreate as a game does and offers a button for each call a
 * game makes. Everything the SDK hands back is kept in {@link #heard}, printed as it comes and shown on screen.
 */
public class GameActivity extends Activity implements ILeLanSDKListener {

    public final List<String> heard = new ArrayList<>();
    private TextView status;
    private EditText money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The buttons in two columns, so that all fit on the device's screen above what the game heard.
        GridLayout buttons = new GridLayout(this);
        buttons.setColumnCount(2);
        root.addView(buttons);
        addButton(buttons, "game_login", v -> LeLanSDK.getInstance().login(this));
        addButton(buttons, "game_role", v -> {
            LeLanSDK.getInstance().setRoleInfoBean(new RoleInfoBean("10001", "Hero", "999", "1", "Server 1"));
            SYRiskControl.getInstance().setRoleInfo("1", "10001", "Hero", "99", "1", "Server 1");
        });
        addButton(buttons, "game_switch", v -> {
            SYRiskControl.getInstance().unDataAcquisition();
            LeLanSDK.getInstance().onSwitch(this);
        });
        addButton(buttons, "game_exit", v -> LeLanSDK.getInstance().exit(this));
        addButton(buttons, "game_roles", v -> LeLanSDK.getInstance().openRoleList(this, "1", "example",
                "{\"product_name\":\"example\"}"));
        money = new EditText(this);
        money.setTag("game_money");
        money.setText("6");
        buttons.addView(money);
        addButton(buttons, "game_pay", v -> LeLanSDK.getInstance().pay(this, order()));
        addButton(buttons, "game_forum", v -> LeLanSDK.getInstance().openForum(this, "{\"topic\":\"news\"}"));
        // The player's picture (camera or album, previewed, optionally cropped, 200 px wide, kept in
        // the album too) and clip (camera or album): each ends in the game's folder.
        addButton(buttons, "game_album", v -> GalleryUtils.getInstance().openAlbum(this,
                AlbumOptions.fromStrings("0", "2", "2", null, "200", null, ".jpg", true), album));
        addButton(buttons, "game_video", v -> GalleryUtils.getInstance().openAlbum(this,
                AlbumOptions.fromStrings("1", "2", "0", null, null, null, null, false), album));
        status = new TextView(this);
        status.setText("game started");
        root.addView(status);
        setContentView(root);

        CommonParameter parameter = new CommonParameter();
        parameter.setAppId("1001");
        parameter.setProjectId("2001");
        parameter.setSdkVer("1.0.0");
        parameter.setApp_secret("example-app-secret");
        SYRiskControl.getInstance().init(this, "1001", () -> hear("risk"));
        LeLanSDK.getInstance().init(this, parameter, this);
    }

    /** The pay button's order: 60 gems for the amount typed in game_money (6 yuan at first), a new game order id each time. */
    private LeLanPayParams order() {
        LeLanPayParams params = new LeLanPayParams();
        params.setCpOrderID("cp" + System.currentTimeMillis());
        params.setProductID("gem60");
        params.setProductName("60 gems");
        params.setMoney(money.getText().toString());
        params.setExtension("example");
        return params;
    }

    private void addButton(GridLayout buttons, String name, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(name);
        button.setTag(name);
        button.setOnClickListener(listener);
        buttons.addView(button);
    }

    /** What the image tools hand back is heard as "album code path-or-message". */
    private final ResultListener album = (code, result) -> {
        hear("album " + code + " " + result);
        status.setText("game heard: album " + code + " " + result);
    };

    /** The image tools' pickers, camera and preview answer here, as they must be handed on. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GalleryUtils.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GalleryUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void callback(int code, String message) {
        hear(code + " " + message);
        if (code == 3) {
            SYRiskControl.getInstance().dataAcquisition(JsonParser.parseString(message).getAsJsonObject().get("account_id").getAsString());
        }
        status.setText("game heard: " + code + " " + message);
    }

    @Override
    public void exit(int code, String message) {
        hear(code + " " + message);
    }

    private void hear(String what) {
        heard.add(what);
        System.out.println("[game] heard " + what);
    }
}
