// Stand-in for the app's package server (pack/queryPackageConfig, pack/init, bundle CDN, agreement).
// Run from the project root: java stubs/server/PackageServer.java [port] [--no-agreement]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Runs a small HTTP server on the loopback address. It answers two POST config queries with JSON
 * templates filled in from the request, serves a fixed agreement JSON, and returns a zip built
 * from the bundle folder. main loads server.properties into CONF and reads the flags before the
 * server starts, and handle reads CONF and the agreement flag on every request. Values taken from
 * the request pass through field and clean before they reach a template or file name, and any bad
 * value falls back to a default. Every response goes through send, which closes the exchange.
 */
public class PackageServer {
    static final Path DIR = Paths.get("stubs", "server");
    static final Properties CONF = new Properties();
    static boolean agreement = true;

    public static void main(String[] args) throws IOException {
        int port = 8787;
        for (String a : args) {
            if (a.equals("--no-agreement")) {
                agreement = false;
            } else {
                // Any argument other than the flag is taken as the port, and the last one wins; a
                // non-numeric argument throws here, so the server never starts.
                port = Integer.parseInt(a);
            }
        }
        // CONF must be filled before start, because handle reads it on every request; a missing
        // file throws and main ends.
        try (Reader r = Files.newBufferedReader(DIR.resolve("data/server.properties"))) {
            CONF.load(r);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", PackageServer::handle);
        server.start();
        System.out.println("Package server on http://127.0.0.1:" + port + "/ (agreement " + (agreement ? "on" : "off") + ")");
    }

    static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        System.out.println(method + " " + ex.getRequestURI() + " " + ex.getProtocol());
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String host = clean(ex.getRequestHeaders().getFirst("Host"), "[A-Za-z0-9.:\\[\\]-]{1,100}",
                    "127.0.0.1:" + ex.getLocalAddress().getPort());
            String version = CONF.getProperty("bundleVersion", "1.11.2");
            String lang = clean(field(body, "sysLanguage"), "[A-Za-z0-9_-]{1,20}", CONF.getProperty("defaultLang", "en"));
            // With bundleVersion 1.11.2 and sysLanguage "en", this gives
            // "hw-1.11.2-android(en).zip".
            String zip = "hw-" + version + "-android(" + lang + ").zip";
            if (method.equals("POST") && (path.equals("/pack/queryPackageConfig") || path.equals("/pack/init"))) {
                String s = read(path.endsWith("init") ? "data/init.json" : "data/queryPackageConfig.json");
                // The placeholder is replaced together with its quotes, so a quoted string in the
                // template becomes a comma-separated list of quoted names. The request's version
                // falls back to an empty string.
                s = s.replace("\"${abilities}\"", abilities())
                        .replace("${url}", "http://" + host + path)
                        .replace("${host}", host)
                        .replace("${zip}", zip)
                        .replace("${lang}", lang)
                        .replace("${version}", clean(field(body, "version"), "[A-Za-z0-9._-]{1,30}", ""));
                send(ex, 200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.equals("/agreement/agreement.json")) {
                send(ex, 200, "application/json; charset=utf-8", Files.readAllBytes(DIR.resolve("data/agreement.json")));
            } else if (method.equals("GET")
                    && path.matches("/cdn/hw-" + Pattern.quote(version) + "-android\\([A-Za-z0-9_-]+\\)\\.zip")) {
                // The path must carry the configured version, but any language in the parentheses
                // is accepted, and the same archive is sent for all of them.
                send(ex, 200, "application/zip", zip());
            } else {
                send(ex, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            // IO or runtime failures while building a reply are logged and answered with a 500.
            e.printStackTrace();
            send(ex, 500, "text/plain", "server error\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The comma list is trimmed, and names with other characters are dropped. For example, "push,
     * agreement,bad-name" with --no-agreement gives "\"push\"". An empty property gives "".
     */
    static String abilities() {
        List<String> out = new ArrayList<>();
        for (String a : CONF.getProperty("nativeAbilities", "").split(",")) {
            a = a.trim();
            if (a.matches("[A-Za-z0-9_]+") && (agreement || !a.equals("agreement"))) {
                out.add("\"" + a + "\"");
            }
        }
        return String.join(", ", out);
    }

    /**
     * This matches the first "name": "string" pair anywhere in the body without parsing JSON. It
     * gives null when the field is absent or not a string, and an escaped quote cuts the value
     * short.
     */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    static String clean(String value, String allowed, String fallback) {
        return value != null && value.matches(allowed) ? value : fallback;
    }

    static String read(String name) throws IOException {
        return new String(Files.readAllBytes(DIR.resolve(name)), StandardCharsets.UTF_8);
    }

    /**
     * Paths are sorted so the entry order is stable, and entry names are relative to the bundle
     * with forward slashes. The whole archive is held in memory.
     */
    static byte[] zip() throws IOException {
        Path root = DIR.resolve("bundle");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(root)) {
            Iterator<Path> it = files.filter(Files::isRegularFile).sorted().iterator();
            while (it.hasNext()) {
                Path p = it.next();
                z.putNextEntry(new ZipEntry(root.relativize(p).toString().replace('\\', '/')));
                z.write(Files.readAllBytes(p));
                z.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The exact body length is declared up front, so the full array must be written before
        // close.
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
