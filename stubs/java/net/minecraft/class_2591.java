package net.minecraft;

import java.util.Set;

// Stand-in for Minecraft's BlockEntityType, its Builder and its factory.
public record class_2591<T extends class_2586>(class_5559<? extends T> factory, Set<class_2248> blocks) {
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }

    public static class class_2592<T extends class_2586> {
        private final class_5559<? extends T> factory;
        private final Set<class_2248> blocks;

        private class_2592(class_5559<? extends T> factory, Set<class_2248> blocks) {
            this.factory = factory;
            this.blocks = blocks;
        }

        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... blocks) {
            // Set.of throws on a repeated block here, where Minecraft's builder keeps one copy.
            return new class_2592<>(factory, Set.of(blocks));
        }

        public class_2591<T> build() {
            return new class_2591<>(factory, blocks);
        }
    }
}
