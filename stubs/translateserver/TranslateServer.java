// Stand-in (see README) for the translation server, handed on to Debian's Apertium.
package translateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the translation server that Translate calls, which this machine can't reach: an
 * HTTPS server on localhost with the self-signed key that the build makes (the keystore named by
 * the system property stub.keystore). GET /translate_a/t with sl, tl and text answers
 * {"sentences":[{"trans":"..."}, ...]}, translated by Debian's Apertium; a pair that Apertium
 * lacks gets status 400.
 */
public class TranslateServer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private final HttpsServer server;

    private TranslateServer(HttpsServer server) {
        this.server = server;
    }

    /**
     * Port 0 takes a free one.
     */
    public static TranslateServer start(int port) throws Exception {
        HttpsServer server = localhostServer(port);
        server.createContext("/translate_a/t", TranslateServer::handle);
        server.start();
        return new TranslateServer(server);
    }

    /**
     * An HTTPS server on localhost with the build's self-signed key, not yet started.
     */
    public static HttpsServer localhostServer(int port) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        return server;
    }

    public String baseUrl() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        int status = 400;
        String body;
        try {
            String text = query.get("text");
            if (text == null) {
                throw new IOException("text is missing");
            }
            String mode = apertiumName(query.get("sl")) + "-" + apertiumName(query.get("tl"));
            Process apertium = new ProcessBuilder("apertium", "-u", mode).redirectErrorStream(true).start();
            try (OutputStream in = apertium.getOutputStream()) {
                in.write(text.getBytes(StandardCharsets.UTF_8));
            }
            String out = new String(apertium.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (apertium.waitFor() != 0) {
                throw new IOException(out.trim());
            }
            StringJoiner sentences = new StringJoiner(",", "{\"sentences\":[", "]}");
            // One entry a sentence, each keeping the space that follows it.
            for (String sentence : out.split("(?<=[.!?]\\s)")) {
                sentences.add("{\"trans\":\"" + jsonEscape(sentence) + "\"}");
            }
            body = sentences.toString();
            status = 200;
        } catch (IOException | RuntimeException e) {
            body = "{\"error\":\"" + jsonEscape(String.valueOf(e.getMessage())) + "\"}";
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            body = "{\"error\":\"interrupted\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Apertium names languages in ISO 639-3: "en" is eng, "es" is spa.
     */
    private static String apertiumName(String code) {
        return Locale.forLanguageTag(code.replace('_', '-')).getISO3Language();
    }

    private static String jsonEscape(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
