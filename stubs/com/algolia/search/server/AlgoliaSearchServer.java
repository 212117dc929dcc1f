// Stand-in for the hosted Algolia search service (not reachable here): a loopback HTTP server answering POST /1/indexes/<index>/query.
package com.algolia.search.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Records are searched by the words of their "title" and "question" attributes: every query word must match
 * (the last one as a prefix), case-insensitively. Hits carry each string attribute highlighted with &lt;em&gt;
 * in "_highlightResult"; "page" (from 0) and "hitsPerPage" (default 20) page the hits.
 */
public class AlgoliaSearchServer {
    /**
     * This stub matches only these two attributes, whatever the index settings, while the hosted
     * Algolia service searches every attribute when no searchable attributes are set.
     */
    private static final String[] SEARCHABLE = {"title", "question"};
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}]+");
    private static final Pattern PATH = Pattern.compile("/1/indexes/([^/]+)/query");

    private final String appId;
    private final String apiKey;
    private final Map<String, Map<String, JSONObject>> indexes = new LinkedHashMap<>();
    private ServerSocket socket;

    public AlgoliaSearchServer(String appId, String apiKey) {
        this.appId = appId;
        this.apiKey = apiKey;
    }

    /** Adds or replaces a record; its "objectID" names it. */
    public synchronized void saveObject(String index, JSONObject record) throws JSONException {
        indexes.computeIfAbsent(index, k -> new LinkedHashMap<>()).put(record.getString("objectID"), record);
    }

    /** Listens on the loopback address at port. */
    public void start(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket client = socket.accept()) {
                    serve(client);
                } catch (IOException ignored) {
                    // closed or a broken client: go on
                }
            }
        }, "algolia-search-server");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void serve(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String[] requestLine = String.valueOf(in.readLine()).split(" ");
        Map<String, String> headers = new LinkedHashMap<>();
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            int colon = line.indexOf(':');
            if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
        }
        // Content-Length counts bytes; the bodies here are read as chars, which is the same for the ASCII
        // (percent-encoded) params the clients send.
        char[] body = new char[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
        for (int n = 0; n < body.length; ) {
            int r = in.read(body, n, body.length - n);
            if (r < 0) break;
            n += r;
        }
        int status;
        JSONObject answer;
        Matcher path = requestLine.length > 1 ? PATH.matcher(requestLine[1]) : null;
        try {
            if (!appId.equals(headers.get("x-algolia-application-id")) || !apiKey.equals(headers.get("x-algolia-api-key"))) {
                status = 403;
                answer = error("Invalid Application-ID or API key", status);
            } else if (!"POST".equals(requestLine[0]) || path == null || !path.matches()) {
                status = 404;
                answer = error("Not found", status);
            } else {
                String index = URLDecoder.decode(path.group(1), "UTF-8");
                String params = new JSONObject(new String(body)).optString("params");
                answer = query(index, params);
                status = answer == null ? 404 : 200;
                if (answer == null) answer = error("Index does not exist", status);
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            answer = error("Invalid request: " + e.getMessage(), status);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        OutputStream os = client.getOutputStream();
        os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json; charset=UTF-8\r\n"
                + "Content-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        os.write(out);
        os.flush();
    }

    private static JSONObject error(String message, int status) {
        try {
            return new JSONObject().put("message", message).put("status", status);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized JSONObject query(String index, String params) throws JSONException {
        Map<String, JSONObject> records = indexes.get(index);
        if (records == null) return null;
        long started = System.currentTimeMillis();
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        String query = p.getOrDefault("query", "");
        int page = Integer.parseInt(p.getOrDefault("page", "0"));
        int hitsPerPage = Integer.parseInt(p.getOrDefault("hitsPerPage", "20"));
        List<String> words = words(query);

        List<JSONObject> matches = new ArrayList<>();
        for (JSONObject record : records.values()) {
            StringBuilder text = new StringBuilder();
            for (String attribute : SEARCHABLE) text.append(record.optString(attribute)).append(' ');
            List<String> recordWords = words(text.toString());
            boolean all = true;
            // Words must match exactly here, with only the last one matched as a prefix and no
            // typo tolerance, which Algolia applies by default; hits keep insertion order instead
            // of Algolia's relevance ranking.
            for (int i = 0; i < words.size() && all; i++) all = matches(recordWords, words.get(i), i == words.size() - 1);
            if (all) matches.add(record);
        }

        JSONArray hits = new JSONArray();
        for (int i = page * hitsPerPage; i < Math.min(matches.size(), (page + 1) * hitsPerPage); i++) {
            JSONObject record = matches.get(i);
            JSONObject hit = new JSONObject(record.toString());
            JSONObject highlights = new JSONObject();
            for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("objectID") && record.get(key) instanceof String) highlights.put(key, highlight(record.getString(key), words));
            }
            hits.put(hit.put("_highlightResult", highlights));
        }
        return new JSONObject()
                .put("hits", hits)
                .put("nbHits", matches.size())
                .put("page", page)
                .put("nbPages", (matches.size() + hitsPerPage - 1) / hitsPerPage)
                .put("hitsPerPage", hitsPerPage)
                .put("processingTimeMS", System.currentTimeMillis() - started)
                .put("exhaustiveNbHits", true)
                .put("query", query)
                .put("params", params);
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        Matcher m = WORD.matcher(text.toLowerCase(Locale.ROOT));
        while (m.find()) words.add(m.group());
        return words;
    }

    private static boolean matches(List<String> recordWords, String word, boolean prefix) {
        for (String w : recordWords) if (prefix ? w.startsWith(word) : w.equals(word)) return true;
        return false;
    }

    /** One _highlightResult entry: the matched (parts of) words wrapped in em, and the query words that matched. */
    private static JSONObject highlight(String value, List<String> words) throws JSONException {
        StringBuilder out = new StringBuilder();
        JSONArray matched = new JSONArray();
        List<String> seen = new ArrayList<>();
        boolean allHighlighted = !words.isEmpty();
        int last = 0;
        Matcher m = WORD.matcher(value);
        while (m.find()) {
            String word = m.group().toLowerCase(Locale.ROOT);
            int length = 0;
            for (int i = 0; i < words.size(); i++) {
                String q = words.get(i);
                boolean hit = i == words.size() - 1 ? word.startsWith(q) : word.equals(q);
                if (hit && q.length() > length) length = q.length();
                if (hit && !seen.contains(q)) {
                    seen.add(q);
                    matched.put(q);
                }
            }
            out.append(value, last, m.start());
            if (length > 0) {
                out.append("<em>").append(value, m.start(), m.start() + length).append("</em>").append(value, m.start() + length, m.end());
            } else {
                out.append(m.group());
            }
            allHighlighted &= length == m.group().length();
            last = m.end();
        }
        out.append(value.substring(last));
        String level = seen.isEmpty() ? "none" : seen.size() == words.size() ? "full" : "partial";
        return new JSONObject().put("value", out.toString()).put("matchLevel", level)
                .put("fullyHighlighted", allHighlighted && level.equals("full")).put("matchedWords", matched);
    }
}
