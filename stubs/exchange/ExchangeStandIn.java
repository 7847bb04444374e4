/*
 * Stand-in for the stock exchange's announcement, quote and feed servers, which can't be had here:
 * serves them on loopback from the data files of a folder.
 */
package exchange;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ExchangeStandIn {
    public static final int DEFAULT_PORT = 8765;
    private static final String JSON = "application/json; charset=UTF-8";

    private final File dataDir;
    private final HttpServer server;

    private ExchangeStandIn(File dataDir, HttpServer server) {
        this.dataDir = dataDir;
        this.server = server;
    }

    public static ExchangeStandIn start(File dataDir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final ExchangeStandIn standIn = new ExchangeStandIn(dataDir, server);
        server.createContext("/", ex -> {
            try {
                standIn.handle(ex);
            } catch (Exception e) {
                send(ex, 500, "text/plain", bytes("Error: " + e));
            } finally {
                ex.close();
            }
        });
        server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/exchange-data");
        int port = Integer.getInteger("exchange.port", DEFAULT_PORT);
        start(dir, port);
        System.out.println("Exchange stand-in listening on http://127.0.0.1:" + port + "/ serving " + dir.getAbsolutePath());
    }

    private void handle(HttpExchange ex) throws IOException, ParseException {
        String path = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getPath() : "/"; // GET only
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String rest = path.substring(path.indexOf('/', 1) + 1); // part after "/rss/" or "/files/"
        if (path.equals("/announcements")) {
            send(ex, 200, JSON, bytes(announcements(q)));
        } else if (path.equals("/quote")) {
            String scrip = q.containsKey("scripcode") ? q.get("scripcode") : "";
            List<String[]> quotes = table(new File(dataDir, "quotes.tsv"));
            for (String[] r : quotes.subList(Math.min(1, quotes.size()), quotes.size())) {
                if (r[0].equals(scrip)) {
                    send(ex, 200, JSON, bytes("{\"ScripCode\":\"" + json(scrip) + "\",\"CurrRate\":\"" + json(r[1])
                            + "\",\"Chg\":\"" + json(r[2]) + "\",\"PcChg\":\"" + json(r[3]) + "\",\"Status\":\"OK\"}"));
                    return;
                }
            }
            send(ex, 404, JSON, bytes("{\"Status\":\"Error: unknown scrip " + json(scrip) + "\"}"));
        } else if (path.startsWith("/rss/") && !rest.isEmpty() && !rest.contains("/") && !rest.contains("..")) {
            send(ex, 200, "application/rss+xml; charset=UTF-8", bytes(rss(rest)));
        } else if (path.startsWith("/files/") && !rest.contains("..")
                && new File(new File(dataDir, "files"), rest).isFile()) {
            File f = new File(new File(dataDir, "files"), rest);
            String type = f.getName().endsWith(".html") ? "text/html"
                    : f.getName().endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
            send(ex, 200, type, Files.readAllBytes(f.toPath()));
        } else {
            send(ex, 404, "text/plain", bytes("Not found"));
        }
    }

    private String announcements(Map<String, String> q) throws IOException, ParseException {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date now = new Date();
        String from = q.containsKey("strPrevDate") && !q.get("strPrevDate").isEmpty() ? q.get("strPrevDate") : day.format(now);
        String to = q.containsKey("strToDate") && !q.get("strToDate").isEmpty() ? q.get("strToDate") : day.format(now);
        String type = q.get("strType");
        List<String[]> t = table(new File(dataDir, "announcements.tsv"));
        if (t.isEmpty()) return "{\"Table\":[]}";
        String[] head = t.get(0);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
        int typeCol = indexOf(head, "TYPE"), dtCol = indexOf(head, "DT");
        List<Object[]> kept = new ArrayList<Object[]>(); // {Date, String[] row}
        for (String[] r : t.subList(1, t.size())) {
            String dt = r[dtCol];
            Date when = full.parse(dt.length() <= 8 ? today + " " + dt : dt);
            String d = day.format(when);
            if (d.compareTo(from) < 0 || d.compareTo(to) > 0) continue;
            if (type != null && !type.isEmpty() && !type.equals(r[typeCol])) continue;
            kept.add(new Object[] {when, r});
        }
        Collections.sort(kept, (a, b) -> ((Date) b[0]).compareTo((Date) a[0]));
        StringBuilder sb = new StringBuilder("{\"Table\":[");
        for (int i = 0; i < kept.size(); i++) {
            String[] r = (String[]) kept.get(i)[1];
            sb.append(i > 0 ? ",{" : "{");
            for (int c = 0; c < head.length; c++) {
                if (c == typeCol || c == dtCol) continue;
                sb.append('"').append(json(head[c])).append("\":\"").append(json(r[c])).append("\",");
            }
            String stamp = iso.format((Date) kept.get(i)[0]);
            sb.append("\"News_submission_dt\":\"").append(stamp).append("\",\"DissemDT\":\"").append(stamp).append("\"}");
        }
        return sb.append("]}").toString();
    }

    private String rss(String name) throws IOException, ParseException {
        SimpleDateFormat rfc = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>")
                .append(xml(name)).append("</title><link>http://localhost:").append(server.getAddress().getPort())
                .append("/rss/").append(xml(name)).append("</link><description>").append(xml(name)).append("</description>");
        List<String[]> t = table(new File(new File(dataDir, "feeds"), name + ".tsv"));
        for (String[] r : t.subList(Math.min(1, t.size()), t.size())) {
            // PUBDATE in the file: empty (= now), "yyyy-MM-dd HH:mm:ss", or already RFC 822
            Date when = r[3].isEmpty() ? new Date() : r[3].matches("\\d{4}-.*")
                    ? full.parse(r[3]) : rfc.parse(r[3]);
            sb.append("<item><title>").append(xml(r[0])).append("</title><link>").append(xml(r[1]))
                    .append("</link><description>").append(xml(r[2])).append("</description><pubDate>")
                    .append(rfc.format(when)).append("</pubDate></item>");
        }
        return sb.append("</channel></rss>").toString();
    }

    /** Lines of a TSV file, header first (comments and blank lines skipped), padded to the header's width. */
    private static List<String[]> table(File f) throws IOException {
        List<String[]> out = new ArrayList<String[]>();
        if (!f.isFile()) return out;
        for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] cells = line.split("\t", -1);
            String[] row = new String[Math.max(out.isEmpty() ? 0 : out.get(0).length, cells.length)];
            for (int i = 0; i < row.length; i++) row[i] = i < cells.length ? cells[i].trim() : "";
            out.add(row);
        }
        return out;
    }

    private static int indexOf(String[] a, String s) {
        for (int i = 0; i < a.length; i++) if (a[i].equals(s)) return i;
        throw new IllegalStateException("missing column " + s);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    private static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
