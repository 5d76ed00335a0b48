/*
 * Part of the stand-in for the app's server (stubs/server): the main page's public calls (activities,
 * versions, classify, device registration, messages, goods and shop search, the type list and tree).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class NetActions {

	/** Goods search columns, sent as "sortnum": 1 sales, 2 price, 3 time on the shelf, 4 popularity; any other keeps the data order. */
	private static final Map<String, Comparator<JSONObject>> GOODS_ORDER = Map.of(
			"1", Comparator.comparingInt((JSONObject g) -> g.getIntValue("saleNumber")),
			"2", Comparator.comparingDouble((JSONObject g) -> g.getDoubleValue("priceLow")),
			"3", Comparator.comparing((JSONObject g) -> g.getString("addTime")),
			"4", Comparator.comparingInt((JSONObject g) -> g.getIntValue("popularity")));

	static void register(StubServer s) {
		s.action("mainpage", "queryactivitylist", req -> Reply.ok().items(records(s.list("activities"))));
		s.action("version", "queryversion", req -> {
			List<JSONObject> versions = s.where("versions", "versionType", req.get("versionType"));
			versions.sort(Comparator.comparingInt((JSONObject v) -> v.getIntValue("versionCode")).reversed());
			return Reply.ok().items(req.range(versions));
		});
		s.action("goods", "querymainclassify", req -> {
			List<JSONObject> classify = records(s.list("classify"));
			classify.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("orderFlag")));
			Reply reply = Reply.ok();
			for (JSONObject c : classify) {
				JSONObject type = s.find("types", "typeKey", c.getString("typeKey"));
				reply.item(new Reply().fields(c).field("typeName", type.getString("typeName")).field("typePic", type.getString("typePic")));
			}
			return reply;
		});
		s.action("register", "registerdevice", req -> {
			device(s, req.get("deviceToken")).put("deviceType", req.get("deviceType"));
			return Reply.ok();
		});
		s.action("register", "binddevice", req -> {
			JSONObject device = device(s, req.get("deviceToken"));
			device.put("deviceType", req.get("deviceType"));
			device.put("userKey", req.get("userKey"));
			return Reply.ok();
		});
		s.action("message", "changemessagestatus", req -> {
			JSONObject message = s.find("messages", "id", req.get("id"), "userKey", req.get("userkey"));
			if (message == null) {
				return Reply.fail("100020", "没有该消息");
			}
			message.put("istype", req.get("istype"));
			return Reply.ok();
		});
		s.action("message", "deletemessage", req -> {
			JSONObject message = s.find("messages", "id", req.get("id"), "userKey", req.get("userkey"));
			if (message == null || !message.getString("type").equals(req.get("type"))) {
				return Reply.fail("100020", "没有该消息");
			}
			s.list("messages").remove(message);
			return Reply.ok();
		});
		s.action("goods", "searchgoodslist", req -> {
			String word = req.get("nameordesc");
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject g : records(s.list("goods"))) {
				if (g.getString("goodsType").startsWith(req.get("type")) && (g.getString("goodsName").contains(word)
						|| g.getString("saleTitle").contains(word) || g.getString("goodsDetail").contains(word))) {
					found.add(g);
				}
			}
			// The app sends the column under "sortnum" and the direction under "sortcol" (1 descending).
			Comparator<JSONObject> order = GOODS_ORDER.get(req.get("sortnum"));
			if (order != null) {
				found.sort("1".equals(req.get("sortcol")) ? order.reversed() : order);
			}
			return Reply.ok().items(req.range(found));
		});
		s.action("shop", "searchshoplist", req -> {
			String word = req.get("nameordesc");
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject shop : records(s.list("shops"))) {
				if (shop.getString("typeKey").startsWith(req.get("type"))
						&& (shop.getString("shopName").contains(word) || shop.getString("shopDesc").contains(word))) {
					found.add(shop);
				}
			}
			return Reply.ok().items(req.range(found));
		});
		// The flat list's XML names the shown flag "ishow", as the app's GoodsTypeModel.setIshow reads it.
		s.action("maintype", "queryalltype", req -> {
			List<JSONObject> types = new ArrayList<>();
			for (JSONObject type : records(s.list("types"))) {
				JSONObject item = (JSONObject) type.clone();
				item.put("ishow", item.remove("isShow"));
				types.add(item);
			}
			return Reply.ok().items(types);
		});
		// The tree that QueryTypeListAsyncTask decodes: typeName URL-encoded, then the whole body again.
		s.get("/json/types", "application/json; charset=UTF-8", q -> {
			JSONObject json = new JSONObject(true);
			json.put("resultcode", "0");
			json.put("goodstypes", typeTree(s, "0"));
			return URLEncoder.encode(json.toJSONString(), StandardCharsets.UTF_8);
		});
	}

	private static List<JSONObject> records(JSONArray list) {
		List<JSONObject> records = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			records.add(list.getJSONObject(i));
		}
		return records;
	}

	/** The device record of a token, created on first sight; kept in memory only. */
	private static JSONObject device(StubServer s, String token) {
		JSONObject device = s.find("devices", "deviceToken", token);
		if (device == null) {
			device = new JSONObject();
			device.put("deviceToken", token);
			s.list("devices").add(device);
		}
		return device;
	}

	private static JSONArray typeTree(StubServer s, String supTypeKey) {
		JSONArray nodes = new JSONArray();
		for (JSONObject type : s.where("types", "supTypeKey", supTypeKey)) {
			JSONObject node = new JSONObject(true);
			node.putAll(type);
			node.put("typeName", URLEncoder.encode(type.getString("typeName"), StandardCharsets.UTF_8));
			node.put("children", typeTree(s, type.getString("typeKey")));
			nodes.add(node);
		}
		return nodes;
	}
}
