// Stand-in for Minecraft 1.20.1's Button: only what the dragonrider mod uses; runs it here.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button implements Renderable {
    public interface OnPress { void onPress(Button button); }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
        public Builder m_252794_(int x, int y) { this.x = x; this.y = y; return this; }
        public Builder m_253046_(int width, int height) { this.width = width; this.height = height; return this; }
        public Button m_253136_() { return new Button(x, y, width, height, message, onPress); }
    }

    private final int x, y, width, height;
    private final Component message;
    private final OnPress onPress;
    public boolean active = true;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message; this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public void m_5691_() { onPress.onPress(this); }

    public boolean isMouseOver(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }

    /** Left click inside an active button presses it. */
    public boolean m_6375_(double mx, double my, int button) {
        // Unlike the game's button, there is no visibility check here and pressing plays no click
        // sound.
        if (button != 0 || !active || !isMouseOver(mx, my)) return false;
        m_5691_();
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        boolean hover = active && isMouseOver(mouseX, mouseY);
        g.m_280509_(x, y, x + width, y + height, 0xFF000000);
        // Flat colour fills stand in for the game's textured button sprite.
        g.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, !active ? 0xFF2C2C2C : hover ? 0xFF7F8FBF : 0xFF6F6F6F);
        Font font = Minecraft.m_91087_().f_91062_;
        g.m_280614_(font, message, x + (width - font.m_92852_(message)) / 2, y + (height - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0, true);
    }
}
