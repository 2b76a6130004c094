package net.minecraft;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Stand-in for the game client: its player, game folder, open screen and queue of client-thread tasks. */
public class class_310 {
    public static final int WINDOW_WIDTH = 854;
    public static final int WINDOW_HEIGHT = 480;
    private static class_310 instance;

    public class_746 field_1724 = new class_746();
    public File field_1697 = new File(".");
    /** The open screen, or null in game. */
    public class_437 screen;
    protected final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_327 textRenderer = new class_327();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void method_1507(class_437 screen) {
        if (screen != null) {
            screen.field_22787 = this;
            screen.field_22789 = WINDOW_WIDTH;
            screen.field_22790 = WINDOW_HEIGHT;
            screen.field_22793 = textRenderer;
            screen.method_25426();
        }
        this.screen = screen;
    }
}
