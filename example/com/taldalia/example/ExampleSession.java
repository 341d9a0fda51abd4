package com.taldalia.example;

import com.sy.base.tracking.o.EndpointConfig;
import com.taldalia.game.LeLanSDK;
import com.taldalia.stub.QrRoutes;
import com.taldalia.stub.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

/**
 * One interactive session of the example game under Robolectric, read from stdin by Launcher.
 * Commands: tap NAME | drag NAME DX DY [X Y] | type NAME TEXT | back | wait MS | sleep MS | js JSON |
 * call BRIDGE METHOD ARG |
 * link URL | page | phone ACCOUNT | scan | cancel | set SETTING | show | shot FILE.png | quit (NAME is
 * a view's id name, tag or text; wait moves the device's clock on, sleep lets real time pass; js plays
 * the top web page calling its "android" bridge with JSON, e.g. js {"action":"GoBack"}; call plays
 * the page calling any bridge method, e.g. call androidjs messages {"action":"OrderId","message":"123"};
 * link follows a link of the page; page prints the page the WebView loads; phone plays a phone app
 * logged in as ACCOUNT that scans the QR code on show and confirms; scan plays the game's scanner
 * reading a login QR code that another device shows; cancel makes the next outside picker or camera
 * answer cancelled; set changes the backend stand-in's State, as Launcher's arguments do before the start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleSession {

    @Test
    public void play() throws Exception {
        Device device = new Device();
        for (String setting : System.getProperty(SETTINGS, "").split("\n")) {
            if (!setting.isEmpty()) {
                set(device.server.state(), setting);
            }
        }
        // The tracking SDK's own addresses stay hidden: its init and reports go to the stand-in.
        EndpointConfig.initUrl = "http://tracking.example/tracking/init";
        EndpointConfig.reportUrl = "http://tracking.example/tracking/report";
        GameActivity game = device.startGame();
        System.out.print(device.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "tap": device.tap(words[1]); break;
                    case "drag": String[] drag = line.trim().split("\\s+");
                        device.drag(drag[1], Float.parseFloat(drag[2]), Float.parseFloat(drag[3]),
                                drag.length > 5 ? Float.valueOf(drag[4]) : null, drag.length > 5 ? Float.valueOf(drag[5]) : null); break;
                    case "type": device.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "back": device.back(); break;
                    case "wait": device.advance(Long.parseLong(words[1])); break;
                    case "sleep": device.sleepFor(Long.parseLong(words[1])); break;
                    case "cancel": device.cancelNextPick(); break;
                    case "set": set(device.server.state(), line.trim().substring(3).trim()); break;
                    case "show": break;
                    case "js": device.js("android", "getParamsFromInterface", line.trim().substring(2).trim()); break;
                    case "call": String[] call = line.trim().split("\\s+", 4);
                        device.js(call[1], call[2], call.length > 3 ? call[3] : ""); break;
                    case "link": device.link(words[1]); break;
                    case "page": System.out.println(device.page()); break;
                    case "phone": System.out.println(QrRoutes.scan(device.server, QrRoutes.shown(device.server), words[1])
                            ? "scanned and confirmed" : "no QR code on show"); device.settle(); break;
                    case "scan": LeLanSDK.getInstance().scanLogin(game, QrRoutes.showElsewhere(device.server)); device.settle(); break;
                    case "shot": device.screenshot(new File(words[1])); System.out.println("saved " + words[1]); break;
                    case "quit": return;
                    case "": continue;
                    default: System.out.println("commands: tap NAME | drag NAME DX DY [X Y] | type NAME TEXT | back | wait MS | sleep MS | js JSON | call BRIDGE METHOD ARG"
                            + " | link URL | page | phone ACCOUNT | scan | cancel | set SETTING | show | shot FILE | quit");
                }
            } catch (Throwable e) {
                System.out.println("! " + e);
            }
            System.out.print(device.screen());
        }
    }

    /** The system property that carries Launcher's arguments, one setting a line. */
    static final String SETTINGS = "example.settings";

    /**
     * Sets a value of the stand-in's State: "name=value" a field's value, or adds to a set;
     * "name.key=value" a map's entry; "-name=value" drops value from a set, "-name.key=" the entry.
     * A value takes the type of the one it replaces (else a whole number is a number, true/false a
     * boolean); an entry that is itself a map (an order) can't be set.
     */
    @SuppressWarnings("unchecked")
    static void set(State state, String setting) throws ReflectiveOperationException {
        int eq = setting.indexOf('=');
        boolean drop = setting.startsWith("-");
        String[] name = setting.substring(drop ? 1 : 0, eq).split("\\.", 2);
        String value = setting.substring(eq + 1);
        Field field = State.class.getField(name[0]);
        Object target = field.get(state);
        if (target instanceof Set) {
            if (drop) {
                ((Set<String>) target).remove(value);
            } else {
                ((Set<String>) target).add(value);
            }
        } else if (target instanceof Map && name.length == 2) {
            Map<String, Object> map = (Map<String, Object>) target;
            if (drop) {
                map.remove(name[1]);
            } else {
                map.put(name[1], typed(((ParameterizedType) field.getGenericType()).getActualTypeArguments()[1], map.get(name[1]), value));
            }
        } else {
            field.set(state, typed(field.getType(), target, value));
        }
        System.out.println("[stub] set " + setting);
    }

    private static Object typed(Type type, Object old, String value) {
        if (type == String.class || old instanceof String) {
            return value;
        }
        if (type == Integer.class || old instanceof Integer || type == Object.class && old == null && value.matches("-?\\d{1,9}")) {
            return Integer.valueOf(value);
        }
        if (type == long.class) {
            return Long.valueOf(value);
        }
        if (old instanceof Boolean || type == Object.class && old == null && value.matches("true|false")) {
            return Boolean.valueOf(value);
        }
        if (type == Object.class) {
            return value;
        }
        throw new IllegalArgumentException("can't set a " + type.getTypeName());
    }
}
