/*
 * Copies values from an older JSON config into a binding entry by entry, then saves the binding
 * once at the end.
 */
package com.lorrenor.keenlib.config;

import com.lorrenor.keenlib.platform.services.SpecBinding;

import java.util.List;

/**
 * 旧 JSON 配置到平台配置文件的一次性导入。
 */
public final class KeenConfigMigration {

    private KeenConfigMigration() {
    }

    /** JSON 中有的条目按其类型写入绑定，然后落盘。 */
    public static void importJson(KeenConfig json, List<KeenConfigEntry<?>> entries, SpecBinding binding) {
        for (KeenConfigEntry<?> entry : entries) {
            String key = entry.key();
            // Keys missing from the JSON are skipped, so the binding keeps whatever it already
            // holds for them.
            if (!json.has(key)) {
                continue;
            }
            // The default is only the fallback for a JSON value the typed getter can't use. In the
            // Fabric start test, "speed": "fast" comes out as 1.0.
            Object fallback = entry.defaultValue();
            binding.set(key, switch (entry.kind()) {
                case BOOLEAN -> json.getBoolean(key, (Boolean) fallback);
                case INT -> json.getInt(key, (Integer) fallback);
                case DOUBLE -> json.getDouble(key, (Double) fallback);
                case STRING -> json.getString(key, (String) fallback);
            });
        }
        // Saves once after the loop, even when no key matched.
        binding.save();
    }
}
