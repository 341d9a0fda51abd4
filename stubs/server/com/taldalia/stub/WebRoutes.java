/*
 * Part of the stand-in of the SDK's backend: the floating ball's unread messages
 * (sdkBall/getUserMsgStatus, from State.unread for a logged-in token), the announcement pop-up
 * (popUp/getPopUp, code 1 with State.announcement when one is set), the coupon pop-up of the
 * post-login queue (sdk/coupon/popUp, State.coupon when one is set), the plain images those
 * pop-ups show (/web/image.png?w=&h=, drawn at the asked size) and the plain web pages.
 */
package com.taldalia.stub;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class WebRoutes {

    static void install(StubServer s) {
        s.route("/V1/SDK/sdkBall/getUserMsgStatus", req -> {
            String token = req.param("token");
            if (token == null || !s.state().tokens.containsKey(token)) {
                return Reply.code(1003, "token无效");
            }
            List<Map<String, Object>> data = new ArrayList<>();
            boolean show = false;
            for (Map.Entry<String, Integer> e : s.state().unread.entrySet()) {
                data.add(Reply.map("type", e.getKey(), "num", e.getValue()));
                show |= e.getValue() > 0;
            }
            Map<String, Object> reply = Reply.map("code", 0, "message", "success", "show", show, "data", data);
            return Reply.json(reply);
        });
        s.route("/popUp/getPopUp", req -> {
            if (isEmpty(req.param("uid")) || isEmpty(req.param("sign"))) {
                return Reply.code(0, "uid和sign不能为空");
            }
            Map<String, Object> announcement = s.state().announcement;
            if (announcement.isEmpty()) {
                return Reply.code(0, "暂无弹窗");
            }
            Map<String, Object> reply = Reply.map("code", 1, "message", "success", "isUse", 1);
            reply.putAll(announcement);
            return Reply.json(reply);
        });
        s.route("/sdk/coupon/popUp", req -> {
            if (isEmpty(req.param("uid")) || isEmpty(req.param("project_id")) || isEmpty(req.param("sign"))) {
                return Reply.code(1, "参数错误");
            }
            Map<String, Object> coupon = s.state().coupon;
            return coupon.isEmpty() ? Reply.code(1, "暂无优惠券") : Reply.ok(coupon);
        });
        // The backend's web pages (agreement, privacy, account centre, customer service, forum):
        // a plain page naming the page asked for and the query it got.
        for (String page : new String[] {"/", "/agreement.html", "/privacy.html", "/to-mini-pg", "/forum/project/*"}) {
            s.route(page, req -> Reply.text("text/html; charset=utf-8", "<html><body><h1>" + req.host + req.path
                    + "</h1><p>" + req.query + "</p></body></html>"));
        }
        s.route("/web/image.png", req -> {
            BufferedImage image = new BufferedImage(size(req.param("w")), size(req.param("h")), BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(new Color(0xE5, 0x39, 0x35));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return Reply.bytes("image/png", out.toByteArray());
        });
    }

    private static int size(String value) {
        try {
            return Math.max(1, Math.min(2000, Integer.parseInt(value)));
        } catch (RuntimeException e) {
            return 100;
        }
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }
}
