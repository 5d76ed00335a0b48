/*
 * Part of the stand-in for the app's server (stubs/server): buying and the cart.
 * goods/goodssku: the SKU of a goods whose vkeys are exactly the chosen ones (its picture as a full
 * URL of this server); goods/skustock and goods/goodsprice: a SKU's stock and prices.
 * The carts live in memory in the list "carts", one record per user and SKU (adding the same SKU
 * again raises its num); cart/cartlist answers them grouped by shop.
 * cart/checklimit: per goods, residue = cap - what the user's cart holds of it - the quantity asked,
 * where cap is the goods' limitcount, or its stock when it has no limit; below 0 means refused.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CartActions {

	private static int nextCartcode = 1;

	static void register(StubServer s) {
		s.action("goods", "goodssku", req -> {
			for (JSONObject sku : s.where("skus", "goodsKey", req.get("goodskey"))) {
				if (vkeySet(sku.getString("vkeys")).equals(vkeySet(req.get("vkeys")))) {
					return Reply.ok().fields(sku).field("skupic", s.urls(sku.getString("skupic")));
				}
			}
			return Reply.fail("100020", "没有该规格的商品");
		});
		s.action("goods", "skustock", req -> {
			JSONObject sku = s.find("skus", "skuKey", req.get("skukey"));
			return sku == null ? Reply.fail("100021", "没有该sku") : Reply.ok().field("stocknumber", sku.get("stocknumber"));
		});
		s.action("goods", "goodsprice", req -> {
			JSONObject sku = s.find("skus", "skuKey", req.get("skukey"));
			if (sku == null || !sku.getString("goodsKey").equals(req.get("goodskey"))) {
				return Reply.fail("100021", "没有该sku");
			}
			return Reply.ok().field("currentPrice", sku.get("price")).field("originalPrice", sku.get("oldPrice"));
		});
		s.action("cart", "checklimit", req -> {
			Reply reply = Reply.ok();
			for (String goodsInfo : req.get("goodsinfo").split(",")) {
				String[] keyNum = goodsInfo.split(":");
				JSONObject goods = s.find("goods", "goodsKey", keyNum[0]);
				String limit = goods.getString("limitcount");
				int residue = Integer.parseInt(limit.isEmpty() ? goods.getString("stock") : limit) - Integer.parseInt(keyNum[1]);
				for (JSONObject row : userCart(s, req.get("userkey"))) {
					if (row.getString("goodskey").equals(keyNum[0])) {
						residue -= row.getIntValue("num");
					}
				}
				reply.item(new Reply().field("goodsKey", keyNum[0]).field("residue", residue));
			}
			return reply;
		});
		s.action("cart", "addcart", req -> addCart(s, req));
		s.action("cart", "cartlist", req -> {
			Map<String, Reply> shops = new LinkedHashMap<>();
			for (JSONObject row : userCart(s, req.get("userkey"))) {
				shops.computeIfAbsent(row.getString("shopKey"),
						k -> new Reply().field("shopKey", k).field("shopName", row.get("shopName"))).item(new Reply().fields(row).field("goodspicurl", s.urls(row.getString("goodspicurl"))));
			}
			Reply reply = Reply.ok();
			shops.values().forEach(reply::item);
			return reply;
		});
		s.action("cart", "deletecart", req -> {
			for (JSONObject row : userCart(s, req.get("userkey"))) {
				if (row.getString("cartcode").equals(req.get("cartcode"))) {
					s.list("carts").remove(row);
					return Reply.ok();
				}
			}
			return Reply.fail("100023", "购物车中没有该商品");
		});
		s.action("cart", "cartcount", req -> Reply.ok().field("goodstypenum", userCart(s, req.get("userkey")).size()));
	}

	private static Reply addCart(StubServer s, Request req) {
		if (req.get("userkey").isEmpty()) {
			return Reply.fail("100001", "请先登录");
		}
		JSONObject goods = s.find("goods", "goodsKey", req.get("goodskey"));
		JSONObject sku = s.find("skus", "skuKey", req.get("skukey"));
		if (goods == null || sku == null || !sku.getString("goodsKey").equals(goods.getString("goodsKey"))) {
			return Reply.fail("100021", "没有该sku");
		}
		int num = Integer.parseInt(req.get("num"));
		for (JSONObject row : userCart(s, req.get("userkey"))) {
			if (row.getString("skuKey").equals(sku.getString("skuKey"))) {
				row.put("num", String.valueOf(row.getIntValue("num") + num));
				return Reply.ok();
			}
		}
		StringBuilder specification = new StringBuilder();
		for (JSONObject scale : s.where("scales", "goodsKey", goods.getString("goodsKey"))) {
			for (int i = 0; i < scale.getJSONArray("values").size(); i++) {
				JSONObject v = scale.getJSONArray("values").getJSONObject(i);
				if (vkeySet(sku.getString("vkeys")).contains(v.getString("vKey"))) {
					specification.append(scale.getString("pname")).append(":").append(v.getString("vName")).append(",");
				}
			}
		}
		JSONObject row = new JSONObject(true);
		row.put("cartcode", "c" + nextCartcode++);
		row.put("userKey", req.get("userkey"));
		row.put("skuKey", sku.getString("skuKey"));
		row.put("goodskey", goods.getString("goodsKey"));
		row.put("goodsname", goods.getString("goodsName"));
		row.put("goodspicurl", req.get("pic"));
		row.put("num", String.valueOf(num));
		row.put("skuPrice", req.get("price"));
		row.put("oldPrice", sku.getString("oldPrice"));
		row.put("shopKey", goods.getString("shopKey"));
		row.put("shopName", s.find("shops", "shopKey", goods.getString("shopKey")).getString("shopName"));
		row.put("specification", specification.toString());
		s.list("carts").add(row);
		return Reply.ok();
	}

	private static List<JSONObject> userCart(StubServer s, String userKey) {
		return s.where("carts", "userKey", userKey);
	}

	private static HashSet<String> vkeySet(String vkeys) {
		HashSet<String> set = new HashSet<>(Arrays.asList(vkeys.split(",")));
		set.remove("");
		return set;
	}
}
