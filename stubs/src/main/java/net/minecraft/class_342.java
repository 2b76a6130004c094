package net.minecraft;

/** Stand-in for the game's text field. */
public class class_342 {
    private final class_327 renderer;
    private final int x;
    private final int y;
    private int maxLength = 32;
    private class_2561 placeholder = class_2561.method_43470("");
    private String text = "";

    /**
     * Width, height and message are ignored here; the game's text field keeps them as its size and
     * narration.
     */
    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        this.renderer = renderer;
        this.x = x;
        this.y = y;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String method_1882() {
        return text;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        String shown = text.isEmpty() ? placeholder.toString() : text;
        context.method_27534(renderer, class_2561.method_43470("[" + shown + "]"), x, y, 0xFFFFFF);
    }
}
