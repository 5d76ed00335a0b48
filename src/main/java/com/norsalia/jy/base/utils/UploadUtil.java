/*
 * Uploads one local file as a single multipart/form-data part over an HTTP POST on a new thread,
 * reporting to one shared listener. uploadFile starts the thread. toUploadFile writes the part
 * header, streams the file in 4 KB chunks, closes the body with the boundary and reads the reply.
 * The listener is called from that worker thread: first initUpload with the file size, then
 * onUploadProcess with the running byte total, then onUploadDone with a success or failure code.
 * It must be set before uploadFile, because it is called without a null check.
 */
package com.norsalia.jy.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * @类名: UploadUtil
 * @描述: 在自己的线程里以multipart/form-data上传一个文件，进度与结果交给OnUploadProcessListener；
 *        成功时message为服务端的应答（上传后文件的地址）
 */
public class UploadUtil {

	public static final int UPLOAD_SUCCESS_CODE = 1;

	public static final int UPLOAD_FAIL_CODE = 3;

	/**
	 * Separates the part in the body; the same text goes into the Content-Type header, the part
	 * header and the closing line.
	 */
	private static final String BOUNDARY = "----xfjyUploadBoundary";

	private static UploadUtil instance = new UploadUtil();

	/**
	 * Shared by every upload on the singleton and read at each callback, so replacing it
	 * mid-upload redirects the remaining calls.
	 */
	private OnUploadProcessListener onUploadProcessListener;

	public static UploadUtil getInstance() {
		return instance;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * @param fileKey 文件的表单字段名
	 * @param params 其他表单字段，未使用
	 */
	public void uploadFile(final String path, final String fileKey, final String url, final Map<String, String> params) {
		// Returns at once; results arrive only through the listener on the worker thread, so UI
		// updates there must be posted to the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				toUploadFile(path, fileKey, url);
			}
		}).start();
	}

	private void toUploadFile(String path, String fileKey, String url) {
		File file = new File(path);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			// Part header: field name fileKey, the file's own name and a generic binary type,
			// followed by the blank line that precedes the bytes.
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			// Reported before the file is opened, so a missing file gives initUpload a size of 0
			// and then a failure from the FileNotFoundException.
			onUploadProcessListener.initUpload((int) file.length());
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int uploadSize = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				// Running total: a 10,000-byte file reports 4096, 8192, then 10000.
				uploadSize += n;
				onUploadProcessListener.onUploadProcess(uploadSize);
			}
			in.close();
			// The closing boundary with its trailing -- ends the multipart body and must follow
			// the file bytes.
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// Any status other than 200 counts as failure, and the message carries the code,
				// e.g. HTTP 500.
				onUploadProcessListener.onUploadDone(UPLOAD_FAIL_CODE, "HTTP " + conn.getResponseCode(), path);
				return;
			}
			InputStream answer = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while ((n = answer.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			answer.close();
			conn.disconnect();
			// The reply is read in full and trimmed, so a trailing newline does not end up in the
			// returned address.
			onUploadProcessListener.onUploadDone(UPLOAD_SUCCESS_CODE, bytes.toString("UTF-8").trim(), path);
		} catch (IOException e) {
			e.printStackTrace();
			// Any I/O failure, from connecting to reading the reply, is reported with the
			// exception text as its message.
			onUploadProcessListener.onUploadDone(UPLOAD_FAIL_CODE, e.toString(), path);
		}
	}

	public interface OnUploadProcessListener {
		void onUploadDone(int responseCode, String message, String path);

		void onUploadProcess(int uploadSize);

		void initUpload(int fileSize);
	}
}
