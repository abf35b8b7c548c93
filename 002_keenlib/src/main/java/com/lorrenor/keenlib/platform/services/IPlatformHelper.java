package com.lorrenor.keenlib.platform.services;

import java.nio.file.Path;

/**
 * 平台信息。
 */
public interface IPlatformHelper {

    /** 该 mod 是否已加载。 */
    boolean isModLoaded(String modId);

    /** 配置目录。 */
    Path getConfigDir();
}
