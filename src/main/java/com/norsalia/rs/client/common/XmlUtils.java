/*
 * Serialises a request as one XML string. The head holds the module code, the action, the encode
 * flag and optional paging bounds, and the body has one element per map entry, in the map's
 * iteration order.
 */
package com.norsalia.rs.client.common;

import com.norsalia.rs.client.model.HeadModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * @类名: XmlUtils
 * @描述: 生成请求报文
 */
public class XmlUtils {

	/**
	 * @param cdata 为true时报文体的值放在CDATA中，否则转义后放入
	 * @param encode 为true时报文体的值先做URL编码，报文头带encode=1，服务端解码
	 * @param from 分页起始，可为null
	 * @param to 分页结束，可为null
	 */
	public static String createXML(HeadModel headModel, Map<String, Object> body,
			boolean cdata, boolean encode, String from, String to) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><head>");
		xml.append("<modular>").append(escape(headModel.getModular())).append("</modular>");
		xml.append("<action>").append(escape(headModel.getAction())).append("</action>");
		xml.append("<encode>").append(encode ? "1" : "0").append("</encode>");
		if (from != null) {
			xml.append("<from>").append(escape(from)).append("</from>");
		}
		if (to != null) {
			xml.append("<to>").append(escape(to)).append("</to>");
		}
		xml.append("</head><body>");
		for (Map.Entry<String, Object> entry : body.entrySet()) {
			// A null value becomes an empty element rather than the text null.
			String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
			if (encode) {
				try {
					value = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			xml.append("<").append(entry.getKey()).append(">");
			// In CDATA mode, any ]]> inside the value is split across two sections so the section
			// cannot end early. For example, a]]>b is written as <![CDATA[a]]]]><![CDATA[>b]]>.
			xml.append(cdata ? "<![CDATA[" + value.replace("]]>", "]]]]><![CDATA[>") + "]]>" : escape(value));
			xml.append("</").append(entry.getKey()).append(">");
		}
		xml.append("</body></request>");
		return xml.toString();
	}

	private static String escape(String value) {
		// & must be replaced first. Doing it later would turn the &lt; and &gt; just produced into
		// &amp;lt; and &amp;gt;.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
