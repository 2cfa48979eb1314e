package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * A plain stand-in for the ad network's servers (app info, policy, ad requests, event reports,
 * files), not the real service. It listens on 127.0.0.1, answers from a data folder that a run can
 * change (the files are read again on every request), and keeps a log of every request it got.
 * <p>
 * Paths it serves (the SDK is pointed at {@link #baseUrl()}):
 * <ul>
 * <li>GET /appinfo.do?appid=..&sdk_ver=..[&..&status=S&mode=M]: the comma-separated line of
 * appinfo-S-M.txt when the query has status and mode and that file exists, else of appinfo.txt.</li>
 * <li>GET /privateinfo.do?policyVer=..[&userId=..]: policy.xml.</li>
 * <li>POST /bin/InappRequest/ with the AdReport form: band.xml for AdPos UP or DOWN, full.xml for
 * AdPos FULL; the text null when that file is missing.</li>
 * <li>POST /event (a banner's NotifyUrl): event.xml for EventType=C, an empty answer otherwise.</li>
 * <li>GET /img/NAME_WxH.png: a solid-colour PNG of W x H pixels, its colour taken from NAME.</li>
 * <li>GET /files/NAME: the file NAME of the data folder (policy page, SDK update file).</li>
 * <li>GET /test/youtube/vd.php?site_id=..&video_id=ID: video.mp4 of the data folder, for any ID;
 * ?site_id=..&playlist_id=LIST[&user=..]: the text LIST-1, the id of the playlist's latest video.</li>
 * <li>GET /landing/ID: a small HTML page standing for the advertiser's page.</li>
 * </ul>
 * In the text answers (.txt, .xml, .html) ${base} is replaced by the base URL, so addresses point
 * at the stub. A missing file gives 404, except the ad answer (null) and the event answer (empty).
 */
public final class AdServerStub {
    private static final Pattern IMAGE_NAME = Pattern.compile("([A-Za-z0-9_-]+)_(\\d+)x(\\d+)\\.png");
    private static final Pattern FILE_NAME = Pattern.compile("[A-Za-z0-9_.-]+");

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final List<String> log = new ArrayList<String>();
    private final boolean echo;

    private AdServerStub(final HttpServer server, final File dataDir, final boolean echo) {
        this.server = server;
        this.dataDir = dataDir;
        this.echo = echo;
        executor = Executors.newCachedThreadPool(r -> {
            final Thread t = new Thread(r, "AdServerStub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static AdServerStub start(final int port, final File dataDir) throws IOException {
        return start(port, dataDir, false);
    }

    private static AdServerStub start(final int port, final File dataDir, final boolean echo) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final AdServerStub stub = new AdServerStub(server, dataDir, echo);
        server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(final HttpExchange ex) throws IOException {
        try {
            final String method = ex.getRequestMethod();
            final String path = ex.getRequestURI().getRawPath();
            final String query = ex.getRequestURI().getRawQuery();
            final String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            final StringBuilder line = new StringBuilder(method).append(' ').append(path);
            if (query != null) line.append('?').append(query);
            if ("POST".equals(method)) line.append(" body=").append(body);
            record(line.toString());

            final Map<String, String> params = parseForm(query);
            params.putAll(parseForm(body));
            route(ex, path, params);
        } catch (final Exception e) {
            record("! " + e);
            send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(final HttpExchange ex, final String path, final Map<String, String> params) throws IOException {
        if (path.equals("/appinfo.do")) {
            final String status = params.get("status");
            final String mode = params.get("mode");
            String name = "appinfo.txt";
            if (status != null && mode != null && FILE_NAME.matcher(status + mode).matches()
                    && new File(dataDir, "appinfo-" + status + "-" + mode + ".txt").isFile()) {
                name = "appinfo-" + status + "-" + mode + ".txt";
            }
            sendText(ex, name, "text/plain", null);
        } else if (path.equals("/privateinfo.do")) {
            sendText(ex, "policy.xml", "application/xml", null);
        } else if (path.startsWith("/bin/InappRequest")) {
            final String pos = params.get("AdPos");
            final String name = "FULL".equals(pos) ? "full.xml" : ("UP".equals(pos) || "DOWN".equals(pos)) ? "band.xml" : null;
            sendText(ex, name, "application/xml", "null");
        } else if (path.equals("/event")) {
            sendText(ex, "C".equals(params.get("EventType")) ? "event.xml" : null, "application/xml", "");
        } else if (path.startsWith("/img/")) {
            final Matcher m = IMAGE_NAME.matcher(path.substring(5));
            final int w = m.matches() ? Integer.parseInt(m.group(2)) : 0;
            final int h = m.matches() ? Integer.parseInt(m.group(3)) : 0;
            if (w < 1 || h < 1 || w > 4096 || h > 4096) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "image/png", png(m.group(1), w, h));
            }
        } else if (path.startsWith("/files/")) {
            sendFile(ex, path.substring(7), "application/octet-stream");
        } else if (path.equals("/test/youtube/vd.php")) {
            if (params.containsKey("video_id")) {
                sendFile(ex, "video.mp4", "video/mp4");
            } else if (params.containsKey("playlist_id")) {
                send(ex, 200, "text/plain", (params.get("playlist_id") + "-1").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } else if (path.startsWith("/landing/")) {
            final String page = "<html><body><h1>Landing page</h1><p>" + path.substring(9).replaceAll("[^A-Za-z0-9_-]", "")
                    + "</p></body></html>";
            send(ex, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /**
     * Sends a text file of the data folder with ${base} replaced; when name is null or the file is
     * missing, sends the fallback text, or 404 when there is none.
     */
    private void sendText(final HttpExchange ex, final String name, final String type, final String fallback) throws IOException {
        final File file = name == null ? null : new File(dataDir, name);
        if (file != null && file.isFile()) {
            final String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("${base}", baseUrl());
            send(ex, 200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } else if (fallback != null) {
            send(ex, 200, "text/plain; charset=utf-8", fallback.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private void sendFile(final HttpExchange ex, final String name, final String type) throws IOException {
        final File file = new File(dataDir, name);
        if (!FILE_NAME.matcher(name).matches() || name.startsWith(".") || !file.isFile()) {
            send(ex, 404, "text/plain", new byte[0]);
        } else if (name.endsWith(".html")) {
            sendText(ex, name, "text/html", null);
        } else {
            send(ex, 200, type, Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(final HttpExchange ex, final int code, final String type, final byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    /**
     * A PNG of one colour, picked from the name so that different images look different.
     */
    private static byte[] png(final String name, final int w, final int h) throws IOException {
        final int hash = name.hashCode();
        final int rgb = ((0x40 + (hash & 0x7f)) << 16) | ((0x40 + ((hash >> 8) & 0x7f)) << 8) | (0x40 + ((hash >> 16) & 0x7f));
        final BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        final int[] pixels = new int[w * h];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bos);
        return bos.toByteArray();
    }

    /**
     * Reads "a=1&b=2" leniently: the SDK does not encode every value, so a value that does not
     * decode is kept as it came.
     */
    private static Map<String, String> parseForm(final String form) {
        final Map<String, String> map = new HashMap<String, String>();
        if (form == null) return map;
        for (final String pair : form.split("&")) {
            final int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String value = pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (final IllegalArgumentException e) {
                // keep the raw value
            }
            map.put(pair.substring(0, eq), value);
        }
        return map;
    }

    private static byte[] readAll(final InputStream in) throws IOException {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private void record(final String line) {
        synchronized (log) {
            log.add(line);
        }
        if (echo) System.out.println(line);
    }

    /**
     * Usage: AdServerStub port dataDir. Prints each request line and runs until killed.
     */
    public static void main(final String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stub.AdServerStub <port> <dataDir>");
            System.exit(2);
        }
        final AdServerStub stub = start(Integer.parseInt(args[0]), new File(args[1]), true);
        System.out.println("AdServerStub on " + stub.baseUrl() + " data " + new File(args[1]).getAbsolutePath());
    }
}
