package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for Discord's webhook endpoint on 127.0.0.1: saves each file posted as multipart/form-data
 * to /api/webhooks/{id}/{token} into a folder. Arguments: the port and the folder.
 */
public class WebhookServer {
    /**
     * Any id and token match, whereas Discord answers an unknown webhook or a wrong token with an
     * error status, so this server accepts uploads Discord would refuse.
     */
    private static final Pattern WEBHOOK = Pattern.compile("/api/webhooks/([^/]+)/[^/]+");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern FILE_PART = Pattern.compile(
            "(?s)filename=\"([^\"/\\\\]+)\"(?:.*?\r\nContent-Type: *(\\S+))?.*?\r\n\r\n(.*)");

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Listening on 127.0.0.1:" + args[0]);
    }

    public static HttpServer start(int port, Path folder) throws IOException {
        Files.createDirectories(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Matcher webhook = WEBHOOK.matcher(exchange.getRequestURI().getPath());
            Matcher boundary = BOUNDARY.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
            // ISO-8859-1 maps each byte to one char, so a file's bytes come back unchanged.
            String body = "\r\n" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            int files = 0;
            if (webhook.matches() && boundary.find()) {
                for (String part : body.split(Pattern.quote("\r\n--" + boundary.group(1)))) {
                    Matcher file = FILE_PART.matcher(part);
                    if (file.find()) {
                        byte[] data = file.group(3).getBytes(StandardCharsets.ISO_8859_1);
                        Files.write(folder.resolve(file.group(1)), data);
                        System.out.println("received " + file.group(1) + " (" + data.length + " bytes, "
                                + file.group(2) + ") for webhook " + webhook.group(1));
                        files++;
                    }
                }
            }
            int status = !webhook.matches() ? 404 : files == 0 ? 400 : 200;
            String message = status == 404 ? "Unknown Webhook" : status == 400 ? "No file part" : files + " saved";
            byte[] reply = ("{\"message\": \"" + message + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        return server;
    }
}
