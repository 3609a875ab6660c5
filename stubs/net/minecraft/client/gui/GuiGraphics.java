// Stand-in for Minecraft 1.20.1's GuiGraphics: only what the dragonrider mod uses; paints onto a BufferedImage (headless).
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    static { System.setProperty("java.awt.headless", "true"); }
    private final Graphics2D g;

    public GuiGraphics(BufferedImage image) { this.g = image.createGraphics(); }

    /** Shifts the origin (the real one does this through its pose stack). */
    public void translate(int dx, int dy) { g.translate(dx, dy); }

    public void dispose() { g.dispose(); }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Vertical gradient: colorFrom at the top row, colorTo at the bottom. */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        int h = y2 - y1;
        for (int i = 0; i < h; i++) {
            float t = h == 1 ? 0 : i / (float) (h - 1);
            int c = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int a = colorFrom >>> shift & 0xFF, b = colorTo >>> shift & 0xFF;
                c |= Math.round(a + (b - a) * t) << shift;
            }
            m_280509_(x1, y1 + i, x2, y1 + i + 1, c);
        }
    }

    /** Draws text with its top-left at (x, y); a colour without alpha is opaque. Returns the end x. */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        String s = text.getString();
        if (shadow) font.draw(g, s, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        font.draw(g, s, x, y, color);
        return x + font.width(s) + (shadow ? 1 : 0);
    }
}
