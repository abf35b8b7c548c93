// Stand-in for Minecraft's EditBox (not the game's code): charTyped stands for a key typed into it.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, message);
    }

    public void setValue(String value) {
        this.value = value;
        if (responder != null) {
            responder.accept(value);
        }
    }

    public String getValue() {
        return value;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public boolean charTyped(char typed, int modifiers) {
        if (!active) {
            return false;
        }
        // Appends any char with no length cap or filter; the game's box stops at 32 characters by
        // default.
        setValue(value + typed);
        return true;
    }
}
