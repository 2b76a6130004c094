package net.minecraft;

/** Stand-in for the game's button; it is its own builder. */
public class class_4185 {
    public final class_2561 message;
    public final PressAction onPress;
    private int x;
    private int y;

    private class_4185(class_2561 message, PressAction onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static class_4185 method_46430(class_2561 message, PressAction onPress) {
        return new class_4185(message, onPress);
    }

    public class_4185 method_46434(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        return this;
    }

    /**
     * Returns the same object, whereas the game's builder creates a new button.
     */
    public class_4185 method_46431() {
        return this;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27534(null, class_2561.method_43470("< " + message + " >"), x, y, 0xFFFFFF);
    }

    public interface PressAction {
        void onPress(class_4185 button);
    }
}
