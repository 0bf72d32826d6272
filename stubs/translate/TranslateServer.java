/*
 * Stand-in for Google's translate web service, which can't be reached here: a small HTTP server on
 * a free local port that answers GET /translate_a/single?client=gtx&sl=..&tl=..&dt=t&q=.. in the
 * service's JSON shape, one segment a sentence, each "translated" as the sentence with the target
 * code before it. TranslateTask.serviceUrl is pointed at getUrl().
 */
package translate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class TranslateServer {

    private final HttpServer server;

    public TranslateServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/translate_a/single", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = new HashMap<>();
                for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                    String[] parts = pair.split("=", 2);
                    query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
                }
                StringBuilder segments = new StringBuilder();
                for (String sentence : query.get("q").split("(?<=[.!?] )")) {
                    segments.append(segments.length() == 0 ? "[" : ",[")
                            .append(quote("[" + query.get("tl") + "] " + sentence)).append(',')
                            .append(quote(sentence)).append(",null,null,1]");
                }
                byte[] body = ("[[" + segments + "],null," + quote(query.get("sl")) + "]").getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
