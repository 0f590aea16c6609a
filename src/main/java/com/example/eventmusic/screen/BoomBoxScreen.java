/*
 * Client screen for a regular boom box, with a URL field, play, stop and loop buttons, and a
 * volume slider in a 160x130 box centered in the window. Each control first updates the block
 * entity through its setter, then sends a BoomBoxActionPacket for the block's position with
 * broadcast set to false. The loop state is read from the entity once, in the constructor, and
 * then tracked in isLooping.
 */
package com.example.eventmusic.screen;

import com.example.eventmusic.block.entity.BoomBoxBlockEntity;
import com.example.eventmusic.network.BoomBoxActionPacket;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class BoomBoxScreen extends class_437 {
    private final BoomBoxBlockEntity boombox;
    private class_342 urlField;
    private class_357 volumeSlider;
    private class_4185 loopButton;
    private boolean isLooping;

    public BoomBoxScreen(BoomBoxBlockEntity boombox, class_2561 title) {
        super(title);
        this.boombox = boombox;
        this.isLooping = boombox.isLooping();
    }

    @Override
    protected void method_25426() {
        int guiWidth = 160;
        int guiHeight = 130;
        // Example: in a 480x270 window the box starts at x = (480 - 160) / 2 = 160 and y = (270 -
        // 130) / 2 = 70.
        int centerX = (field_22789 - guiWidth) / 2;
        int centerY = (field_22790 - guiHeight) / 2;

        // URL Field
        urlField = new class_342(field_22793, centerX + 10, centerY + 25, 140, 20, class_2561.method_43470("URL"));
        urlField.method_1880(256);
        urlField.method_1852(boombox.getUrl());
        method_37063(urlField);

        // Play Button
        class_4185 playButton = class_4185.method_46430(
            class_2561.method_43470("▶"),
            button -> {
                // Surrounding whitespace is trimmed; a blank field sends nothing and keeps the
                // stored URL.
                String url = urlField.method_1882().trim();
                if (!url.isEmpty()) {
                    boombox.setUrl(url);
                    ClientPlayNetworking.send(new BoomBoxActionPacket(BoomBoxActionPacket.Action.PLAY, boombox.method_11016(), url, boombox.getVolume(), false));
                }
            }
        ).method_46434(centerX + 10, centerY + 55, 40, 20).method_46431();
        method_37063(playButton);

        // Stop Button
        class_4185 stopButton = class_4185.method_46430(
            class_2561.method_43470("⏹"),
            button -> ClientPlayNetworking.send(new BoomBoxActionPacket(BoomBoxActionPacket.Action.STOP, boombox.method_11016(), "", boombox.getVolume(), false))
        ).method_46434(centerX + 55, centerY + 55, 40, 20).method_46431();
        // The stop button sends an empty URL and the stored volume only to fill the packet's fixed
        // fields.
        method_37063(stopButton);

        // Loop Button
        loopButton = class_4185.method_46430(
            class_2561.method_43470(isLooping ? "🔁" : "🔂"),
            button -> {
                // The flag is flipped first, so the entity, the button label and the packet all
                // get the new state.
                isLooping = !isLooping;
                boombox.setLooping(isLooping);
                loopButton.method_25355(class_2561.method_43470(isLooping ? "🔁" : "🔂"));
                // LOOP has no boolean slot, so the flag travels in the volume field as 1.0 for on
                // and 0.0 for off.
                ClientPlayNetworking.send(new BoomBoxActionPacket(BoomBoxActionPacket.Action.LOOP, boombox.method_11016(), "", isLooping ? 1.0f : 0.0f, false));
            }
        ).method_46434(centerX + 100, centerY + 55, 50, 20).method_46431();
        method_37063(loopButton);

        // Volume Slider
        volumeSlider = new class_357(centerX + 10, centerY + 85, 140, 20,
        class_2561.method_43470("Громкость: "), boombox.getVolume()) {
            {
                // Runs in the anonymous class's initializer so the label shows the starting
                // percentage instead of the bare prefix.
                method_25346();
            }

            @Override
            protected void method_25346() {
                // The 0 to 1 slider value is shown as a truncated percentage, so 0.456 becomes
                // 45%.
                this.method_25355(class_2561.method_43470("Громкость: " + (int) (this.field_22753 * 100) + "%"));
            }

            @Override
            protected void method_25344() {
                // Called on every change of the slider value, so dragging it stores the volume and
                // sends a VOLUME packet for each change.
                float vol = (float) this.field_22753;
                boombox.setVolume(vol);
                ClientPlayNetworking.send(new BoomBoxActionPacket(BoomBoxActionPacket.Action.VOLUME, boombox.method_11016(), "", vol, false));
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
        // Returning false keeps the game from pausing while this screen is open.
        return false;
    }
}
