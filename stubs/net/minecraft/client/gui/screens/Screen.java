// Stand-in for Minecraft 1.20.1's Screen: only what the dragonrider mod uses; runs it here.
package net.minecraft.client.gui.screens;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) { this.f_96539_ = title; }

    public Component getTitle() { return f_96539_; }

    /** Widgets added in init (plain host accessor). */
    public List<Renderable> getRenderables() { return renderables; }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        renderables.clear();
        m_7856_();
    }

    protected void m_7856_() {}

    protected <T extends Renderable> T m_142416_(T widget) {
        renderables.add(widget);
        return widget;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : renderables) r.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** Dims the world behind the GUI. */
    public void m_280273_(GuiGraphics graphics) { graphics.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010); }

    /** Gives the click to the first widget under the point that takes it. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (Renderable r : List.copyOf(renderables))
            if (r instanceof Button b && b.m_6375_(mouseX, mouseY, button)) return true;
        return false;
    }

    /** Renders the screen (mouse outside) at its size onto a new ARGB image (plain host helper). */
    public BufferedImage renderToImage() {
        BufferedImage image = new BufferedImage(f_96543_, f_96544_, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics g = new GuiGraphics(image);
        m_88315_(g, -1, -1, 0f);
        g.dispose();
        return image;
    }
}
