// Stands in for the app's upload API (RetrofitAWSClient: upload/audio, upload/video) and for the hosts the voice and video notes play from.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Keeps each uploaded file in a temp folder and answers {"path": name}; GET /name serves it back. */
final class UploadServer {
    private static Path folder;

    static HttpServer start() throws Exception {
        folder = Files.createTempDirectory("orum-uploads");
        Map<String, Http.Route> routes = new HashMap<>();
        routes.put("/upload/audio", UploadServer::upload);
        routes.put("/upload/video", UploadServer::upload);
        routes.put("/", UploadServer::serve);
        return Http.start(null, routes);
    }

    /** Takes the first part of a multipart/form-data POST. */
    private static void upload(HttpExchange exchange) throws Exception {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (!"POST".equals(exchange.getRequestMethod()) || at < 0) {
            Http.reply(exchange, 400, Map.of("message", "multipart upload expected"));
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        int part = indexOf(body, boundary, 0);
        int headersEnd = part < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), part);
        int end = headersEnd < 0 ? -1 : indexOf(body, ("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), headersEnd);
        if (end < 0) {
            Http.reply(exchange, 400, Map.of("message", "file part missing"));
            return;
        }
        String headers = new String(body, part, headersEnd - part, StandardCharsets.UTF_8);
        int f = headers.indexOf("filename=\"");
        String original = f < 0 ? "" : headers.substring(f + 10, headers.indexOf('"', f + 10));
        String name = UUID.randomUUID() + (original.contains(".") ? original.substring(original.lastIndexOf('.')) : "");
        byte[] data = new byte[end - headersEnd - 4];
        System.arraycopy(body, headersEnd + 4, data, 0, data.length);
        Files.write(folder.resolve(name), data);
        Http.reply(exchange, 200, Map.of("path", name, "message", "File uploaded"));
    }

    private static void serve(HttpExchange exchange) throws Exception {
        Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.getParent().equals(folder) || !Files.isRegularFile(file)) {
            Http.reply(exchange, 404, Map.of("message", "Not found"));
            return;
        }
        String type = Files.probeContentType(file);
        Http.send(exchange, 200, type == null ? "application/octet-stream" : type, "HEAD".equals(exchange.getRequestMethod()) ? new byte[0] : Files.readAllBytes(file));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
