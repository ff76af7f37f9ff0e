/*
 * Collects form parameters in insertion order and encodes them as a UTF-8 form body for ApiClient.
 */
package b.vpn.app.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** A call to the server: its address, path and form parameters. */
public class ApiRequest {

    public String baseUrl;
    public String path;
    private final Map<String, String> params = new LinkedHashMap<>();

    public void addParam(String name, String value) {
        // A null value becomes empty, and a repeated name replaces the earlier value in place.
        params.put(name, value == null ? "" : value);
    }

    String body() throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Example: a="x y" then b="&" give a=x+y&b=%26.
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return body.toString();
    }
}
