package com.elvitro.config;

/** The value kinds a {@link ConfigOption} can hold. */
public enum ConfigType {
    /** Plain on/off toggle ({@link Boolean}). */
    BOOLEAN,
    /** On/off switch stored as an int, 0 or 1. */
    SWITCH,
    /** Single-choice value, an enum name ({@link String}) drawn from {@link ConfigOption#choices()}. */
    SELECT,
    /** String list ({@code List<String>}). */
    STRING_LIST,
}
