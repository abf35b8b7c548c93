/*
 * Holds one swappable check of whether a mod id is loaded; it answers false for every id until a
 * loader's start installs its own through use.
 */
package com.elvitro.platform;

import java.util.function.Predicate;

/** Whether the running loader has a mod loaded; each loader's start tells it how to ask. */
public final class ModPresence {

    private static volatile Predicate<String> loaded = modId -> false;

    private ModPresence() {
    }

    public static void use(Predicate<String> isLoaded) {
        loaded = isLoaded;
    }

    public static boolean isLoaded(String modId) {
        return loaded.test(modId);
    }
}
