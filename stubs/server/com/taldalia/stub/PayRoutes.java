/*
 * Part of the stand-in of the SDK's backend: the pay endpoints of a billing stand-in that charges
 * nothing. pay/init checks the game's order, pay/wap is the plain cashier page (it makes the order
 * and hands its id to the SDK's JS bridge "androidjs"; with order_id it is a payment method's
 * page), pay/query answers unpaid for every order (only a test sets an order's "paid"), and
 * pay/card/checkAdult applies the minors' pay limits from the age on the account's ID card.
 */
package com.taldalia.stub;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

final class PayRoutes {

    static void install(StubServer s) {
        s.route("/pay/init", req -> {
            if (LoginRoutes.account(s.state(), req) == null) {
                return Reply.code(1003, "token无效");
            }
            if (isEmpty(req.param("cp_order_id"))) {
                return Reply.code(1, "cp_order_id不能为空");
            }
            BigDecimal money = money(req.param("money"));
            return money == null || money.signum() <= 0 ? Reply.code(1, "金额错误") : Reply.code(0, "success");
        });
        s.route("/pay/card/checkAdult", req -> {
            String account = LoginRoutes.account(s.state(), req);
            if (account == null) {
                return Reply.code(1003, "token无效");
            }
            String card = s.state().cards.get(account);
            if (card == null) {
                return Reply.code(1, "根据国家规定，未实名认证的账号不能充值");
            }
            int age = Period.between(LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
            if (age >= 18) {
                return Reply.code(0, "success");
            }
            if (age < 8) {
                return Reply.code(1, "根据国家规定，未满8周岁的用户不能充值");
            }
            int single = age < 16 ? 50 : 100;
            int month = age < 16 ? 200 : 400;
            BigDecimal money = money(req.param("money"));
            if (money == null || money.compareTo(BigDecimal.valueOf(single)) > 0) {
                return Reply.code(1, "根据国家规定，您单次充值不能超过" + single + "元");
            }
            String thisMonth = LocalDate.now().toString().substring(0, 7);
            for (Map<String, Object> order : s.state().orders.values()) {
                if (account.equals(order.get("account")) && Boolean.TRUE.equals(order.get("paid"))
                        && String.valueOf(order.get("date")).startsWith(thisMonth)) {
                    money = money.add(money((String) order.get("money")));
                }
            }
            return money.compareTo(BigDecimal.valueOf(month)) > 0
                    ? Reply.code(1, "根据国家规定，您本月累计充值不能超过" + month + "元") : Reply.code(0, "success");
        });
        s.route("/pay/wap", req -> Reply.text("text/html; charset=utf-8",
                req.param("order_id") != null ? methodPage(s, req) : cashier(s, req)));
        s.route("/pay/query", req -> {
            Map<String, Object> order = s.state().orders.get(String.valueOf(req.param("order_id")));
            if (order == null) {
                return Reply.code(1, "订单不存在");
            }
            return Boolean.TRUE.equals(order.get("paid")) ? Reply.code(0, "支付成功") : Reply.code(2, "订单未支付");
        });
    }

    /** The cashier for the signed query of buildPayUrl: the account's order for cp_order_id, made once. */
    private static String cashier(StubServer s, Request req) {
        String account = LoginRoutes.account(s.state(), req);
        if (account == null) {
            return page("收银台", "<p>token无效</p>");
        }
        Map<String, Map<String, Object>> orders = s.state().orders;
        String orderId = null;
        for (Map.Entry<String, Map<String, Object>> e : orders.entrySet()) {
            if (account.equals(e.getValue().get("account")) && Objects.equals(e.getValue().get("cp_order_id"), req.param("cp_order_id"))) {
                orderId = e.getKey();
            }
        }
        if (orderId == null) {
            orderId = String.format("P%06d", orders.size() + 1);
            Map<String, Object> order = new ConcurrentHashMap<>(req.params());
            order.remove("sign");
            order.remove("token");
            order.put("account", account);
            order.put("date", LocalDate.now().toString());
            order.put("paid", false);
            orders.put(orderId, order);
        }
        String base = req.url.substring(0, req.url.indexOf(req.path));
        return page("收银台", "<p>" + escape(req.param("product_name")) + "</p><p>￥" + escape(req.param("money")) + "</p>"
                + "<p><a href=\"weixin://wap/pay?order_id=" + orderId + "\">微信支付</a></p>"
                + "<p><a href=\"" + base + req.path + "?order_id=" + orderId + "&method=alipay\">支付宝</a></p>"
                + "<script>window.Payment = {closeVoucher: function () {"
                + " androidjs.messages('{\"action\":\"show\",\"message\":\"Payment\"}'); }};\n"
                + "androidjs.messages('{\"action\":\"show\",\"message\":\"Payment\"}');\n"
                + "androidjs.messages('{\"action\":\"OrderId\",\"message\":\"" + orderId + "\"}');</script>");
    }

    /** A payment method's page: the stand-in charges nothing, the order stays unpaid. */
    private static String methodPage(StubServer s, Request req) {
        Map<String, Object> order = s.state().orders.get(req.param("order_id"));
        String text = order == null ? "订单不存在" : "订单 " + escape(req.param("order_id")) + " ￥" + escape((String) order.get("money"))
                + " (" + escape(req.param("method")) + "): 本服务不收费，订单未支付";
        return page("支付", "<p>" + text + "</p>"
                + "<p><a href=\"javascript:androidjs.messages('{&quot;action&quot;:&quot;GoBack&quot;,&quot;message&quot;:&quot;&quot;}')\">返回</a></p>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }

    private static BigDecimal money(String value) {
        try {
            return new BigDecimal(value);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }
}
