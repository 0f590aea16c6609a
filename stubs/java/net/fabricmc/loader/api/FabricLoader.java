package net.fabricmc.loader.api;

import java.io.UncheckedIOException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

// Stand-in for Fabric Loader: the config dir is config/ under the working directory.
public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        try {
            return Files.createDirectories(Path.of("config"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
