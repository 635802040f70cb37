// Stands in for Algolia's search servers (com.algolia.search.saas 3.20.11): an HTTPS server on 127.0.0.1 answering agents_index queries from Firestore "agents".
package server;

import com.google.firebase.firestore.DocumentSnapshot;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class AlgoliaServer {
    private static final String INDEX = "agents_index";

    /** Starts the server with a certificate made now for 127.0.0.1, makes this JVM trust it, and returns "127.0.0.1:port". */
    static String start() throws Exception {
        char[] password = "orum-algolia".toCharArray();
        File store = new File(Files.createTempDirectory("orum-algolia").toFile(), "server.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", new String(password), "-keypass", new String(password))
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keyManagers.getKeyManagers(), null, null);
        trust((X509Certificate) keys.getCertificate("server"));

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        Http.start(server, Map.of("/1/indexes/", AlgoliaServer::search));
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The host's part: this JVM's default TLS trusts the new certificate besides the usual authorities. */
    private static void trust(X509Certificate certificate) throws Exception {
        KeyStore ours = KeyStore.getInstance("PKCS12");
        ours.load(null, null);
        ours.setCertificateEntry("orum-algolia", certificate);
        X509TrustManager local = trustManager(ours), system = trustManager(null);
        X509TrustManager both = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                system.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    local.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    system.checkServerTrusted(chain, authType);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                List<X509Certificate> all = new ArrayList<>(Arrays.asList(system.getAcceptedIssuers()));
                all.add(certificate);
                return all.toArray(new X509Certificate[0]);
            }
        };
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, new TrustManager[]{both}, null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
    }

    private static X509TrustManager trustManager(KeyStore store) throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(store);
        return (X509TrustManager) factory.getTrustManagers()[0];
    }

    /** POST /1/indexes/agents_index/query {"params": "query=..."} or GET /1/indexes/agents_index?query=...: hits matching every word. */
    private static void search(HttpExchange exchange) throws Exception {
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (path.length < 4 || !INDEX.equals(path[3])) {
            Http.reply(exchange, 404, Map.of("message", "Index does not exist", "status", 404));
            return;
        }
        String params = "POST".equals(exchange.getRequestMethod()) ? Http.string(Http.body(exchange), "params") : exchange.getRequestURI().getRawQuery();
        Map<String, String> q = Http.query(params);
        String text = q.getOrDefault("query", "");
        int page = (int) Http.number(q.get("page")), perPage = q.containsKey("hitsPerPage") ? (int) Http.number(q.get("hitsPerPage")) : 20;
        List<Map<String, Object>> found = new ArrayList<>();
        for (DocumentSnapshot doc : Http.run(Http.db().collection("agents"))) {
            String haystack = plain(String.join(" ", String.valueOf(doc.get("name")), String.valueOf(doc.get("category")),
                    String.valueOf(doc.get("categories")), String.valueOf(doc.get("description")),
                    String.valueOf(doc.get("agent_language")), String.valueOf(doc.get("spoken_language"))));
            boolean match = true;
            // Each query word only has to appear somewhere inside the joined fields as a plain
            // substring after accents are stripped and letters lower-cased. Algolia differs: it
            // matches whole words or word prefixes, tolerates typos and ranks hits by relevance.
            // Here hits keep the order the collection query returns them.
            for (String word : plain(text).split("\\s+")) match &= haystack.contains(word);
            if (!match) continue;
            // Hits carry only the document fields plus id and objectID, without the
            // _highlightResult that Algolia adds to each hit by default.
            Map<String, Object> hit = new LinkedHashMap<>(doc.getData());
            hit.putIfAbsent("id", doc.getId());
            hit.put("objectID", doc.getId());
            found.add(hit);
        }
        int from = Math.min(found.size(), page * perPage);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("hits", found.subList(from, Math.min(found.size(), from + perPage)));
        reply.put("nbHits", found.size());
        reply.put("page", page);
        reply.put("nbPages", perPage <= 0 ? 0 : (found.size() + perPage - 1) / perPage);
        reply.put("hitsPerPage", perPage);
        // Always 1, whereas Algolia reports the time the search actually took.
        reply.put("processingTimeMS", 1);
        reply.put("query", text);
        reply.put("params", params == null ? "" : params);
        Http.reply(exchange, 200, reply);
    }

    private static String plain(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().trim();
    }
}
