/*
 * Part of the backend stand-in (see Backend): goods, home page, categories, brands, explanation
 * texts, comments, the cart, orders, payment requests and refunds.
 */
package nightmall.backend;

import static nightmall.backend.Backend.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Shop {
    static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    static JSONObject seedData;
    static final Map<String, JSONObject> goods = new LinkedHashMap<>(), categories = new LinkedHashMap<>(),
            brands = new LinkedHashMap<>(), orders = new LinkedHashMap<>(), refunds = new LinkedHashMap<>();
    static final Map<String, JSONObject[]> skuIndex = new HashMap<>();
    static final Map<String, Integer> hotWords = new LinkedHashMap<>();
    static final Map<String, JSONObject> secResults = new HashMap<>();
    static final List<JSONObject> comments = new ArrayList<>(), carts = new ArrayList<>(), urges = new ArrayList<>();

    static void load(JSONObject seed) {
        seedData = (JSONObject) images(seed);
        walk(seedData.getJSONArray("categories"), null);
        for (Object o : seedData.getJSONArray("brands")) brands.put(((JSONObject) o).getString("id"), (JSONObject) o);
        for (Object o : seedData.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            g.putIfAbsent("isOnSale", "1");
            g.put("updateTime", now() + g.getLongValue("updateHours") * HOUR);
            JSONArray cats = new JSONArray();
            for (JSONObject c = categories.get(g.getString("categoryId")); c != null; c = categories.get(c.getString("parent"))) cats.add(0, c.getString("id"));
            g.put("categoryIds", cats);
            for (JSONObject k : skus(g)) skuIndex.put(k.getString("id"), new JSONObject[]{g, k});
            goods.put(g.getString("id"), g);
        }
        int i = 0;
        for (Object o : seedData.getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            c.put("avator", img("avatar" + i++));
            c.put("createTime", now() + c.getLongValue("hours") * HOUR);
            comments.add(c);
        }
        int n = 100;
        for (Object w : seedData.getJSONArray("hotWords")) hotWords.put((String) w, n -= 10);
    }

    private static void walk(JSONArray nodes, String parent) {
        for (Object o : nodes) {
            JSONObject c = (JSONObject) o;
            if (parent != null) c.put("parent", parent);
            categories.put(c.getString("id"), c);
            if (c.containsKey("children")) walk(c.getJSONArray("children"), c.getString("id"));
        }
    }

    static void routes() {
        // Home, categories, brands, explanation texts
        route("GET", "/appApi/banner", r -> seedData.getJSONArray("banners"));
        route("GET", "/appApi/homepageImage", r -> seedData.getJSONArray("homepageImages").stream()
                .map(m -> obj("imageMarker", m, "imageUrl", img("home-" + m))).collect(Collectors.toList()));
        route("GET", "/appApi/everyoneSearch/randomSearch", r -> new ArrayList<>(hotWords.keySet()).get(RANDOM.nextInt(hotWords.size())));
        route("GET", "/appApi/everyoneSearch", r -> {
            List<String> words = hotWords.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                    .limit(10).map(Map.Entry::getKey).collect(Collectors.toList());
            return words.stream().map(w -> obj("goodsName", w, "isHot", words.indexOf(w) < 3)).collect(Collectors.toList());
        });
        route("GET", "/appApi/goodsCategory/first", r -> seedData.getJSONArray("categories").stream().map(c -> category((JSONObject) c, 0)).collect(Collectors.toList()));
        route("GET", "/appApi/goodsCategory/second", r -> {
            JSONObject first = categories.get(r.p("id"));
            if (first == null || first.containsKey("parent")) throw fail("分类不存在");
            return first.getJSONArray("children").stream().map(c -> category((JSONObject) c, 1)).collect(Collectors.toList());
        });
        route("GET", "/appApi/goodsCategory", r -> seedData.getJSONArray("categories").stream().map(c -> category((JSONObject) c, 2)).collect(Collectors.toList()));
        route("GET", "/appApi/payment/place", r -> seedData.getJSONArray("places"));
        route("GET", "/appApi/goodsBrand/info", r -> {
            String name = r.p("name").toLowerCase();
            return name.isEmpty() ? null : brands.values().stream().filter(b -> name.contains(b.getString("name").toLowerCase())
                    || b.getString("name").toLowerCase().contains(name)).findFirst().map(Shop::brand).orElse(null);
        });
        route("GET", "/appApi/goodsBrand/{}", r -> {
            JSONObject b = brands.get(r.args.get(0));
            if (b == null) throw fail("品牌不存在");
            return brand(b);
        });
        route("GET", "/appApi/goodsBrand", r -> {
            List<String> ids = filter(r, "categoryId", "name", "specialType").stream().map(g -> g.getString("brandId")).distinct().collect(Collectors.toList());
            return brands.values().stream().filter(b -> ids.contains(b.getString("id"))).map(b -> obj("id", b.get("id"), "name", b.get("name"), "brandUrl", b.get("brandUrl"))).collect(Collectors.toList());
        });
        route("GET", "/appApi/creditsActivity", r -> {
            List<JSONObject> list = filter(r, "categoryId", "name", "specialType", "brandId");
            return seedData.getJSONArray("activities").stream().filter(a -> list.stream().anyMatch(g -> g.getJSONArray("activityIds").contains(((JSONObject) a).getString("id"))))
                    .collect(Collectors.toList());
        });
        route("GET", "/appApi/announcement/{}", r -> {
            JSONObject n = notice(r.args.get(0));
            JSONObject m = r.meOrNull();
            if (m != null) Mine.readNotices(m).add(n.getString("id"));
            return obj("id", n.get("id"), "announcementTitle", n.get("announcementTitle"), "content", n.get("content"), "detail", n.get("content"),
                    "imageUrl", img("notice" + n.get("id")), "updateTime", n.get("time"), "startDate", fmt(n.getLongValue("time"), "yyyy-MM-dd"),
                    "endDate", fmt(n.getLongValue("time") + 30 * DAY, "yyyy-MM-dd"));
        });
        route("GET", "/appApi/announcement", r -> page(notices(), r).stream().map(n -> obj("id", n.get("id"), "announcementTitle",
                n.get("announcementTitle"), "imageUrl", img("notice" + n.get("id")), "updateTime", n.getString("time"))).collect(Collectors.toList()));
        route("GET", "/appApi/feedbackExplain", r -> seedData.getJSONObject("feedbackExplain"));
        route("GET", "/appApi/goodsDetailMaintenance", r -> {
            JSONObject t = seedData.getJSONObject("maintenance").getJSONObject(r.p("maintenanceType"));
            if (t == null) throw fail("说明不存在");
            JSONObject out = (JSONObject) t.clone();
            out.put("maintenanceType", r.p("maintenanceType"));
            return out;
        });
        route("GET", "/appApi/luckDrawParameter", r -> seedData.getJSONObject("luckDrawParameter"));
        route("GET", "/appApi/preventPicture", r -> seedData.getJSONArray("captchaPictures"));
        route("GET", "/appApi/advertisement", r -> seedData.getJSONObject("advertisement"));
        route("*", "/appApi/message/first", r -> seedData.getJSONObject("appVersion"));
        route("GET", "/appApi/theme", r -> seedData.getString("themeColor"));

        // Goods
        route("GET", "/appApi/goods/recommend", r -> {
            JSONObject c = categories.get(r.p("categoryId"));
            while (c != null && c.containsKey("parent")) c = categories.get(c.getString("parent"));
            String root = c == null ? "" : c.getString("id");
            List<JSONObject> list = where(onSale(), g -> g.getJSONArray("categoryIds").contains(root) && !"3".equals(g.getString("goodsType")));
            if (list.isEmpty()) list = where(onSale(), g -> "2".equals(g.getString("goodsType")));
            list.sort(Comparator.comparingLong((JSONObject g) -> g.getLongValue("buyCount")).reversed());
            return page(list, r).stream().map(Shop::item).collect(Collectors.toList());
        });
        route("GET", "/appApi/goods/{}", r -> {
            JSONObject g = goods.get(r.args.get(0));
            if (g == null) throw fail("商品不存在");
            g.put("browseCount", g.getLongValue("browseCount") + 1);
            return detail(g, r.meOrNull());
        });
        route("GET", "/appApi/goods", r -> {
            if (!r.p("name").isEmpty() && r.page() == 1) hotWords.merge(r.p("name"), 1, Integer::sum);
            return page(filter(r, "isOnSale", "inventoryAvaliable", "brandId", "activityId", "categoryId", "goodsBarcode", "goodsType", "name", "placeOfDispatch", "sort"), r)
                    .stream().map(Shop::item).collect(Collectors.toList());
        });
        route("GET", "/appApi/specialGoods/threeDay", r -> page(filter(r, "isOnSale", "inventoryAvaliable", "brandId", "activityId", "categoryId",
                "goodsBarcode", "goodsType", "name", "placeOfDispatch", "specialType", "sort"), r).stream().map(Shop::item).collect(Collectors.toList()));
        route("GET", "/appApi/goodsPassage/luckyBag", r -> filter(r, "goodsType").stream().filter(g -> onSale(g)).map(Shop::item).collect(Collectors.toList()));
        route("POST", "/appApi/goodsUrge", r -> {
            JSONObject m = r.me();
            JSONObject[] gk = sku(r.p("goodsSpecificationId"));
            if (gk[1].getIntValue("inventory") > 0) throw fail("该规格有货，可直接购买");
            if (urges.stream().anyMatch(u -> u.get("memberId").equals(m.get("id")) && u.get("skuId").equals(gk[1].get("id"))))
                throw fail("您已订阅到货通知，到货后将第一时间通知您");
            urges.add(obj("memberId", m.get("id"), "skuId", gk[1].get("id"), "time", now()));
            r.msg = "订阅成功，到货后将通知您";
            return null;
        });
        route("GET", "/appApi/orderGoodsEvaluate", r -> comments(r));
        route("POST", "/appApi/orderGoodsEvaluate", Shop::postComment);

        // Cart
        route("GET", "/appApi/GoodsCart", r -> {
            JSONObject m = r.me();
            JSONArray bonded = new JSONArray(), jpa = new JSONArray();
            for (JSONObject c : myCart(m)) (japan(goods.get(c.getString("goodsId"))) ? jpa : bonded).add(cartRow(c, m));
            return obj("bonded", bonded, "jpa", jpa);
        });
        route("PUT", "/appApi/GoodsCart", Shop::changeCart);
        route("POST", "/appApi/GoodsCart/addOne", Shop::addCart);
        route("POST", "/appApi/GoodsCart/updateCheckFlag", r -> {
            List<String> ids = ids(r.obj().get("ids"));
            for (JSONObject c : myCart(r.me())) if (ids.contains(c.getString("id"))) c.put("checkFlag", "1".equals(r.p("checkFlag")));
            return null;
        });
        route("POST", "/appApi/GoodsCart/deleteGoodsCarts", r -> {
            List<String> ids = ids(r.obj().get("ids"));
            if (ids.isEmpty()) throw fail("请选择商品");
            carts.removeAll(where(myCart(r.me()), c -> ids.contains(c.getString("id"))));
            r.msg = "删除成功";
            return null;
        });

        // Order confirmation and orders
        route("POST", "/appApi/order/point", r -> {
            JSONObject m = r.me();
            int can = usable(m, total(lines(r)));
            return obj("canUsePoints", String.valueOf(can), "deductJpy", String.valueOf(can));
        });
        route("POST", "/appApi/order/orderAmount", r -> {
            JSONObject m = r.me();
            BigDecimal total = total(lines(r));
            int use = r.p("usePoint").isEmpty() ? 0 : Math.min(Integer.parseInt(r.p("usePoint")), usable(m, total));
            BigDecimal pay = total.subtract(new BigDecimal(use));
            return obj("rmbAmount", rmb(pay), "jpyAmount", money(pay), "deductJpy", String.valueOf(use));
        });
        route("POST", "/appApi/goods/buyGoodsByIsOnSale", r -> {
            check(r.me(), lines(r));
            return null;
        });
        route("POST", "/appApi/order/preventScript", r -> {
            r.me();
            return obj("bool", lines(r).stream().anyMatch(l -> ((JSONObject) l[0]).getBooleanValue("captcha")));
        });
        route("POST", "/appApi/order/seckill", r -> {
            r.me();
            return obj("seckill", String.valueOf(lines(r).stream().anyMatch(l -> "1".equals(((JSONObject) l[0]).getString("seckill")))));
        });
        route("POST", "/appApi/order/add/sec", r -> {
            JSONObject m = r.me();
            try {
                secResults.put(m.getString("id"), create(r, m));
                return obj("code", "0", "message", "排队中");
            } catch (Fail f) {
                return obj("code", "1", "message", f.getMessage());
            }
        });
        route("POST", "/appApi/order/result", r -> {
            JSONObject o = secResults.remove(r.me().getString("id"));
            if (o == null) return obj("orderId", "-1", "status", "很遗憾，商品已抢光", "orderInfo", obj("shouldPayAmountRmb", "0", "shouldPayAmountJpy", "0"));
            return obj("orderId", o.get("orderId"), "status", "抢购成功", "orderInfo", orderJson(o).get("orderInfo"));
        });
        route("POST", "/appApi/order/add", r -> {
            JSONObject o = create(r, r.me());
            r.msg = "下单成功";
            return obj("orderId", o.get("orderId"), "orderInfo", orderJson(o).get("orderInfo"));
        });
        route("GET", "/appApi/order/my", r -> {
            JSONObject m = r.me();
            String status = r.p("status", "orderState", "state"), name = r.p("name");
            List<JSONObject> list = where(myOrders(m), o -> (status.isEmpty() || status.equals(o.getString("state"))
                    || status.equals("200") && "100".equals(o.getString("state")))
                    && (name.isEmpty() || o.getString("orderCode").contains(name) || lines(o).stream().anyMatch(l -> l.getString("goodsName").contains(name))));
            List<JSONObject> content = page(list, r).stream().map(Shop::orderJson).collect(Collectors.toList());
            return obj("content", content, "totalElements", list.size(), "number", r.page(), "size", r.size());
        });
        route("*", "/appApi/order/pending", r -> {
            List<JSONObject> list = myOrders(r.me());
            return obj("notPayCount", where(list, o -> "100".equals(o.getString("state"))).size(),
                    "lockCount", where(list, o -> "201".equals(o.getString("state")) && "1".equals(o.getString("passLock"))).size());
        });
        route("*", "/appApi/order/cancel/{?}", r -> {
            JSONObject o = myOrder(r, r.id("orderId", "id"));
            if (!"100".equals(o.getString("state"))) throw fail("该订单不可取消");
            cancel(o);
            r.msg = "订单已取消";
            return null;
        });
        route("*", "/appApi/order/delete/{?}", r -> {
            JSONObject o = myOrder(r, r.id("orderId", "id"));
            if (!Arrays.asList("900", "901").contains(o.getString("state"))) throw fail("该订单不可删除");
            o.put("deleted", true);
            r.msg = "删除成功";
            return null;
        });
        route("*", "/appApi/order/confirmReceived/{?}", r -> {
            JSONObject o = myOrder(r, r.id("orderId", "id"));
            if (!"300".equals(o.getString("state"))) throw fail("该订单不可确认收货");
            o.put("state", "400");
            o.put("receiveTime", now());
            log(o, "已签收", "您的快件已签收，感谢您的购买");
            Mine.points(member(o), o.getIntValue("getPoint"), "购物返积分");
            Mine.tradeMessage(o, "交易成功", "您的订单已确认收货，获得" + o.getIntValue("getPoint") + "积分");
            r.msg = "确认收货成功";
            return null;
        });
        route("*", "/appApi/order/logistics", r -> {
            JSONObject o = byCode(r);
            JSONArray list = new JSONArray(new ArrayList<>(o.getJSONArray("logistics")));
            java.util.Collections.reverse(list);
            return list;
        });
        route("*", "/appApi/logistics/first", r -> {
            JSONArray list = byCode(r).getJSONArray("logistics");
            if (list.isEmpty()) throw fail("暂无物流信息");
            return list.get(list.size() - 1);
        });
        route("PUT", "/appApi/order/{?}", Shop::unlock);
        route("*", "/appApi/refundOrder/orderPassState/{?}", Shop::unlock);
        route("GET", "/appApi/order/{?}", r -> orderJson(myOrder(r, r.id("orderId", "id"))));

        // Payment
        route("GET", "/appApi/cashier", r -> seedData.getJSONArray("payTypes"));
        route("*", "/appApi/sciPay/wxUnifiedorder/{?}", r -> {
            JSONObject o = payable(r);
            Map<String, String> p = new java.util.TreeMap<>();
            p.put("appid", "YOUR_WECHAT_APP_ID");
            p.put("partnerid", "1230000109");
            p.put("prepayid", "wx" + fmt(now(), "ddHHmmss") + o.get("orderId"));
            p.put("package", "Sign=WXPay");
            p.put("noncestr", Long.toHexString(RANDOM.nextLong()));
            p.put("timestamp", String.valueOf(now() / 1000));
            String sign = digest("MD5", p.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&")) + "&key=" + SIGN_KEY);
            return obj("appId", p.get("appid"), "mchId", p.get("partnerid"), "prepayId", p.get("prepayid"), "nonceStr", p.get("noncestr"),
                    "timeStamp", p.get("timestamp"), "paySign", sign.toUpperCase(), "orderId", o.get("orderId"));
        });
        route("*", "/appApi/pay/aliPaySign/{?}", r -> {
            JSONObject o = payable(r);
            String biz = JSON.toJSONString(obj("out_trade_no", o.get("orderCode"), "total_amount", orderJson(o).getJSONObject("orderInfo").get("shouldPayAmountRmb"),
                    "subject", "夜市订单" + o.get("orderCode"), "product_code", "QUICK_MSECURITY_PAY"));
            String content = "app_id=2021000000000000&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + fmt(now(), "yyyy-MM-dd HH:mm:ss") + "&version=1.0";
            // The sign here is Base64 text of a SHA-256 hex digest of the content plus a fixed
            // key. Alipay's RSA2 sign type calls for an RSA signature with SHA-256, made with the
            // merchant's private key over the sorted parameters, so a string like this would not
            // pass Alipay's check.
            return content + "&sign=" + Base64.getEncoder().encodeToString(digest("SHA-256", content + SIGN_KEY).getBytes(StandardCharsets.UTF_8));
        });

        // Refunds
        route("*", "/appApi/refundOrder/refundableGoods/{?}", r -> {
            JSONObject o = refundable(r);
            return where(lines(o), l -> l.getString("goodsState").isEmpty()).stream().map(l -> obj("id", l.get("id"), "orderGoodsId", l.get("id"),
                    "goodsId", l.get("goodsId"), "goodsName", l.get("goodsName"), "goodsSpec", l.get("goodsSpec"), "goodsAmountRmb", l.get("priceRmb"),
                    "priceRmb", l.get("priceRmb"), "price", l.get("price"), "goodsCount", l.get("goodsCount"), "imageUrl", l.get("imageUrl"))).collect(Collectors.toList());
        });
        route("*", "/appApi/refundOrder/reasonType", r -> {
            JSONArray reasons = seedData.getJSONArray("refundReasons");
            return reasons.stream().map(d -> obj("id", String.valueOf(reasons.indexOf(d) + 1), "type", String.valueOf(reasons.indexOf(d) + 1), "desc", d)).collect(Collectors.toList());
        });
        route("*", "/appApi/refundOrder/refundMoneyPoint", r -> {
            JSONObject o = refundable(r);
            return amounts(o, refundLines(r, o));
        });
        route("POST", "/appApi/refundOrder/add", Shop::addRefund);
        route("*", "/appApi/refundOrder/addAddress", r -> {
            JSONObject f = myRefund(r, r.p("orderInfoId", "refundId", "id"));
            if ("1".equals(f.getString("refundType")) || !"1".equals(f.getString("progress"))) throw fail("该退款无需填写退货单号");
            if (r.p("returnExpressCode").isEmpty()) throw fail("请填写快递单号");
            f.put("returnExpressCode", r.p("returnExpressCode"));
            r.msg = "退货单号已提交";
            return null;
        });
        route("*", "/appApi/refundOrder/confirm/{?}", r -> {
            JSONObject f = myRefund(r, r.id("refundId", "id", "orderInfoId"));
            if (!"0".equals(f.getString("progress"))) throw fail("换货尚未完成");
            f.put("exchangeReceived", true);
            r.msg = "已确认收货";
            return null;
        });
        route("GET", "/appApi/refundOrder/{?}", r -> refundJson(myRefund(r, r.id("refundId", "id", "orderInfoId"))));
        route("*", "/appApi/refundOrder/{?}", r -> {
            JSONObject f = myRefund(r, r.id("refundId", "id", "orderInfoId"));
            if (!"0".equals(f.getString("progress"))) throw fail("退款尚未完成");
            f.put("received", true);
            r.msg = "已确认收到退款";
            return null;
        });
    }

    static final String SIGN_KEY = "nightmall-stand-in-key";

    static String digest(String alg, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(alg).digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- goods ----

    static List<JSONObject> skus(JSONObject g) {
        List<JSONObject> out = new ArrayList<>();
        for (Object k : g.getJSONArray("skus")) out.add((JSONObject) k);
        return out;
    }

    static JSONObject[] sku(String skuId) {
        JSONObject[] gk = skuIndex.get(skuId);
        if (gk == null) throw fail("商品规格不存在");
        return gk;
    }

    static boolean onSale(JSONObject g) {
        return "1".equals(g.getString("isOnSale"));
    }

    static List<JSONObject> onSale() {
        return where(new ArrayList<>(goods.values()), Shop::onSale);
    }

    static boolean japan(JSONObject g) {
        return "日本直邮".equals(g.getString("placeOfDispatch"));
    }

    static int stock(JSONObject g) {
        return skus(g).stream().mapToInt(k -> k.getIntValue("inventory")).sum();
    }

    static String icon(JSONObject g) {
        int n = stock(g);
        return n == 0 ? "1" : n <= 5 ? "2" : "";
    }

    static BigDecimal price(JSONObject g) {
        return skus(g).stream().map(k -> dec(k.get("price"))).min(BigDecimal::compareTo).orElse(BigDecimal.ZERO);
    }

    static String points(BigDecimal jpy) {
        return jpy.divide(new BigDecimal(100), 0, RoundingMode.DOWN).toPlainString();
    }

    static JSONObject item(JSONObject g) {
        BigDecimal p = price(g);
        return obj("id", g.get("id"), "name", g.get("name"), "defaultUrl", img("goods" + g.get("id")), "inventoryIcon", icon(g),
                "goodsLabelList", g.get("labels"), "priceRmb", rmb(p), "salePriceJpy", p.toPlainString(), "pointJpy", points(p),
                "buyCount", g.getString("buyCount"), "browseCount", g.getString("browseCount"), "placeOfDispatch", g.get("placeOfDispatch"),
                "categoryId", g.get("categoryId"), "brandId", g.get("brandId"), "goodsType", g.get("goodsType"), "isOnSale", g.get("isOnSale"),
                "goodsBarcode", g.get("goodsBarcode"), "seckill", g.get("seckill"), "collectionCount", String.valueOf(Mine.favCount(g.getString("id"))));
    }

    static JSONObject skuJson(JSONObject g, JSONObject k, JSONObject m) {
        String spec = JSON.toJSONString(k.getJSONArray("spec"));
        JSONObject o = obj("id", k.get("id"), "inventory", k.getIntValue("inventory"), "price", k.getString("price"), "priceRmb", rmb(dec(k.get("price"))),
                "state", k.getIntValue("inventory") > 0 ? "1" : "0", "specValue", spec, "url", img("sku" + k.get("id")),
                "specValueExcludePlace", String.join(" ", k.getJSONArray("spec").toJavaList(String.class)), "memberLimitationCount", "");
        int limit = k.getIntValue("limit");
        if (limit > 0) {
            o.put("limitationCount", limit);
            o.put("memberLimitationCount", String.valueOf(Math.max(0, limit - bought(m, k))));
        }
        return o;
    }

    static JSONObject detail(JSONObject g, JSONObject m) {
        JSONObject d = item(g);
        JSONObject b = brands.get(g.getString("brandId"));
        JSONObject maint = seedData.getJSONObject("maintenance");
        d.putAll(obj("isOnCollection", m != null && Mine.isFav(m, g.getString("id")) ? "1" : "0",
                "goodsSpecificationInfo", JSON.toJSONString(g.get("specs")), "riseState", g.getBooleanValue("riseState"),
                "service", maint.getJSONObject("4").getString("detail"), "shareUrl", base + "/H5/goods?id=" + g.get("id"),
                "brandName", b.get("name"), "brandId", b.get("id"), "seriesName", g.get("seriesName"), "detail", g.get("detail"),
                "notification", maint.getJSONObject("7").getString("detail"), "goodsPropertiesJson", g.get("properties"),
                "goodsPictureList", Arrays.asList(obj("url", img("goods" + g.get("id"))), obj("url", img("goods" + g.get("id") + "-2"))),
                "activities", seedData.getJSONArray("activities").stream().filter(a -> g.getJSONArray("activityIds").contains(((JSONObject) a).getString("id")))
                        .map(a -> obj("activityName", ((JSONObject) a).get("name"), "content", ((JSONObject) a).get("content"), "color", ((JSONObject) a).get("color")))
                        .collect(Collectors.toList()),
                "explain", Arrays.asList("4", "7", "8").stream().map(t -> obj("key", maint.getJSONObject(t).get("title"), "value", maint.getJSONObject(t).get("detail")))
                        .collect(Collectors.toList()),
                "goodsSpecificationListWithRmbPrice", skus(g).stream().map(k -> skuJson(g, k, m)).collect(Collectors.toList()),
                "isDrawGoods", false, "drawState", "", "luckDrawGoodsId", ""));
        JSONObject dg = Mine.drawOfGoods(g.getString("id"), m);
        if (dg != null) {
            String st = m == null ? "3" : Mine.state(dg, m);
            d.putAll(obj("isDrawGoods", true, "luckDrawGoodsId", dg.get("id"),
                    "drawState", st.equals("1") || st.equals("6") ? st : st.equals("4") || st.equals("5") ? "0" : "3"));
        }
        return d;
    }

    static JSONObject brand(JSONObject b) {
        return obj("id", b.get("id"), "name", b.get("name"), "brandUrl", b.get("brandUrl"), "content", b.get("content"),
                "onSaleGoodsCount", String.valueOf(where(onSale(), g -> b.get("id").equals(g.get("brandId"))).size()));
    }

    static JSONObject category(JSONObject c, int depth) {
        JSONObject o = obj("id", c.get("id"), "name", c.get("name"), "picUrl", c.get("picUrl"));
        if (depth > 0 && c.containsKey("children")) {
            o.put(depth == 1 ? "goodsCategoryDTOList" : "children",
                    c.getJSONArray("children").stream().map(x -> category((JSONObject) x, depth - 1)).collect(Collectors.toList()));
        }
        return o;
    }

    /** The goods that pass the named query filters of the request, sorted as asked. */
    static List<JSONObject> filter(Req r, String... keys) {
        Map<String, String> f = new HashMap<>();
        for (String k : keys) f.put(k, r.p(k));
        List<JSONObject> list = where(new ArrayList<>(goods.values()), g -> {
            for (Map.Entry<String, String> e : f.entrySet()) {
                String v = e.getValue();
                if (v.isEmpty()) continue;
                boolean ok;
                switch (e.getKey()) {
                    case "isOnSale": ok = v.equals(g.getString("isOnSale")); break;
                    case "inventoryAvaliable": ok = !v.equals("1") || stock(g) > 0; break;
                    case "brandId": ok = Arrays.asList(v.split(",")).contains(g.getString("brandId")); break;
                    case "activityId": ok = Arrays.stream(v.split(",")).anyMatch(a -> g.getJSONArray("activityIds").contains(a)); break;
                    case "categoryId": ok = g.getJSONArray("categoryIds").contains(v); break;
                    case "goodsBarcode": ok = v.equals(g.getString("goodsBarcode")); break;
                    case "goodsType": ok = v.equals(g.getString("goodsType")); break;
                    case "specialType": ok = g.getJSONArray("specialTypes").contains(v); break;
                    case "placeOfDispatch": ok = Arrays.stream(v.split(",")).anyMatch(p -> p.equals(g.getString("placeOfDispatch"))
                            || seedData.getJSONArray("places").stream().anyMatch(x -> ((JSONObject) x).get("id").equals(p)
                            && ((JSONObject) x).get("name").equals(g.getString("placeOfDispatch")))); break;
                    case "name": ok = (g.getString("name") + brands.get(g.getString("brandId")).getString("name") + g.getJSONArray("categoryIds").stream()
                            .map(c -> categories.get(c).getString("name")).collect(Collectors.joining())).toLowerCase().contains(v.toLowerCase()); break;
                    default: ok = true;
                }
                if (!ok) return false;
            }
            return true;
        });
        String sort = f.getOrDefault("sort", "");
        if (!sort.isEmpty()) {
            String field = sort.split(",")[0];
            Comparator<JSONObject> c = field.equals("salePriceJpy") ? Comparator.comparing(Shop::price) : Comparator.comparingLong(g -> g.getLongValue(field));
            list.sort(sort.endsWith("desc") ? c.reversed() : c);
        }
        return list;
    }

    static List<JSONObject> notices() {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : seedData.getJSONArray("notices")) {
            JSONObject n = (JSONObject) o;
            n.putIfAbsent("time", now() + n.getLongValue("hours") * HOUR);
            list.add(n);
        }
        list.sort(Comparator.comparingLong((JSONObject n) -> n.getLongValue("time")).reversed());
        return list;
    }

    static JSONObject notice(String id) {
        return notices().stream().filter(n -> n.getString("id").equals(id)).findFirst().orElseThrow(() -> fail("公告不存在"));
    }

    // ---- comments ----

    static String evalType(JSONObject c) {
        int stars = c.getIntValue("starCount");
        return stars >= 4 ? "1" : stars == 3 ? "2" : "3";
    }

    static JSONObject comments(Req r) {
        String gid = r.p("goodsId"), type = r.p("evaluateType");
        boolean pics = "1".equals(r.p("pictureType"));
        List<JSONObject> all = where(comments, c -> gid.equals(c.getString("goodsId")));
        all.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("createTime")).reversed());
        List<JSONObject> list = where(all, c -> (!pics || !c.getJSONArray("pics").isEmpty()) && (type.isEmpty() || type.equals(evalType(c))));
        return obj("content", page(list, r).stream().map(c -> obj("avator", c.get("avator"), "nickname", c.get("nickname"),
                        "createTime", c.getString("createTime"), "starCount", c.getString("starCount"), "evaluate", c.get("evaluate"),
                        "orderGoodsEvaluatePictureList", c.getJSONArray("pics").stream().map(u -> obj("url", u)).collect(Collectors.toList())))
                        .collect(Collectors.toList()),
                "evaluateCount", String.valueOf(all.size()),
                "pictureEvaluateCount", String.valueOf(where(all, c -> !c.getJSONArray("pics").isEmpty()).size()),
                "bestEvaluateCount", String.valueOf(where(all, c -> evalType(c).equals("1")).size()),
                "middleEvaluateCount", String.valueOf(where(all, c -> evalType(c).equals("2")).size()),
                "negativeEvaluateCount", String.valueOf(where(all, c -> evalType(c).equals("3")).size()));
    }

    static Object postComment(Req r) {
        JSONObject m = r.me();
        JSONObject o = myOrder(r, r.p("orderInfoId", "orderId"));
        JSONObject l = lines(o).stream().filter(x -> x.getString("id").equals(r.p("orderGoodsId"))).findFirst().orElseThrow(() -> fail("订单商品不存在"));
        if (!"2".equals(evaluate(o, l))) throw fail("该商品不可评价");
        int stars = r.obj().getIntValue("starCount");
        if (stars < 1 || stars > 5) throw fail("请您给商品评分");
        if (r.p("evaluate").isEmpty()) throw fail("请填写评价内容");
        JSONArray pics = new JSONArray();
        for (Object p : r.obj().getJSONArray("orderGoodsEvaluatePictureList") == null ? new JSONArray() : r.obj().getJSONArray("orderGoodsEvaluatePictureList"))
            pics.add(((JSONObject) p).getString("url"));
        comments.add(obj("goodsId", l.get("goodsId"), "nickname", m.get("nickname"), "avator", m.get("avator"), "starCount", stars,
                "evaluate", r.p("evaluate"), "pics", pics, "createTime", now(), "memberId", m.get("id")));
        l.put("evaluated", true);
        commented(o);
        r.msg = "评价成功，感谢您的分享";
        return null;
    }

    /** A received order whose goods are all commented on (refunded ones aside) is done: 501. */
    static void commented(JSONObject o) {
        List<JSONObject> ls = lines(o);
        if ("400".equals(o.getString("state")) && ls.stream().noneMatch(x -> "2".equals(evaluate(o, x))) && ls.stream().anyMatch(x -> x.getBooleanValue("evaluated")))
            o.put("state", "501");
    }

    // ---- cart ----

    static List<JSONObject> myCart(JSONObject m) {
        return where(carts, c -> c.get("memberId").equals(m.get("id")));
    }

    static JSONObject cartRow(JSONObject c, JSONObject m) {
        JSONObject g = goods.get(c.getString("goodsId")), k = sku(c.getString("skuId"))[1];
        return obj("id", c.get("id"), "goodsId", c.get("goodsId"), "goodsSpecificationId", c.get("skuId"), "count", c.getIntValue("count"),
                "checkFlag", c.getBooleanValue("checkFlag"), "inOnSale", onSale(g), "goodsSpecification", JSON.toJSONString(skuJson(g, k, m)),
                "goods", obj("id", g.get("id"), "name", g.get("name"), "defaultUrl", img("goods" + g.get("id")), "inventoryIcon", icon(g),
                        "goodsLabelList", g.get("labels"), "placeOfDispatch", g.get("placeOfDispatch"), "goodsSpecificationInfo", JSON.toJSONString(g.get("specs")),
                        "goodsSpecificationListWithRmbPrice", skus(g).stream().map(x -> skuJson(g, x, m)).collect(Collectors.toList())));
    }

    /** Refuses a count over the stock or over what the member may still buy of a limited spec. */
    static void checkCount(JSONObject m, JSONObject g, JSONObject k, int count) {
        if (!onSale(g)) throw fail("商品【" + g.get("name") + "】已下架");
        if (count < 1) throw fail("不能再少了哦！");
        if (count > k.getIntValue("inventory")) throw fail("商品【" + g.get("name") + "】库存不足");
        int limit = k.getIntValue("limit");
        if (limit > 0 && count + bought(m, k) > limit) throw fail("商品【" + g.get("name") + "】每人限购" + limit + "件");
    }

    static Object addCart(Req r) {
        JSONObject m = r.me();
        JSONObject[] gk = sku(r.p("goodsSpecificationId"));
        int count = r.p("count").isEmpty() ? 1 : Integer.parseInt(r.p("count"));
        JSONObject row = myCart(m).stream().filter(c -> c.get("skuId").equals(gk[1].get("id"))).findFirst().orElse(null);
        checkCount(m, gk[0], gk[1], count + (row == null ? 0 : row.getIntValue("count")));
        if (row == null) carts.add(obj("id", nextId(), "memberId", m.get("id"), "goodsId", gk[0].get("id"), "skuId", gk[1].get("id"), "count", count, "checkFlag", true));
        else row.put("count", row.getIntValue("count") + count);
        r.msg = "加入购物车成功";
        return null;
    }

    static Object changeCart(Req r) {
        JSONObject m = r.me();
        JSONObject row = myCart(m).stream().filter(c -> c.getString("id").equals(r.p("id"))).findFirst().orElseThrow(() -> fail("购物车商品不存在"));
        JSONObject[] gk = sku(r.p("goodsSpecificationId").isEmpty() ? row.getString("skuId") : r.p("goodsSpecificationId"));
        int count = Integer.parseInt(r.p("count").isEmpty() ? row.getString("count") : r.p("count"));
        JSONObject other = myCart(m).stream().filter(c -> c != row && c.get("skuId").equals(gk[1].get("id"))).findFirst().orElse(null);
        if (other != null) count += other.getIntValue("count");
        checkCount(m, gk[0], gk[1], count);
        carts.remove(other);
        row.putAll(obj("goodsId", gk[0].get("id"), "skuId", gk[1].get("id"), "count", count,
                "checkFlag", r.p("checkFlag").isEmpty() ? row.getBooleanValue("checkFlag") : "1".equals(r.p("checkFlag"))));
        return null;
    }

    // ---- orders ----

    /** The goods lines of an order request: [goods, sku, count, cart row id]. */
    static List<Object[]> lines(Req r) {
        JSONArray list = r.obj().getJSONArray("goodsList");
        if (list == null || list.isEmpty()) throw fail("请选择商品");
        List<Object[]> out = new ArrayList<>();
        for (Object o : list) {
            JSONObject l = (JSONObject) o;
            JSONObject[] gk = sku(l.getString("goodsSpecId"));
            out.add(new Object[]{gk[0], gk[1], l.getIntValue("goodsCount"), l.getString("goodsCartId")});
        }
        return out;
    }

    static BigDecimal total(List<Object[]> lines) {
        return lines.stream().map(l -> dec(((JSONObject) l[1]).get("price")).multiply(new BigDecimal((int) l[2]))).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /** An order ships from 1500 yen of goods on (the cart's prompt and the shipping explanation). */
    static final BigDecimal MIN_ORDER_JPY = new BigDecimal(1500);

    /** Points usable on an order: up to a tenth of its yen amount, one point a yen. */
    static int usable(JSONObject m, BigDecimal total) {
        return Math.min(m.getIntValue("point"), total.divide(BigDecimal.TEN, 0, RoundingMode.DOWN).intValue());
    }

    static void check(JSONObject m, List<Object[]> lines) {
        for (Object[] l : lines) {
            JSONObject g = (JSONObject) l[0];
            checkCount(m, g, (JSONObject) l[1], (int) l[2]);
            JSONObject dg = Mine.drawOfGoods(g.getString("id"), m);
            if (dg != null && !"1".equals(Mine.state(dg, m))) throw fail("【" + g.get("name") + "】为抽奖商品，中奖后方可购买");
        }
        BigDecimal missing = MIN_ORDER_JPY.subtract(total(lines));
        if (missing.signum() > 0) throw fail("满" + MIN_ORDER_JPY + "日元发货，还差" + missing.toPlainString() + "日元");
    }

    static int bought(JSONObject m, JSONObject k) {
        if (m == null) return 0;
        return orders.values().stream().filter(o -> o.get("memberId").equals(m.get("id")) && !"900".equals(o.getString("state")))
                .flatMap(o -> lines(o).stream()).filter(l -> l.get("skuId").equals(k.get("id")) && !"2".equals(l.getString("goodsState")))
                .mapToInt(l -> l.getIntValue("goodsCount")).sum();
    }

    static JSONObject create(Req r, JSONObject m) {
        JSONObject a = Mine.address(m, r.p("addressId"));
        if (a == null) throw fail("请选择收货地址");
        if (Mine.defaultCard(m) == null) throw fail("请先添加购买人身份信息");
        List<Object[]> lines = lines(r);
        check(m, lines);
        BigDecimal total = total(lines);
        int use = "1".equals(r.p("userPointFlag")) ? usable(m, total) : 0;
        String id = nextId();
        JSONArray goodsLines = new JSONArray();
        for (Object[] l : lines) {
            JSONObject g = (JSONObject) l[0], k = (JSONObject) l[1];
            goodsLines.add(obj("id", nextId(), "goodsId", g.get("id"), "skuId", k.get("id"), "goodsName", g.get("name"),
                    "goodsSpec", JSON.toJSONString(k.get("spec")), "price", k.getString("price"), "priceRmb", rmb(dec(k.get("price"))),
                    "goodsCount", String.valueOf(l[2]), "imageUrl", img("goods" + g.get("id")), "goodsLabelList", JSON.toJSONString(g.get("labels")),
                    "goodsState", "", "evaluated", false));
            k.put("inventory", k.getIntValue("inventory") - (int) l[2]);
            if (l[3] != null) carts.removeIf(c -> c.get("id").equals(l[3]) && c.get("memberId").equals(m.get("id")));
        }
        JSONObject o = obj("orderId", id, "memberId", m.get("id"), "orderCode", "NM" + fmt(now(), "yyyyMMdd") + id, "platformOrderId", "P" + id,
                "state", "100", "createTime", now(), "payTime", 0L, "sendTime", 0L, "passLock", "0", "lockTime", 0L, "expressCode", "",
                "address", obj("name", a.get("name"), "mobile", a.get("mobile"), "provinceAreaName", a.get("provinceAreaName"),
                        "cityAreaName", a.get("cityAreaName"), "districtAreaName", a.get("districtAreaName"), "address", a.get("address")),
                "goods", goodsLines, "amountJpy", money(total), "paidPoint", use, "getPoint", Integer.parseInt(points(total.subtract(new BigDecimal(use)))),
                "logistics", new JSONArray(), "deleted", false);
        if (use > 0) Mine.points(m, -use, "订单" + o.get("orderCode") + "抵扣");
        orders.put(id, o);
        return o;
    }

    static List<JSONObject> lines(JSONObject o) {
        List<JSONObject> out = new ArrayList<>();
        for (Object l : o.getJSONArray("goods")) out.add((JSONObject) l);
        return out;
    }

    static JSONObject member(JSONObject o) {
        return members.get(o.getString("memberId"));
    }

    /** An unpaid order is cancelled once its 10-minute window has passed; a payment lock ends after 24 hours. */
    static JSONObject expire(JSONObject o) {
        if ("100".equals(o.getString("state")) && now() > o.getLongValue("createTime") + 10 * MINUTE) cancel(o);
        if ("1".equals(o.getString("passLock")) && now() > o.getLongValue("lockTime") + DAY) o.put("passLock", "0");
        return o;
    }

    static void cancel(JSONObject o) {
        o.put("state", "900");
        for (JSONObject l : lines(o)) {
            JSONObject k = sku(l.getString("skuId"))[1];
            k.put("inventory", k.getIntValue("inventory") + l.getIntValue("goodsCount"));
        }
        if (o.getIntValue("paidPoint") > 0 && member(o) != null) Mine.points(member(o), o.getIntValue("paidPoint"), "订单" + o.get("orderCode") + "取消退回");
    }

    static JSONObject order(String id) {
        JSONObject o = orders.get(id);
        if (o == null) throw fail("订单不存在");
        return expire(o);
    }

    static List<JSONObject> myOrders(JSONObject m) {
        List<JSONObject> list = where(new ArrayList<>(orders.values()), o -> o.get("memberId").equals(m.get("id")) && !o.getBooleanValue("deleted"));
        list.forEach(Shop::expire);
        list.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createTime")).reversed());
        return list;
    }

    static JSONObject myOrder(Req r, String id) {
        JSONObject m = r.me();
        JSONObject o = orders.get(id);
        if (o == null || !o.get("memberId").equals(m.get("id")) || o.getBooleanValue("deleted")) throw fail("订单不存在");
        return expire(o);
    }

    static JSONObject byCode(Req r) {
        JSONObject m = r.me();
        String code = r.p("orderCode", "code");
        return myOrders(m).stream().filter(o -> o.get("orderCode").equals(code) || o.get("orderId").equals(code)).findFirst().orElseThrow(() -> fail("订单不存在"));
    }

    static Object unlock(Req r) {
        JSONObject o = myOrder(r, r.id("orderId", "id"));
        if (!"201".equals(o.getString("state")) || !"1".equals(o.getString("passLock"))) throw fail("该订单未锁定");
        o.put("passLock", "0");
        r.msg = "订单已解锁";
        return null;
    }

    static JSONObject payable(Req r) {
        JSONObject o = myOrder(r, r.id("orderId", "id"));
        if (!"100".equals(o.getString("state"))) throw fail("订单已超时或已支付");
        return o;
    }

    static void paid(JSONObject o) {
        if (!"100".equals(o.getString("state"))) throw fail("订单已超时或已支付");
        o.putAll(obj("state", "201", "payTime", now(), "passLock", "1", "lockTime", now()));
        for (JSONObject l : lines(o)) {
            JSONObject g = goods.get(l.getString("goodsId"));
            g.put("buyCount", g.getIntValue("buyCount") + l.getIntValue("goodsCount"));
        }
        log(o, "已付款", "您的订单已付款，等待商家发货");
        Mine.tradeMessage(o, "支付成功", "您的订单" + o.get("orderCode") + "已支付成功");
    }

    static void ship(JSONObject o) {
        if (!"201".equals(o.getString("state"))) throw fail("该订单不可发货");
        String code = "SF" + (1000000000L + Math.abs(RANDOM.nextLong() % 9000000000L));
        o.putAll(obj("state", "300", "sendTime", now(), "expressCode", code, "passLock", "0"));
        log(o, "已发货", "商家已发货，顺丰速运 " + code);
        log(o, "运输中", "快件已到达【上海转运中心】");
        Mine.tradeMessage(o, "已发货", "您的订单" + o.get("orderCode") + "已发货，顺丰速运 " + code);
    }

    static void log(JSONObject o, String op, String remark) {
        o.getJSONArray("logistics").add(obj("opName", op, "remark", remark, "opTime", fmt(now(), "yyyy-MM-dd HH:mm:ss"), "time", now()));
    }

    static String evaluate(JSONObject o, JSONObject l) {
        if (l.getBooleanValue("evaluated")) return "1";
        return Arrays.asList("400", "501").contains(o.getString("state")) && l.getString("goodsState").isEmpty() ? "2" : "0";
    }

    static JSONObject lineJson(JSONObject o, JSONObject l, String orderInfoId) {
        return obj("id", l.get("id"), "orderInfoId", orderInfoId, "goodsId", l.get("goodsId"), "goodsName", l.get("goodsName"),
                "goodsState", "1".equals(l.getString("goodsState")) ? "退款中" : "2".equals(l.getString("goodsState")) ? "退款成功" : "", "goodsSpec", l.get("goodsSpec"), "priceRmb", l.get("priceRmb"), "goodsCount", l.get("goodsCount"),
                "imageUrl", l.get("imageUrl"), "evaluate", evaluate(o, l), "goodsLabelList", l.get("goodsLabelList"));
    }

    static JSONObject orderJson(JSONObject o) {
        BigDecimal amount = dec(o.get("amountJpy")), pay = amount.subtract(new BigDecimal(o.getIntValue("paidPoint")));
        List<JSONObject> ls = lines(o);
        List<JSONObject> all = where(new ArrayList<>(refunds.values()), f -> f.get("orderId").equals(o.get("orderId")));
        // A refused refund stays listed until its goods are applied for again.
        List<JSONObject> fs = where(all, f -> !"2".equals(f.getString("progress"))
                || all.subList(all.indexOf(f) + 1, all.size()).stream().noneMatch(g -> g.getJSONArray("lines").stream().anyMatch(f.getJSONArray("lines")::contains)));
        long refunding = ls.stream().filter(l -> !l.getString("goodsState").isEmpty()).count();
        String st = o.getString("state");
        return obj("orderId", o.get("orderId"), "status", st, "now", now(), "createTime", o.get("createTime"), "milliesTime", 0L,
                "orderRefundType", refunding == 0 ? "0" : refunding < ls.size() ? "1" : "2", "platformOrderId", o.get("platformOrderId"),
                "confirmTimeDown", "300".equals(st) ? Math.max(0, 10 - (int) ((now() - o.getLongValue("sendTime")) / DAY)) : 0,
                "address", o.get("address"),
                "orderInfo", obj("orderState", st, "orderCode", o.get("orderCode"), "expressCode", o.get("expressCode"), "orderAmountJpy", money(amount),
                        "orderAmountRmb", rmb(amount), "shouldPayAmountJpy", money(pay), "shouldPayAmountRmb", rmb(pay), "paidPoint", o.getString("paidPoint"),
                        "getPoint", o.getString("getPoint"), "createTime", o.get("createTime"), "payTime", o.get("payTime"), "sendTime", o.get("sendTime"),
                        "passLock", o.get("passLock"), "lockTime", o.get("lockTime")),
                "goodsList", where(ls, l -> fs.stream().noneMatch(f -> f.getJSONArray("lines").contains(l.getString("id")))).stream().map(l -> lineJson(o, l, o.getString("orderId"))).collect(Collectors.toList()),
                "refundOrderInfoDTOList", fs.stream().map(f -> obj("refundId", f.get("id"), "refundType", f.get("refundType"), "refundProgress", f.get("progress"),
                        "refundOrderGoodsDTOList", where(ls, l -> f.getJSONArray("lines").contains(l.getString("id"))).stream()
                                .map(l -> "2".equals(f.getString("progress")) ? lineJson(o, l, f.getString("id")).fluentPut("goodsState", "退款失败")
                                        : lineJson(o, l, f.getString("id"))).collect(Collectors.toList()))).collect(Collectors.toList()));
    }

    // ---- refunds ----

    static JSONObject refundable(Req r) {
        JSONObject o = myOrder(r, r.id("orderId", "orderInfoId", "refundId", "id"));
        if (!Arrays.asList("201", "300", "400", "501").contains(o.getString("state"))) throw fail("该订单不可申请退款");
        return o;
    }

    static List<JSONObject> refundLines(Req r, JSONObject o) {
        Object raw = null;
        for (String k : new String[]{"refundGoodsList", "orderGoodsIds", "ids", "goodsIds", "orderGoodsList", "goodsList"})
            if (raw == null) raw = r.obj().get(k);
        List<String> ids = raw instanceof JSONArray ? Backend.ids(raw) : Arrays.asList(r.p("orderGoodsIds", "ids", "goodsIds").split(","));
        List<JSONObject> ls = where(lines(o), l -> ids.contains(l.getString("id")) || ids.contains(l.getString("goodsId")));
        if (ls.isEmpty()) throw fail("请选择退款商品");
        return ls;
    }

    /** The yen and points a refund of these lines gives back: the points used on the order, shared by amount. */
    static JSONObject amounts(JSONObject o, List<JSONObject> ls) {
        BigDecimal sum = ls.stream().map(l -> dec(l.get("price")).multiply(dec(l.get("goodsCount")))).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal pts = new BigDecimal(o.getIntValue("paidPoint")).multiply(sum).divide(dec(o.get("amountJpy")), 0, RoundingMode.DOWN);
        BigDecimal yen = sum.subtract(pts);
        return obj("refundAmountJpy", money(yen), "refundAmountRmb", rmb(yen), "refundPoint", pts.toPlainString(),
                "refundJpyTax", "0", "refundPointTax", "0");
    }

    static Object addRefund(Req r) {
        JSONObject o = refundable(r);
        List<JSONObject> ls = refundLines(r, o);
        if (ls.stream().anyMatch(l -> !l.getString("goodsState").isEmpty())) throw fail("所选商品已在退款中");
        String reason = r.p("refundReasonType", "reasonType", "reason");
        if (reason.isEmpty()) throw fail("请选择退款原因");
        String id = nextId();
        JSONObject f = obj("id", id, "orderId", o.get("orderId"), "memberId", o.get("memberId"),
                "refundType", r.p("refundType", "type").isEmpty() ? ("201".equals(o.getString("state")) ? "1" : "2") : r.p("refundType", "type"),
                "lines", ls.stream().map(l -> l.getString("id")).collect(Collectors.toCollection(JSONArray::new)), "reason", reason,
                "remark", r.p("refundRemark", "remark", "description"), "createTime", now(), "refundCode", "RF" + fmt(now(), "yyyyMMdd") + id,
                "progress", "1", "returnExpressCode", "");
        f.putAll(amounts(o, ls));
        for (JSONObject l : ls) l.put("goodsState", "1");
        refunds.put(id, f);
        r.msg = "退款申请已提交";
        return obj("id", id, "refundId", id);
    }

    static JSONObject myRefund(Req r, String id) {
        JSONObject m = r.me();
        JSONObject f = refunds.get(id);
        if (f == null || !f.get("memberId").equals(m.get("id"))) throw fail("退款单不存在");
        return f;
    }

    static JSONObject refundJson(JSONObject f) {
        JSONObject o = order(f.getString("orderId"));
        List<JSONObject> ls = where(lines(o), l -> f.getJSONArray("lines").contains(l.getString("id")));
        JSONArray reasons = seedData.getJSONArray("refundReasons");
        String reason = f.getString("reason");
        if (reason.matches("\\d+") && Integer.parseInt(reason) >= 1 && Integer.parseInt(reason) <= reasons.size()) reason = reasons.getString(Integer.parseInt(reason) - 1);
        return obj("id", f.get("id"), "orderId", o.get("orderId"), "refundType", f.get("refundType"), "refundCode", f.get("refundCode"),
                "refundReasonType", reason, "refundProgress", f.get("progress"), "state", o.get("state"), "createTime", f.get("createTime"),
                "returnExpressCode", f.get("returnExpressCode"), "refundAmountJpy", f.get("refundAmountJpy"), "refundAmountRmb", f.get("refundAmountRmb"),
                "refundPoint", f.get("refundPoint"), "refundJpyTax", f.get("refundJpyTax"), "refundPointTax", f.get("refundPointTax"),
                "goodsCount", String.valueOf(ls.stream().mapToInt(l -> l.getIntValue("goodsCount")).sum()),
                "refundGoodsList", ls.stream().map(l -> obj("refundOrderGoodsId", l.get("id"), "goodsName", l.get("goodsName"), "goodsSpec", l.get("goodsSpec"),
                        "goodsAmountRmb", l.get("priceRmb"), "goodsCount", l.get("goodsCount"), "imageUrl", l.get("imageUrl"))).collect(Collectors.toList()));
    }

    static void settleRefund(String id, boolean approved) {
        JSONObject f = refunds.get(id);
        if (f == null || !"1".equals(f.getString("progress"))) throw fail("退款单不在处理中");
        JSONObject o = order(f.getString("orderId"));
        List<JSONObject> ls = where(lines(o), l -> f.getJSONArray("lines").contains(l.getString("id")));
        f.put("progress", approved ? "0" : "2");
        for (JSONObject l : ls) l.put("goodsState", approved ? "2" : "");
        if (!approved) return;
        Mine.points(member(o), f.getIntValue("refundPoint"), "退款" + f.get("refundCode") + "退回积分");
        if (lines(o).stream().allMatch(l -> "2".equals(l.getString("goodsState")))) o.put("state", "901");
        commented(o);
        Mine.tradeMessage(o, "退款成功", "您的退款" + f.get("refundCode") + "已退回" + f.get("refundAmountJpy") + "日元");
    }
}
