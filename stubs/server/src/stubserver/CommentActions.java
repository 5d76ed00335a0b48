/*
 * Part of the stand-in for the app's server (stubs/server): comments (listed again by the goods
 * detail's comment list), shop error reports, and picture uploads kept in memory and served back.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

class CommentActions {

	static void register(StubServer s) {
		s.action("usercenter", "addcomment", req -> {
			String user = req.get("commentuser");
			if (req.get("commentcontent").trim().isEmpty() || user.isEmpty()) {
				return Reply.fail("100020", "评论内容和评论人不能为空");
			}
			JSONObject c = new JSONObject();
			c.put("goodsKey", req.get("commentobjectkey"));
			c.put("commentuser", user);
			c.put("nickname", user);
			c.put("appraisecontext", req.get("commentcontent"));
			c.put("affixurl", req.get("affixurl").replaceAll(",$", ""));
			c.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			c.put("isanonymity", "1");
			c.put("grade", req.get("grade"));
			s.list("comments").add(c);
			return Reply.ok();
		});
		s.action("shopinfo", "addshoperror", req -> {
			if (req.get("reportdesc").trim().isEmpty() || req.get("reporter").isEmpty()) {
				return Reply.fail("100021", "错误信息和举报人不能为空");
			}
			JSONObject r = new JSONObject();
			r.put("reporttype", req.get("reporttype"));
			r.put("reportdesc", req.get("reportdesc"));
			r.put("reporter", req.get("reporter"));
			s.list("shoperrors").add(r);
			return Reply.ok();
		});
		List<byte[]> uploads = new ArrayList<>();
		s.http().createContext("/upload", ex -> {
			byte[] file = filePart(ex);
			String url;
			synchronized (uploads) {
				uploads.add(file);
				url = "/pic/upload_" + uploads.size() + ".jpg";
			}
			StubServer.send(ex, 200, "text/plain; charset=UTF-8", url.getBytes(StandardCharsets.UTF_8));
		});
		// /pic/upload_N.jpg and its small forms /pic/upload_N_1.jpg, _2.jpg
		s.http().createContext("/pic/upload_", ex -> {
			int n = Integer.parseInt(ex.getRequestURI().getPath().replaceAll("^/pic/upload_(\\d+).*", "$1"));
			synchronized (uploads) {
				if (n < 1 || n > uploads.size()) {
					StubServer.send(ex, 404, "text/plain", new byte[0]);
				} else {
					StubServer.send(ex, 200, "image/jpeg", uploads.get(n - 1));
				}
			}
		});
	}

	/** The bytes of the multipart body's file part (the part with a filename). */
	private static byte[] filePart(HttpExchange ex) throws IOException {
		String boundary = "--" + ex.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=", "");
		byte[] body = ex.getRequestBody().readAllBytes();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int start = text.indexOf("\r\n\r\n", text.indexOf("filename=")) + 4;
		return Arrays.copyOfRange(body, start, text.indexOf("\r\n" + boundary, start));
	}
}
