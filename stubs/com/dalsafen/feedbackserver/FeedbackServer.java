// Stand-in for the feedback web service (the .asmx SOAP 1.1 endpoint whose UploadFeedback(input,
// filename) Feedback calls; it can't be had here). A local HTTP server that tests start on
// 127.0.0.1 and point the app's "feedback_url" setting at: it reads each request, keeps the
// uploaded feedback document under its file name, and answers UploadFeedbackResult "OK", or a SOAP
// fault when the operation, the file name or a well-formed XML input is missing.
package com.dalsafen.feedbackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class FeedbackServer implements Closeable {
    public static final String NAMESPACE = "http://service.example/";
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private final HttpServer server;
    private final Map<String, String> uploads = new LinkedHashMap<>();

    /** Starts listening on a free port of 127.0.0.1. */
    public FeedbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The service address to store as the app's "feedback_url". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/miscserviceandroid/MiscService.asmx";
    }

    /** The uploaded feedback documents, by file name, in the order they came. */
    public synchronized Map<String, String> uploads() {
        return new LinkedHashMap<>(uploads);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String fault = null;
        try (InputStream body = exchange.getRequestBody()) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                fault = "Only POST is served";
            } else if (!("\"" + NAMESPACE + "UploadFeedback\"").equals(exchange.getRequestHeaders().getFirst("SOAPAction"))) {
                fault = "Unknown SOAPAction";
            } else {
                Element call = firstChild(firstChild(parse(body).getDocumentElement(), ENV, "Body"), NAMESPACE, "UploadFeedback");
                String input = text(call, "input");
                String fileName = text(call, "filename");
                if (call == null) {
                    fault = "No UploadFeedback operation in the body";
                } else if (fileName.isEmpty()) {
                    fault = "filename is empty";
                } else {
                    parse(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
                    synchronized (this) {
                        uploads.put(fileName, input);
                    }
                }
            }
        } catch (Exception e) {
            fault = "Bad request: " + e.getMessage();
        }
        String content = fault == null
                ? "<UploadFeedbackResponse xmlns=\"" + NAMESPACE + "\"><UploadFeedbackResult>OK</UploadFeedbackResult></UploadFeedbackResponse>"
                : "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + fault.replace("&", "&amp;").replace("<", "&lt;") + "</faultstring></soap:Fault>";
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + content + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(fault == null ? 200 : 500, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static Document parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(in);
    }

    private static Element firstChild(Element parent, String namespace, String name) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getLocalName()) && (namespace == null || namespace.equals(n.getNamespaceURI()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Element call, String name) {
        Element e = firstChild(call, null, name);
        return e == null ? "" : e.getTextContent();
    }
}
