/*
 * Part of the backend stand-in (see Backend): log in and the member, addresses, buyer ID cards,
 * favourites, points, messages and the lucky draws.
 */
package nightmall.backend;

import static nightmall.backend.Backend.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

final class Mine {
    static final long HOUR = Shop.HOUR, DAY = Shop.DAY;
    static final List<JSONObject> addresses = new ArrayList<>(), cards = new ArrayList<>(), favs = new ArrayList<>(),
            pointDetails = new ArrayList<>(), trades = new ArrayList<>(), entries = new ArrayList<>();
    static final Map<String, Set<String>> readNotices = new HashMap<>(), readSystem = new HashMap<>();
    static final Map<String, JSONObject> draws = new LinkedHashMap<>(), drawGoods = new LinkedHashMap<>();
    static JSONArray systemMessages;
    static long codes = 10000000;

    static void load(JSONObject seed) {
        systemMessages = seed.getJSONArray("systemMessages");
        for (Object o : systemMessages) ((JSONObject) o).put("createTime", now() + ((Number) ((JSONObject) o).remove("hours")).longValue() * HOUR);
        for (Object o : seed.getJSONArray("luckDraws")) {
            JSONObject d = (JSONObject) o;
            d.putAll(obj("startTime", now() + d.getLongValue("startHours") * HOUR, "drawTime", now() + d.getLongValue("drawHours") * HOUR,
                    "endTime", now() + d.getLongValue("endHours") * HOUR));
            draws.put(d.getString("id"), d);
        }
        for (Object o : seed.getJSONArray("luckDrawGoods")) {
            JSONObject dg = (JSONObject) o, d = draws.get(dg.getString("luckDrawId"));
            dg.putAll(obj("startTime", d.get("startTime"), "drawTime", d.get("drawTime"), "endTime", d.get("endTime"), "drawn", false));
            drawGoods.put(dg.getString("id"), dg);
            if (now() >= dg.getLongValue("drawTime")) {
                // A draw closed before the start had other players: they hold its numbers.
                for (int i = 0; i < dg.getIntValue("goodsCount") + 4; i++)
                    entries.add(obj("drawGoodsId", dg.get("id"), "memberId", "player" + i, "codes", new JSONArray(new ArrayList<>(Collections.singletonList(code()))), "helpers", new JSONArray()));
            }
        }
    }

    static void routes() {
        // Log in and the member
        route("*", "/commonApi/sms/login/code", r -> {
            String phone = phone(r);
            sms(phone, String.format("%06d", RANDOM.nextInt(1_000_000)));
            r.msg = "验证码已发送";
            return null;
        });
        route("*", "/appApi/auth/login/code", r -> {
            // No countryId comes with the login: the code, sent only to a valid number, vouches for it.
            String phone = r.p("phone", "mobile", "tel");
            checkCode(phone, r.p("code", "smsCode", "verifyCode"), true);
            JSONObject m = members.values().stream().filter(x -> phone.equals(x.get("mobile"))).findFirst().orElseGet(() -> newMember(phone, "", "", ""));
            r.msg = "登录成功";
            return session(m);
        });
        route("*", "/appApi/wechat/login", r -> {
            if (r.p("code").isEmpty()) throw fail("微信授权失败");
            String openId = "wx_" + r.p("code");
            JSONObject m = members.values().stream().filter(x -> openId.equals(x.get("openId"))).findFirst()
                    .orElseGet(() -> newMember("", openId, "", ""));
            r.msg = "登录成功";
            return session(m);
        });
        route("*", "/appApi/memberTencent/callBack", r -> {
            String openid = r.p("openid", "openId", "qqOpenid");
            if (openid.isEmpty()) throw fail("QQ授权失败");
            JSONObject m = members.values().stream().filter(x -> openid.equals(x.get("qqOpenid"))).findFirst().orElseGet(() -> {
                JSONObject n = newMember("", "", openid, r.p("nickname"));
                if (!r.p("headimgurl", "figureurl_qq_2").isEmpty()) n.put("avator", r.p("headimgurl", "figureurl_qq_2"));
                return n;
            });
            r.msg = "登录成功";
            return session(m);
        });
        route("GET", "/appApi/member/info", r -> {
            if (r.token == null || r.token.isEmpty()) throw new Fail(401, "");
            return info(r.me());
        });
        route("*", "/appApi/member/inputInvitationCode", r -> {
            JSONObject m = r.me();
            String code = r.p("invitationCode", "code", "inviteCode");
            if (!code.isEmpty()) {
                JSONObject inviter = members.values().stream().filter(x -> code.equalsIgnoreCase(x.getString("myInvitationCode"))).findFirst()
                        .orElseThrow(() -> fail("邀请码不存在"));
                if (inviter == m) throw fail("不能填写自己的邀请码");
                if (!m.getString("supMemberId").isEmpty()) throw fail("您已填写过邀请码");
                m.put("supMemberId", inviter.get("id"));
                points(inviter, 100, "邀请好友奖励");
            }
            m.put("newUserFlag", "false");
            r.msg = code.isEmpty() ? "" : "邀请码已提交";
            return info(m);
        });
        route("PUT", "/appApi/member", r -> {
            JSONObject m = r.me(), b = r.obj();
            if (b.containsKey("nickname")) {
                String nick = b.getString("nickname").trim();
                if (nick.isEmpty()) throw fail("昵称不能为空");
                if (nick.length() > 16) throw fail("昵称不能超过16个字");
                m.put("nickname", nick);
            }
            if (b.containsKey("sex")) m.put("sex", "1".equals(b.getString("sex")) || "男".equals(b.getString("sex")) ? "1" : "2");
            if (b.containsKey("birthday")) m.put("birthday", date(b.getString("birthday")));
            if (b.containsKey("mobile")) {
                String phone = b.getString("mobile");
                if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
                if (members.values().stream().anyMatch(x -> x != m && phone.equals(x.get("mobile")))) throw fail("该手机号已被绑定");
                m.put("mobile", phone);
            }
            for (String k : new String[]{"avator", "customerId", "unionId", "openId"}) if (b.containsKey(k)) m.put(k, b.getString(k));
            r.msg = "修改成功";
            return null;
        });
        route("*", "/appApi/auth/verify/mobile", r -> {
            r.me();
            checkCode(phone(r), r.p("code", "smsCode", "verifyCode"), false);
            r.msg = "验证成功";
            return null;
        });
        route("*", "/appApi/auth/bindMobile", r -> {
            JSONObject m = r.me();
            String phone = phone(r);
            if (members.values().stream().anyMatch(x -> x != m && phone.equals(x.get("mobile")))) throw fail("该手机号已被绑定");
            checkCode(phone, r.p("code", "smsCode", "verifyCode"), true);
            m.put("mobile", phone);
            r.msg = "绑定成功";
            return null;
        });
        route("*", "/appApi/auth/bindWechat", r -> {
            JSONObject m = r.me();
            if (r.p("code").isEmpty()) throw fail("微信授权失败");
            String openId = "wx_" + r.p("code");
            if (members.values().stream().anyMatch(x -> x != m && openId.equals(x.get("openId")))) throw fail("该微信已绑定其他账号");
            m.put("openId", openId);
            m.put("unionId", "union_" + r.p("code"));
            r.msg = "绑定成功";
            return null;
        });
        route("*", "/appApi/member/bindTencent", r -> {
            JSONObject m = r.me();
            String openid = r.p("openid", "openId", "qqOpenid");
            if (openid.isEmpty()) throw fail("QQ授权失败");
            if (members.values().stream().anyMatch(x -> x != m && openid.equals(x.get("qqOpenid")))) throw fail("该QQ已绑定其他账号");
            m.put("qqOpenid", openid);
            r.msg = "绑定成功";
            return null;
        });
        route("*", "/appApi/member/logoff", r -> {
            JSONObject m = r.me();
            members.remove(m.getString("id"));
            tokens.values().removeIf(id -> id.equals(m.get("id")));
            r.msg = "账号已注销";
            return null;
        });
        route("*", "/appApi/jpushMemberRelation/add", r -> {
            r.me().put("registrationId", r.p("registrationId", "pushId"));
            return null;
        });
        route("GET", "/appApi/memberPointDetail/inviteInfo", r -> {
            JSONObject m = r.me();
            List<JSONObject> list = where(pointDetails, p -> p.get("memberId").equals(m.get("id")));
            Collections.reverse(list);
            return page(list, r);
        });

        // Addresses
        route("GET", "/appApi/memberAddress/list", r -> myAddresses(r.me()));
        route("GET", "/appApi/memberAddress/defaultAddress", r -> {
            List<JSONObject> list = myAddresses(r.me());
            if (list.isEmpty()) throw fail("请添加收货地址");
            return list.get(0);
        });
        route("GET", "/appApi/memberAddress/getAddressWithIdInfo/{}", r -> myAddress(r.me(), r.args.get(0)));
        route("POST", "/appApi/memberAddress/addWithIdInfo", r -> {
            JSONObject m = r.me();
            JSONObject a = obj("id", nextId(), "memberId", m.get("id"), "defaultFlag", "0", "idCard", "", "memberIdCardInfoDTO", new JSONObject());
            saveAddress(m, a, r.obj(), true);
            addresses.add(a);
            r.msg = "添加成功";
            return null;
        });
        route("PUT", "/appApi/memberAddress/updateWithIdCardInfo", r -> {
            JSONObject m = r.me();
            saveAddress(m, myAddress(m, r.p("id")), r.obj(), false);
            r.msg = "修改成功";
            return null;
        });
        route("DELETE", "/appApi/memberAddress/{}", r -> {
            JSONObject m = r.me();
            addresses.remove(myAddress(m, r.args.get(0)));
            List<JSONObject> rest = myAddresses(m);
            if (!rest.isEmpty()) rest.get(0).put("defaultFlag", "1");
            r.msg = "删除成功";
            return null;
        });
        route("POST", "/oss/upload", r -> {
            r.me();
            return upload(r);
        });
        route("POST", "/appApi/memberIdCard/idCard", r -> {
            r.me();
            String url = upload(r);
            Object[] side = r.parts().get("side");
            return obj("url", url, "imageUrl", url, "side", side == null ? "" : side[2]);
        });

        // Buyer ID cards
        route("GET", "/appApi/memberIdCardInfo/default", r -> {
            JSONObject c = defaultCard(r.me());
            if (c == null) throw fail("请先添加购买人身份信息");
            return c;
        });
        route("PUT", "/appApi/memberIdCardInfo/default", r -> {
            JSONObject m = r.me();
            setDefault(myCards(m), myCard(m, r.p("id")));
            r.msg = "设置成功";
            return null;
        });
        route("GET", "/appApi/memberIdCardInfo", r -> page(myCards(r.me()), r));
        route("POST", "/appApi/memberIdCardInfo/add", r -> {
            JSONObject m = r.me();
            JSONObject c = obj("id", nextId(), "memberId", m.get("id"), "defaultFlag", "0");
            saveCard(m, c, r);
            cards.add(c);
            r.msg = "添加成功";
            return null;
        });
        route("PUT", "/appApi/memberIdCardInfo/update", r -> {
            JSONObject m = r.me();
            saveCard(m, myCard(m, r.p("id")), r);
            r.msg = "修改成功";
            return null;
        });
        route("DELETE", "/appApi/memberIdCardInfo/delete/{}", r -> {
            JSONObject m = r.me();
            cards.remove(myCard(m, r.args.get(0)));
            List<JSONObject> rest = myCards(m);
            if (!rest.isEmpty() && defaultCard(m) == null) rest.get(0).put("defaultFlag", "1");
            r.msg = "删除成功";
            return null;
        });

        // Favourites
        route("POST", "/appApi/goodsFavorite", r -> {
            JSONObject m = r.me();
            if (isFav(m, r.p("goodsId"))) throw fail("您已收藏该商品");
            favourite(m, r.p("goodsId"));
            r.msg = "收藏成功";
            return null;
        });
        route("POST", "/appApi/goodsFavorite/createAll", r -> {
            JSONObject m = r.me();
            List<String> ids = ids(r.json());
            if (ids.isEmpty()) throw fail("请选择商品");
            for (String id : ids) if (!isFav(m, id)) favourite(m, id);
            r.msg = "已移入收藏";
            return null;
        });
        route("POST", "/appApi/goodsFavorite/delete", r -> {
            JSONObject m = r.me();
            List<String> ids = ids(r.json());
            if (ids.isEmpty()) throw fail("请选择商品");
            favs.removeIf(f -> f.get("memberId").equals(m.get("id")) && ids.contains(f.getString("goodsId")));
            r.msg = "已取消收藏";
            return null;
        });
        route("GET", "/appApi/goodsFavorite", r -> {
            JSONObject m = r.me();
            String like = r.p("like", "name");
            List<JSONObject> out = new ArrayList<>();
            for (int i = favs.size() - 1; i >= 0; i--) {
                JSONObject f = favs.get(i), g = Shop.goods.get(f.getString("goodsId"));
                if (!f.get("memberId").equals(m.get("id")) || !g.getString("name").contains(like)) continue;
                JSONObject it = Shop.item(g);
                it.put("diffPriceJpy", Shop.price(g).subtract(dec(f.get("price"))).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString());
                out.add(it);
            }
            return out;
        });

        // Messages
        route("GET", "/appApi/systemMessage/isRead", r -> {
            JSONObject m = r.meOrNull();
            JSONObject sys = system(m).get(0);
            List<JSONObject> tr = m == null ? new ArrayList<>() : myTrades(m);
            JSONObject t = tr.isEmpty() ? obj("createTime", 0L, "isRead", true, "state", "", "messageTitle", "暂无物流消息", "content", "")
                    : obj("createTime", tr.get(0).get("createTime"), "isRead", tr.stream().allMatch(x -> x.getBooleanValue("isRead")),
                    "state", tr.get(0).get("messageTitle"), "messageTitle", tr.get(0).get("messageTitle"), "content", tr.get(0).get("content"));
            return obj("systemMessage", obj("createTime", sys.get("createTime"), "isRead", system(m).stream().allMatch(x -> x.getBooleanValue("isRead")),
                    "messageTitle", sys.get("messageTitle")), "transactionMessage", t);
        });
        route("GET", "/appApi/systemMessage/red", r -> {
            JSONObject m = r.meOrNull();
            return m != null && (system(m).stream().anyMatch(x -> !x.getBooleanValue("isRead")) || myTrades(m).stream().anyMatch(x -> !x.getBooleanValue("isRead")));
        });
        route("*", "/appApi/systemMessage/read/{?}", r -> {
            JSONObject m = r.me();
            String id = r.id("id", "messageId");
            for (Object o : systemMessages)
                if (id.isEmpty() || id.equals(((JSONObject) o).getString("id"))) readSystem.computeIfAbsent(m.getString("id"), k -> new HashSet<>()).add(((JSONObject) o).getString("id"));
            return null;
        });
        route("GET", "/appApi/systemMessage", r -> pageOrAll(system(r.me()), r));
        route("*", "/appApi/transactionLogistics/read/{?}", r -> {
            String id = r.id("id", "messageId");
            for (JSONObject t : myTrades(r.me())) if (id.isEmpty() || id.equals(t.getString("id"))) t.put("isRead", true);
            return null;
        });
        route("GET", "/appApi/transactionLogistics", r -> pageOrAll(myTrades(r.me()), r));

        // Lucky draws
        route("GET", "/appApi/luckDraw", r -> {
            List<JSONObject> list = new ArrayList<>(draws.values());
            int current = 0;
            while (current < list.size() - 1 && list.get(current).getLongValue("drawTime") < now()) current++;
            return obj("code", current, "luckDraws", list.stream().map(d -> obj("id", d.get("id"),
                    "drawDate", fmt(d.getLongValue("drawTime"), "M月d日"), "drawTime", fmt(d.getLongValue("drawTime"), "HH:mm"))).collect(Collectors.toList()));
        });
        route("GET", "/appApi/luckDrawGoods/goods", r -> {
            JSONObject d = draws.get(r.p("luckDrawId"));
            if (d == null) throw fail("抽奖不存在");
            JSONObject m = r.meOrNull();
            return obj("time", fmt(d.getLongValue("drawTime"), "HH:mm"), "goods", drawGoods.values().stream()
                    .filter(dg -> dg.get("luckDrawId").equals(d.get("id"))).map(dg -> drawJson(dg, m)).collect(Collectors.toList()));
        });
        route("GET", "/appApi/luckDrawGoods/{}", r -> drawJson(draw(r.args.get(0)), r.meOrNull()));
        route("POST", "/appApi/luckDrawMember/add", r -> {
            JSONObject m = r.me(), dg = draw(r.p("luckDrawGoodsId"));
            if (now() < dg.getLongValue("startTime")) throw fail("活动尚未开始");
            if (dg.getBooleanValue("drawn") || now() >= dg.getLongValue("drawTime")) throw fail("活动已结束");
            if (entry(dg, m) != null) throw fail("您已参与该活动");
            entries.add(obj("drawGoodsId", dg.get("id"), "memberId", m.get("id"), "codes", new JSONArray(new ArrayList<>(Collections.singletonList(code()))), "helpers", new JSONArray()));
            r.msg = "参与成功";
            return obj("memberBarcode", barcodes(dg, m), "drawState", state(dg, m));
        });
        route("POST", "/appApi/luckDrawHelp/add", r -> {
            JSONObject m = r.me(), dg = draw(r.p("drawGoodsId"));
            JSONObject data = obj("drawState", state(dg, m));
            JSONObject e = entries.stream().filter(x -> x.get("drawGoodsId").equals(dg.get("id")) && x.get("memberId").equals(r.p("drawMemberId")))
                    .findFirst().orElse(null);
            String refusal = dg.getBooleanValue("drawn") || now() >= dg.getLongValue("drawTime") ? "活动已结束"
                    : m.get("id").equals(r.p("drawMemberId")) ? "不能为自己助力" : e == null ? "好友尚未参与该活动"
                    : e.getJSONArray("helpers").contains(m.get("id")) ? "您已为好友助力过了" : e.getJSONArray("codes").size() >= 5 ? "好友的喵豆券已满" : null;
            if (refusal != null) throw new Fail(400, refusal, data);
            e.getJSONArray("codes").add(code());
            e.getJSONArray("helpers").add(m.get("id"));
            r.msg = "助力成功";
            return data;
        });
        route("GET", "/appApi/luckDrawMember", r -> {
            JSONObject m = r.me();
            String st = r.p("drawState");
            List<JSONObject> list = drawGoods.values().stream().filter(dg -> entry(dg, m) != null)
                    .filter(dg -> st.isEmpty() || st.equals("4") == closed(dg)).collect(Collectors.toList());
            Collections.reverse(list);
            return page(list, r).stream().map(dg -> {
                JSONObject j = drawJson(dg, m);
                j.put("endTimeCount", Math.max(0, (dg.getLongValue(closed(dg) ? "endTime" : "drawTime") - now()) / 1000));
                return j;
            }).collect(Collectors.toList());
        });
    }

    // ---- members ----

    static String phone(Req r) {
        String phone = r.p("phone", "mobile", "tel");
        if (phone.isEmpty()) throw fail("请输入手机号");
        if (!phone.matches("2".equals(r.p("countryId")) ? "0?\\d{9,10}" : "1\\d{10}")) throw fail("手机号格式不正确");
        return phone;
    }

    /** Refuses a code other than the last one sent to the phone; a used code is gone. */
    static void checkCode(String phone, String code, boolean use) {
        if (code.isEmpty()) throw fail("请输入验证码");
        if (!code.equals(smsCodes.get(phone))) throw fail("验证码错误");
        if (use) smsCodes.remove(phone);
    }

    static JSONObject newMember(String mobile, String openId, String qqOpenid, String nickname) {
        String id = nextId();
        JSONObject m = obj("id", id, "mobile", mobile, "openId", openId, "unionId", "", "qqOpenid", qqOpenid,
                "nickname", nickname.isEmpty() ? "夜市用户" + id : nickname, "avator", img("avatar-" + id), "sex", "", "birthday", 0L,
                "memberType", "V", "endTime", now() + 30 * DAY, "myInvitationCode", Long.toString(Long.parseLong(id) * 7919 + 100000, 36).toUpperCase(),
                "point", "0", "customerId", "kf" + id, "newUserFlag", "true", "registerDate", fmt(now(), "yyyy-MM-dd HH:mm:ss"),
                "status", "1", "supMemberId", "");
        members.put(id, m);
        points(m, 200, "新人注册奖励");
        return m;
    }

    static JSONObject session(JSONObject m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, m.getString("id"));
        return obj("token", token, "id", m.get("id"), "newUserFlag", m.get("newUserFlag"));
    }

    static JSONObject info(JSONObject m) {
        JSONObject i = (JSONObject) m.clone();
        List<JSONObject> os = Shop.myOrders(m);
        for (String[] c : new String[][]{{"notPayOrderCount", "100"}, {"notSendOrderCount", "201"}, {"notReceiveOrderCount", "300"}, {"notEvaluateOrderCount", "400"}})
            i.put(c[0], String.valueOf(where(os, o -> c[1].equals(o.getString("state"))).size()));
        i.put("isReadCount", String.valueOf(Shop.notices().stream().filter(n -> !readNotices(m).contains(n.getString("id"))).count()));
        i.put("subCollectNumber", (int) favs.stream().filter(f -> f.get("memberId").equals(m.get("id"))).count());
        i.put("pointMoney", m.getIntValue("point"));
        i.put("paidPoint", where(os, o -> !"900".equals(o.getString("state"))).stream().mapToInt(o -> o.getIntValue("paidPoint")).sum());
        i.put("now", now());
        return i;
    }

    static long date(String text) {
        if (text.matches("\\d{9,}")) return Long.parseLong(text);
        for (String p : new String[]{"yyyy-MM-dd", "yyyy年MM月dd日", "yyyy/MM/dd", "yyyy.MM.dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p);
                f.setLenient(false);
                return f.parse(text).getTime();
            } catch (Exception ignored) {
            }
        }
        throw fail("生日格式不正确");
    }

    static void points(JSONObject m, int delta, String remark) {
        if (delta == 0) return;
        m.put("point", String.valueOf(m.getIntValue("point") + delta));
        pointDetails.add(obj("memberId", m.get("id"), "point", String.valueOf(delta), "remark", remark,
                "createTime", now(), "balance", m.get("point")));
    }

    static Set<String> readNotices(JSONObject m) {
        return readNotices.computeIfAbsent(m.getString("id"), k -> new HashSet<>());
    }

    // ---- addresses and ID cards ----

    static List<JSONObject> myAddresses(JSONObject m) {
        List<JSONObject> list = where(addresses, a -> a.get("memberId").equals(m.get("id")));
        list.sort(Comparator.comparing((JSONObject a) -> !"1".equals(a.getString("defaultFlag"))));
        return list;
    }

    static JSONObject myAddress(JSONObject m, String id) {
        return myAddresses(m).stream().filter(a -> a.getString("id").equals(id)).findFirst().orElseThrow(() -> fail("地址不存在"));
    }

    static JSONObject address(JSONObject m, String id) {
        return myAddresses(m).stream().filter(a -> a.getString("id").equals(id)).findFirst().orElse(null);
    }

    static void saveAddress(JSONObject m, JSONObject a, JSONObject b, boolean adding) {
        for (String k : new String[]{"name", "mobile", "address", "provinceAreaName"}) {
            if ((adding || b.containsKey(k)) && (b.getString(k) == null || b.getString(k).trim().isEmpty()))
                throw fail(k.equals("name") ? "请填写收货人" : k.equals("mobile") ? "请填写手机号" : k.equals("address") ? "请填写详细地址" : "请选择所在地区");
        }
        if (b.containsKey("mobile") && !b.getString("mobile").matches("1\\d{10}")) throw fail("手机号格式不正确");
        if (b.getString("idCard") != null && !b.getString("idCard").isEmpty() && !validId(b.getString("idCard"))) throw fail("身份证号格式不正确");
        JSONObject card = b.getJSONObject("memberIdCardInfoDTO");
        if (card != null && card.getString("cardNum") != null && !card.getString("cardNum").isEmpty() && !validId(card.getString("cardNum")))
            throw fail("身份证号格式不正确");
        for (String k : new String[]{"name", "mobile", "address", "provinceAreaCode", "provinceAreaName", "cityAreaCode", "cityAreaName",
                "districtAreaCode", "districtAreaName", "idCard", "defaultFlag"})
            if (b.containsKey(k)) a.put(k, b.getString(k));
        if (card != null) for (String k : new String[]{"cardAddress", "cardBirthday", "cardGender", "cardName", "cardNation", "cardNum",
                "imageUrlBack", "imageUrlFront", "issuingAuthority", "validFrom", "validTo"})
            if (card.containsKey(k)) a.getJSONObject("memberIdCardInfoDTO").put(k, card.getString(k));
        if (myAddresses(m).stream().noneMatch(x -> x != a) || "1".equals(b.getString("defaultFlag"))) setDefault(myAddresses(m), a);
    }

    static boolean validId(String id) {
        return id.matches("\\d{17}[\\dXx]");
    }

    static void setDefault(List<JSONObject> list, JSONObject chosen) {
        for (JSONObject x : list) x.put("defaultFlag", "0");
        chosen.put("defaultFlag", "1");
    }

    static List<JSONObject> myCards(JSONObject m) {
        List<JSONObject> list = where(cards, c -> c.get("memberId").equals(m.get("id")));
        list.sort(Comparator.comparing((JSONObject c) -> !"1".equals(c.getString("defaultFlag"))));
        return list;
    }

    static JSONObject myCard(JSONObject m, String id) {
        return myCards(m).stream().filter(c -> c.getString("id").equals(id)).findFirst().orElseThrow(() -> fail("身份信息不存在"));
    }

    static JSONObject defaultCard(JSONObject m) {
        return myCards(m).stream().filter(c -> "1".equals(c.getString("defaultFlag"))).findFirst().orElse(null);
    }

    static void saveCard(JSONObject m, JSONObject c, Req r) {
        String name = r.p("realName"), id = r.p("idCard");
        if (name.isEmpty()) throw fail("请输入真实姓名");
        if (!validId(id)) throw fail("身份证号格式不正确");
        if (myCards(m).stream().anyMatch(x -> x != c && id.equalsIgnoreCase(x.getString("idCard")))) throw fail("该身份证已添加");
        c.put("realName", name);
        c.put("idCard", id.toUpperCase());
        boolean first = myCards(m).stream().noneMatch(x -> x != c);
        if (first || "1".equals(r.p("defaultFlag"))) {
            if (!cards.contains(c)) c.put("defaultFlag", "1");
            setDefault(myCards(m), c);
        }
    }

    // ---- favourites ----

    static boolean isFav(JSONObject m, String goodsId) {
        return favs.stream().anyMatch(f -> f.get("memberId").equals(m.get("id")) && f.get("goodsId").equals(goodsId));
    }

    static void favourite(JSONObject m, String goodsId) {
        JSONObject g = Shop.goods.get(goodsId);
        if (g == null) throw fail("商品不存在");
        favs.add(obj("memberId", m.get("id"), "goodsId", goodsId, "price", Shop.price(g).toPlainString(), "time", now()));
    }

    static int favCount(String goodsId) {
        return (int) favs.stream().filter(f -> f.get("goodsId").equals(goodsId)).count();
    }

    // ---- messages ----

    static List<JSONObject> system(JSONObject m) {
        Set<String> read = m == null ? new HashSet<>() : readSystem.getOrDefault(m.getString("id"), new HashSet<>());
        List<JSONObject> list = new ArrayList<>();
        for (Object o : systemMessages) {
            JSONObject x = (JSONObject) ((JSONObject) o).clone();
            x.put("isRead", m == null || read.contains(x.getString("id")));
            list.add(0, x);
        }
        return list;
    }

    static List<JSONObject> myTrades(JSONObject m) {
        List<JSONObject> list = where(trades, t -> t.get("memberId").equals(m.get("id")));
        Collections.reverse(list);
        return list;
    }

    static void tradeMessage(JSONObject o, String title, String content) {
        trades.add(obj("id", nextId(), "memberId", o.get("memberId"), "orderId", o.get("orderId"), "orderCode", o.get("orderCode"),
                "state", o.get("state"), "messageTitle", title, "content", content, "expressCode", o.get("expressCode"),
                "imageUrl", Shop.lines(o).get(0).get("imageUrl"), "createTime", now(), "isRead", false));
    }

    /** A page when one is asked, else the whole list (the message screens ask for no page). */
    static <T> List<T> pageOrAll(List<T> list, Req r) {
        return r.p("page", "pageNo", "current").isEmpty() ? list : page(list, r);
    }

    // ---- lucky draws ----

    static String code() {
        return String.valueOf(++codes);
    }

    static JSONObject draw(String id) {
        JSONObject dg = drawGoods.get(id);
        if (dg == null) throw fail("抽奖商品不存在");
        return dg;
    }

    /** The draw of a goods that the member takes part in, a won one first; else its first draw. */
    static JSONObject drawOfGoods(String goodsId, JSONObject m) {
        List<JSONObject> all = drawGoods.values().stream().filter(dg -> dg.get("goodsId").equals(goodsId)).collect(Collectors.toList());
        return all.stream().filter(dg -> m != null && "1".equals(state(dg, m))).findFirst()
                .orElse(all.stream().filter(dg -> m != null && entry(dg, m) != null).findFirst().orElse(all.isEmpty() ? null : all.get(0)));
    }

    static JSONObject entry(JSONObject dg, JSONObject m) {
        return entries.stream().filter(e -> e.get("drawGoodsId").equals(dg.get("id")) && e.get("memberId").equals(m.get("id"))).findFirst().orElse(null);
    }

    static boolean closed(JSONObject dg) {
        if (!dg.getBooleanValue("drawn") && now() >= dg.getLongValue("drawTime")) drawWinners(dg);
        return dg.getBooleanValue("drawn");
    }

    static void closeDraw(String id) {
        JSONObject dg = draw(id);
        dg.put("drawTime", Math.min(dg.getLongValue("drawTime"), now()));
        closed(dg);
    }

    /** Draws as many winning numbers as the draw has goods from all numbers handed out. */
    static void drawWinners(JSONObject dg) {
        List<String> all = new ArrayList<>();
        entries.stream().filter(e -> e.get("drawGoodsId").equals(dg.get("id"))).forEach(e -> all.addAll(e.getJSONArray("codes").toJavaList(String.class)));
        Collections.shuffle(all, new Random(dg.getString("id").hashCode()));
        dg.put("winners", new JSONArray(new ArrayList<>(all.subList(0, Math.min(all.size(), dg.getIntValue("goodsCount"))))));
        dg.put("drawn", true);
    }

    /** The member's state on a draw: 7 not started, 0 may join, 2 may invite, 3 waiting, 1 won, 5 won and over, 6 lost, 4 over. */
    static String state(JSONObject dg, JSONObject m) {
        if (now() < dg.getLongValue("startTime")) return "7";
        JSONObject e = m == null ? null : entry(dg, m);
        if (!closed(dg)) return e == null ? "0" : e.getJSONArray("codes").size() < 5 ? "2" : "3";
        if (e == null) return "4";
        boolean won = e.getJSONArray("codes").stream().anyMatch(c -> dg.getJSONArray("winners").contains(c));
        return !won ? "6" : now() < dg.getLongValue("endTime") ? "1" : "5";
    }

    static JSONArray barcodes(JSONObject dg, JSONObject m) {
        JSONArray out = new JSONArray();
        JSONObject e = m == null ? null : entry(dg, m);
        if (e == null) return out;
        JSONArray win = dg.getJSONArray("winners") == null ? new JSONArray() : dg.getJSONArray("winners");
        for (Object c : e.getJSONArray("codes")) out.add(obj("key", String.valueOf(out.size() + 1), "value", c, "status", win.contains(c) ? "1" : "0"));
        return out;
    }

    static JSONObject drawJson(JSONObject dg, JSONObject m) {
        JSONObject g = Shop.goods.get(dg.getString("goodsId")), d = Shop.detail(g, m);
        boolean closed = closed(dg);
        String st = state(dg, m);
        JSONArray win = new JSONArray();
        if (closed) for (Object c : dg.getJSONArray("winners")) win.add(obj("key", String.valueOf(win.size() + 1), "value", c));
        return obj("id", dg.get("id"), "luckDrawId", dg.get("luckDrawId"), "goodsId", g.get("id"), "drawName", dg.get("drawName"),
                "goodsPicture", d.get("defaultUrl"), "priceJpy", d.get("salePriceJpy"), "priceRmb", d.get("priceRmb"),
                "priceJpyDraw", dg.get("priceJpyDraw"), "priceRmbDraw", rmb(dec(dg.get("priceJpyDraw"))), "goodsCount", dg.get("goodsCount"),
                "startTime", dg.get("startTime"), "drawTime", dg.get("drawTime"), "endTime", dg.get("endTime"),
                "drawTimeCount", Math.max(0, (dg.getLongValue("drawTime") - now()) / 1000), "endTimeCount", Math.max(0, (dg.getLongValue("endTime") - now()) / 1000),
                "drawState", now() < dg.getLongValue("startTime") ? "7" : closed ? "4" : "3", "memberState", st,
                "memberCount", String.valueOf(entries.stream().filter(e -> e.get("drawGoodsId").equals(dg.get("id"))).count()),
                "drawBarcode", win, "memberBarcode", barcodes(dg, m), "detail", d.get("detail"), "notification", d.get("notification"),
                "brandId", d.get("brandId"), "brandName", d.get("brandName"), "seriesName", d.get("seriesName"),
                "goodsPropertiesJson", d.get("goodsPropertiesJson"), "goodsExplain", d.get("explain"), "goodsLabelList", d.get("goodsLabelList"));
    }
}
