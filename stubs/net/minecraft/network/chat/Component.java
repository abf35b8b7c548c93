// Stand-in for Minecraft's chat Component (not the game's code): translatable or literal text with siblings.
// With no language loaded, a translatable shows its fallback, else its key, as the game does.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component {
    ComponentContents getContents();

    List<Component> getSiblings();

    default String getString() {
        StringBuilder out = new StringBuilder(getContents().text());
        getSiblings().forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    default MutableComponent copy() {
        MutableComponent copy = new MutableComponent(getContents());
        getSiblings().forEach(copy::append);
        return copy;
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(new TranslatableContents(key, null));
    }

    static MutableComponent translatableWithFallback(String key, String fallback) {
        return new MutableComponent(new TranslatableContents(key, fallback));
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(new PlainTextContents(text));
    }

    static MutableComponent empty() {
        return literal("");
    }
}
