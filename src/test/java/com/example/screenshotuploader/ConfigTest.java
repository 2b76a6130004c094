/*
 * Checks three things: the config file holding the webhook URL is created and reloaded, the config
 * screen either saves or discards an edited URL and then returns to its parent screen, and
 * screenshots are handled while no URL is set.
 */
package com.example.screenshotuploader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2561;
import net.minecraft.class_342;
import net.minecraft.class_437;

class ConfigTest extends ModTest {
    static final Path CONFIG = Path.of("config", "screenshotuploader.properties");

    @Test
    void createsConfigWithEmptyUrlThenLoadsStoredUrl() throws Exception {
        // The file is deleted so that start() must create it, with an empty URL line.
        Files.deleteIfExists(CONFIG);
        start();
        assertTrue(Files.readString(CONFIG).contains("webhook_url=\n"));

        // The colon is escaped as java.util.Properties writes it; the value read back has the
        // backslash removed.
        Files.writeString(CONFIG, "webhook_url=http\\://stored/api/webhooks/1/t\n");
        start();
        assertEquals("http://stored/api/webhooks/1/t", ScreenshotUploader.getWebhookUrl());
    }

    @Test
    void configScreenSavesOrCancelsBackToParent() throws Exception {
        Files.writeString(CONFIG, "webhook_url=http\\://old\n");
        start();
        // class_437 is abstract, so an empty anonymous subclass serves as the screen the config
        // screen returns to.
        class_437 parent = new class_437(class_2561.method_43470("Mods")) { };
        game.method_1507(parent);
        game.command("modmenu");
        // Relies on the URL text field being the config screen's first child.
        assertEquals("http://old", ((class_342) game.screen.children.get(0)).method_1882());

        game.command("paste http://new");
        game.command("click Save");
        assertSame(parent, game.screen);
        assertTrue(Files.readString(CONFIG).contains("webhook_url=http\\://new"));

        game.command("modmenu");
        game.command("paste http://other");
        // Cancel returns to the parent without storing the pasted URL, so the URL saved earlier is
        // still in effect.
        game.command("click Cancel");
        assertSame(parent, game.screen);
        assertEquals("http://new", ScreenshotUploader.getWebhookUrl());
    }

    @Test
    void oldScreenshotIsSkippedAndFreshOneGivesHintWithoutSending() throws Exception {
        start();
        ScreenshotUploader.setWebhookUrl("");
        game.command("screenshot");
        File[] shots = gameFolder.resolve("screenshots").toFile().listFiles();
        // The first shot is backdated by 60 s, and 10 quiet ticks show that it draws no reply.
        shots[0].setLastModified(System.currentTimeMillis() - 60_000);
        tickUntilChat(10);
        assertEquals(List.of(), chat);

        game.command("screenshot");
        tickUntilChat(100);
        assertEquals(List.of("§c[Screenshot Uploader] Please set your webhook URL in ModMenu config"), chat);
        // The hint came without anything reaching the webhook server's folder.
        assertEquals(0, received.toFile().list().length);
    }
}
