/*
 * Sends text to a web translation endpoint over HTTPS and returns the raw response body as one
 * string. connectToServer builds the query from the source and target codes and the UTF-8 encoded
 * text, reads the reply line by line and joins the lines without breaks. Any exception is printed,
 * and the method returns whatever it gathered so far, which is often empty.
 */
package com.minovo.translate.Translates;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public class Translate {
    public static String LINK = "8bheHnxUcJ/v/0EW6bWWchpBRQdcOsLcmRMAFf18TocT3KYGNjeN+VsE+oWeA4OdwanKtEq8cpvK12LgyfgQSPto2APZtGBHJ5ceSFg10Yw=";
    public static String AGENT = "edcKyKPJlneTBS9I414VGpnFnp+awr+1yAN6M62Uc8p5dYtPNU7hOv6BAvzhhyIs";

    public static String connectToServer(Context context, String strFrom, String from, String to) {

        String output = "";

        try {
            final String url_parameter_1 = "sl=" + from;
            final String url_parameter_2 = "&tl=" + to;
            // Encoding keeps spaces and characters such as & from breaking the query; the two
            // language codes are appended as given.
            final String url_parameter_3 = "&text=" + URLEncoder.encode(strFrom, "UTF-8");
            // The system property translate.server points the request at another server.
            final String service_url = System.getProperty("translate.server", "https://translate.google.com") + "/translate_a/t?v=2.0&hl=nl&ie=UTF-8&client=at&";

            final String surl = service_url + url_parameter_1 + url_parameter_2 + url_parameter_3;
            final URL url = new URL(surl);
            final HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestProperty("User-Agent",
                    "AndroidTranslate/2.5.3 2.5.3 (gzip)");
            urlConnection.connect();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
                String text;
                while ((text = reader.readLine()) != null) {
                    output = output + text;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;

    }
}
