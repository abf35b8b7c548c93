/*
 * Binds each given config to a TOML store in the loader's config directory, loads it and registers
 * it with CamelotConfigs; client-scope configs are skipped on a dedicated server. All configs take
 * the namespace of the first, and on the client that namespace's mod container gets a
 * config-screen factory built over just the configs bound here.
 */
package com.elvitro.neoforge;

import com.elvitro.config.CamelotConfig;
import com.elvitro.config.CamelotConfigs;
import com.lorrenor.keenlib.config.KeenConfigScope;
import com.elvitro.config.TomlStore;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.ConfigScreenHandler;

/** NeoForge 的注册入口：绑定存储、注册配置界面 factory。无网络依赖。 */
public final class NeoConfigs {

    private NeoConfigs() {}

    /** 绑定 + 注册一个或多个 {@link CamelotConfig}，并在客户端接上配置界面。 */
    public static void register(CamelotConfig... configs) {
        if (configs.length == 0) return;
        Path dir = FMLPaths.CONFIGDIR.get();
        String namespace = configs[0].namespace();
        // Every store gets this namespace.toml path; it is deleted only after each bound config
        // has loaded, and a failed delete is ignored.
        Path legacy = dir.resolve(namespace + ".toml");
        boolean client = isClient();

        List<CamelotConfig> bound = new ArrayList<>();
        for (CamelotConfig config : configs) {
            // 专用服务端上跳过 client 作用域。
            if (config.scope() == KeenConfigScope.CLIENT && !client) continue;
            config.bind(new TomlStore(dir, config.schema(), legacy));
            config.load();
            CamelotConfigs.register(config);
            bound.add(config);
        }
        deleteLegacy(legacy);

        if (client) {
            // If no mod with this namespace is loaded, no screen factory is registered.
            ModContainer container = ModList.get().getModContainerById(namespace).orElse(null);
            if (container != null) {
                container.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                        () -> new ConfigScreenHandler.ConfigScreenFactory(
                                (mc, parent) -> ClothScreens.create(parent, bound)));
            }
        }
    }

    /** 只有客户端才有 {@code net.minecraft.client.Minecraft}；专用服务端上没有。 */
    private static boolean isClient() {
        try {
            Class.forName("net.minecraft.client.Minecraft");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static void deleteLegacy(Path legacy) {
        try { if (Files.exists(legacy)) Files.delete(legacy); } catch (Exception ignored) {}
    }
}
