/*
 * Part of the stand-in for the app's server (stubs/server): the goods detail page's actions (the
 * goods joined with its shop, collects, comments and scores, consults, limit, sales, delivery
 * areas, like goods, unread messages), its web pages and comment count, and the web navigation page.
 * Result codes: 000007 no goods key sent, 100016 unknown goods, 100010 goods off the shelf (check
 * "0"), 100015 goods whose shop is missing, 100017 no purchase limit, 100018 not collected,
 * 100019 area not served, 100021 empty consult. Collects and consults are kept in memory.
 * The comment list's from/to are list positions, to excluded (the page asks 0..1: the newest).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class DetailActions {

	static void register(StubServer s) {
		s.action("goodsdetail", "goodsdetail", req -> {
			if (req.get("goodskey").isEmpty()) {
				return Reply.fail("000007", "缺少商品编号");
			}
			JSONObject goods = s.find("goods", "goodsKey", req.get("goodskey"));
			if (goods == null) {
				return Reply.fail("100016", "商品不存在");
			}
			if ("0".equals(goods.getString("check"))) {
				return Reply.fail("100010", "商品已下架");
			}
			JSONObject shop = s.find("shops", "shopKey", goods.getString("shopKey"));
			if (shop == null) {
				return Reply.fail("100015", "商品无效");
			}
			Reply reply = Reply.ok().fields(goods).field("goodsPics", s.urls(goods.getString("goodsPics")))
					.field("goodspic", s.urls(goods.getString("goodspic"))).field("shopName", shop.get("shopName"))
					.field("shoplogo", s.urls(shop.getString("shoplogo"))).field("hotline", shop.get("hotline"))
					.field("shoptel", shop.get("shoptel")).field("distance", shop.get("distance"));
			if (!req.get("userlatitude").isEmpty()) {
				reply.field("route", Math.round(StubServer.distance(Double.parseDouble(req.get("userlatitude")),
						Double.parseDouble(req.get("userlongitude")), shop.getDoubleValue("lat"), shop.getDoubleValue("lng"))));
			}
			return reply;
		});
		s.action("goods", "addgoodscollect", req -> {
			if (s.find("collects", "userKey", req.get("userkey"), "goodsKey", req.get("goodskey")) == null) {
				JSONObject c = new JSONObject(true);
				c.put("userKey", req.get("userkey"));
				c.put("goodsKey", req.get("goodskey"));
				c.put("goodsType", req.get("goodstype"));
				c.put("goodsName", req.get("goodsname"));
				c.put("priceLow", req.get("pricelow"));
				c.put("goodsPics", req.get("goodspics"));
				s.list("collects").add(c);
			}
			return Reply.ok();
		});
		s.action("goods", "isgoodscollect", req -> s.find("collects", "userKey", req.get("userkey"), "goodsKey", req.get("goodskey")) == null
				? Reply.fail("100018", "未收藏") : Reply.ok());
		s.action("goods", "deletegoodscollect", req -> {
			JSONObject c = s.find("collects", "userKey", req.get("userkey"), "goodsKey", req.get("goodskey"));
			if (c == null) {
				return Reply.fail("100018", "未收藏");
			}
			s.list("collects").remove(c);
			return Reply.ok();
		});
		s.action("comment", "appriselist", req -> {
			List<JSONObject> comments = s.where("comments", "goodsKey", req.get("goodskey"));
			comments.sort(Comparator.comparing((JSONObject c) -> c.getString("addtime")).reversed());
			Reply reply = Reply.ok();
			for (JSONObject c : req.range(comments)) {
				reply.item(new Reply().fields(c).field("affixurl", s.urls(c.getString("affixurl"))));
			}
			return reply;
		});
		s.action("comment", "shopscore", req -> {
			List<JSONObject> comments = new ArrayList<>();
			for (JSONObject g : "1".equals(req.get("isshop")) ? s.where("goods", "shopKey", req.get("shopkey"))
					: s.where("goods", "goodsKey", req.get("goodskey"))) {
				comments.addAll(s.where("comments", "goodsKey", g.getString("goodsKey")));
			}
			double sum = 0;
			for (JSONObject c : comments) {
				sum += c.getDoubleValue("grade");
			}
			String average = String.format(Locale.ROOT, "%.1f", comments.isEmpty() ? 0 : sum / comments.size());
			return Reply.ok().field("describematch", average).field("serviceattitude", average)
					.field("deliveryspeed", average).field("gradeNum", average).field("num", comments.size());
		});
		s.action("goodsdetail", "kindlyinfo", req -> Reply.ok().field("kindlysrc",
				s.urls(s.find("kindly", "type", req.get("type")).getString("kindlysrc"))));
		s.action("goodsdetail", "likegoods", req -> {
			List<JSONObject> like = new ArrayList<>();
			for (JSONObject g : s.where("goods", "goodsType", req.get("goodstype"))) {
				if (!g.getString("goodsKey").equals(req.get("goodskey")) && !"0".equals(g.getString("check"))) {
					like.add(g);
				}
			}
			if ("2".equals(req.get("sort"))) {
				like.sort(Comparator.comparing((JSONObject g) -> g.getIntValue("saleNumber")).reversed());
			}
			Reply reply = Reply.ok();
			for (JSONObject g : like.subList(0, Math.min(Integer.parseInt(req.get("num")), like.size()))) {
				reply.item(new Reply().fields(g).field("goodsPics", s.urls(g.getString("goodsPics"))));
			}
			return reply;
		});
		s.action("goodsdetail", "consultcount", req -> Reply.ok().field("count",
				s.where("consults", "goodsKey", req.get("goodskey")).size()));
		s.action("usercenter", "addconsult", req -> {
			if (req.get("content").isEmpty()) {
				return Reply.fail("100021", "咨询内容为空");
			}
			JSONObject c = new JSONObject(true);
			c.put("goodsKey", req.get("goodskey"));
			c.put("shopKey", req.get("shopkey"));
			c.put("userKey", req.get("userkey"));
			c.put("content", req.get("content"));
			s.list("consults").add(c);
			return Reply.ok();
		});
		s.action("shop", "shoplogistics", req -> {
			JSONObject shop = s.find("shops", "shopKey", req.get("shopkey"));
			return Reply.ok().field("distance", shop.get("distance")).field("areas", shop.get("areas"));
		});
		s.action("goodsdetail", "topgoods", req -> {
			Reply reply = Reply.ok();
			for (String pic : s.find("goods", "goodsKey", req.get("goodskey")).getString("goodsPics").split(",")) {
				reply.item(new Reply().field("affurl", s.urls(pic)));
			}
			return reply;
		});
		s.action("goodsdetail", "issupportaddress", req -> {
			String shopKey = "goods".equals(req.get("type"))
					? s.find("goods", "goodsKey", req.get("key")).getString("shopKey") : req.get("key");
			return Arrays.asList(s.find("shops", "shopKey", shopKey).getString("areas").split(",")).contains(req.get("areakey"))
					? Reply.ok() : Reply.fail("100019", "该地区不支持配送");
		});
		s.action("goodsdetail", "goodslimit", req -> {
			String limit = s.find("goods", "goodsKey", req.get("goodskey")).getString("limitcount");
			return limit == null || limit.isEmpty() ? Reply.fail("100017", "不限购") : Reply.ok().field("limitcount", limit);
		});
		s.action("goodsdetail", "goodssales", req -> Reply.ok().field("sales",
				s.find("goods", "goodsKey", req.get("goodskey")).get("saleNumber")));
		s.action("message", "notreadnum", req -> {
			int count = 0;
			for (JSONObject m : s.where("messages", "userKey", req.get("userkey"))) {
				count += "0".equals(m.getString("istype")) ? 1 : 0;
			}
			return Reply.ok().field("count", count);
		});
		s.get("/json/commentcount", "application/json; charset=UTF-8", q -> "{\"commentnumber\":"
				+ s.where("comments", "goodsKey", q.get("goodsKey")).size() + "}");
		s.get("/page/tuwen", "text/html; charset=UTF-8", q -> {
			JSONObject g = s.find("goods", "goodsKey", q.get("goodsKey"));
			StringBuilder html = new StringBuilder("<p>" + g.getString("goodsDetail") + "</p>");
			for (String pic : g.getString("goodsPics").split(",")) {
				html.append("<img width=\"100%\" src=\"").append(s.urls(pic)).append("\"/>");
			}
			return page(g.getString("goodsName"), html.toString());
		});
		s.get("/page/canshu", "text/html; charset=UTF-8", q -> {
			JSONObject g = s.find("goods", "goodsKey", q.get("goodsKey"));
			return page("产品参数", "<table><tr><td>名称</td><td>" + g.getString("goodsName") + "</td></tr><tr><td>类别</td><td>"
					+ g.getString("typeName") + "</td></tr><tr><td>规格</td><td>" + g.getString("goodsSize")
					+ "</td></tr><tr><td>服务</td><td>" + g.getString("serveInfo") + "</td></tr></table>");
		});
		s.get("/page/guige", "text/html; charset=UTF-8", q -> {
			StringBuilder html = new StringBuilder("<p>" + s.find("goods", "goodsKey", q.get("goodsKey")).getString("goodsSize") + "</p>");
			for (JSONObject scale : s.where("scales", "goodsKey", q.get("goodsKey"))) {
				html.append("<p>").append(scale.getString("pname")).append(":");
				for (int i = 0; i < scale.getJSONArray("values").size(); i++) {
					html.append(" ").append(scale.getJSONArray("values").getJSONObject(i).getString("vName"));
				}
				html.append("</p>");
			}
			return page("规格", html.toString());
		});
		s.get("/page/share", "text/html; charset=UTF-8", q -> {
			JSONObject g = s.find("goods", "goodsKey", q.get("goodsKey"));
			return page(g.getString("goodsName"), "<p>" + g.getString("saleTitle") + "</p><p>¥" + g.getString("priceLow")
					+ "</p><img width=\"100%\" src=\"" + s.urls(g.getString("goodspic")) + "\"/>");
		});
		s.get("/page/navi", "text/html; charset=UTF-8", q -> {
			String body = "<p>终点：" + q.get("destination") + "</p>";
			if (q.get("origin") != null) {
				String[] from = q.get("origin").split(","), to = q.get("destination").split(",");
				body += "<p>起点：" + q.get("origin") + "</p><p>直线距离：" + Math.round(StubServer.distance(Double.parseDouble(from[0]),
						Double.parseDouble(from[1]), Double.parseDouble(to[0]), Double.parseDouble(to[1]))) + "米</p>";
			}
			return page("导航", body);
		});
	}

	private static String page(String title, String body) {
		return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
				+ body + "</body></html>";
	}
}
