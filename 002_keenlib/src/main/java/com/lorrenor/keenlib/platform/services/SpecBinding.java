/*
 * Key-based access to one stored config file: typed getters take a fallback, set stages a value,
 * and save writes to disk.
 */
package com.lorrenor.keenlib.platform.services;

/**
 * 业务配置在平台配置文件中的绑定：按键读写，并落盘。
 */
public interface SpecBinding {

    boolean has(String key);

    boolean getBoolean(String key, boolean fallback);

    int getInt(String key, int fallback);

    double getDouble(String key, double fallback);

    String getString(String key, String fallback);

    void set(String key, Object value);

    /** 落盘；成功返回 {@code true}。 */
    boolean save();
}
