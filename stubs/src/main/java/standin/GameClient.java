package standin;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;

/**
 * Stand-in for the game and its mod loader: starts the entrypoints that fabric.mod.json names,
 * ticks 20 times a second and carries out the player's commands read from standard input.
 */
public class GameClient extends class_310 {
    public final List<ModMenuApi> modMenus = new ArrayList<>();
    private volatile boolean running = true;

    public GameClient() throws IOException, ReflectiveOperationException {
        byte[] json = GameClient.class.getResourceAsStream("/fabric.mod.json").readAllBytes();
        JsonObject entrypoints = JsonParser.parseString(new String(json, StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }
        // A fabric.mod.json without a client or modmenu array makes these loops throw a
        // NullPointerException, whereas Fabric Loader simply runs no entrypoints for an absent
        // key. Main entrypoints are not run here.
        for (JsonElement name : entrypoints.getAsJsonArray("modmenu")) {
            modMenus.add((ModMenuApi) create(name));
        }
    }

    private static Object create(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    /** One game tick: the tasks queued with execute, then the END_CLIENT_TICK listeners. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Carries out one command, then renders the open screen as text. */
    public void command(String line) throws IOException {
        String[] words = line.split(" ", 2);
        String argument = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "screenshot" -> screenshot();
            case "modmenu" -> method_1507(modMenus.get(0).getModConfigScreenFactory().create(screen));
            case "paste" -> widget(class_342.class, "").method_1852(argument);
            case "click" -> {
                class_4185 button = widget(class_4185.class, argument);
                button.onPress.onPress(button);
            }
            case "esc" -> screen.method_25419();
            case "quit" -> running = false;
            default -> throw new IllegalArgumentException("unknown command");
        }
        if (screen == null) {
            System.out.println("(in game)");
        } else {
            class_332 context = new class_332();
            screen.method_25394(context, 0, 0, 0);
            System.out.println(context);
        }
    }

    /** The open screen's widget of that type; a button by its label. */
    private <T> T widget(Class<T> type, String label) {
        for (Object widget : screen.children) {
            if (type.isInstance(widget) && (!(widget instanceof class_4185 button) || button.message.toString().equals(label))) {
                return type.cast(widget);
            }
        }
        throw new IllegalArgumentException("no such " + type.getSimpleName());
    }

    /** What the screenshot key does: a blank image of the window's size, named as the game names it. */
    private void screenshot() throws IOException {
        File folder = new File(field_1697, "screenshots");
        folder.mkdirs();
        String name = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss"));
        File file = new File(folder, name + ".png");
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, name + "_" + i + ".png");
        }
        // The file is complete when this returns, whereas the game writes screenshots on a
        // background I/O worker, so there the file can appear later.
        ImageIO.write(new BufferedImage(WINDOW_WIDTH, WINDOW_HEIGHT, BufferedImage.TYPE_INT_ARGB), "png", file);
        System.out.println("Saved screenshot as " + file.getName());
    }

    public static void main(String[] args) throws Exception {
        GameClient game = new GameClient();
        Scanner in = new Scanner(System.in);
        Thread input = new Thread(() -> {
            while (in.hasNextLine()) {
                String line = in.nextLine();
                game.execute(() -> {
                    try {
                        game.command(line);
                    } catch (IOException | RuntimeException e) {
                        System.out.println("Cannot " + line + ": " + e);
                    }
                });
            }
            game.running = false;
        });
        input.setDaemon(true);
        input.start();
        System.out.println("(in game)");
        while (game.running) {
            game.tick();
            Thread.sleep(50);
        }
    }
}
