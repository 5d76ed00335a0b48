/*
 * Turns a server reply into a tree of XmlResponse nodes, each holding its text fields by element
 * name and its nested item elements as child nodes. parse places a pull parser on the root
 * element, and read collects that element's children recursively. toModel and itemsToModels then
 * hand the fields to fastjson to fill model objects.
 */
package com.norsalia.rs.client.common;

import android.util.Xml;

import com.alibaba.fastjson.JSONObject;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @类名: XmlResponse
 * @描述: 服务端应答报文的解析：resultcode、resultdesc和各字段为文本元素，列表为重复的item元素，item可再含item
 */
public class XmlResponse {

	private Map<String, Object> fields = new HashMap<String, Object>();

	private ArrayList<XmlResponse> items = new ArrayList<XmlResponse>();

	public static XmlResponse parse(String xml) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		parser.nextTag();
		return read(parser);
	}

	private static XmlResponse read(XmlPullParser parser) throws XmlPullParserException, IOException {
		XmlResponse node = new XmlResponse();
		// Stops at the end tag of the element read was entered on. nextText already consumes each
		// field's own end tag, and each recursive call consumes its item's, so the first END_TAG
		// seen here belongs to the parent. A repeated field name keeps the last value.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			if (parser.getName().equals("item")) {
				node.items.add(read(parser));
			} else {
				node.fields.put(parser.getName(), parser.nextText());
			}
		}
		return node;
	}

	public String get(String name) {
		return (String) fields.get(name);
	}

	public String getResultCode() {
		return get("resultcode");
	}

	public String getResultDesc() {
		return get("resultdesc");
	}

	public ArrayList<XmlResponse> getItems() {
		return items;
	}

	/**
	 * 按字段名（忽略大小写）填充模型的setter
	 */
	public <T> T toModel(Class<T> clazz) {
		return new JSONObject(fields).toJavaObject(clazz);
	}

	public <T> ArrayList<T> itemsToModels(Class<T> clazz) {
		ArrayList<T> models = new ArrayList<T>();
		for (XmlResponse item : items) {
			models.add(item.toModel(clazz));
		}
		return models;
	}
}
