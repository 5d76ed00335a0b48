/*
 * Part of the stand-in for the app's server (stubs/server): the Solr-like goods and shop search
 * (GET /solr/goods/select, /solr/shop/select) and the specifications of a goods or a type.
 *
 * Goods doc fields: goods_key, shop_key, goods_name, type_name, sale_title, goods_type (leaf type
 * key), type_name_copy (the names of the goods' type and its parent types "a,b,c", the filter tags), price_sort (number), sale_number, add_time,
 * popularity, loc ("lat,lng" of its shop), goods_pics (first picture), dist (km, with pt and
 * fl=...geodist()). Only goods on the shelf (check "1") are found.
 * Shop doc fields: shop_key, shop_name, shop_desc, shop_address, shop_pic, type_key, sale_number,
 * add_time, visit_cou, loc, dist.
 *
 * Query syntax: or := and (["OR"] and)* ; and := atom ("AND" atom)* ; atom := "(" or ")" |
 * [field ":"] term | field ":[" a " TO " b "]". A term is backslash-escaped; with an unescaped * it
 * matches the whole value as a wildcard (case counts, as on a string field), otherwise it is
 * found inside the value (any case, spaces on neither side count); an
 * empty term (the category page's empty keyword) matches every doc; a bare term looks in every field.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

class SearchActions {

	static void register(StubServer s) {
		s.get("/solr/goods/select", "application/json; charset=UTF-8", q -> select(goodsDocs(s), q));
		s.get("/solr/shop/select", "application/json; charset=UTF-8", q -> select(shopDocs(s), q));
		s.action("goods", "goodsscale", req -> goodsScale(s, req.get("goodsKey"), req.get("vkey")));
		s.action("goods", "typescale", req -> typeScale(s, req.get("typeKey"), req.get("subtype")));
	}

	static List<JSONObject> goodsDocs(StubServer s) {
		List<JSONObject> docs = new ArrayList<>();
		for (int i = 0; i < s.list("goods").size(); i++) {
			JSONObject g = s.list("goods").getJSONObject(i);
			if (!"1".equals(g.getString("check"))) {
				continue;
			}
			JSONObject shop = s.find("shops", "shopKey", g.getString("shopKey"));
			JSONObject d = new JSONObject(true);
			d.put("goods_key", g.get("goodsKey"));
			d.put("shop_key", g.get("shopKey"));
			d.put("goods_name", g.get("goodsName"));
			d.put("type_name", g.get("typeName"));
			d.put("sale_title", g.get("saleTitle"));
			d.put("goods_type", g.get("goodsType"));
			d.put("type_name_copy", typeNames(s, g.getString("goodsType")));
			d.put("price_sort", g.getDouble("priceLow"));
			d.put("sale_number", g.get("saleNumber"));
			d.put("add_time", g.get("addTime"));
			d.put("popularity", g.get("popularity"));
			d.put("loc", shop.get("lat") + "," + shop.get("lng"));
			d.put("goods_pics", s.urls(g.getString("goodspic")));
			docs.add(d);
		}
		return docs;
	}

	static String typeNames(StubServer s, String typeKey) {
		JSONObject type = s.find("types", "typeKey", typeKey);
		return type == null ? "" : typeNames(s, type.getString("supTypeKey")) + "," + type.getString("typeName");
	}

	static List<JSONObject> shopDocs(StubServer s) {
		List<JSONObject> docs = new ArrayList<>();
		for (int i = 0; i < s.list("shops").size(); i++) {
			JSONObject p = s.list("shops").getJSONObject(i);
			JSONObject d = new JSONObject(true);
			d.put("shop_key", p.get("shopKey"));
			d.put("shop_name", p.get("shopName"));
			d.put("shop_desc", p.get("shopDesc"));
			d.put("shop_address", p.get("shopAddress"));
			d.put("shop_pic", s.urls(p.getString("shoplogo")));
			d.put("type_key", p.get("typeKey"));
			d.put("sale_number", p.get("saleNumber"));
			d.put("add_time", p.get("addTime"));
			d.put("visit_cou", p.get("visitCou"));
			d.put("loc", p.get("lat") + "," + p.get("lng"));
			docs.add(d);
		}
		return docs;
	}

	static String select(List<JSONObject> docs, StubServer.Query q) {
		String pt = q.get("pt");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject doc : docs) {
			if (pt != null) {
				String[] a = pt.split(","), b = doc.getString("loc").split(",");
				doc.put("dist", StubServer.distance(Double.parseDouble(a[0]), Double.parseDouble(a[1]),
						Double.parseDouble(b[0]), Double.parseDouble(b[1])) / 1000);
			}
			boolean ok = q.get("q") == null || new Parser(q.get("q"), doc).or();
			for (String fq : q.all("fq")) {
				// The geofilt check passes every doc when pt is absent and ignores sfield; Solr
				// instead requires pt and sfield for {!geofilt} and answers with an error without
				// them.
				ok &= fq.equals("{!geofilt}") ? pt == null || doc.getDouble("dist") <= Double.parseDouble(q.get("d"))
						: new Parser(fq, doc).or();
			}
			if (ok) {
				found.add(doc);
			}
		}
		String sort = q.get("sort");
		if (sort != null) {
			String[] p = sort.trim().split("\\s+");
			String field = p[0].equals("geodist()") ? "dist" : p[0];
			// A sort clause without a direction sorts ascending here, while Solr rejects a sort
			// clause that lacks asc or desc.
			int dir = p.length > 1 && p[1].equals("desc") ? -1 : 1;
			found.sort((a, b) -> dir * compare(a.get(field), b.get(field)));
		}
		// Here fl only decides whether dist stays; every other field is always returned, whereas
		// Solr returns just the fields fl lists.
		if (q.get("fl") == null || !q.get("fl").contains("geodist()")) {
			found.forEach(d -> d.remove("dist"));
		}
		int start = q.get("start") == null ? 0 : Integer.parseInt(q.get("start"));
		int rows = q.get("rows") == null ? 10 : Integer.parseInt(q.get("rows"));
		JSONObject response = new JSONObject(true);
		response.put("numFound", found.size());
		response.put("start", start);
		response.put("docs", found.subList(Math.min(start, found.size()), Math.min(start + rows, found.size())));
		// The answer holds only "response", without the "responseHeader" that Solr sends by
		// default.
		return new JSONObject().fluentPut("response", response).toJSONString();
	}

	static int compare(Object a, Object b) {
		if (a instanceof Number && b instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		return String.valueOf(a).compareTo(String.valueOf(b));
	}

	/** Evaluates one q/fq string against one doc while reading it (grammar at the top). */
	static class Parser {
		private final String s;
		private final JSONObject doc;
		private int i;

		Parser(String s, JSONObject doc) {
			this.s = s;
			this.doc = doc;
		}

		boolean or() {
			boolean v = and();
			while (more()) {
				word("OR");
				boolean b = and();
				v = v || b;
			}
			return v;
		}

		private boolean and() {
			boolean v = atom();
			while (word("AND")) {
				boolean b = atom();
				v = v && b;
			}
			return v;
		}

		private boolean atom() {
			more();
			if (s.charAt(i) == '(') {
				i++;
				boolean v = or();
				more();
				i++;
				return v;
			}
			int colon = i;
			while (colon < s.length() && s.charAt(colon) != ':' && " ()\\".indexOf(s.charAt(colon)) < 0) {
				colon++;
			}
			String field = null;
			if (colon < s.length() && s.charAt(colon) == ':') {
				field = s.substring(i, colon);
				i = colon + 1;
			}
			if (i < s.length() && s.charAt(i) == '[') {
				int end = s.indexOf(']', i);
				String[] range = s.substring(i + 1, end).split(" TO ");
				i = end + 1;
				double value = doc.getDoubleValue(field);
				String from = range[0].trim(), to = range[1].trim();
				return (from.equals("*") || value >= Double.parseDouble(from)) && (to.equals("*") || value <= Double.parseDouble(to));
			}
			StringBuilder text = new StringBuilder(), regex = new StringBuilder();
			boolean wildcard = false;
			while (i < s.length() && " ()".indexOf(s.charAt(i)) < 0) {
				char c = s.charAt(i++);
				if (c == '\\' && i < s.length()) {
					c = s.charAt(i++);
				} else if (c == '*') {
					wildcard = true;
					regex.append(".*");
					continue;
				}
				text.append(c);
				regex.append(Pattern.quote(String.valueOf(c)));
			}
			if (text.length() == 0 && !wildcard) {
				return true;
			}
			for (Map.Entry<String, Object> e : doc.entrySet()) {
				if (field != null && !field.equals(e.getKey()) || e.getValue() == null) {
					continue;
				}
				String value = String.valueOf(e.getValue());
				if (wildcard ? Pattern.compile(regex.toString()).matcher(value).matches()
						: value.replace(" ", "").toLowerCase().contains(text.toString().replace(" ", "").toLowerCase())) {
					return true;
				}
			}
			return false;
		}

		/** Skips spaces; true while a clause follows. */
		private boolean more() {
			while (i < s.length() && s.charAt(i) == ' ') {
				i++;
			}
			return i < s.length() && s.charAt(i) != ')';
		}

		private boolean word(String w) {
			more();
			if (s.startsWith(w + " ", i) || s.startsWith(w + "(", i)) {
				i += w.length();
				return true;
			}
			return false;
		}
	}

	/**
	 * The goods' specifications; an option is selectable (isshow "0") when a SKU in stock holds it
	 * together with the options already chosen (vkey "v1,v3,") of the other specifications.
	 */
	static Reply goodsScale(StubServer s, String goodsKey, String vkey) {
		List<String> chosen = Arrays.asList(vkey.split(","));
		List<JSONObject> skus = s.where("skus", "goodsKey", goodsKey);
		Reply reply = Reply.ok();
		for (JSONObject scale : s.where("scales", "goodsKey", goodsKey)) {
			JSONArray values = scale.getJSONArray("values");
			List<String> own = new ArrayList<>();
			for (int i = 0; i < values.size(); i++) {
				own.add(values.getJSONObject(i).getString("vKey"));
			}
			Reply item = scaleItem(scale);
			for (int i = 0; i < values.size(); i++) {
				String option = values.getJSONObject(i).getString("vKey");
				boolean selectable = false;
				for (JSONObject sku : skus) {
					List<String> keys = Arrays.asList(sku.getString("vkeys").split(","));
					boolean fits = sku.getIntValue("stocknumber") > 0 && keys.contains(option);
					for (String c : chosen) {
						fits &= c.isEmpty() || own.contains(c) || keys.contains(c);
					}
					selectable |= fits;
				}
				item.item(optionItem(values.getJSONObject(i), selectable));
			}
			reply.item(item);
		}
		return reply;
	}

	/** The specifications of the goods of a type (subtype "1": and of its sub-types), each once. */
	static Reply typeScale(StubServer s, String typeKey, String subtype) {
		Map<String, JSONObject> scales = new LinkedHashMap<>();
		for (int i = 0; i < s.list("goods").size(); i++) {
			JSONObject g = s.list("goods").getJSONObject(i);
			String type = g.getString("goodsType");
			if (type.equals(typeKey) || subtype.equals("1") && type.startsWith(typeKey)) {
				for (JSONObject scale : s.where("scales", "goodsKey", g.getString("goodsKey"))) {
					scales.putIfAbsent(scale.getString("pkey"), scale);
				}
			}
		}
		Reply reply = Reply.ok();
		for (JSONObject scale : scales.values()) {
			Reply item = scaleItem(scale);
			JSONArray values = scale.getJSONArray("values");
			for (int i = 0; i < values.size(); i++) {
				item.item(optionItem(values.getJSONObject(i), true));
			}
			reply.item(item);
		}
		return reply;
	}

	private static Reply scaleItem(JSONObject scale) {
		return new Reply().field("pkey", scale.get("pkey")).field("pname", scale.get("pname")).field("orderFlag", scale.get("orderFlag"));
	}

	private static Reply optionItem(JSONObject value, boolean selectable) {
		return new Reply().field("vKey", value.get("vKey")).field("vName", value.get("vName")).field("isshow", selectable ? "0" : "1");
	}
}
