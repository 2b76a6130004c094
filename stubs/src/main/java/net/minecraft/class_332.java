package net.minecraft;

import java.util.TreeMap;

/** Stand-in for the game's draw context: collects the drawn texts as lines, top to bottom. */
public class class_332 {
    private final TreeMap<Integer, String> rows = new TreeMap<>();

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        rows.merge(y, text.toString(), (left, right) -> left + "   " + right);
    }

    @Override
    public String toString() {
        return String.join("\n", rows.values());
    }
}
