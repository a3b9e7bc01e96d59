// Server stand-in: coupons claimed with a referral code, membership cards bought from a club,
// payment signing, order status and binding a bought card.
// Tables: tickettypes (id, type "0" coupon / "1" card, clubid, clubname, name, membertypeid
// "0" months / "1" times, cardvalue, money, cishu), tickets (a claimed coupon or a card order: id,
// ticketno, type, userid, clubid, clubname, typeid, typename, membertypeid, cardvalue, money, cishu,
// usecishu, username, usermobile, status "0" locked and unpaid / "1" valid), refercodes (userid,
// refercode, vailded), exchanges (credit-shop orders made by the shop's web pages: id, userid,
// goodsname, money, deleted 1 until paid, 0 once paid), payments (written by pay/sign); verCodes
// of AccountEndpoints (account, code) for the SMS codes.
// Payment providers can't be had: an order turns paid when the provider's notice reaches the store
// (a test writes it), and getClubTicketByID / getExchangeByID report what the store holds.
package com.rensaro.maiya.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Random;
import java.util.UUID;

public class CreditEndpoints {
    private static final Random RANDOM = new Random();

    static void register(MaiyaServer server) {
        server.register("platcredit/gettickettype", CreditEndpoints::ticketTypes);
        server.register("platcredit/getticket", CreditEndpoints::claimCoupon);
        server.register("platcredit/getticketcard", CreditEndpoints::lockCard);
        server.register("platcredit/getticketbyuser", call -> {
            String userid = call.need("userid", "请先登录");
            JsonArray rows = new JsonArray();
            for (JsonElement e : call.store().where("tickets", "userid", userid)) {
                JsonObject ticket = e.getAsJsonObject();
                if (String.valueOf(call.str("type")).equals(Store.str(ticket, "type"))
                        && "1".equals(Store.str(ticket, "status"))) {
                    rows.add(ticket);
                }
            }
            JsonObject body = new JsonObject();
            body.add("dataList", call.page(rows));
            return body;
        });
        server.register("platcredit/getClubTicketByID", call -> {
            JsonObject ticket = call.store().find("tickets", "id", call.need("id", "订单号不能为空"));
            if (ticket == null) {
                throw new Failure(1, "订单不存在");
            }
            return ticket;
        });
        server.register("platcredit/getExchangeByID", call -> {
            JsonObject exchange = call.store().find("exchanges", "id", call.need("id", "订单号不能为空"));
            if (exchange == null) {
                throw new Failure(1, "订单不存在");
            }
            return exchange;
        });
        server.register("pay/sign", CreditEndpoints::sign);
        server.register("mobile/myinfo/bindmember", CreditEndpoints::bind);
    }

    /** Coupon types for a valid referral code, or the card types a club sells. */
    private static Object ticketTypes(Call call) {
        String clubid = call.str("clubid");
        String refercode = call.str("refercode");
        JsonArray types = new JsonArray();
        if (refercode != null && refercode.trim().length() > 0) {
            referrer(call.store(), refercode);
            types = call.store().where("tickettypes", "type", "0");
            if (types.size() == 0) {
                throw new Failure(2, "暂无可领取的券");
            }
        } else if (clubid != null && clubid.trim().length() > 0) {
            for (JsonElement e : call.store().where("tickettypes", "clubid", clubid)) {
                if ("1".equals(Store.str(e.getAsJsonObject(), "type"))) {
                    types.add(e);
                }
            }
            if (types.size() == 0) {
                throw new Failure(2, "该会所暂无可购买的卡");
            }
        } else {
            throw new Failure(1, "请输入推荐码");
        }
        JsonObject body = new JsonObject();
        body.add("dataList", types);
        return body;
    }

    private static JsonObject referrer(Store store, String refercode) {
        JsonObject code = store.find("refercodes", "refercode", refercode.trim());
        if (code == null || "0".equals(Store.str(code, "vailded"))) {
            throw new Failure(3, "推荐码无效");
        }
        return code;
    }

    /** platcredit/getticket: a coupon of the chosen type for the user, once per type. */
    private static Object claimCoupon(Call call) {
        String userid = call.need("userid", "请先登录");
        referrer(call.store(), call.need("refercode", "请输入推荐码"));
        JsonObject type = type(call, "0");
        for (JsonElement e : call.store().where("tickets", "userid", userid)) {
            if (Store.str(type, "id").equals(Store.str(e.getAsJsonObject(), "typeid"))) {
                throw new Failure(5, "您已领取过该券");
            }
        }
        call.checkCode(call.need("usermobile", "请输入手机号"), "vercode");
        return call.store().insert("tickets", ticket(call, userid, type, "Q", "1"));
    }

    /** platcredit/getticketcard: locks an unpaid card order at the type's current price. */
    private static Object lockCard(Call call) {
        String userid = call.need("userid", "请先登录");
        String clubid = call.need("clubid", "请选择会所");
        JsonObject type = type(call, "1");
        if (!clubid.equals(Store.str(type, "clubid"))) {
            throw new Failure(2, "卡类型不属于该会所");
        }
        call.checkCode(call.need("usermobile", "请输入手机号"), "vercode");
        return call.store().insert("tickets", ticket(call, userid, type, "K", "0"));
    }

    private static JsonObject type(Call call, String kind) {
        JsonObject type = call.store().find("tickettypes", "id", call.need("tickettypeid", "请选择类型"));
        if (type == null || !kind.equals(Store.str(type, "type"))) {
            throw new Failure(2, "类型不存在");
        }
        return type;
    }

    private static JsonObject ticket(Call call, String userid, JsonObject type, String prefix, String status) {
        JsonObject ticket = new JsonObject();
        ticket.addProperty("ticketno", prefix + String.format("%08d", RANDOM.nextInt(100000000)));
        ticket.addProperty("type", Store.str(type, "type"));
        ticket.addProperty("userid", userid);
        ticket.addProperty("clubid", Store.str(type, "clubid"));
        ticket.addProperty("clubname", Store.str(type, "clubname"));
        ticket.addProperty("typeid", Store.str(type, "id"));
        ticket.addProperty("typename", Store.str(type, "name"));
        ticket.addProperty("membertypeid", Store.str(type, "membertypeid"));
        ticket.add("cardvalue", type.get("cardvalue"));
        ticket.add("money", type.get("money"));
        ticket.add("cishu", type.get("cishu"));
        ticket.addProperty("usecishu", 0);
        ticket.addProperty("username", call.str("username"));
        ticket.addProperty("usermobile", call.str("usermobile"));
        ticket.addProperty("status", status);
        return ticket;
    }

    /** pay/sign: the provider's order for an unpaid order of the user (typeid 1 exchange, 2 card). */
    private static Object sign(Call call) {
        String userid = call.need("userid", "请先登录");
        String unionid = call.need("unionid", "订单号不能为空");
        String paytype = call.need("paytype", "请选择支付方式");
        String typeid = call.str("typeid");
        JsonObject order;
        if ("1".equals(typeid)) {
            order = call.store().find("exchanges", "id", unionid);
            if (order != null && "0".equals(Store.str(order, "deleted"))) {
                throw new Failure(3, "订单已支付");
            }
        } else if ("2".equals(typeid)) {
            order = call.store().find("tickets", "id", unionid);
            if (order != null && !"0".equals(Store.str(order, "status"))) {
                throw new Failure(3, "订单已支付");
            }
        } else {
            throw new Failure(1, "订单类型错误");
        }
        if (order == null || !userid.equals(Store.str(order, "userid"))) {
            throw new Failure(2, "订单不存在");
        }
        BigDecimal money = new BigDecimal(Store.str(order, "money"));
        String tradeNo = UUID.randomUUID().toString().replace("-", "");
        JsonObject payment = new JsonObject();
        payment.addProperty("tradeno", tradeNo);
        payment.addProperty("typeid", typeid);
        payment.addProperty("unionid", unionid);
        payment.addProperty("userid", userid);
        payment.addProperty("paytype", paytype);
        payment.addProperty("money", money);
        call.store().insert("payments", payment);

        JsonObject body = new JsonObject();
        if ("zfb".equals(paytype)) {
            // This orderInfo is not one the Alipay SDK accepts. Real Alipay app-pay order strings
            // carry app_id, method, biz_content and sign_type, and are signed with the merchant's
            // RSA key over the sorted parameters. This stub sends only three fields and an MD5 of
            // tradeNo and money.
            body.addProperty("orderInfo", "out_trade_no=" + tradeNo + "&total_amount=" + money.toPlainString()
                    + "&subject=" + unionid + "&sign=" + MaiyaServer.md5(tradeNo + money.toPlainString()));
        } else if ("wx".equals(paytype)) {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // These WeChat Pay fields differ from the real service. partnerid is fixed here, and
            // prepayid is built locally rather than returned by WeChat's unified-order call. The
            // sign is an MD5 of three values, not the keyed signature over all sorted fields that
            // WeChat requires.
            body.addProperty("partnerid", "stand-in");
            body.addProperty("prepayid", "wx" + tradeNo);
            body.addProperty("noncestr", nonce);
            body.addProperty("timestamp", timestamp);
            body.addProperty("sign", MaiyaServer.md5(tradeNo + nonce + timestamp).toUpperCase());
        } else {
            throw new Failure(1, "请选择支付方式");
        }
        return body;
    }

    /** mobile/myinfo/bindmember: the user's member card becomes the paid card order. */
    private static Object bind(Call call) {
        String userid = call.need("userid", "请先登录");
        JsonObject ticket = call.store().find("tickets", "id", call.need("ticketid", "请选择会员卡"));
        if (ticket == null || !userid.equals(Store.str(ticket, "userid")) || !"1".equals(Store.str(ticket, "type"))) {
            throw new Failure(2, "会员卡不存在");
        }
        if (!"1".equals(Store.str(ticket, "status"))) {
            throw new Failure(3, "该卡尚未支付");
        }
        JsonObject user = call.store().find("users", "id", userid);
        if (user == null) {
            throw new Failure(1, "用户不存在");
        }
        user.addProperty("clubID", Store.str(ticket, "clubid"));
        user.addProperty("clubCardNum", Store.str(ticket, "ticketno"));
        JsonObject card = new JsonObject();
        card.addProperty("id", Store.str(ticket, "id"));
        card.addProperty("userID", userid);
        card.addProperty("clubID", Store.str(ticket, "clubid"));
        card.addProperty("clubCardNum", Store.str(ticket, "ticketno"));
        card.add("cishu", ticket.get("cishu"));
        card.addProperty("typeid", Store.str(ticket, "membertypeid"));
        card.addProperty("classname", Store.str(ticket, "typename"));
        card.addProperty("name", Store.str(ticket, "username"));
        card.addProperty("mobile", Store.str(ticket, "usermobile"));
        return card;
    }
}
