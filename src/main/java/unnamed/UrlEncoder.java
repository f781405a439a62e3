/*
 * Wraps URLEncoder.encode and returns the input unchanged when the encoding name is not supported.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL 编码，不支持的编码原样返回
 */
public final class UrlEncoder {

    public static String encode(String s, String enc) {
        try {
            return URLEncoder.encode(s, enc);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return s;
        }
    }
}
