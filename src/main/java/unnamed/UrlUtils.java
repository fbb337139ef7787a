/*
 * Appends params to a URL as a query string, using & when the URL already has ? and ? otherwise.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.Map;

public class UrlUtils {
	@NonNull
	public static StringBuilder buildUrl(String url, Map<String, Object> params) {
		if (url == null) {
			url = "url = null,未调用net.setUlr方法";
		}
		StringBuilder sb = new StringBuilder(url);
		if (params == null || params.size() == 0) {
			return sb;
		}
		boolean first = true;
		if (url.contains("?")) {
			sb.append("&");
		} else {
			sb.append("?");
		}

		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (!first) {
				sb.append("&");
			}
			// Keys and values are written as given, without encoding, in the map's iteration
			// order: {b=2} on p?a=1 gives p?a=1&b=2.
			sb.append(entry.getKey() + "=" + entry.getValue());
			first = false;
		}
		return sb;
	}
}
