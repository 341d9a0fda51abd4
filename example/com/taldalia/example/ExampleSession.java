package com.taldalia.example;

import com.taldalia.game.LeLanSDK;
import com.taldalia.stub.QrRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * One interactive session of the example game under Robolectric, read from stdin by Launcher.
 * Commands: tap NAME | type NAME TEXT | back | wait MS | js JSON | call BRIDGE METHOD ARG | link URL |
 * page | phone ACCOUNT | scan | show | shot FILE.png | quit (NAME is a view's id name, tag or text;
 * wait moves the device's clock on; js plays the top web page calling its "android" bridge with JSON,
 * e.g. js {"action":"GoBack"}; call plays the page calling any bridge method, e.g. call androidjs
 * OrderId 123; link follows a link of the page; page prints the page the WebView loads; phone plays a phone app logged in as
 * ACCOUNT that scans the QR code on show and confirms; scan plays the game's scanner reading a
 * login QR code that another device shows).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleSession {

    @Test
    public void play() throws Exception {
        Device device = new Device();
        GameActivity game = device.startGame();
        System.out.print(device.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "tap": device.tap(words[1]); break;
                    case "type": device.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "back": device.back(); break;
                    case "wait": device.advance(Long.parseLong(words[1])); break;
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
                    default: System.out.println("commands: tap NAME | type NAME TEXT | back | wait MS | js JSON | call BRIDGE METHOD ARG | link URL | page | phone ACCOUNT | scan | show | shot FILE | quit");
                }
            } catch (Throwable e) {
                System.out.println("! " + e);
            }
            System.out.print(device.screen());
        }
    }
}
