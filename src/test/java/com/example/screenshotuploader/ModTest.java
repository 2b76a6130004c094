package com.example.screenshotuploader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import net.minecraft.class_2561;
import net.minecraft.class_746;
import standin.GameClient;
import standin.WebhookServer;

/** Starts the mod in the stand-in game client, beside a stand-in webhook server, and records chat. */
abstract class ModTest {
    static HttpServer server;
    static Path received;
    final List<String> chat = new ArrayList<>();
    @TempDir
    Path gameFolder;
    GameClient game;

    @BeforeAll
    static void startServer() throws Exception {
        received = Files.createTempDirectory("received");
        server = WebhookServer.start(0, received);
    }

    void start() throws Exception {
        game = new GameClient();
        game.field_1697 = gameFolder.toFile();
        game.field_1724 = new class_746() {
            @Override
            public void method_7353(class_2561 message, boolean overlay) {
                chat.add(message.toString());
            }
        };
    }

    void startWithUrl(String path) throws Exception {
        start();
        ScreenshotUploader.setWebhookUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    /** Ticks until chat has a message, at most the given number of ticks of 50 ms. */
    void tickUntilChat(int ticks) throws Exception {
        for (int i = 0; i < ticks && chat.isEmpty(); i++) {
            game.tick();
            Thread.sleep(50);
        }
    }
}
