// Stand-in for Fabric Loader (not Fabric's code): the config folder and the ids of the loaded mods, both set
// by the host that loads the mods.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Set<String> mods = ConcurrentHashMap.newKeySet();
    /**
     * Starts as config under the working directory until the host sets it; in Fabric the config
     * folder sits under the game directory.
     */
    private volatile Path configDir = Path.of("config");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        try {
            return Files.createDirectories(configDir);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    /** The host's part: where configs live. */
    public void setConfigDir(Path dir) {
        configDir = dir;
    }

    /** The host's part: a mod it has loaded. */
    public void addMod(String id) {
        mods.add(id);
    }
}
