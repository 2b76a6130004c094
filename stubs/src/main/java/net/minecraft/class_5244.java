package net.minecraft;

/** Stand-in for the game's shared screen texts. */
public final class class_5244 {
    public static final class_2561 field_24335 = class_2561.method_43470("Cancel");
}
