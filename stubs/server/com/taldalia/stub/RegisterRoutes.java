/*
 * Part of the stand-in of the SDK's backend: registration, phone binding and passwords.
 * - account/create: a new account (State.accounts, name -> password) under a name not yet taken.
 *   While State.captchaFor holds "reg", it must carry a captcha as LoginRoutes checks them (none
 *   2604, a wrong image code 2605).
 * - account/phoneReg: a new account named after the phone, with the SMS code last sent to that
 *   phone (sms/sendBAR, LoginRoutes) and the chosen password; it logs straight in (a new token).
 * - phone/bind: binds a phone (State.phones) to the account of the token, with the phone's SMS
 *   code; an expired or unknown token gets 1003.
 * - account/resetPwd: a new password for the account of a phone, with that phone's SMS code; the
 *   reply gives the password to log in with.
 * - account/changePwdByName: a new password for an account whose old one matches.
 */
package com.taldalia.stub;

final class RegisterRoutes {

    static void install(StubServer s) {
        s.route("/account/create", req -> {
            State st = s.state();
            String name = req.param("name");
            String password = req.param("password");
            if (isEmpty(name) || isEmpty(password)) {
                return Reply.code(1, "账号或密码不能为空");
            }
            Reply captcha = LoginRoutes.captcha(st, req, "reg");
            if (captcha != null) {
                return captcha;
            }
            if (st.accounts.putIfAbsent(name, password) != null) {
                return Reply.code(1005, "该账号已存在");
            }
            return Reply.ok(Reply.map("name", name));
        });
        s.route("/account/phoneReg", req -> {
            State st = s.state();
            String phone = req.param("phone_number");
            String password = req.param("password");
            if (isEmpty(phone) || isEmpty(password)) {
                return Reply.code(1, "手机号或密码不能为空");
            }
            if (!smsCode(st, req)) {
                return Reply.code(1002, "验证码错误");
            }
            if (st.phones.containsKey(phone) || st.accounts.putIfAbsent(phone, password) != null) {
                return Reply.code(1006, "该手机号已注册");
            }
            st.phones.put(phone, phone);
            return LoginRoutes.login(st, phone, "5", null, true);
        });
        s.route("/phone/bind", req -> {
            State st = s.state();
            String token = req.param("token");
            String name = token == null || st.expiredTokens.contains(token) ? null : st.tokens.get(token);
            if (name == null) {
                return Reply.code(1003, "token已过期");
            }
            String phone = req.param("phone_number");
            if (!smsCode(st, req)) {
                return Reply.code(1002, "验证码错误");
            }
            if (st.phones.containsKey(phone)) {
                return Reply.code(1006, "该手机号已绑定其他账号");
            }
            st.phones.values().remove(name);
            st.phones.put(phone, name);
            return Reply.ok(Reply.map("phone_number", phone));
        });
        s.route("/account/resetPwd", req -> {
            State st = s.state();
            String password = req.param("password");
            String name = st.phones.get(String.valueOf(req.param("phone_number")));
            if (name == null) {
                return Reply.code(1007, "该手机号未绑定账号");
            }
            if (!smsCode(st, req)) {
                return Reply.code(1002, "验证码错误");
            }
            if (isEmpty(password)) {
                return Reply.code(1, "密码不能为空");
            }
            st.accounts.put(name, password);
            return Reply.ok(Reply.map("password", password));
        });
        s.route("/account/changePwdByName", req -> {
            State st = s.state();
            String name = req.param("name");
            String password = req.param("password");
            String old = name == null ? null : st.accounts.get(name);
            if (old == null || !old.equals(req.param("old_password"))) {
                return Reply.code(1001, "账号或旧密码错误");
            }
            if (isEmpty(password) || !password.equals(req.param("password_confirm"))) {
                return Reply.code(1, "两次输入的新密码不一致");
            }
            st.accounts.put(name, password);
            return Reply.ok(Reply.map("password", password));
        });
    }

    /** Whether the request's code is the one last sent to its phone; a good one is used up. */
    private static boolean smsCode(State st, Request req) {
        String phone = req.param("phone_number");
        String code = req.param("code");
        return phone != null && !isEmpty(code) && st.smsCodes.remove(phone, code);
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }
}
