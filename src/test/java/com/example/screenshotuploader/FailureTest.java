/*
 * Checks that an upload to a path the local webhook server does not serve ends in a red chat error
 * that carries the HTTP 404 status.
 */
package com.example.screenshotuploader;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FailureTest extends ModTest {

    @Test
    void refusedUploadShowsHttpStatus() throws Exception {
        startWithUrl("/wrong/path");
        game.command("screenshot");
        tickUntilChat(100);
        assertTrue(chat.get(0).startsWith("§c[Screenshot Uploader] Failed to upload: HTTP 404"), chat::toString);
    }
}
