/*
 * Sends a multipart form POST asynchronously with OkHttp, with the file parts first and the plain
 * string fields after them.
 */
package unnamed;

import android.content.Context;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.Map;

public class HttpUtils {
	public static void postMultipart(String url, Map<String, Object> params, Map<String, File> files, Context tag, Callback callback) {
		OkHttpClient client = new OkHttpClient();
		MultipartBuilder builder = new MultipartBuilder()
				.type(MultipartBuilder.FORM);
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				File file = entry.getValue();
				String key = entry.getKey();
				RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
				builder.addFormDataPart(key, file.getName(), body);
			}
		}

		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// String.valueOf turns a null key or value into the text null.
				builder.addFormDataPart(String.valueOf(entry.getKey()),
						String.valueOf(entry.getValue()));
			}
		}
		Request request = new Request.Builder()
				.url(url)
				.post(builder.build())
				.tag(tag)
				.build();
		// enqueue returns at once; the callback runs later on an OkHttp worker thread, not on the
		// caller's thread.
		client.newCall(request).enqueue(callback);
	}

}
