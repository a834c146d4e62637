// Stand-in for the search site the app reads: a local HTTPS server over the songs of catalog.tsv.
package searchsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SearchSiteServer {
    private static final Pattern SEARCH = Pattern.compile("/search/s/f/([^/]*)/page/(\\d{1,9})/?");
    private static final Pattern DOWNLOAD = Pattern.compile("/download/(\\d{1,9})");
    private static final int PAGE_SIZE = 10;

    private final HttpsServer server;
    private final List<String[]> catalog = new ArrayList<>();

    private SearchSiteServer(HttpsServer server) throws IOException {
        this.server = server;
        for (String line : Files.readAllLines(Paths.get("stubs/searchsite/catalog.tsv"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                catalog.add(line.split("\t", 2));
            }
        }
    }

    public static SearchSiteServer start(int port) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        SearchSiteServer site = new SearchSiteServer(server);
        server.createContext("/search/", site::search);
        server.createContext("/download/", site::download);
        server.start();
        return site;
    }

    public void stop() {
        server.stop(0);
    }

    private static SSLContext sslContext() throws Exception {
        Path dir = Files.createTempDirectory("searchsite");
        Path file = dir.resolve("site.p12");
        String password = new BigInteger(130, new SecureRandom()).toString(32);
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keyalg", "RSA", "-alias", "site", "-dname", "CN=localhost", "-ext", "san=dns:localhost",
                    "-validity", "2", "-storetype", "PKCS12", "-keystore", file.toString(),
                    "-storepass", password, "-keypass", password).redirectErrorStream(true).start();
            String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(file)) {
                keyStore.load(in, password.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, password.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } finally {
            Files.deleteIfExists(file);
            Files.delete(dir);
        }
    }

    private void search(HttpExchange exchange) throws IOException {
        Matcher matcher = SEARCH.matcher(exchange.getRequestURI().getRawPath());
        if (!matcher.matches()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String query = URLDecoder.decode(matcher.group(1), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
        int page = Integer.parseInt(matcher.group(2));
        StringBuilder html = new StringBuilder("<html><body><ul>\n");
        int found = 0;
        for (int id = 0; id < catalog.size(); id++) {
            String[] song = catalog.get(id);
            if (song[0].toLowerCase(Locale.ROOT).contains(query) || song[1].toLowerCase(Locale.ROOT).contains(query)) {
                if (found / PAGE_SIZE == page - 1) {
                    html.append("<li class=\"cplayer-sound-item\" data-download-url=\"https://localhost/download/").append(id)
                            .append("\"><span class=\"cplayer-data-sound-title\">").append(song[0])
                            .append("</span> <span class=\"cplayer-data-sound-author\">").append(song[1])
                            .append("</span></li>\n");
                }
                found++;
            }
        }
        html.append("</ul></body></html>\n");
        send(exchange, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        Matcher matcher = DOWNLOAD.matcher(exchange.getRequestURI().getRawPath());
        int id = matcher.matches() ? Integer.parseInt(matcher.group(1)) : -1;
        if (id < 0 || id >= catalog.size()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String[] song = catalog.get(id);
        send(exchange, 200, "audio/mpeg", (song[0] + " - " + song[1] + "\n").repeat(256).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
