// Stand-in for the anti-malware definition server (it can't be had here): a local HTTP server
// that tests start on 127.0.0.1 and point the app's "malware_db_url" setting at. It serves, by
// GET, the files it is given under their names: the release list (JSON, see JsonParentTags) and
// the definition zip files the list names; anything else is answered 404.
package com.dalsafen.definitionserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefinitionServer implements Closeable {
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> requests = new ArrayList<>();

    /** Starts listening on a free port of 127.0.0.1. */
    public DefinitionServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves content under name from now on, and returns its address. */
    public String put(String name, byte[] content) {
        files.put(name, content);
        return url(name);
    }

    /** The address of name, e.g. the release list's, to store as the app's "malware_db_url". */
    public String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    /** The names requested so far, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        synchronized (this) {
            requests.add(name);
        }
        byte[] content = "GET".equals(exchange.getRequestMethod()) ? files.get(name) : null;
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json" : "application/zip");
        exchange.sendResponseHeaders(200, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }
}
