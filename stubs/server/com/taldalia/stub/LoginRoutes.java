/*
 * Part of the stand-in of the SDK's backend: the login endpoints. An account (State.accounts,
 * name -> password) logs in by name (or its bound phone number) and password, a phone by the SMS code last sent to it (its
 * first login makes its account, named after the phone), a player by the token of an earlier
 * login; each login hands out a new token (State.tokens). SMS codes (sms/send, sms/sendBAR) are
 * made per phone and used up by the login. While State.captchaFor holds an action ("login",
 * "sms"), its requests must carry a captcha's ticket and rand_str: none gives 2604, a wrong image
 * code 2605. The image captcha (captcha/getImg) draws a code per device and purpose; a ticket of the
 * outside slide captcha can only be checked by that service, so any one is taken. The
 * activation-code gate: an account passes once one of State.activationCodes was spent on it, or
 * State.activationBlock names a blocking status for every check.
 */
package com.taldalia.stub;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

final class LoginRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void install(StubServer s) {
        s.route("/account/login", req -> {
            State st = s.state();
            String name = req.param("name");
            String password = req.param("password");
            // A bound phone number stands for its account.
            if (name != null && !st.accounts.containsKey(name) && st.phones.containsKey(name)) {
                name = st.phones.get(name);
            }
            if (isEmpty(name) || isEmpty(password)) {
                return Reply.code(1, "账号或密码不能为空");
            }
            Reply captcha = captcha(st, req, "login");
            if (captcha != null) {
                return captcha;
            }
            if (!password.equals(st.accounts.get(name))) {
                return Reply.code(1001, "账号或密码错误");
            }
            return login(st, name, "4", null, false);
        });
        s.route("/account/phoneRegLogin", req -> {
            State st = s.state();
            String phone = req.param("phone_number");
            String code = req.param("code");
            if (isEmpty(phone) || isEmpty(code) || !code.equals(st.smsCodes.get(phone))) {
                return Reply.code(1002, "验证码错误");
            }
            st.smsCodes.remove(phone);
            String name = st.phones.get(phone);
            boolean created = name == null;
            if (created) {
                name = phone;
                st.accounts.putIfAbsent(name, String.valueOf(100000 + RANDOM.nextInt(900000)));
                st.phones.put(phone, name);
            }
            return login(st, name, "5", Keys.encryptPrivate(st.accounts.get(name)), created);
        });
        s.route("/account/loginByToken", req -> {
            State st = s.state();
            String token = req.param("token");
            String name = token == null ? null : st.tokens.get(token);
            if (name == null) {
                return Reply.code(1003, "登录已失效，请重新登录");
            }
            return login(st, name, userType(st, name), null, false);
        });
        s.route("/sms/send", req -> sendSms(s.state(), req));
        s.route("/sms/sendBAR", req -> sendSms(s.state(), req));
        // The image captcha: a PNG of a new 4-digit code as "data:image/png;base64,...".
        s.route("/captcha/getImg", req -> {
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            s.state().captchaCodes.put(req.param("dev_str") + ":" + req.param("func"), code);
            System.out.println("[captcha] " + req.param("func") + " image drawn with code " + code);
            return Reply.ok(Reply.map("captcha", "data:image/png;base64," + png(code)));
        });
        s.route("/account/activationAccountCheck_v2", req -> {
            State st = s.state();
            String name = account(st, req);
            if (name == null) {
                return Reply.code(1003, "token无效");
            }
            if (!isEmpty(st.activationBlock)) {
                return activation(st.activationBlock, "当前无法进入游戏（" + st.activationBlock + "）", "");
            }
            return st.activated.containsKey(name)
                    ? activation("check_is_ok", "", st.activated.get(name))
                    : activation("need_activation_code", "请输入激活码", "");
        });
        s.route("/account/activationTestCheck_v2", req -> {
            State st = s.state();
            String name = account(st, req);
            if (name == null) {
                return Reply.code(1003, "token无效");
            }
            String code = req.param("activation_code");
            if (isEmpty(code) || !st.activationCodes.remove(code)) {
                return activation("code_invalid", "激活码无效", "");
            }
            st.activated.put(name, code);
            return activation("test_ok", "", code);
        });
    }

    /** A good login: a new token for the account and its data as the SDK's LoginData reads it. */
    static Reply login(State st, String name, String userType, String passwordRsa, boolean regLogin) {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        st.tokens.put(token, name);
        st.userTypes.put(name, userType);
        String phone = null;
        for (Map.Entry<String, String> e : st.phones.entrySet()) {
            if (e.getValue().equals(name)) {
                phone = e.getKey();
            }
        }
        Map<String, Object> data = Reply.map(
                "token", token,
                "ts", String.valueOf(System.currentTimeMillis() / 1000),
                "account_id", st.accountIds.computeIfAbsent(name, n -> String.valueOf(100001 + st.accountIds.size())),
                "name", name,
                "show_name", phone == null ? name : phone.substring(0, 3) + "****" + phone.substring(7),
                "user_type", userType,
                "phone_number", phone == null ? "" : phone,
                "bind_phone", phone == null ? "" : phone,
                "is_real", st.cards.containsKey(name),
                "is_card", st.cards.containsKey(name) ? 1 : 0,
                "is_reg_login", regLogin,
                "is_black_gold_user", 0);
        String card = st.cards.get(name);
        if (card != null) {
            data.put("age", RealNameRoutes.age(card));
            data.put("birthday", card.substring(6, 14));
        }
        if (passwordRsa != null) {
            data.put("password_rsa", passwordRsa);
        }
        return Reply.ok(data);
    }

    /** sms_type 0 login, 1 password reset, 2 bind: a new 6-digit code for an 11-digit phone. */
    private static Reply sendSms(State st, Request req) {
        String phone = req.param("phone_number");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Reply.code(1, "手机号码格式错误");
        }
        if (isEmpty(req.param("sms_type"))) {
            return Reply.code(1, "sms_type不能为空");
        }
        Reply captcha = captcha(st, req, "sms");
        if (captcha != null) {
            return captcha;
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        st.smsCodes.put(phone, code);
        System.out.println("[sms] to " + phone + ": code " + code);
        return Reply.code(0, "验证码已发送");
    }

    /** The type of the account's last login (State.userTypes), else 5 for a phone's account and 4 for others. */
    static String userType(State st, String name) {
        return st.userTypes.getOrDefault(name, st.phones.containsValue(name) ? "5" : "4");
    }

    /** Null when the action needs no captcha or the request passed one, else the refusal. */
    static Reply captcha(State st, Request req, String action) {
        if (!st.captchaFor.contains(action)) {
            return null;
        }
        String ticket = req.param("ticket");
        String randStr = req.param("rand_str");
        if (isEmpty(ticket) || isEmpty(randStr)) {
            return Reply.code(2604, "请先完成安全验证");
        }
        int colon = ticket.lastIndexOf(':');
        if (colon >= 0) {
            // The image captcha: "<android id>:<func>", rand_str the code drawn for this device.
            String expected = st.captchaCodes.remove(req.param("dev_str") + ":" + ticket.substring(colon + 1));
            if (!randStr.equals(expected)) {
                return Reply.code(2605, "图片验证码错误");
            }
        }
        return null;
    }

    private static Reply activation(String status, String notice, String testNo) {
        return Reply.ok(Reply.map("checkStatus", status, "notice", notice, "extension", "",
                "activation_test_show_watermark", isEmpty(testNo) ? 0 : 1, "activation_test_no", testNo,
                "activation_test_guide_qq_group", ""));
    }

    /** The account of the request's token, null without a known one. */
    static String account(State st, Request req) {
        String token = req.param("token");
        return token == null ? null : st.tokens.get(token);
    }

    private static String png(String code) throws Exception {
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(new Color(0x2F, 0x7C, 0xF6));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
        g.drawString(code, 18, 36);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }
}
