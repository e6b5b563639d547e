package net.talrolor.ajenterprise.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Connectivity check and a blocking JSON POST for code that runs off the main thread (e.g. an
 * AsyncTask's doInBackground).
 */
public class Network {
    private static final int TIMEOUT_MILLIS = 30000;
    /** Returned when the request fails, so that callers can still parse the result as JSON. */
    private static final String EMPTY_JSON = "{}";

    /**
     * True when the active network is connected.
     */
    public static boolean checkConnectivity(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * POSTs the JSON object to the url and returns the reply body. A failed connection or a reply
     * with an HTTP error status gives "{}" instead, never null.
     */
    public static String connectWithHttpPOST(String url, JSONObject body) {
        HttpURLConnection connection = null;
        try {
            byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setFixedLengthStreamingMode(data.length);

            OutputStream outputStream = connection.getOutputStream();
            try {
                outputStream.write(data);
            } finally {
                outputStream.close();
            }

            int responseCode = connection.getResponseCode();
            if (responseCode < 200 || responseCode >= 300) {
                Log.i("Provision Store", "POST " + url + " failed with HTTP " + responseCode);
                return EMPTY_JSON;
            }
            return readText(connection.getInputStream());
        } catch (IOException e) {
            Log.i("Provision Store", "POST " + url + " failed: " + e);
            return EMPTY_JSON;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readText(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = inputStream.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            inputStream.close();
        }
    }
}
