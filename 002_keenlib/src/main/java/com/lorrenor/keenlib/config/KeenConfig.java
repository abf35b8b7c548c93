/*
 * Reads the JSON file once in create and keeps its top-level object. Every getter then answers
 * from memory and returns its fallback when the key is absent or holds the wrong kind of value.
 */
package com.lorrenor.keenlib.config;

import com.elvitro.Camelot;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrenor.keenlib.platform.Services;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * mod 旧版的 JSON 配置 {@code <配置目录>/<modId>.json}，只读。文件缺失或无法解析时为空。
 */
public final class KeenConfig {

    private final JsonObject json;

    private KeenConfig(JsonObject json) {
        this.json = json;
    }

    public static KeenConfig create(String modId) {
        Path file = Services.PLATFORM.getConfigDir().resolve(modId + ".json");
        if (!Files.exists(file)) {
            return new KeenConfig(new JsonObject());
        }
        try {
            // A file whose top level is not an object fails in getAsJsonObject and takes the same
            // logged, empty path as a parse error.
            return new KeenConfig(JsonParser.parseString(Files.readString(file)).getAsJsonObject());
        } catch (Exception exception) {
            Camelot.LOG.error("Failed to read {}", file, exception);
            return new KeenConfig(new JsonObject());
        }
    }

    public boolean has(String key) {
        JsonElement element = json.get(key);
        // Only primitives count, so an object, an array or a JSON null under the key reads as
        // missing.
        return element != null && element.isJsonPrimitive();
    }

    public boolean getBoolean(String key, boolean fallback) {
        return has(key) && json.getAsJsonPrimitive(key).isBoolean() ? json.get(key).getAsBoolean() : fallback;
    }

    public int getInt(String key, int fallback) {
        // Any JSON number passes, and Gson's getAsInt narrows a fractional one, so 2.7 gives 2.
        return has(key) && json.getAsJsonPrimitive(key).isNumber() ? json.get(key).getAsInt() : fallback;
    }

    public double getDouble(String key, double fallback) {
        return has(key) && json.getAsJsonPrimitive(key).isNumber() ? json.get(key).getAsDouble() : fallback;
    }

    public String getString(String key, String fallback) {
        // Any primitive is returned as text, so a JSON true gives the string true.
        return has(key) ? json.get(key).getAsString() : fallback;
    }
}
