package net.minecraft;

// Stand-in for Minecraft's PlayerEntity, with the Entity members the mod calls.
public abstract class class_1657 {
    private final String name;
    private final class_1937 world;
    /**
     * A settable field here, while Minecraft derives it from the entity's coordinates.
     */
    public class_2338 pos = new class_2338(0, 0, 0);

    protected class_1657(String name, class_1937 world) {
        this.name = name;
        this.world = world;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_2338 method_24515() {
        return pos;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public abstract void method_7353(class_2561 message, boolean overlay);

    public void method_17355(class_3908 factory) {
    }
}
