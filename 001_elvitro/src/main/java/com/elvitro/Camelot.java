package com.elvitro;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Shared identity constants and logger for Camelot. */
public final class Camelot {

    public static final String MOD_ID = "camelot";
    public static final String MOD_NAME = "Camelot";
    /**
     * The logger is named after the display name, not the mod id.
     */
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);

    private Camelot() {
    }
}
