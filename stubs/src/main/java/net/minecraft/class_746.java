package net.minecraft;

/** Stand-in for the game's player: each chat message prints as a line, without colour codes. */
public class class_746 {
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[CHAT] " + message.toString().replaceAll("§.", ""));
    }
}
