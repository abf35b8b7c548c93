/*
 * Fabric-side config registration that hands off to FcapConfigBridge only when the
 * forgeconfigapiport mod is loaded, and returns null otherwise.
 */
package com.lorrenor.keenlib.fabric.platform;

import com.lorrenor.keenlib.config.KeenBusinessConfig;
import com.lorrenor.keenlib.config.KeenConfigScope;
import com.lorrenor.keenlib.platform.Services;
import com.lorrenor.keenlib.platform.services.IConfigSpecHelper;
import com.lorrenor.keenlib.platform.services.SpecBinding;

/**
 * Fabric 端实现：装有 {@code forgeconfigapiport} 时经同包 {@link FcapConfigBridge} 注册配置。
 *
 * <p>未装该 mod 或注册失败时返 {@code null}，不向上抛异常。
 */
public final class FabricConfigSpecHelper implements IConfigSpecHelper {

    private static final String FCAP_ID = "forgeconfigapiport";

    @Override
    public SpecBinding register(
            KeenBusinessConfig config, String fileName, KeenConfigScope scope) {
        if (!Services.PLATFORM.isModLoaded(FCAP_ID)) {
            return null;
        }
        // The bridge uses that mod's API classes directly, so the loaded check runs first.
        // Anything thrown during registration becomes a null binding.
        try {
            return FcapConfigBridge.register(config, fileName, scope);
        } catch (Throwable t) {
            return null;
        }
    }
}
