/*
 * Client screen for the super boom box, laid out and wired like the regular boom box screen. It is
 * bound to a SuperBoomBoxBlockEntity and sends every BoomBoxActionPacket with broadcast set to
 * true. Each control updates the entity through its setter before sending, and the loop state is
 * read once at construction and then tracked locally.
 */
package com.example.eventmusic.screen;

import com.example.eventmusic.block.entity.SuperBoomBoxBlockEntity;
import com.example.eventmusic.network.BoomBoxActionPacket;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class SuperBoomBoxScreen extends class_437 {
    private final SuperBoomBoxBlockEntity boombox;
    private class_342 urlField;
    private class_357 volumeSlider;
    private class_4185 playButton;
    private class_4185 stopButton;
    private class_4185 loopButton;
    private boolean isLooping;

    public SuperBoomBoxScreen(SuperBoomBoxBlockEntity boombox, class_2561 title) {
        super(title);
        this.boombox = boombox;
        this.isLooping = boombox.isLooping();
    }

    @Override
    protected void method_25426() {
        int guiWidth = 160;
        int guiHeight = 130;
        int centerX = (field_22789 - guiWidth) / 2;
        int centerY = (field_22790 - guiHeight) / 2;

        urlField = new class_342(field_22793, centerX + 10, centerY + 25, 140, 20, class_2561.method_43470("URL"));
        // Input is capped at 256 characters, and the field starts with the entity's current URL.
        urlField.method_1880(256);
        urlField.method_1852(boombox.getUrl());
        method_37063(urlField);

        playButton = class_4185.method_46430(
            class_2561.method_43470("▶"),
            button -> {
                // A field that is empty after trimming sends nothing and keeps the old URL.
                String url = urlField.method_1882().trim();
                if (!url.isEmpty()) {
                    boombox.setUrl(url);
                    // Setting broadcast to true is the only way this play packet differs from the
                    // regular screen's.
                    ClientPlayNetworking.send(new BoomBoxActionPacket(BoomBoxActionPacket.Action.PLAY, boombox.method_11016(), url, boombox.getVolume(), true));
                }
            }
        ).method_46434(centerX + 10, centerY + 55, 40, 20).method_46431();
        method_37063(playButton);

        stopButton = class_4185.method_46430(
            class_2561.method_43470("⏹"),
            button -> ClientPlayNetworking.send(new BoomBoxActionPacket(BoomBoxActionPacket.Action.STOP, boombox.method_11016(), "", boombox.getVolume(), true))
        ).method_46434(centerX + 55, centerY + 55, 40, 20).method_46431();
        // Stop sends an empty URL and the current volume only to fill the packet's fixed fields.
        method_37063(stopButton);

        loopButton = class_4185.method_46430(
            class_2561.method_43470(isLooping ? "🔁" : "🔂"),
            button -> {
                // The local flag is flipped before use, so the entity, the label and the packet
                // agree on the new state.
                isLooping = !isLooping;
                boombox.setLooping(isLooping);
                loopButton.method_25355(class_2561.method_43470(isLooping ? "🔁" : "🔂"));
                // The loop flag travels in the volume slot as 1.0 for on or 0.0 for off.
                ClientPlayNetworking.send(new BoomBoxActionPacket(BoomBoxActionPacket.Action.LOOP, boombox.method_11016(), "", isLooping ? 1.0f : 0.0f, true));
            }
        ).method_46434(centerX + 100, centerY + 55, 50, 20).method_46431();
        method_37063(loopButton);

        volumeSlider = new class_357(centerX + 10, centerY + 85, 140, 20,
        class_2561.method_43470("Громкость: "), boombox.getVolume()) {
            {
                // Sets the label once at creation; without this it would show only the prefix
                // until the first change.
                method_25346();
            }

            @Override
            protected void method_25346() {
                // The value is shown as a whole, truncated percentage, so 0.999 shows 99%.
                this.method_25355(class_2561.method_43470("Громкость: " + (int) (this.field_22753 * 100) + "%"));
            }

            @Override
            protected void method_25344() {
                // Called on every value change, so a drag stores the volume and sends a VOLUME
                // packet for each change.
                float vol = (float) this.field_22753;
                boombox.setVolume(vol);
                ClientPlayNetworking.send(new BoomBoxActionPacket(BoomBoxActionPacket.Action.VOLUME, boombox.method_11016(), "", vol, true));
            }
        };
        method_37063(volumeSlider);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        // The game does not pause while this screen is open.
        return false;
    }
}
