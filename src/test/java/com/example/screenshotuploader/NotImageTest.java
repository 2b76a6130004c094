/*
 * Checks that a .png file in the screenshots folder whose contents are not an image is still
 * picked up and ends in a failure message instead of an upload.
 */
package com.example.screenshotuploader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class NotImageTest extends ModTest {

    @Test
    void pngThatIsNoImageFailsToUpload() throws Exception {
        startWithUrl("/api/webhooks/1/token");
        Files.createDirectories(gameFolder.resolve("screenshots"));
        // The file is written directly, without the screenshot command, so its modification time
        // is current.
        Files.writeString(gameFolder.resolve("screenshots/broken.png"), "not an image");
        tickUntilChat(100);
        assertEquals(List.of("§c[Screenshot Uploader] Failed to upload: Failed to read screenshot image"), chat);
    }
}
