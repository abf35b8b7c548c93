// Stand-in for FML's FMLPaths (not NeoForge's code): the config folder, set by the host.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    /**
     * Until the host sets it, this is "config" relative to the working directory, whereas FML's
     * config folder is resolved under the game folder.
     */
    private Path path = Path.of("config");

    public Path get() {
        return path;
    }

    /** The host's part: where this path points. */
    public void set(Path path) {
        this.path = path;
    }
}
