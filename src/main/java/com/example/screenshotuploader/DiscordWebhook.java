/*
 * Uploads one JPEG to a webhook URL as a single-part multipart/form-data POST. It writes a
 * hand-built part header, streams the file bytes unchanged, then writes the closing delimiter. A
 * status outside 2xx becomes an IOException carrying the status and any error body.
 */
package com.example.screenshotuploader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Posts a screenshot to a Discord webhook.
 */
public class DiscordWebhook {

    /**
     * Sends the JPEG as the multipart/form-data part "file"; an answer other than 2xx throws.
     */
    public static void sendScreenshot(String webhookUrl, File jpg) throws IOException {
        // nanoTime makes the boundary differ from call to call; the same string has to appear in
        // the Content-Type header and in both delimiter lines below.
        String boundary = "ScreenshotUploader" + System.nanoTime();
        HttpURLConnection connection = (HttpURLConnection) new URL(webhookUrl).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        // Closing the stream in the try block ends the request body before getResponseCode sends
        // the request and reads the answer.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + jpg.getName() + "\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            Files.copy(jpg.toPath(), out);
            // The leading CRLF ends the file data, and the trailing "--" marks this part as the
            // last one.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }

        int status = connection.getResponseCode();
        // Integer division leaves 2 for any status from 200 to 299; 404 / 100 gives 4, so it
        // throws.
        if (status / 100 != 2) {
            InputStream error = connection.getErrorStream();
            // With no error stream the message still reads like "HTTP 404: ", with an empty body.
            String body = error == null ? "" : new String(error.readAllBytes(), StandardCharsets.UTF_8);
            throw new IOException("HTTP " + status + ": " + body);
        }
    }
}
