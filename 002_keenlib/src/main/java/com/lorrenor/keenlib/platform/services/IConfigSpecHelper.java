package com.lorrenor.keenlib.platform.services;

import com.lorrenor.keenlib.config.KeenBusinessConfig;
import com.lorrenor.keenlib.config.KeenConfigScope;

/**
 * 平台配置接线辅助。
 */
public interface IConfigSpecHelper {

    /**
     * 注册客户端配置。
     * @param config 业务配置对象
     * @param fileName 配置文件名
     * @return 平台绑定结果；默认实现返回空
     */
    default SpecBinding register(KeenBusinessConfig config, String fileName) {
        // The two-argument form always uses CLIENT scope; pass a scope explicitly for other
        // configs.
        return register(config, fileName, KeenConfigScope.CLIENT);
    }

    /**
     * 注册业务配置。
     * @param config 业务配置对象
     * @param fileName 配置文件名
     * @param scope 配置作用域
     * @return 平台绑定结果；默认实现返回空
     */
    default SpecBinding register(KeenBusinessConfig config, String fileName, KeenConfigScope scope) {
        // Callers must accept a null binding whenever the platform does not override this.
        return null;
    }
}
