// Stand-in for Cloth Config's entry builders (not Cloth's code), one class for the kinds the program builds.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public final class FieldBuilder<T> {
    private final Component name;
    private final T value;
    private Consumer<T> saveConsumer = value -> { };
    @SuppressWarnings("rawtypes")
    private Function<Enum, Component> nameProvider;

    FieldBuilder(Component name, T value) {
        this.name = name;
        this.value = value;
    }

    /** The value of the entry's reset button, which this stand-in does not draw. */
    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        return this;
    }

    public FieldBuilder<T> setDefaultValue(Supplier<T> defaultValue) {
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    @SuppressWarnings("rawtypes")
    public FieldBuilder<T> setEnumNameProvider(Function<Enum, Component> nameProvider) {
        this.nameProvider = nameProvider;
        return this;
    }

    /**
     * Ignores the flag, where Cloth's list entries start open or folded according to it.
     */
    public FieldBuilder<T> setExpanded(boolean expanded) {
        return this;
    }

    public AbstractConfigListEntry<T> build() {
        return new AbstractConfigListEntry<>(name, value, saveConsumer, nameProvider);
    }
}
