/*
 * Fetches a URL over HTTP and returns the first line of the body, trimmed.
 */
package com.obralix.music.ui.settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/** Looks up the country of the device's network: the server answers with a two-letter ISO code. */
public class GeoLocator {

    public String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each give up after 5000 ms with an IOException.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
            String line = reader.readLine();
            // An empty body throws instead of returning null; disconnect runs on every exit.
            if (line == null) throw new IOException("Empty answer from " + url);
            return line.trim();
        } finally {
            connection.disconnect();
        }
    }
}
