// Stand-in for Minecraft 1.20.1's Font: only what the dragonrider mod uses; runs it here (java.awt text, headless).
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import net.minecraft.network.chat.FormattedText;

public class Font {
    static { System.setProperty("java.awt.headless", "true"); }
    private final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);
    private final java.awt.FontMetrics metrics;

    public Font() {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = g.getFontMetrics(awt);
        g.dispose();
    }

    public int m_92852_(FormattedText text) { return width(text.getString()); }

    public int width(String s) { return metrics.stringWidth(s); }

    /** Draws s with its top-left corner at (x, y). */
    void draw(Graphics2D g, String s, int x, int y, int argb) {
        g.setFont(awt);
        g.setColor(new Color(argb, true));
        g.drawString(s, x, y + metrics.getAscent() - 1);
    }
}
