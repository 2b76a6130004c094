/*
 * Client entry point that watches the screenshots folder under client.field_1697 on every tick and
 * sends newly taken PNG files to a webhook. onInitializeClient loads the URL from
 * config/screenshotuploader.properties, creating that file if it is absent, and registers an
 * end-of-tick callback that runs checkForNewScreenshot only while client.field_1724 is non-null. A
 * new, recent file must first pass a cooldown and an age check. uploadScreenshot then re-encodes
 * it as a temporary JPEG on a background thread and passes it to DiscordWebhook.sendScreenshot,
 * reporting the outcome through the client's executor. Static fields hold the URL and the
 * detection state shared between ticks and the config screen.
 */
package com.example.screenshotuploader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Properties;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScreenshotUploader implements ClientModInitializer {
    public static final String MOD_ID = "screenshotuploader";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * An empty value means unconfigured; uploadScreenshot checks for it and messages the player
     * instead of uploading.
     */
    private static String webhookUrl = "";
    /**
     * Together with lastModified, this records the last file accepted past the cooldown, so the
     * same file with the same timestamp is not treated as new on later ticks.
     */
    private static File lastScreenshot = null;
    private static long lastModified = 0;
    /**
     * Wall-clock milliseconds at which the last upload was started, compared against
     * UPLOAD_COOLDOWN.
     */
    private static long lastUploadTime = 0;
    private static final long UPLOAD_COOLDOWN = 3000; // 3 seconds cooldown

    @Override
    public void onInitializeClient() {
        LOGGER.info("Screenshot Uploader Mod Initializing...");

        loadConfig();

        // Register tick event to check for new screenshots
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 != null) {
                checkForNewScreenshot(client);
            }
        });

        LOGGER.info("Screenshot Uploader Mod Initialized!");
    }

    private void loadConfig() {
        // A relative path, resolved against the process working directory; saveConfig writes to
        // the same path.
        Path configPath = Paths.get("config", "screenshotuploader.properties");
        Properties props = new Properties();

        try {
            if (Files.exists(configPath)) {
                try (InputStream in = Files.newInputStream(configPath)) {
                    props.load(in);
                }
                // A file without the key yields an empty URL, which behaves the same as
                // unconfigured.
                webhookUrl = props.getProperty("webhook_url", "");
                LOGGER.info("Loaded webhook URL from config");
            } else {
                // Create default config
                Files.createDirectories(configPath.getParent());
                props.setProperty("webhook_url", "");
                try (OutputStream out = Files.newOutputStream(configPath)) {
                    props.store(out,
                            "Screenshot Uploader Configuration\n" +
                                    "Set your Discord webhook URL here or use ModMenu config");
                }
                LOGGER.warn("Created default config file at: " + configPath);
            }
        } catch (IOException e) {
            // On any read or write failure webhookUrl keeps its prior value, which is empty at
            // startup, and initialization continues.
            LOGGER.error("Failed to load config", e);
        }
    }

    public static String getWebhookUrl() {
        return webhookUrl;
    }

    public static void setWebhookUrl(String url) {
        // The field changes before the write, so if saving fails the new URL still applies for
        // this session while the file keeps the old one.
        webhookUrl = url;
        saveConfig();
    }

    private static void saveConfig() {
        Path configPath = Paths.get("config", "screenshotuploader.properties");
        Properties props = new Properties();
        props.setProperty("webhook_url", webhookUrl);

        // This overwrites the file with only this key and does not create the config folder; if
        // the folder is missing, the write fails and is only logged.
        try (OutputStream out = Files.newOutputStream(configPath)) {
            props.store(out,
                    "Screenshot Uploader Configuration\n" +
                            "Set your Discord webhook URL here or use ModMenu config");
            LOGGER.info("Saved webhook URL to config");
        } catch (IOException e) {
            LOGGER.error("Failed to save config", e);
        }
    }

    private void checkForNewScreenshot(class_310 client) {
        File screenshotDir = new File(client.field_1697, "screenshots");

        if (!screenshotDir.exists()) {
            return;
        }

        // listFiles returns null on an I/O error, and that case is handled the same as an empty
        // folder.
        File[] files = screenshotDir.listFiles((dir, name) -> name.endsWith(".png"));
        if (files == null || files.length == 0) {
            return;
        }

        // Find most recent screenshot
        File newest = null;
        // Starting at 0 means a file whose lastModified reports 0 is never picked.
        long newestTime = 0;

        for (File file : files) {
            // Only a strictly greater time replaces the candidate, so on a tie the file listed
            // first is kept.
            if (file.lastModified() > newestTime) {
                newestTime = file.lastModified();
                newest = file;
            }
        }

        // Check if it's a new screenshot (not just old ones)
        if (newest != null && (lastScreenshot == null || !newest.equals(lastScreenshot) || newest.lastModified() > lastModified)) {
            // Check cooldown to prevent multiple uploads
            long currentTime = System.currentTimeMillis();
            // During the cooldown nothing is recorded, so the file is checked again on the next
            // tick. For example, a shot taken 1 s after an upload is reached at the 3 s mark, when
            // it is already 2 s old, so the age check below skips it.
            if (currentTime - lastUploadTime < UPLOAD_COOLDOWN) {
                return; // Still in cooldown period, skip this upload
            }

            // Recorded before the age check, so an older newest file, such as one already present
            // at startup, is marked as seen and is never uploaded.
            lastScreenshot = newest;
            lastModified = newest.lastModified();

            // Check if screenshot was taken recently (within last 2 seconds)
            if (System.currentTimeMillis() - newest.lastModified() < 2000) {
                lastUploadTime = currentTime; // Update last upload time
                uploadScreenshot(newest, client);
            }
        }
    }

    private void uploadScreenshot(File screenshot, class_310 client) {
        // Checked on the calling thread before any thread is started, so an unset URL results only
        // in a chat message.
        if (webhookUrl == null || webhookUrl.isEmpty()) {
            if (client.field_1724 != null) {
                client.field_1724.method_7353(
                        class_2561.method_43470("§c[Screenshot Uploader] Please set your webhook URL in ModMenu config"),
                        false
                );
            }
            return;
        }

        // Upload in background thread
        new Thread(() -> {
            File tempJpg = null;
            try {
                // Wait for file to be fully written
                for (int attempts = 0; attempts < 10; attempts++) {
                    if (screenshot.length() > 0) {
                        break;
                    }
                    Thread.sleep(50);
                }

                // Convert PNG to highest-quality JPG file
                tempJpg = File.createTempFile("screenshot_", ".jpg");
                // Quality 1.0 is the top JPEG setting; a false return, meaning ImageIO found no
                // readable image, becomes an IOException so it reaches the failure message.
                if (!convertPngToJpgFile(screenshot, tempJpg, 1.0f)) {
                    throw new IOException("Failed to read screenshot image");
                }

                DiscordWebhook.sendScreenshot(webhookUrl, tempJpg);

                LOGGER.info("Screenshot uploaded: " + screenshot.getName());

                // Notify player on the main thread
                class_310.method_1551().execute(() -> {
                    if (client.field_1724 != null) {
                        client.field_1724.method_7353(
                                class_2561.method_43470("§a[Screenshot Uploader] Screenshot uploaded!"),
                                false
                        );
                    }
                });
            } catch (Exception e) {
                LOGGER.error("Failed to upload screenshot", e);

                // Notify player on the main thread
                class_310.method_1551().execute(() -> {
                    if (client.field_1724 != null) {
                        client.field_1724.method_7353(
                                class_2561.method_43470("§c[Screenshot Uploader] Failed to upload: " + e.getMessage()),
                                false
                        );
                    }
                });
            } finally {
                // Runs after both success and failure so the temporary JPEG is removed after each
                // attempt; the result of delete is ignored.
                if (tempJpg != null && tempJpg.exists()) {
                    tempJpg.delete();
                }
            }
        }, "ScreenshotUploadThread").start();
    }

    private boolean convertPngToJpgFile(File pngFile, File jpgFile, float quality) throws IOException {
        BufferedImage bufferedImage = ImageIO.read(pngFile);
        if (bufferedImage == null) {
            return false;
        }

        // JPEG has no alpha, so the image is redrawn onto an opaque RGB image of the same size,
        // and transparent pixels come out black.
        BufferedImage rgbImage = new BufferedImage(bufferedImage.getWidth(), bufferedImage.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgbImage.createGraphics().drawImage(bufferedImage, 0, 0, null);

        // The first JPEG writer ImageIO offers is used.
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpg");
        if (!writers.hasNext()) {
            throw new IllegalStateException("No JPG writers available");
        }

        ImageWriter writer = writers.next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality);

        try (FileOutputStream fos = new FileOutputStream(jpgFile);
             MemoryCacheImageOutputStream output = new MemoryCacheImageOutputStream(fos)) {
            writer.setOutput(output);
            // Null metadata and thumbnails leave those to the writer's defaults, while param
            // supplies the explicit quality.
            writer.write(null, new IIOImage(rgbImage, null, null), param);
        }

        writer.dispose();
        return true;
    }
}
