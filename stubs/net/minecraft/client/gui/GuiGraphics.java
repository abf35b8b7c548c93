// Stand-in for Minecraft's GuiGraphics (not the renderer): it keeps each string drawn, with its place.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        // Colour and shadow are ignored: the text and position are only recorded in drawn, never
        // rendered.
        return drawString(font, text.getString(), x, y);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.text(), x, y);
    }

    private int drawString(Font font, String text, int x, int y) {
        drawn.add("(" + x + "," + y + ") " + text);
        return x + font.width(text);
    }
}
