// Stand-in for the app's web service (the PHP scripts of APIInterface), which can't be had here.
// A small HTTP server on 127.0.0.1 that answers POST <base>/<script>.php as the web service contract (../shared/api.md) specifies.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebServiceStandIn {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"");

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store store;
    private final Api api;
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();

    private WebServiceStandIn(int port, String seedPath) throws IOException {
        store = new Store(seedPath);
        api = new Api(store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts on the port (0 = a free one) with the seed file loaded. */
    public static WebServiceStandIn start(int port, String seedPath) {
        try {
            return new WebServiceStandIn(port, seedPath);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL to give the app: http://127.0.0.1:&lt;port&gt;/webservices/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/webservices/";
    }

    /** Holds back the replies to the script, as a slow server would, until the latch that this returns is counted down. */
    public CountDownLatch holdBack(String script) {
        CountDownLatch latch = new CountDownLatch(1);
        held.put(script, latch);
        return latch;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        WebServiceStandIn s = start(Integer.getInteger("standin.port", 8089), System.getProperty("standin.seed", "stubs/seed.json"));
        System.out.println("Stand-in web service at " + s.baseUrl());
        System.out.println("Run the app with -Dattendance.baseurl=" + s.baseUrl());
        try {
            Thread.currentThread().join(); // serve until the process is stopped
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String last = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = ex.getRequestBody().readAllBytes();
            String rel = path.startsWith("/webservices/") ? path.substring("/webservices/".length()) : path.substring(1);
            byte[] file = last.endsWith(".php") ? null : store.files.get(rel);
            if (file != null) {
                reply(ex, file, rel.endsWith(".png") ? "image/png" : "image/jpeg");
                return;
            }
            String script = last.endsWith(".php") ? last.substring(0, last.length() - 4) : last;
            CountDownLatch hold = held.get(script);
            if (hold != null) hold.await();
            JsonObject answer;
            try {
                answer = api.call(script, request(body, ex.getRequestHeaders().getFirst("Content-Type")));
            } catch (RuntimeException e) {
                answer = Api.fail("Malformed request");
            }
            reply(ex, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt(); // stopped while a reply was held back
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, byte[] out, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
    }

    /** A JSON object body ("" = {}), or the parts of a multipart/form-data body. */
    private static Api.Req request(byte[] body, String contentType) {
        Matcher b = contentType == null ? null : BOUNDARY.matcher(contentType);
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/") && b.find()) return multipart(body, b.group(1));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonElement json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        return new Api.Req(json.getAsJsonObject(), Map.of());
    }

    /** Text parts become body fields; parts with a filename go to files. */
    private static Api.Req multipart(byte[] body, String boundary) {
        JsonObject fields = new JsonObject();
        Map<String, byte[]> files = new HashMap<>();
        byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, dash, 0); // each round: pos is at "--boundary"
        while (pos >= 0) {
            int start = pos + dash.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start), head = indexOf(body, headEnd, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, next);
            Matcher name = PART_NAME.matcher(headers);
            if (name.find()) {
                if (FILE_NAME.matcher(headers).find()) files.put(name.group(1), content);
                else fields.addProperty(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
        return new Api.Req(fields, files);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
