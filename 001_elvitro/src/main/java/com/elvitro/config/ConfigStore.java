package com.elvitro.config;

import java.util.Map;

/** Loads and saves a {@link CamelotConfig} to some backing store, such as a {@link TomlStore}. */
public interface ConfigStore {

    /** Loads from the backing store, migrating old keys. Returns {@code true} when values changed. */
    boolean read(Map<String, Object> values);

    /** Saves the current values to the backing store. */
    void write(Map<String, Object> values);
}
