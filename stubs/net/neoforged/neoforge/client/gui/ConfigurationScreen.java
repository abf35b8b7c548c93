// Stand-in for NeoForge's ConfigurationScreen (not NeoForge's code), as Forge Config API Port ships it. A section
// screen, when opened, adds the widgets of its createSyntheticValues() rows.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.config.ModConfig;

public class ConfigurationScreen extends Screen {
    private final Screen parent;

    /**
     * The filter is ignored and the screen shows no rows, unlike NeoForge's, which lists the mod's
     * configs and passes their entries through the filter.
     */
    public ConfigurationScreen(String modId, Screen parent, ConfigurationSectionScreen.Filter filter) {
        super(Component.literal(modId));
        this.parent = parent;
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    public static class ConfigurationSectionScreen extends Screen {
        private final Screen parent;
        private List<Element> elements = List.of();

        /**
         * The type and config are ignored, so init adds only the createSyntheticValues() rows;
         * NeoForge builds a row for each value of the section's config.
         */
        public ConfigurationSectionScreen(Screen parent, ModConfig.Type type, ModConfig modConfig, Component title) {
            super(title);
            this.parent = parent;
        }

        @Override
        protected void init() {
            elements = createSyntheticValues();
            for (Element element : elements) {
                if (element.widget() != null) {
                    addRenderableWidget(element.widget());
                }
            }
        }

        protected List<Element> createSyntheticValues() {
            return new ArrayList<>();
        }

        public List<Element> elements() {
            return elements;
        }

        @Override
        public void onClose() {
            minecraft.setScreen(parent);
        }

        public record Element(Component name, Component tooltip, AbstractWidget widget, Object option, boolean undoable) {
        }

        public static class Context {
        }

        public interface Filter {
            Element filterEntry(Context context, String key, Element original);
        }
    }
}
