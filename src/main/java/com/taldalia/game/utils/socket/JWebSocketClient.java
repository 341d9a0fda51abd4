package com.taldalia.game.utils.socket;

import com.taldalia.game.utils.log.LeLanLog;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/** The SDK's WebSocket client: logs each event; screens extend it with what they do. */
public class JWebSocketClient extends WebSocketClient {

    public JWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        LeLanLog.d("websocket open " + getURI());
    }

    @Override
    public void onMessage(String message) {
        LeLanLog.d("websocket message " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        LeLanLog.d("websocket close " + code + " " + reason + " remote=" + remote);
    }

    @Override
    public void onError(Exception ex) {
        LeLanLog.e("websocket error " + ex);
    }
}
