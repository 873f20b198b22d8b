/*
 * Fetches a URL's body as text over HTTP GET and returns it as one string, or null when there is
 * no active network, the URL is malformed, the reply is not 200, or an I/O error occurs. The
 * caller passes a Context only so the connectivity check can reach the system connectivity
 * service. Failures other than the handled exceptions close the streams and are rethrown.
 */
package com.elrero.client.android.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elrero.client.android.common.logger.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public final class NetworkUtils {
    private static final String TAG = "Prov-NetworkUtils";

    private NetworkUtils() {
    }

    /**
     * Blocks for up to 15 s to connect plus 10 s per stalled read, so it must not run on the main
     * thread.
     */
    public static String getDataFromUrl(Context context, String urlString) {
        Log.d(TAG, "Trying to get data from url: " + urlString);
        if (!isConnected(context)) {
            Log.e(TAG, "Network not connected.");
            return null;
        }
        InputStream in = null;
        BufferedReader reader = null;
        try {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
                if (conn == null) {
                    Log.e(TAG, "Failed to open connection");
                    return null;
                }
                // TimeUnit converts whole seconds to milliseconds, 10 s gives 10000, which fits an
                // int.
                int readDataTimeout = (int) TimeUnit.SECONDS.toMillis(10L);
                int connectTimeout = (int) TimeUnit.SECONDS.toMillis(15L);
                conn.setReadTimeout(readDataTimeout);
                conn.setConnectTimeout(connectTimeout);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();
                int responseCode = conn.getResponseCode();
                // Redirects and other 2xx codes such as 204 also count as failures here.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "Unexpected connection response " + responseCode);
                    return null;
                }
                in = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                StringBuilder content = new StringBuilder();
                // readLine strips line terminators and nothing is appended back, so "a\nb" comes
                // back as "ab".
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    content.append(line);
                }
                String resultData = content.toString();
                Log.d(TAG, "Got data: " + resultData);
                try {
                    if (in != null) {
                        in.close();
                    }
                    reader.close();
                } catch (Exception ex) {
                    Log.e(TAG, "Exception", ex);
                }
                return resultData;
            } catch (MalformedURLException ex) {
                Log.e(TAG, "Malformed URL: " + urlString);
            } catch (IOException ex) {
                Log.e(TAG, "IOException", ex);
            }
        } catch (Throwable ex) {
            // Release the streams before passing on any unexpected failure
            try {
                if (in != null) {
                    in.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception closeException) {
                Log.e(TAG, "Exception", closeException);
            }
            throw ex;
        }
        // Both branches return null; this block only releases whatever streams were opened before
        // the failure.
        try {
            if (in != null) {
                in.close();
            }
            if (reader != null) {
                reader.close();
                return null;
            }
            return null;
        } catch (Exception ex) {
            Log.e(TAG, "Exception", ex);
            return null;
        }
    }

    /**
     * getActiveNetworkInfo gives null when there is no default network, which counts as
     * disconnected.
     */
    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
