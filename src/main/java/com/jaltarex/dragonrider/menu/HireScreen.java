/*
 * Shows a client-only container screen that offers to hire a rider. The constructor fixes the
 * panel at 176 by 200 pixels, and init adds one centered button. Two render hooks draw a gradient
 * background with a border and two centered labels. Pressing the button sends an empty HirePacket
 * to the server through ModNetwork.CHANNEL. The screen changes no game state itself.
 */
package com.jaltarex.dragonrider.menu;

import com.jaltarex.dragonrider.network.HirePacket;
import com.jaltarex.dragonrider.network.ModNetwork;
import com.jaltarex.dragonrider.system.HireManager;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * HireScreen — Client-seitiger UI für die Drachenreiter-Anheuerung.
 *
 * Zeigt Titel, Kosten und einen „Anheuern"-Button. Der Button sendet ein
 * {@link HirePacket} an den Server.
 */
@OnlyIn(Dist.CLIENT)
public class HireScreen extends AbstractContainerScreen<HireMenu> {

    // ── Dimensionen ────────────────────────────────────────────────────────

    private static final int GUI_WIDTH  = 176;
    private static final int GUI_HEIGHT = 200;

    // ── Übersetzte Texte ───────────────────────────────────────────────────

    private static final Component TITLE_TEXT =
        Component.m_237115_("gui.dragonrider.hire.title");

    /**
     * The cost is display text only. HirePacket is built with no arguments, so it does not send this
     * amount.
     */
    private static final Component COST_TEXT =
        Component.m_237110_("gui.dragonrider.hire.cost", HireManager.HIRE_COST);

    private static final Component HIRE_BUTTON_TEXT =
        Component.m_237115_("gui.dragonrider.hire.button");

    // ── Konstruktor ────────────────────────────────────────────────────────

    public HireScreen(HireMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // These inherited size fields are set before init runs, because the panel's left and top
        // offsets are computed from them.
        this.f_97726_ = GUI_WIDTH;
        this.f_97727_ = GUI_HEIGHT;
    }

    // ── Init ───────────────────────────────────────────────────────────────

    @Override
    protected void m_7856_() {
        // The super call must come first, because centerX and buttonY read the panel offsets it
        // sets.
        super.m_7856_();

        // For a panel whose left edge is at x 100, centerX is 100 + 88 = 188. The button then
        // spans 138 to 238, 100 pixels wide and centered, 68 pixels below the top edge and under
        // the cost text at 30.
        int centerX = this.f_97735_ + this.f_97726_ / 2;
        int buttonY = this.f_97736_ + 68;

        // Anheuern-Button
        this.m_142416_(Button.m_253074_(HIRE_BUTTON_TEXT, btn -> onHireButtonPressed())
            .m_252794_(centerX - 50, buttonY)
            .m_253046_(100, 20)
            .m_253136_());
    }

    // ── Event-Handler ──────────────────────────────────────────────────────

    private void onHireButtonPressed() {
        // The packet carries no fields, so nothing from this screen reaches the server, not even
        // the cost it displays.
        ModNetwork.CHANNEL.sendToServer(new HirePacket());
    }

    // ── Rendering ──────────────────────────────────────────────────────────

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick,
                            int mouseX, int mouseY) {
        // The background works in absolute screen coordinates, taken from the panel offsets.
        int x = this.f_97735_;
        int y = this.f_97736_;

        // ── Hintergrundfarbe (dunkelgrau) ──────────────────────────────
        graphics.m_280024_(x, y, x + this.f_97726_, y + this.f_97727_,
            0xFF222222, 0xFF333333);

        // ── Rand (einfacher Rahmen) ────────────────────────────────────
        graphics.m_280509_(x, y, x + this.f_97726_, y + 1, 0xFF666666);                     // oben
        // Each edge is a 1-pixel fill. For the 200-pixel panel, the bottom edge covers y + 199 to
        // y + 200.
        graphics.m_280509_(x, y + this.f_97727_ - 1, x + this.f_97726_, y + this.f_97727_,   // unten
            0xFF666666);
        graphics.m_280509_(x, y, x + 1, y + this.f_97727_, 0xFF666666);                     // links
        graphics.m_280509_(x + this.f_97726_ - 1, y, x + this.f_97726_, y + this.f_97727_,   // rechts
            0xFF666666);
    }

    /**
     * Labels are drawn relative to the panel's top-left corner, so centering uses only the panel
     * width. A text 60 pixels wide gets x = 88 - 30 = 58.
     */
    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // ── Titel (gold) ───────────────────────────────────────────────
        int titleX = (this.f_97726_ / 2) - (this.f_96547_.m_92852_(TITLE_TEXT) / 2);
        // The last argument turns off the drop shadow.
        graphics.m_280614_(this.f_96547_, TITLE_TEXT, titleX, 12, 0xFFFFAA00, false);

        // ── Kosten-Anzeige ─────────────────────────────────────────────
        int costX = (this.f_97726_ / 2) - (this.f_96547_.m_92852_(COST_TEXT) / 2);
        graphics.m_280614_(this.f_96547_, COST_TEXT, costX, 30, 0xFFFFFFFF, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY,
                          float partialTick) {
        // The dimmed backdrop is drawn first, so the panel and widgets land on top of it.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn last, so they cover the button and the labels.
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
