package com.mivorio.dev680484.app992249;

import java.net.URLConnection;
import java.nio.charset.Charset;

final class CharsetResolver {
    // Prefers a content encoding that names a charset, then the charset parameter of the content
    // type, then the given default. A compression such as "gzip" names no charset.
    static String resolve(URLConnection urlConnection, String defaultCharset) {
        String charset = null;
        // A null connection returns the given default unchanged.
        if (urlConnection != null) {
            String contentEncoding = urlConnection.getContentEncoding();
            if (contentEncoding != null && Charset.availableCharsets().containsKey(contentEncoding)) {
                return contentEncoding;
            }
            String contentType = urlConnection.getContentType();
            String charsetPrefix = "charset=";
            if (contentType != null) {
                String[] split = contentType.split(";");
                int length = split.length;
                for (int i = 0; i < length; i++) {
                    String str = split[i];
                    String trim = str.trim();
                    // The parameter name is matched case-insensitively but the value keeps its
                    // case, so "text/html; Charset=UTF-8" gives "UTF-8".
                    if (trim.toLowerCase().startsWith(charsetPrefix)) {
                        charset = trim.substring(charsetPrefix.length());
                        break;
                    }
                }
            }
            // A bare "charset=" yields an empty value, which falls back to the default.
            if (!(charset == null || "".equals(charset))) {
                defaultCharset = charset;
            }
        }
        return defaultCharset;
    }
}
