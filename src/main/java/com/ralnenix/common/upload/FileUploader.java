/*
 * Uploads a local file either to an HTTP file server as multipart POST requests or through the
 * UploadManager of the imported storage library, and reports progress, results and timing stats to
 * an UploadListener on the main thread. For the server path, a caller constructs the object, calls
 * setFile to pick the file and its persisted GUID, then calls start from the main thread. A worker
 * thread then runs upload, which either posts the whole file once or, for files larger than
 * chunkSize, asks the server how many bytes it already holds and posts byte ranges until the
 * server answers "1". The worker never calls the listener directly: each event is a Message whose
 * what code (0 offset, 1 success, 2 failure, 3 cancel, 4 progress, 5 stats) is dispatched by the
 * main-looper Handler. The volatile cancelled flag is shared by the worker, the Handler and the
 * UploadManager callbacks, and the path-to-GUID list is kept in SharedPreferences so a chunked
 * upload of the same path can resume.
 */
package com.ralnenix.common.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.ralnenix.base.R;
import com.ralnenix.karaoke.impls.network.okhttp.RequestSigner;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传二进制文件的辅助类
 */
public class FileUploader implements Runnable {
	/**
	 * Values placed in Message.obj for codes 2 and 3; the Handler does not read obj for those
	 * codes, so listeners never see them.
	 */
	public enum UploadError {
		paramsError, netOrServererror
	}

	/**
	 * Shared by every instance; its client-info JSON is folded into the upload URL by the
	 * constructor and setBaseUrl.
	 */
	public static final ClientParams commonInfo = new ClientParams();
	private Context context;
	private String uploadUrl, queryUrl;
	/**
	 * Set only by setBaseUrl, not by the constructor, and copied into the "url" field of the
	 * code-5 stats reports of the server path.
	 */
	String baseUrl;
	/**
	 * Per-path id from ensureGuid; sent as the GUID form field and as the query parameter of
	 * queryOffset, so the server can match the chunks of one file.
	 */
	String guid;
	UploadListener listener;
	private String filePath;
	String uploadType;
	private String fileName;
	private long fileSize;
	private File file;
	/** 分段上传的偏移量 */
	private int offset;
	/**
	 * True when fileSize exceeds chunkSize, which makes upload post in chunks; only prepareFile
	 * sets it and nothing resets it to false.
	 */
	private boolean bigFile;
	/**
	 * New for each request; it separates the multipart parts and must match both the Content-Type
	 * header and the closing marker the post methods write.
	 */
	private String boundary;
	/**
	 * Read by the worker loops, by the Handler and by the UploadManager cancellation signal;
	 * volatile so a cancel from the main thread is seen at the worker's next check.
	 */
	private volatile boolean cancelled;
	private Handler handler;
	/**
	 * Form fields sent as text parts before the file part: GUID, uType, m_fileName and totalLen
	 * from prepareFile, plus start and end from updateRange. HashMap iteration decides their order
	 * in the body.
	 */
	private Map<String, Object> params = new HashMap<String, Object>();
	/**
	 * 1024 * 1000 = 1,024,000 bytes per chunk, which is exactly 100 reads of the 10240-byte buffer
	 * used in postChunk.
	 */
	private long chunkSize = 1024 * 1000;
	private Thread worker;
	/**
	 * Opened by openUploadStream and then used by postWholeFile, postChunk and releaseUpload, so
	 * each instance handles one request at a time.
	 */
	private HttpURLConnection connection;
	/**
	 * JSON array of {"path", "guid"} objects mirrored to the "guids" preference.
	 */
	private JSONArray guidCache = new JSONArray();
	static String dashes = "--";
	static String crlf = "\r\n";
	static String multipartType = "multipart/form-data";
	static String charsetName = "UTF-8";
	long startTime;// 开始上传时间
	long endTime;// 结束上传时间
	UploadManager uploadManager;
	/**
	 * Created in initUploader; uploadFile replaces it with options that carry the file type.
	 */
	UploadOptions qiniuUploader;

	/**
	 * 提取一个文件路径的文件名
	 * 
	 * @param url
	 *            待提取的路径
	 */
	private String extractFileName(String url) {
		// Returns the text after the last slash, or null when there is no slash, the slash is the
		// first character, or it ends the path: "a/b.mp4" gives "b.mp4", while "/b.mp4" and "a/"
		// give null.
		String name = null;
		int idx = url.lastIndexOf("/");
		if (idx > 0 && idx < (url.length() - 1)) {
			name = url.substring(idx + 1);
		}
		return name;
	}

	/**
	 * Returns null if the URL is malformed or opening fails, so callers must cope with a null
	 * connection; fetchUrlContent does so only through its catch block.
	 */
	private HttpURLConnection openConnection2(String url) {
		HttpURLConnection c = null;
		try {
			URL u = new URL(url);
			c = (HttpURLConnection) u.openConnection();
		} catch (Exception ex) {
		}
		return c;
	}

	/**
	 * Performs a GET with 30-second timeouts and returns the body lines joined without line
	 * breaks. Returns null when URLUtil.isHttpUrl rejects the URL, the request throws, or the body
	 * is empty; the connection is disconnected in finally.
	 */
	private String fetchUrlContent(String url) {
		String body = null;
		if (URLUtil.isHttpUrl(url)) {
			HttpURLConnection conn = null;
			try {
				conn = openConnection2(url);
				conn.setRequestProperty("Accept", "*/*");
				conn.setRequestProperty("Accept-Language", "zh-cn");
				conn.setRequestProperty("Accept-Encoding", "");
				conn.setConnectTimeout(30000);// 连接超时设置30秒
				conn.setAllowUserInteraction(false);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setReadTimeout(30000);// 数据接受超时设置30秒
				conn.connect();
				conn.getContentLength();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream(), "utf-8"));
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				if (sb.length() > 0) {
					body = sb.toString();
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return body;
	}

	/**
	 * Runs on the main looper so listener callbacks reach the UI thread whichever thread posts.
	 * Codes 0, 2, 4 and 5 are dropped once cancelled is set, while success (1) and cancel (3) are
	 * always delivered.
	 */
	private void initHandler() {
		handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if (listener != null && !cancelled) {
						int postedOffset = (Integer) msg.obj;

						listener.onOffset(filePath, uploadType, postedOffset);
					}
					break;
				case 4:
					if (listener != null && !cancelled) {
						double progress = (Double) msg.obj;

						listener.onProgress(filePath, uploadType, progress);
					}
					break;

				case 2:
					if (!cancelled && listener != null) {
						listener.onFailure(filePath, uploadType);
						// Failure also sets cancelled and posts code 3, so onCancel follows
						// onFailure and later progress messages are ignored.
						cancel();
					}
					break;
				case 1:
					if (listener != null) {
						String result = (String) msg.obj;
						listener.onSuccess(filePath, uploadType, result);
					}
					break;
				case 3:
					if (listener != null) {
						listener.onCancel(filePath, uploadType);
					}
					break;
				case 5:// 统计错误页面
					if (!cancelled && listener != null) {
						String stats = (String) msg.obj;
						listener.onStats(stats);
					}
					break;
				default:
					break;
				}

			}

		};
	}

	/**
	 * 预处理文件，将必要的参数提取出来
	 */
	private boolean prepareFile() {
		// Sets file, fileSize, bigFile and fileName and fills the fixed form fields; returns false
		// after posting code 2 when the file is missing or its path yields no name. Example: a
		// 1,500,000-byte file exceeds chunkSize 1,024,000 and is sent in chunks, while a file of
		// exactly 1,024,000 bytes is sent whole.
		boolean bo = false;

		file = new File(filePath);
		if (file.exists()) {
			fileSize = file.length();

			Logger.log("mDuration: " + fileSize + "mRangeLength : " + chunkSize);

			// 大于分段长度的文件按大文件分段上传
			if (fileSize > chunkSize) {
				bigFile = true;
			}
			fileName = extractFileName(filePath);

			if (fileName == null) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = context.getString(R.string.upload_file_not_exist);
				handler.sendMessage(msg);
			} else {
				params.put("GUID", guid);
				params.put("uType", uploadType);
				params.put("m_fileName", fileName);
				params.put("totalLen", fileSize);

				bo = true;
			}

		} else {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = context.getString(R.string.upload_file_not_exist);
			handler.sendMessage(msg);
		}
		return bo;
	}

	/**
	 * Writes the inclusive byte range of the next request. Example with chunkSize 1,024,000 and a
	 * 1,500,000-byte file: offset 0 gives [0, 1023999]; offset 1024000 gives end 2047999, which is
	 * clamped to give [1024000, 1499999].
	 */
	private void updateRange() {

		// 服务器的补偿是（start和end是bytes的偏移位置）： [start, end].

		// 最后一段不超过文件末尾
		long end = offset + chunkSize - 1;
		if (end >= fileSize) {
			end = fileSize - 1;
		}

		params.put("start", offset);
		params.put("end", end);
	}

	private boolean queryOffset() {

		// Reports the current offset before the server answers, so the listener sees a position at
		// once.
		Message msg2 = new Message();
		msg2.what = 0;
		msg2.obj = offset;
		handler.sendMessage(msg2);

		boolean bo = false;
		String guid = params.get("GUID").toString();

		String content = null;
		try {
			// Up to three GETs, sleeping 500 ms after each empty answer, including the last one.
			for (int i = 0; i < 3; i++) {
				content = fetchUrlContent(queryUrl + "?GUID=" + guid);
				if (!TextUtils.isEmpty(content)) {
					break;
				}
				try {
					SystemClock.sleep(500);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (content != null) {
				JsonAccessorImpl json = new JsonAccessorImpl(content);
				String result = json.getString("result");
				// Only result "1" counts as success, and mvsize then becomes the resume point. Any
				// other value, no answer or an exception posts code 2 and returns false.
				if (result.equals("1")) {
					offset = json.getInt("mvsize");
					bo = true;
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = context.getString(R.string.upload_no_network);
					handler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = context.getString(R.string.upload_no_network);
				handler.sendMessage(msg);
			}
		} catch (Exception ex) {
			Message msg1 = new Message();
			msg1.what = 2;
			msg1.obj = context.getString(R.string.upload_no_network);
			handler.sendMessage(msg1);
		}
		return bo;
	}

	/**
	 * Sends the entire file in one multipart request with range [0, fileSize - 1], posting the
	 * running byte count as code 0 after each write of up to 10240 bytes. Returns the parsed JSON
	 * only for HTTP 200, and null on cancel, on another status or on an exception.
	 */
	private JsonAccessorImpl postWholeFile() {
		JsonAccessorImpl result = null;

		offset = 0;
		long end = fileSize - 1;
		params.put("start", offset);
		params.put("end", end);

		InputStream is = null;
		try {
			Message msg2 = new Message();
			msg2.what = 0;
			msg2.obj = offset;
			handler.sendMessage(msg2);

			DataOutputStream os = openUploadStream();
			is = new FileInputStream(file);
			byte[] bytes = new byte[10240];
			int len = 0;
			while ((len = is.read(bytes)) != -1 && !cancelled) {
				os.write(bytes, 0, len);
				offset += len;
				msg2 = new Message();
				msg2.what = 0;
				msg2.obj = offset;
				handler.sendMessage(msg2);
			}

			// Leaves without writing the closing boundary or reading a response.
			if (cancelled) {
				is.close();
				connection.disconnect();
				return result;
			}
			is.close();

			// The CRLF ends the file part and the boundary with trailing dashes closes the
			// multipart body; both must come after the raw file bytes.
			os.write(crlf.getBytes());
			os.write((dashes + boundary + dashes + crlf).getBytes());
			os.flush();
			os.close();

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

				InputStream stream = connection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charsetName));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}

				result = new JsonAccessorImpl(sb.toString());

				reader.close();
			}

			connection.disconnect();
		} catch (Exception ex) {
			ex.printStackTrace();
			releaseUpload(is);
		}

		return result;
	}

	/**
	 * Opens a POST in chunked streaming mode and writes everything that precedes the file bytes:
	 * one text part per params entry, then the header of the "uFile" part. The caller writes the
	 * file bytes and the closing boundary. Returns null if any step throws; a new boundary is
	 * generated on each call.
	 */
	private DataOutputStream openUploadStream() {
		DataOutputStream os = null;
		try {
			boundary = UUID.randomUUID().toString();
			connection = openConnection2(uploadUrl);
			Log.e("dai", "url-2->" + uploadUrl);
			Log.e("dai", "url-1->" + connection.getURL());
			connection.setConnectTimeout(30 * 1000);// 连接超时设置
			connection.setReadTimeout(30 * 1000);
			connection.setDoInput(true); // 允许输入流
			connection.setDoOutput(true); // 允许输出流
			connection.setUseCaches(false); // 不允许使用缓存
			connection.setRequestMethod("POST"); // 请求方式
			connection.setRequestProperty("Accept", "*/*");
			connection.setRequestProperty("Charsert", charsetName); // 设置编码
			connection.setRequestProperty("Content-Type", multipartType + ";boundary=" + boundary);
			// Chunked mode sends the body in pieces without needing its total length in advance.
			connection.setChunkedStreamingMode(10240);

			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				sb.append(dashes).append(boundary).append(crlf);
				sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + crlf);
				sb.append("Content-Type: text/plain; charset=" + charsetName + crlf);
				sb.append("Content-Transfer-Encoding: 8bit" + crlf);
				sb.append(crlf);
				sb.append(entry.getValue());
				sb.append(crlf);
			}
			StringBuilder split = new StringBuilder();
			split.append(dashes).append(boundary).append(crlf);
			split.append("Content-Disposition: form-data; name=\"" + "uFile" + "\"; filename=\"" + fileName + "\"" + crlf);
			split.append("Content-Type: application/octet-stream; charset=" + charsetName + crlf);
			split.append(crlf);

			os = new DataOutputStream(connection.getOutputStream());
			os.write(sb.toString().getBytes());
			os.write(split.toString().getBytes());
		} catch (Exception ex) {
			os = null;
		}
		return os;
	}

	/**
	 * Cleanup after an exception in a post method: closes the file stream and disconnects the
	 * shared connection.
	 */
	private void releaseUpload(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (connection != null) {
			connection.disconnect();
		}
	}

	/**
	 * Sends one chunk starting at offset. It skips that many bytes, then writes 10240-byte reads
	 * until at least chunkSize bytes are sent or the file ends, so with the current sizes every
	 * chunk but the last is exactly 1,024,000 bytes. Returns the raw response text for HTTP 200
	 * and null otherwise, including when openUploadStream fails.
	 */
	private String postChunk() {
		String result = null;

		Logger.log("postBigFile............................");

		InputStream is = null;
		try {
			Message msg2 = new Message();
			msg2.what = 0;
			msg2.obj = offset;
			handler.sendMessage(msg2);

			DataOutputStream os = openUploadStream();
			if (os != null) {

				is = new FileInputStream(file);

				is.skip(offset);
				byte[] bytes = new byte[10240];
				int len = 0;
				int sum = 0;
				while ((len = is.read(bytes)) != -1 && !cancelled) {
					os.write(bytes, 0, len);

					sum += len;
					msg2 = new Message();
					msg2.what = 0;
					// The reported position is offset plus the bytes sent in this chunk, e.g.
					// 1024000 + 20480 after two reads of the second chunk.
					msg2.obj = offset + sum;
					handler.sendMessage(msg2);

					if (sum >= chunkSize) {
						break;
					}
				}

				if (cancelled) {
					is.close();
					connection.disconnect();
					return result;
				}
				is.close();

				os.write(crlf.getBytes());
				os.write((dashes + boundary + dashes + crlf).getBytes());
				os.flush();
				os.close();

				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

					InputStream stream = connection.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charsetName));
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}

					result = sb.toString();

					reader.close();
				}

				connection.disconnect();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			releaseUpload(is);
		}

		return result;
	}

	/**
	 * Runs on the worker thread. A whole-file upload ends after one request. A chunked upload
	 * first fetches the resume offset, then loops posting chunks until the server answers "1", an
	 * error occurs or cancelled is set. Every failure posts code 2, and most also post a code-5
	 * stats JSON with the time in seconds and type 2.
	 */
	private void upload() {
		if (prepareFile()) {
			try {
				if (bigFile) {
					if (queryOffset()) {
						while (!cancelled) {
							updateRange();
							String response = postChunk();
							if (response == null) {
								// 上传失败
								Message msg = new Message();
								msg.what = 2;
								msg.obj = UploadError.netOrServererror;
								handler.sendMessage(msg);

								endTime = System.currentTimeMillis();
								Message msg2 = new Message();
								msg2.what = 5;
								JsonAccessorImpl stat = new JsonAccessorImpl();
								stat.putObject("sucess", false);
								stat.putObject("url", baseUrl);
								stat.putObject("time", (endTime - startTime) / 1000);
								stat.putObject("size", file.length());
								stat.putObject("content", String.valueOf(605));
								stat.putInt("type", 2);
								msg2.obj = stat.toString();
								handler.sendMessageDelayed(msg2, 100);
								return;
							}
							JsonAccessorImpl result = new JsonAccessorImpl(response);

							if (AppConfig.debug) {
								Logger.log("postBigFile---result--" + result.toString());
							}

							if (cancelled) {
								return;
							}
							// Advances by a full chunk before the server code is read; answer
							// "605" overrides this with the server's mvsize, so the server decides
							// the next range.
							offset = (int) (offset + chunkSize);
							String r = result.getString("result");
							// Server codes: "600" continues with the advanced offset; "605"
							// resumes from mvsize, or fails if it is negative; "1" ends with
							// success; "0" fails with the server's text; anything else fails as a
							// network or server error.
							if (!TextUtils.isEmpty(r) && r.equals("600")) {
								Message msg2 = new Message();
								msg2.what = 0;
								msg2.obj = offset;
								handler.sendMessage(msg2);
							} else if (!TextUtils.isEmpty(r) && r.equals("605")) {
								offset = result.getInt("mvsize");

								if (offset >= 0) {
									Message msg2 = new Message();
									msg2.what = 0;
									msg2.obj = offset;
									handler.sendMessage(msg2);
								} else {
									Message msg = new Message();
									msg.what = 2;
									msg.obj = UploadError.netOrServererror;
									handler.sendMessage(msg);

									endTime = System.currentTimeMillis();
									Message msg2 = new Message();
									msg2.what = 5;
									JsonAccessorImpl stat = new JsonAccessorImpl();
									stat.putObject("sucess", false);
									stat.putObject("url", baseUrl);
									stat.putObject("time", (endTime - startTime) / 1000);
									stat.putObject("size", file.length());
									stat.putObject("content", String.valueOf(605));
									stat.putInt("type", 2);
									msg2.obj = stat.toString();
									handler.sendMessageDelayed(msg2, 100);
									return;
								}
							} else if (!TextUtils.isEmpty(r) && r.equals("1")) {

								// On success, posts the full response as code 1 and a stats entry
								// without "content".
								endTime = System.currentTimeMillis();
								Message msg = new Message();
								msg.obj = result.toString();
								msg.what = 1;
								handler.sendMessage(msg);

								Message msg2 = new Message();
								msg2.what = 5;

								JsonAccessorImpl stat = new JsonAccessorImpl();
								stat.putObject("sucess", true);
								stat.putObject("url", baseUrl);
								stat.putObject("time", (endTime - startTime) / 1000);
								stat.putObject("size", file.length());
								stat.putInt("type", 2);
								msg2.obj = stat.toString();
								handler.sendMessageDelayed(msg2, 100);
								return;
							} else if (!TextUtils.isEmpty(r) && r.equals("0")) {

								Message msg = new Message();
								msg.what = 2;
								msg.obj = result.getString("text");
								handler.sendMessage(msg);

								endTime = System.currentTimeMillis();
								Message msg2 = new Message();
								msg2.what = 5;
								JsonAccessorImpl stat = new JsonAccessorImpl();
								stat.putObject("sucess", false);
								stat.putObject("url", baseUrl);
								stat.putObject("time", (endTime - startTime) / 1000);
								stat.putObject("size", file.length());
								stat.putObject("content", String.valueOf(0));
								stat.putInt("type", 2);
								msg2.obj = stat.toString();
								handler.sendMessageDelayed(msg2, 100);
								return;

							} else {
								Message msg = new Message();
								msg.what = 2;
								msg.obj = UploadError.netOrServererror;
								handler.sendMessage(msg);

								endTime = System.currentTimeMillis();
								Message msg2 = new Message();
								msg2.what = 5;
								JsonAccessorImpl stat = new JsonAccessorImpl();
								stat.putObject("sucess", false);
								stat.putObject("url", baseUrl);
								stat.putObject("time", (endTime - startTime) / 1000);
								stat.putObject("size", file.length());
								stat.putObject("content", String.valueOf(605));
								stat.putInt("type", 2);
								msg2.obj = stat.toString();
								handler.sendMessageDelayed(msg2, 100);
								return;
							}
						}
					}
				} else {
					// postWholeFile overwrites the range fields set here with [0, fileSize - 1].
					updateRange();

					JsonAccessorImpl result = postWholeFile();
					if (!cancelled) {
						if (result == null) {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = UploadError.netOrServererror;
							handler.sendMessage(msg);

							endTime = System.currentTimeMillis();
							Message msg2 = new Message();
							msg2.what = 5;
							JsonAccessorImpl stat = new JsonAccessorImpl();
							stat.putObject("sucess", false);
							stat.putObject("url", baseUrl);
							stat.putObject("time", (endTime - startTime) / 1000);
							stat.putObject("size", file.length());
							stat.putObject("content", String.valueOf(605));
							stat.putInt("type", 2);
							msg2.obj = stat.toString();
							handler.sendMessageDelayed(msg2, 100);
						} else if (result.has("result")) {
							// Succeeds only when "result" is "1"; a missing key or any other value
							// is handled as a network or server error.
							if (result.getString("result").equals("1")) {
								Message msg = new Message();
								msg.obj = result.toString();
								msg.what = 1;
								handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 2;
								msg.obj = UploadError.netOrServererror;
								handler.sendMessage(msg);

								endTime = System.currentTimeMillis();
								Message msg2 = new Message();
								msg2.what = 5;
								JsonAccessorImpl stat = new JsonAccessorImpl();
								stat.putObject("sucess", false);
								stat.putObject("url", baseUrl);
								stat.putObject("time", (endTime - startTime) / 1000);
								stat.putObject("size", file.length());
								stat.putObject("content", String.valueOf(605));
								stat.putInt("type", 2);
								msg2.obj = stat.toString();
								handler.sendMessageDelayed(msg2, 100);
							}
						} else {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = UploadError.netOrServererror;
							handler.sendMessage(msg);

							endTime = System.currentTimeMillis();
							Message msg2 = new Message();
							msg2.what = 5;
							JsonAccessorImpl stat = new JsonAccessorImpl();

							stat.putObject("sucess", false);
							stat.putObject("url", baseUrl);
							stat.putObject("time", (endTime - startTime) / 1000);
							stat.putObject("size", file.length());
							stat.putObject("content", String.valueOf(605));
							stat.putInt("type", 2);
							msg2.obj = stat.toString();
							handler.sendMessageDelayed(msg2, 100);
						}
					}
				}
			} catch (Exception ioe) {
				// Any exception escaping the branches above ends the upload with code 2 and no
				// stats.
				Message msg = new Message();
				msg.what = 2;
				msg.obj = UploadError.netOrServererror;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Preferences file "uploadengine"; above API 8, MODE_MULTI_PROCESS lets other processes see
	 * current values.
	 */
	private SharedPreferences getPrefs() {
		Context appContext = context.getApplicationContext();
		return appContext.getSharedPreferences("uploadengine",
				Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);

	}

	/**
	 * Replaces guidCache with the stored array; an empty or unparsable value leaves the current
	 * array unchanged.
	 */
	private void loadGuidCache() {
		SharedPreferences prefs = getPrefs();
		String guidsJson = prefs.getString("guids", "");
		if (!TextUtils.isEmpty(guidsJson)) {
			try {
				guidCache = new JSONArray(guidsJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * commit writes synchronously, on whichever thread calls it.
	 */
	private void saveGuidCache() {
		SharedPreferences prefs = getPrefs();
		prefs.edit().putString("guids", guidCache.toString()).commit();
	}

	/**
	 * Reuses the GUID stored for filePath so the server can resume a partial chunked upload.
	 * Otherwise it creates a random GUID, appends the {path, guid} entry and persists the list.
	 * Entries that fail to read are skipped.
	 */
	private void ensureGuid() {
		if (guidCache.length() > 0) {
			for (int i = 0; i < guidCache.length(); i++) {
				try {
					JSONObject jo = guidCache.getJSONObject(i);
					if (filePath.equals(jo.get("path"))) {
						guid = jo.getString("guid");
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		guid = UUID.randomUUID().toString();

		JSONObject jo = new JSONObject();
		try {
			jo.put("path", filePath);
			jo.put("guid", guid);
			guidCache.put(jo);
			saveGuidCache();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the list without entries whose guid equals the current one and persists it; if guid
	 * is empty or null, no entry is kept and the stored list becomes empty.
	 */
	private void pruneGuid() {
		if (guidCache.length() > 0) {
			JSONArray ja = new JSONArray();
			for (int i = 0; i < guidCache.length(); i++) {
				try {
					JSONObject jo = guidCache.getJSONObject(i);
					if (!TextUtils.isEmpty(guid) && !guid.equals(jo.get("guid"))) {
						ja.put(jo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			guidCache = ja;
			saveGuidCache();
		}
	}

	/**
	 * Builds both server URLs from the baseUrl argument, sets up the Handler, loads the GUID list
	 * and prepares the UploadManager; the baseUrl field itself is left unset here.
	 */
	public FileUploader(Context context, final String baseUrl, UploadListener listener) {
		this.context = context;
		this.listener = listener;

		JsonAccessorImpl json = new JsonAccessorImpl();
		json.putObject("common", commonInfo.buildClientInfoJson());
		// The upload URL carries the client info through RequestSigner.buildGetUrl; the query URL
		// has no such parameters.
		uploadUrl = baseUrl + RequestSigner.buildGetUrl(json, "/tlcysnsFileServer/upload2.action");
		queryUrl = baseUrl + "tlcysnsFileServer/query.action";

		initHandler();
		loadGuidCache();

		initUploader();// 七牛
	}

	/**
	 * Must be called before start, because prepareFile and queryOffset need filePath and the GUID
	 * chosen here; returns this for chaining.
	 */
	public FileUploader setFile(String filePath, String type) {
		this.filePath = filePath;
		this.uploadType = type;
		ensureGuid();

		return this;
	}

	// QiNiu
	public void initUploader() {
		// Configuration: 1,048,576-byte chunks with the same put threshold, a 10 s connect timeout
		// and a 60 s response timeout. Progress is posted as code 4 after 100 ms, and the
		// cancellation signal reads cancelled.
		Map<String, String> params = new HashMap<String, String>();
		Configuration config = new Configuration.Builder().chunkSize(1048576).putThreshhold(1048576).connectTimeout(10).responseTimeout(60)
				.zone(com.qiniu.android.common.Zone.zone1).build();
		uploadManager = new UploadManager(config);
		qiniuUploader = new UploadOptions(params, null, false, new UpProgressHandler() {

			@Override
			public void progress(String key, double percent) {
				Log.e("upload", String.valueOf(percent));
				Message msg = new Message();
				msg.what = 4;
				msg.obj = percent;
				handler.sendMessageDelayed(msg, 100);
			}
		}, new UpCancellationSignal() {

			@Override
			public boolean isCancelled() {
				return cancelled;
			}
		});
	}

	/**
	 * Rebuilds both URLs the same way as the constructor and also stores baseUrl for the stats
	 * reports.
	 */
	public void setBaseUrl(final String baseUrl) {

		FileUploader.this.baseUrl = baseUrl;
		JsonAccessorImpl json = new JsonAccessorImpl();
		json.putObject("common", commonInfo.buildClientInfoJson());
		uploadUrl = baseUrl + RequestSigner.buildGetUrl(json, "/tlcysnsFileServer/upload2.action");
		queryUrl = baseUrl + "tlcysnsFileServer/query.action";
	}

	/**
	 * Uploads through UploadManager with the given token and key instead of using the worker
	 * thread, and needs neither start nor setFile. The new options carry the file type as the
	 * "x:filetype" parameter. A missing file or a throwing put posts code 2 after 100 ms.
	 */
	public void uploadFile(final String token, final String key, String filePath, final String fileType) {
		cancelled = false;
		FileUploader.this.filePath = filePath;
		final File file = new File(filePath);
		if (file.exists()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("x:filetype", fileType);
			qiniuUploader = new UploadOptions(params, null, false, new UpProgressHandler() {

				@Override
				public void progress(String key, double percent) {
					Message msg = new Message();
					msg.what = 4;
					msg.obj = percent;
					handler.sendMessageDelayed(msg, 100);
				}
			}, new UpCancellationSignal() {

				@Override
				public boolean isCancelled() {
					return cancelled;
				}
			});
			try {
				uploadManager.put(file, key, token, new UpCompletionHandler() {

					@Override
					public void complete(String key, ResponseInfo info,
							JSONObject response) {
						// Results that arrive after a cancel are ignored.
						if (!cancelled) {
							if (info.isOK()) {
								JsonAccessorImpl iResult = new JsonAccessorImpl();
								// For "images" and "voice" the result holds image_url from the
								// response and the local file size; any other type gets mv_url and
								// mvsize from the response. A missing key is only logged, and that
								// field is left out.
								if (fileType.equals("images") || fileType.equals("voice")) {//图片和音频需要image_url   img_size
									try {
										iResult.putObject("image_url", response.getString("image_url"));
										iResult.putObject("img_size", file.length());
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}else {//视频
									try {
										iResult.putObject("mv_url", response.getString("mv_url"));
										iResult.putObject("mvsize", response.getString("mvsize"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									
								}
								endTime = System.currentTimeMillis();
								Message msg = new Message();
								msg.what = 1;
								msg.obj = iResult.toString();
								handler.sendMessageDelayed(msg, 100);

								Message msg2 = new Message();
								msg2.what = 5;

								JsonAccessorImpl stat = new JsonAccessorImpl();
								stat.putObject("sucess", true);
								stat.putObject("url", "");
								stat.putObject("time", (endTime - startTime) / 1000);
								stat.putObject("size", file.length());
								stat.putInt("type", 1);
								msg2.obj = stat.toString();
								handler.sendMessageDelayed(msg2, 100);
							} else {
								// The toast shows the cancelled flag of the response info.
								ToastHelper.showAppMessage(context,
										"上传失败" + String.valueOf(info.isCancelled()));
								if (info.isCancelled()) {
									Message msg = new Message();
									msg.what = 3;
									handler.sendMessage(msg);
								} else {
									endTime = System.currentTimeMillis();
									Message msg = new Message();
									msg.what = 2;
									handler.sendMessageDelayed(msg, 100);

									endTime = System.currentTimeMillis();
									Message msg2 = new Message();
									msg2.what = 5;
									JsonAccessorImpl stat = new JsonAccessorImpl();
									stat.putObject("sucess", false);
									stat.putObject("url", "");
									stat.putObject("time", (endTime - startTime) / 1000);
									stat.putObject("size", file.length());
									stat.putObject("content", info.error);
									stat.putInt("type", 1);
									msg2.obj = stat.toString();
									handler.sendMessageDelayed(msg2, 100);
								}
							}
						}
					}
				}, qiniuUploader);
				// startTime is recorded after put is called, so the stats time is measured from
				// that point.
				startTime = System.currentTimeMillis();

			} catch (Exception e) {
				Log.e("uploadException", e.toString());
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessageDelayed(msg, 100);
			}

		} else {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessageDelayed(msg, 100);
		}

	}

	/**
	 * Must be called on the main thread; from any other thread it only reports onFailure. It
	 * resets cancelled, reports onStart, records startTime and runs run() on a new thread.
	 */
	public void start() {

		// 不在主线程调用时通知失败
		if (Looper.myLooper() != Looper.getMainLooper()) {
			if (listener != null)
				listener.onFailure(filePath, uploadType);
			return;
		}

		cancelled = false;
		if (listener != null) {
			listener.onStart(filePath, uploadType);
		}

		startTime = System.currentTimeMillis();

		worker = new Thread(this);
		worker.start();
	}

	/**
	 * Posts code 3 before setting cancelled, so onCancel is delivered; the worker and
	 * UploadManager see the flag at their next check.
	 */
	public void cancel() {

		Message msg = new Message();
		msg.what = 3;
		handler.sendMessage(msg);
		cancelled = true;

	}

	/**
	 * Drops the stored entry for the current GUID, so a later setFile for that path no longer
	 * finds it.
	 */
	public void removeGuid() {
		pruneGuid();
	}

	public Context getContext() {
		return this.context;
	}

	@Override
	public void run() {
		upload();
		if (cancelled) {
			Message msg = new Message();
			msg.what = 3;
			msg.obj = UploadError.paramsError;
			handler.sendMessage(msg);
		}

		if (worker != null) {
			if (worker.isInterrupted()) {
				worker.interrupt();
			}
		}
	}

	/**
	 * The Handler delivers these callbacks on the main thread; only onStart, and onFailure when
	 * start is called off the main thread, are called directly from start.
	 */
	public interface UploadListener {
		void onStart(String filePath, String uploadType);

		void onSuccess(String filePath, String uploadType, String result);

		void onFailure(String filePath, String uploadType);

		void onProgress(String fileName, String uploadType, double progress);

		void onOffset(String filePath, String uploadType, int offset);

		void onCancel(String filePath, String uploadType);

		void onStats(String result);
	}

}
