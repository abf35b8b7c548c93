/*
 * Picks each platform service once, during class initialization, using ServiceLoader on this
 * class's loader. Each service comes from the first provider found, or from the given fallback.
 */
package com.lorrenor.keenlib.platform;

import com.lorrenor.keenlib.platform.services.IConfigSpecHelper;
import com.lorrenor.keenlib.platform.services.IPlatformHelper;

import java.util.ServiceLoader;

/**
 * 平台服务：经 {@link ServiceLoader} 从 META-INF/services 取得当前平台的实现。
 */
public final class Services {

    /** 平台信息；必须由平台提供。 */
    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class, null);
    /** 配置接线；平台未提供时用接口默认实现（不给绑定）。 */
    public static final IConfigSpecHelper CONFIG = load(IConfigSpecHelper.class, new IConfigSpecHelper() {
    });

    private Services() {
    }

    private static <T> T load(Class<T> type, T fallback) {
        // findFirst takes the first listed provider; any later providers for the same type are
        // ignored.
        T found = ServiceLoader.load(type, Services.class.getClassLoader()).findFirst().orElse(fallback);
        // Only PLATFORM passes a null fallback, so a missing platform helper makes Services fail
        // to initialize with this exception. CONFIG never throws.
        if (found == null) {
            throw new IllegalStateException("No service for " + type.getName());
        }
        return found;
    }
}
