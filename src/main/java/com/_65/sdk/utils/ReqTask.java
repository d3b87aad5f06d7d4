/*
 * Sends one form POST on a worker thread and passes the answer's body, or "" on any failure, to
 * the delegate on the main thread; as an AsyncTask each instance can be executed once.
 */
package com._65.sdk.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts a form (key=value&amp;..., values sent as the caller gives them) off the main thread and
 * hands the answer's body to the delegate on the main thread.
 */
public class ReqTask extends AsyncTask<Void, Void, String> {

    private final AsynTaskDelegate delegate;
    private final Map<String, String> params;
    private final String url;

    public ReqTask(AsynTaskDelegate delegate, Map<String, String> params, String url) {
        this.delegate = delegate;
        this.params = params;
        this.url = url;
    }

    @Override
    protected String doInBackground(Void... voids) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Entries are joined as key=value with '&' in the map's iteration order and no
            // escaping, e.g. {gid=1, ctype=2} may give gid=1&ctype=2, so callers encode values
            // first, as subRoleMsg does.
            body.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Connect and read each time out after 10 seconds; a timeout ends in the catch below
            // with an empty answer.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("utf-8"));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream and, with this non-empty buffer, never
                // 0, so the loop stops only at the end.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return answer.toString("utf-8");
        } catch (Exception e) {
            // An error status also lands here, since getInputStream throws on it; the delegate
            // then gets "", which AsynTaskDelegateBase reports as code 5.
            Log.e("ReqTask", "request to " + url + " failed", e);
            return "";
        }
    }

    @Override
    protected void onPostExecute(String ret) {
        // Runs on the main thread, so under Robolectric the delegate fires only once the main
        // looper is idled.
        delegate.execute(ret);
    }
}
