/*
 * Part of the stand-in of the SDK's backend: real name, age, play time and the token refresh.
 * - card/real: card_name must be 2-15 Chinese characters, card_id an 18-character ID number
 *   (17 digits and a check character, a real birth date). A check character that doesn't match the
 *   first 17 (ISO 7064 MOD 11-2) is a name/number mismatch: 2210 with the attempts left
 *   (surplus_cnt, ATTEMPTS per account; none left: 2210 at once). 0 verifies the account (its age
 *   from the birth date), 2207 if it was verified before.
 * - card/getAge: the verified account's age (2206 if it isn't verified).
 * - account/getDuration and account/setDuration: the seconds an account has played, per type
 *   ("1" visitor, "2" minor); setDuration adds its duration.
 * - token/refreshToken: a new token for the account of a known token (expired or not).
 * A token in State.expiredTokens gets 1003 here, an unknown one too.
 */
package com.taldalia.stub;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;

final class RealNameRoutes {

    static final int ATTEMPTS = 5;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    static void install(StubServer s) {
        s.route("/card/real", req -> {
            State st = s.state();
            String account = account(st, req);
            if (account == null) {
                return Reply.code(1003, "token已过期");
            }
            String name = req.param("card_name");
            String id = req.param("card_id");
            if (st.cards.containsKey(account)) {
                return Reply.code(2207, "该账号已实名认证", Reply.map("age", age(st.cards.get(account))));
            }
            if (name == null || !name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
                return Reply.code(2201, "请输入正确的姓名");
            }
            if (id == null || !id.matches("\\d{17}[\\dXx]") || birth(id) == null) {
                return Reply.code(2202, "请输入正确的身份证号码");
            }
            int left = st.cardAttempts.getOrDefault(account, ATTEMPTS);
            if (left == 0 || checkChar(id) != Character.toUpperCase(id.charAt(17))) {
                left = Math.max(left - 1, 0);
                st.cardAttempts.put(account, left);
                return Reply.code(2210, "姓名与身份证号码不一致", Reply.map("surplus_cnt", left));
            }
            st.cards.put(account, id.toUpperCase());
            return Reply.ok(Reply.map("age", age(id), "surplus_cnt", left));
        });
        s.route("/card/getAge", req -> {
            State st = s.state();
            String account = account(st, req);
            if (account == null) {
                return Reply.code(1003, "token已过期");
            }
            String card = st.cards.get(account);
            return card == null ? Reply.code(2206, "未实名认证") : Reply.ok(Reply.map("age", age(card)));
        });
        s.route("/account/getDuration", req -> {
            State st = s.state();
            String account = account(st, req);
            return account == null ? Reply.code(1003, "token已过期")
                    : Reply.ok(Reply.map("duration", st.playSeconds.getOrDefault(account + ":" + req.param("type"), 0)));
        });
        s.route("/account/setDuration", req -> {
            State st = s.state();
            String account = account(st, req);
            if (account == null) {
                return Reply.code(1003, "token已过期");
            }
            int seconds;
            try {
                seconds = Integer.parseInt(req.param("duration"));
            } catch (NumberFormatException e) {
                return Reply.code(1, "duration错误");
            }
            st.playSeconds.merge(account + ":" + req.param("type"), Math.max(seconds, 0), Integer::sum);
            return Reply.code(0, "success");
        });
        s.route("/token/refreshToken", req -> {
            State st = s.state();
            String old = req.param("token");
            String account = old == null ? null : st.tokens.remove(old);
            if (account == null) {
                return Reply.code(1004, "token无效，请重新登录");
            }
            st.expiredTokens.remove(old);
            String token = new BigInteger(130, RANDOM).toString(32);
            st.tokens.put(token, account);
            return Reply.ok(Reply.map("token", token));
        });
    }

    private static String account(State st, Request req) {
        String token = req.param("token");
        return token == null || st.expiredTokens.contains(token) ? null : st.tokens.get(token);
    }

    private static LocalDate birth(String id) {
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static int age(String id) {
        return Period.between(birth(id), LocalDate.now()).getYears();
    }

    /** The check character of an ID number's first 17 digits. */
    static char checkChar(String id) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11);
    }
}
