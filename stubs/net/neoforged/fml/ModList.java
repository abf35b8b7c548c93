// Stand-in for FML's ModList (not NeoForge's code): the containers of the loaded mods, added by the host.
package net.neoforged.fml;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Map<String, ModContainer> mods = new ConcurrentHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    /** The host's part: a mod it has loaded. */
    public void add(ModContainer container) {
        mods.put(container.getModId(), container);
    }
}
