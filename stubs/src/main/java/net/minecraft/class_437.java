package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's screen: keeps its widgets, and renders as text through class_332. */
public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected int field_22789;
    protected int field_22790;
    protected class_327 field_22793;
    /** Everything the player can type into or press, in the order added. */
    public final List<Object> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    protected void method_25426() {
    }

    protected <T> T method_25429(T child) {
        children.add(child);
        return child;
    }

    protected class_4185 method_37063(class_4185 button) {
        return method_25429(button);
    }

    /** Draws the buttons; a screen draws the rest itself. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (Object child : children) {
            if (child instanceof class_4185 button) {
                button.method_25394(context, mouseX, mouseY, delta);
            }
        }
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }
}
