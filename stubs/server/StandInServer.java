// Stand-in server, on loopback (the JDK's com.sun.net.httpserver), playing the app's backend and the
// online audio service, which can't be had here:
//   GET  /                   the start-up JSON, read anew from its file (startup.json beside this one) each time
//   POST /upload             stores the multipart file and answers {"id": <mainid>}
//   POST /status             takes {"id": <mainid>} and answers the temp id under the blank key the app reads
//   GET  /result/<tempid>    "processing" until processingMillis have passed, then the sentence the app looks for
//   GET  /download/<mainid>  the audio, with its length
// Turning audio into 8D or 3D is beyond a stand-in: /download hands the uploaded audio back unchanged.
// The app reaches it through the setting audio8d.server (see httputils2service).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    private final HttpServer http;
    private final Path startupJson;
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, String> mainIds = new ConcurrentHashMap<>();
    private final Map<String, Long> started = new ConcurrentHashMap<>();
    /** How long a processing job stays unfinished. */
    public volatile long processingMillis;

    public StandInServer(Path startupJson) throws IOException {
        this.startupJson = startupJson;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String[] parts = path.split("/");
        byte[] answer = null;
        if (path.equals("/")) {
            answer = Files.readAllBytes(startupJson);
        } else if (path.equals("/upload")) {
            answer = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        } else if (path.equals("/status")) {
            Matcher id = Pattern.compile("\"id\"\\s*:\\s*\"([^\"]*)\"").matcher(new String(body, StandardCharsets.UTF_8));
            if (id.find() && uploads.containsKey(id.group(1))) {
                String tempId = UUID.randomUUID().toString();
                mainIds.put(tempId, id.group(1));
                started.put(tempId, System.currentTimeMillis());
                answer = ("{\"\": \"" + tempId + "\"}").getBytes(StandardCharsets.UTF_8);
            }
        } else if (parts.length == 3 && parts[1].equals("result") && started.containsKey(parts[2])) {
            boolean done = System.currentTimeMillis() - started.get(parts[2]) >= processingMillis;
            answer = ("<html><body><p>" + (done ? "Your audio file was sucessfully processed."
                    : "Your audio file is being processed.") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        } else if (parts.length == 3 && parts[1].equals("download")) {
            answer = uploads.get(parts[2]);
        }
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (answer != null) {
                out.write(answer);
            }
        }
    }

    /** Stores the file part of a multipart/form-data body. */
    private byte[] upload(String contentType, byte[] body) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(contentType));
        if (!boundary.find()) {
            return null;
        }
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("filename=")) {
                String id = UUID.randomUUID().toString().replace("-", "");
                uploads.put(id, part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                return ("{\"id\": \"" + id + "\"}").getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
