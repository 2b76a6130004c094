/*
 * Supplies a config screen factory that builds a ConfigScreen from whatever parent it is given.
 * That screen holds one text field, preloaded with the stored webhook URL, and two buttons. Save
 * passes the field's text to ScreenshotUploader.setWebhookUrl, which stores and persists it, then
 * returns to the parent. The other button and method_25419 return to the parent without saving.
 * The field is only registered as selectable and is drawn explicitly in method_25394, so
 * method_25426 must run before any draw, since webhookField stays null until then.
 */
package com.example.screenshotuploader;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The constructor reference fits the factory's one-argument shape, so each call receives
        // the parent and yields a new ConfigScreen.
        return ConfigScreen::new;
    }

    public static class ConfigScreen extends class_437 {
        /**
         * Kept so every exit path, whether it saves or not, goes back to whatever opened this
         * screen.
         */
        private final class_437 parent;
        private class_342 webhookField;

        public ConfigScreen(class_437 parent) {
            super(class_2561.method_43470("Screenshot Uploader Config"));
            this.parent = parent;
        }

        @Override
        protected void method_25426() {
            super.method_25426();

            // Positions come from half the width and height; on an 854-wide screen the 300-wide
            // field starts at x 277, which is 150 left of center.
            this.webhookField = new class_342(
                    this.field_22793,
                    this.field_22789 / 2 - 150,
                    this.field_22790 / 2 - 10,
                    300,
                    20,
                    class_2561.method_43470("Discord Webhook URL")
            );
            this.webhookField.method_1880(500);
            this.webhookField.method_47404(class_2561.method_43470("Paste Discord webhook URL here..."));
            // Passes the currently stored URL to the field, so an unconfigured mod shows an empty
            // string here.
            this.webhookField.method_1852(ScreenshotUploader.getWebhookUrl());
            // Selectable only; the field is drawn manually in method_25394
            this.method_25429(this.webhookField);

            this.method_37063(
                    class_4185.method_46430(class_2561.method_43470("Save"), button -> {
                        // Whatever text the field holds is saved unchecked; an empty field clears
                        // the stored URL, and later uploads then only message the player.
                        String url = this.webhookField.method_1882();
                        ScreenshotUploader.setWebhookUrl(url);
                        // field_22787 may be null, so returning to the parent is guarded, but the
                        // save above has already happened either way.
                        if (this.field_22787 != null) {
                            this.field_22787.method_1507(this.parent);
                        }
                    })
                            .method_46434(this.field_22789 / 2 - 155, this.field_22790 / 2 + 30, 150, 20)
                            .method_46431()
            );

            // The two 150-wide buttons sit 30 below center: Save spans center-155 to center-5 and
            // this one spans center+5 to center+155, leaving a 10-pixel gap.
            this.method_37063(
                    class_4185.method_46430(class_5244.field_24335, button -> {
                        if (this.field_22787 != null) {
                            this.field_22787.method_1507(this.parent);
                        }
                    })
                            .method_46434(this.field_22789 / 2 + 5, this.field_22790 / 2 + 30, 150, 20)
                            .method_46431()
            );
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            // The superclass pass runs first, so the title and field drawn after it land on top of
            // it.
            super.method_25394(context, mouseX, mouseY, delta);

            // Title
            context.method_27534(
                    this.field_22793,
                    this.field_22785,
                    this.field_22789 / 2,
                    20,
                    0xFFFFFF
            );

            // Required because the field was registered with method_25429 rather than as a drawn
            // child.
            this.webhookField.method_25394(context, mouseX, mouseY, delta);
        }

        @Override
        public void method_25419() {
            // Goes back to the parent, the same target as both buttons, and leaves the stored URL
            // unchanged.
            if (this.field_22787 != null) {
                this.field_22787.method_1507(this.parent);
            }
        }
    }
}
