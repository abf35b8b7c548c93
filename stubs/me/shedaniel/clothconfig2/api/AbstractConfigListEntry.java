// Stand-in for Cloth Config's list entry (not Cloth's code): setValue stands for an edit in its widget, save
// hands the value to the save consumer.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

/**
 * Concrete and holding its own value, where Cloth's AbstractConfigListEntry is abstract and each
 * entry kind keeps its value.
 */
public class AbstractConfigListEntry<T> {
    private final Component name;
    private final Consumer<T> saveConsumer;
    @SuppressWarnings("rawtypes")
    private final Function<Enum, Component> nameProvider;
    private T value;

    @SuppressWarnings("rawtypes")
    AbstractConfigListEntry(Component name, T value, Consumer<T> saveConsumer,
                            Function<Enum, Component> nameProvider) {
        this.name = name;
        this.value = value;
        this.saveConsumer = saveConsumer;
        this.nameProvider = nameProvider;
    }

    public Component getFieldName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /** What the entry's widget shows: an enum's name through the name provider, else the value. */
    public String getDisplayedValue() {
        return nameProvider != null && value instanceof Enum<?> constant ? nameProvider.apply(constant).getString()
                : String.valueOf(value);
    }

    public void save() {
        saveConsumer.accept(value);
    }
}
