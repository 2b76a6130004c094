/*
 * Checks one full upload: a fresh screenshot arrives at the server as a JPEG the size of the
 * 854×480 window, with a green success message. A second screenshot taken right after brings
 * neither a message nor a second upload.
 */
package com.example.screenshotuploader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class UploadTest extends ModTest {

    @Test
    void uploadsFreshScreenshotAsJpegThenWaitsOutCooldown() throws Exception {
        startWithUrl("/api/webhooks/1/token");
        game.command("screenshot");
        tickUntilChat(100);
        assertEquals(List.of("§a[Screenshot Uploader] Screenshot uploaded!"), chat);
        File[] sent = received.toFile().listFiles();
        assertEquals(1, sent.length);
        BufferedImage jpeg = ImageIO.read(sent[0]);
        assertEquals(List.of(854, 480), List.of(jpeg.getWidth(), jpeg.getHeight()));

        // Chat is cleared so tickUntilChat waits again; 10 ticks, about half a second, must pass
        // with no reply and still one received file.
        chat.clear();
        game.command("screenshot");
        tickUntilChat(10);
        assertEquals(List.of(), chat);
        assertEquals(1, received.toFile().list().length);
    }
}
