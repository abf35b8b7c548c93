// Stand-in for Cloth Config's screen (not Cloth's code): it holds its categories' entries; saving runs every
// entry's save consumer, then the saving runnable. A screen that is not editable does not save.
package me.shedaniel.clothconfig2.gui;

import java.util.Collection;
import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final List<ConfigCategory> categories;
    private final boolean editable;
    private final Runnable savingRunnable;

    public ClothConfigScreen(Screen parent, Component title, Collection<ConfigCategory> categories, boolean editable,
                             Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = List.copyOf(categories);
        this.editable = editable;
        this.savingRunnable = savingRunnable;
    }

    public List<ConfigCategory> getCategories() {
        return categories;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Takes no argument and only runs the consumers and the runnable, where Cloth's
     * saveAll(boolean) can also close or switch screens.
     */
    public void saveAll() {
        if (!editable) {
            return;
        }
        for (ConfigCategory category : categories) {
            category.getEntries().forEach(AbstractConfigListEntry::save);
        }
        savingRunnable.run();
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
