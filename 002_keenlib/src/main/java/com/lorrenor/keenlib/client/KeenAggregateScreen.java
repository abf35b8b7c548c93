/*
 * Builds a client config section screen whose rows are all generated in code: first one
 * join-notice on/off toggle per notice owner, then one row per entry of every registered business
 * config. Each row's label is the mod's display name joined with " · " to the entry label, and its
 * hover text is the entry's tooltip lines. Boolean entries get a toggle button and other kinds get
 * a text box. Each edit is written at once, either to the notice preferences or by setting the
 * entry and saving that business config's file.
 */
package com.lorrenor.keenlib.client;

import com.lorrenor.keenlib.config.KeenBusinessConfig;
import com.lorrenor.keenlib.config.KeenConfigApi;
import com.lorrenor.keenlib.config.KeenConfigEntry;
import com.lorrenor.keenlib.notice.KeenNoticeApi;
import com.lorrenor.keenlib.notice.KeenNoticePreferences;
import com.lorrenor.keenlib.text.KeenText;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.fml.config.ModConfig;

/**
 * 聚合配置界面：把两类入口收进同一个
 * {@link ConfigurationScreen.ConfigurationSectionScreen} 列表：
 * <ol>
 *   <li>入群提示开关——{@link KeenNoticeApi#owners()} 中每个 Mod 一项；</li>
 *   <li>各 Mod 业务配置项——遍历 {@link KeenConfigApi#businesses()}，每项用按钮/输入框回写配置文件。</li>
 * </ol>
 */
public final class KeenAggregateScreen extends ConfigurationScreen.ConfigurationSectionScreen {
    /**
     * The section is opened as a client-type section, with a translated title that falls back to
     * "KeenLib".
     */
    public KeenAggregateScreen(Screen parent, ModConfig config) {
        super(parent, ModConfig.Type.CLIENT, config, KeenText.trans("gui.keenlib.title", "KeenLib"));
    }

    @Override
    protected List<Element> createSyntheticValues() {
        List<Element> rows = new ArrayList<>();
        // Notice rows are added before any business entry, in the order owners() yields them.
        for (String owner : KeenNoticeApi.owners()) {
            rows.add(new Element(
                    prefix(modName(owner), KeenText.trans("gui.keenlib.entry.notice", "Join notices")),
                    KeenText.trans("gui.keenlib.entry.notice.tip",
                            "Show this mod's message when joining a world"),
                    noticeToggle(owner), null, false));
        }
        for (KeenBusinessConfig business : KeenConfigApi.businesses()) {
            for (KeenConfigEntry<?> entry : business.entries()) {
                rows.add(new Element(
                        prefix(business.displayName(), labelOf(entry)),
                        tooltipOf(entry), widget(business, entry), null, false));
            }
        }
        return rows;
    }

    private static Component modName(String modId) {
        // When no business config is registered under this id, the raw mod id is shown as literal
        // text.
        KeenBusinessConfig config = KeenConfigApi.find(modId);
        return config == null ? KeenText.literal(modId) : config.displayName();
    }

    /** 有分组标题时标签写作「分组标题 · 显示名」，否则只用显示名（缺省为键名）。 */
    private static Component labelOf(KeenConfigEntry<?> entry) {
        Component label = entry.label() == null ? KeenText.literal(entry.key()) : entry.label();
        Component title = entry.categoryTitle();
        if (title == null) {
            return label;
        }
        // The title is copied so that appending does not change the entry's own title component.
        MutableComponent line = title.copy();
        line.append(KeenText.literal(" · "));
        line.append(label);
        return line;
    }

    private static Component prefix(Component mod, Component rest) {
        // For example, "Foo" and "Join notices" give "Foo · Join notices"; copying leaves the
        // shared display name untouched.
        MutableComponent line = mod.copy();
        line.append(KeenText.literal(" · "));
        line.append(rest);
        return line;
    }

    /** 把该项的提示行用换行拼成一段，当作悬停提示。 */
    private static Component tooltipOf(KeenConfigEntry<?> entry) {
        List<Component> lines = entry.tooltip();
        if (lines == null || lines.isEmpty()) {
            // A null or empty tooltip list yields an empty hover text, not null.
            return Component.empty();
        }
        MutableComponent joined = Component.empty();
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) {
                // (char) 10 is a line feed, added only between lines, so three lines get two
                // breaks and no trailing one.
                joined.append(Component.literal("" + (char) 10));
            }
            joined.append(lines.get(i));
        }
        return joined;
    }

    private AbstractWidget noticeToggle(String owner) {
        // The current state is read with true passed as the fallback argument.
        return onOff(KeenNoticePreferences.isEnabled(owner, true),
                value -> KeenNoticePreferences.setEnabled(owner, value));
    }

    private static AbstractWidget onOff(boolean initial, Consumer<Boolean> sink) {
        // A one-element array holds the state because the click lambda can only capture
        // effectively final locals.
        boolean[] state = {initial};
        return Button.builder(labelFor(state[0]), button -> {
            // The state is flipped, the label redrawn, and only then is the sink told, so it
            // always gets the new value: starting at true, the first click shows "Off" and sends
            // false.
            state[0] = !state[0];
            button.setMessage(labelFor(state[0]));
            sink.accept(state[0]);
        }).bounds(0, 0, 150, 20).build();
    }

    private static Component labelFor(boolean value) {
        return KeenText.trans(value ? "gui.keenlib.on" : "gui.keenlib.off", value ? "On" : "Off");
    }

    private AbstractWidget widget(KeenBusinessConfig business, KeenConfigEntry<?> entry) {
        // The unchecked cast relies on kind() being BOOLEAN for entries whose value is a Boolean.
        if (entry.kind() == KeenConfigEntry.Kind.BOOLEAN) {
            @SuppressWarnings("unchecked")
            KeenConfigEntry<Boolean> typed = (KeenConfigEntry<Boolean>) entry;
            AbstractWidget button = onOff(typed.get(), value -> {
                typed.set(value);
                // Every click saves the whole business file straight away.
                business.file().save();
            });
            // Disabled entries are still listed but cannot be clicked.
            button.active = entry.enabled();
            return button;
        }
        @SuppressWarnings("unchecked")
        KeenConfigEntry<Object> typed = (KeenConfigEntry<Object>) entry;
        EditBox box = new EditBox(this.font, 0, 0, 150, 20, Component.empty());
        // String.valueOf turns a null value into the text "null".
        box.setValue(String.valueOf(typed.get()));
        // The responder runs on each text change. "12" on an INT entry sets 12 and saves; "1a"
        // throws NumberFormatException, so neither set nor save runs.
        box.setResponder(text -> {
            try {
                switch (entry.kind()) {
                    // Trimming lets " 5 " parse as 5. The default branch stores the untrimmed
                    // text.
                    case INT -> typed.set(Integer.parseInt(text.trim()));
                    case DOUBLE -> typed.set(Double.parseDouble(text.trim()));
                    default -> typed.set(text);
                }
                // Saving happens only after set returned without throwing.
                business.file().save();
            } catch (RuntimeException ignored) {
                // 输入尚不合法时不回写
            }
        });
        box.active = entry.enabled();
        return box;
    }
}
