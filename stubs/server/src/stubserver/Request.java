/*
 * Part of the stand-in for the app's server (stubs/server): one request as the app's
 * XmlUtils.createXML writes it. encode=1 in the head means every body value was URL-encoded
 * and is decoded here; CDATA and escaped text read alike.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Request {

	public String modular;
	public String action;
	/** Paging range from the head, or null. */
	public String from;
	public String to;
	public final Map<String, String> body = new HashMap<>();

	public static Request parse(byte[] xml) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml)).getDocumentElement();
		Request r = new Request();
		Map<String, String> head = children((Element) root.getElementsByTagName("head").item(0));
		r.modular = head.get("modular");
		r.action = head.get("action");
		r.from = head.get("from");
		r.to = head.get("to");
		boolean encoded = "1".equals(head.get("encode"));
		for (Map.Entry<String, String> e : children((Element) root.getElementsByTagName("body").item(0)).entrySet()) {
			r.body.put(e.getKey(), encoded ? URLDecoder.decode(e.getValue(), StandardCharsets.UTF_8) : e.getValue());
		}
		return r;
	}

	private static Map<String, String> children(Element parent) {
		Map<String, String> map = new HashMap<>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				map.put(n.getNodeName(), n.getTextContent());
			}
		}
		return map;
	}

	/** A body value, or "" when absent. */
	public String get(String name) {
		String v = body.get(name);
		return v == null ? "" : v;
	}

	/** The rows [from, to) of an answer, counted from 0; all rows without a range. */
	public <T> List<T> range(List<T> rows) {
		int start = Math.min(from == null || from.isEmpty() ? 0 : Integer.parseInt(from), rows.size());
		int end = to == null || to.isEmpty() ? rows.size() : Integer.parseInt(to);
		return rows.subList(start, Math.max(start, Math.min(end, rows.size())));
	}
}
