package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP POST. Call it off the main thread.
 */
public class ApiClient {

    public interface ApiCallback {
        void onSuccess(int statusCode, String response);

        void onFailure(int statusCode, String error);
    }

    /**
     * Posts postData to url, resolved against AppConfig.appsApiUrl ("" is that address itself).
     * isJson picks the body's content type: JSON, or else form fields. A 2xx answer goes to
     * onSuccess with its body; any other status goes to onFailure, and so does no answer, with
     * status 0.
     */
    public static void post(String url, String postData, boolean isJson, ApiCallback callback) {
        int status = 0;
        boolean ok;
        String body;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(new URL(AppConfig.appsApiUrl), url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", isJson ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(postData.getBytes(StandardCharsets.UTF_8));
            }
            status = conn.getResponseCode();
            ok = status / 100 == 2;
            body = read(ok ? conn.getInputStream() : conn.getErrorStream());
            conn.disconnect();
        } catch (Exception e) {
            callback.onFailure(status, e.toString());
            return;
        }
        if (ok) {
            callback.onSuccess(status, body);
        } else {
            callback.onFailure(status, body);
        }
    }

    static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
