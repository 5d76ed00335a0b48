/*
 * Part of the stand-in for the app's server (stubs/server): builds the one XML answer shape the
 * app reads: <response><resultcode/><resultdesc/> fields ... <item> fields and nested items </item></response>.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Reply {

	private final Map<String, Object> fields = new LinkedHashMap<>();
	private final List<Reply> items = new ArrayList<>();

	public static Reply ok() {
		return new Reply().field("resultcode", "0").field("resultdesc", "成功");
	}

	public static Reply fail(String code, String desc) {
		return new Reply().field("resultcode", code).field("resultdesc", desc);
	}

	public Reply field(String name, Object value) {
		fields.put(name, value);
		return this;
	}

	/** Copies the simple (non-list, non-object) entries of a data record. */
	public Reply fields(Map<String, Object> record) {
		for (Map.Entry<String, Object> e : record.entrySet()) {
			if (!(e.getValue() instanceof Map) && !(e.getValue() instanceof List)) {
				fields.put(e.getKey(), e.getValue());
			}
		}
		return this;
	}

	public Reply item(Reply item) {
		items.add(item);
		return this;
	}

	/** One item per record, with the record's simple entries. */
	public Reply items(List<? extends Map<String, Object>> records) {
		for (Map<String, Object> r : records) {
			items.add(new Reply().fields(r));
		}
		return this;
	}

	private void write(StringBuilder sb, String tag) {
		sb.append('<').append(tag).append('>');
		for (Map.Entry<String, Object> e : fields.entrySet()) {
			sb.append('<').append(e.getKey()).append('>')
					.append(escape(e.getValue() == null ? "" : String.valueOf(e.getValue())))
					.append("</").append(e.getKey()).append('>');
		}
		for (Reply item : items) {
			item.write(sb, "item");
		}
		sb.append("</").append(tag).append('>');
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		write(sb, "response");
		return sb.toString();
	}
}
