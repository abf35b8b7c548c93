// Stand-in for Cloth Config's ConfigEntryBuilder (not Cloth's code): toggles, enum selectors and string lists.
package me.shedaniel.clothconfig2.api;

import java.util.List;

import net.minecraft.network.chat.Component;

public final class ConfigEntryBuilder {
    ConfigEntryBuilder() {
    }

    public FieldBuilder<Boolean> startBooleanToggle(Component name, boolean value) {
        return new FieldBuilder<>(name, value);
    }

    /**
     * Ignores type, where Cloth uses the enum class to list the choices.
     */
    public <T> FieldBuilder<T> startEnumSelector(Component name, Class<T> type, T value) {
        return new FieldBuilder<>(name, value);
    }

    public FieldBuilder<List<String>> startStrList(Component name, List<String> value) {
        return new FieldBuilder<>(name, value);
    }
}
