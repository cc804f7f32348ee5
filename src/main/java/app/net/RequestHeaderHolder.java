package app.net;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * The headers that a request sends.
 */
public final class RequestHeaderHolder {
    public final Map<String, String> map;

    public RequestHeaderHolder(Map<String, String> map) {
        this.map = map;
    }

    /** The Host header value for url: its host, and its port when it names one. */
    public static String hostFor(String url) throws MalformedURLException {
        URL u = new URL(url);
        return u.getPort() == -1 ? u.getHost() : u.getHost() + ":" + u.getPort();
    }
}
