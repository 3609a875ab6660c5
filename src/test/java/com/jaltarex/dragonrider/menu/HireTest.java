/*
 * Tests the hire flow end to end. A right click on a rider opens a HireScreen whose client menu
 * mirrors the server HireMenu. Pressing its button pays 20 blocks from the player's inventory,
 * hires the rider, adds it to the player's squad and posts a chat line. The helpers reset the open
 * screen before each click, click the button at its centre, and strip formatting from the last
 * chat line. Further tests cover the drawn layout, payment order, armour handover, the answers a
 * right click gives, the menu's slot rules, closing the menu once its rider is hired, dead or far
 * off, and the client factory's refusal of bad entity ids.
 */
package com.jaltarex.dragonrider.menu;

import static org.junit.jupiter.api.Assertions.*;

import com.jaltarex.dragonrider.TestHost;
import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.entity.HireState;
import com.jaltarex.dragonrider.event.DragonRiderEvents;
import com.jaltarex.dragonrider.registry.ModMenuTypes;
import com.jaltarex.dragonrider.system.SquadCoordinator;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

class HireTest {

    private static HireScreen rightClick(ServerPlayer p, DragonRiderVillager r) {
        // Clearing the screen first means the cast returns null when the click opens nothing,
        // rather than a leftover screen.
        Minecraft.m_91087_().m_91152_(null);
        p.m_36157_(r, InteractionHand.MAIN_HAND);
        return (HireScreen) Minecraft.m_91087_().f_91080_;
    }

    private static Button button(HireScreen s) {
        return (Button) s.getRenderables().stream().filter(w -> w instanceof Button).findFirst().orElseThrow();
    }

    private static void pressHire(HireScreen s) {
        Button b = button(s);
        // Clicks the middle of the first button, and m_6375_ must report the click as handled.
        assertTrue(s.m_6375_(b.getX() + b.getWidth() / 2.0, b.getY() + b.getHeight() / 2.0, 0));
    }

    private static ServerPlayer player(ServerLevel level, int... blocks) {
        ServerPlayer p = TestHost.player(level, 2, 0);
        // blocks is read in pairs of slot and count; for example, 4, 30 puts 30 of f_42110_ into
        // slot 4.
        for (int i = 0; i < blocks.length; i += 2) p.m_150109_().m_6836_(blocks[i], new ItemStack(Items.f_42110_, blocks[i + 1]));
        return p;
    }

    private static String lastChat(ServerPlayer p) {
        // Strips each § and the character after it so messages compare as plain text, and returns
        // null when no chat has arrived.
        return p.chat.isEmpty() ? null : p.chat.get(p.chat.size() - 1).getString().replaceAll("§.", "");
    }

    @Test
    void rightClickOpensTheHireScreenAndItsButtonHiresTheRider() throws IOException {
        ServerLevel level = TestHost.level();
        DragonRiderVillager rider = TestHost.rider(level, 0, 0);
        ServerPlayer player = player(level, 4, 30);
        List<DragonRiderEvents.Hire> hires = new ArrayList<>();
        // The listener keeps only events for this rider, since the event bus is shared.
        MinecraftForge.EVENT_BUS.addListener((DragonRiderEvents.Hire e) -> { if (e.getRider() == rider) hires.add(e); });

        HireScreen screen = rightClick(player, rider);
        HireMenu server = (HireMenu) player.f_36096_;
        // The server menu has 37 slots, and slot 0 is the one the slot-rule test checks.
        assertEquals(37, server.f_38839_.size());
        // The screen holds its own client-side menu, which still points at the same rider.
        assertNotSame(server, screen.getMenu());
        assertSame(rider, screen.getMenu().getRider());

        BufferedImage img = screen.renderToImage();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        assertTrue(ImageIO.write(img, "png", png));
        // Encoding the image as PNG and reading it back checks that the render survives the round
        // trip.
        assertEquals(img.getWidth(), ImageIO.read(new ByteArrayInputStream(png.toByteArray())).getWidth());
        List<String> texts = new ArrayList<>();
        // This GuiGraphics records every string passed to m_280614_ in draw order and draws
        // nothing.
        screen.m_88315_(new GuiGraphics(new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB)) {
            @Override public int m_280614_(Font f, Component t, int x, int y, int c, boolean s) { texts.add(t.getString()); return 0; }
        }, -1, -1, 0);
        assertEquals(List.of("Hire", "Hire Dragon Rider", "Cost: 20 Emerald Blocks"), texts);
        // The panel is 176 by 200 and centred; for a 400-wide image, left is (400 - 176) / 2 =
        // 112.
        int left = (img.getWidth() - 176) / 2, top = (img.getHeight() - 200) / 2;
        assertEquals(0xFF666666, img.getRGB(left, top));
        assertEquals(0xFF666666, img.getRGB(left + 175, top + 199));
        // The corner pixels carry the panel colour, and the pixel one past the right edge does
        // not.
        assertNotEquals(0xFF666666, img.getRGB(left + 176, top + 199));
        Button b = button(screen);
        // The button is 100 by 20 and sits 68 down and 38 in, and 38 = (176 - 100) / 2 centres it.
        assertArrayEquals(new int[]{left + 38, top + 68, 100, 20}, new int[]{b.getX(), b.getY(), b.getWidth(), b.getHeight()});
        assertEquals(0xFF6F6F6F, img.getRGB(b.getX() + 3, b.getY() + 3));

        pressHire(screen);
        // 30 blocks less the price of 20 leaves 10 in slot 4.
        assertEquals(10, player.m_150109_().m_8020_(4).m_41613_());
        assertEquals(HireState.HIRED, rider.getHireState());
        assertTrue(rider.isHiredBy(player));
        // 72000 ticks is one hour at 20 ticks a second, which matches the chat line.
        assertEquals(72000, rider.getHireManager().getHireTimer());
        assertTrue(SquadCoordinator.getOrCreate(player.m_20148_()).getMembers().contains(rider.m_20148_()));
        assertEquals("Dragon Rider hired for 1 hour!", lastChat(player));
        assertEquals(1, hires.size());
        assertSame(player, hires.get(0).getOwner());
        // f_36096_ goes back to f_36095_, the same check used elsewhere for a closed menu.
        assertSame(player.f_36095_, player.f_36096_);
    }

    @Test
    void tooFewBlocksTakeNothing() {
        ServerLevel level = TestHost.level();
        DragonRiderVillager rider = TestHost.rider(level, 0, 0);
        // 10 + 9 = 19 across slots 0 and 20, one short, so neither stack may be touched.
        ServerPlayer player = player(level, 0, 10, 20, 9);
        HireScreen screen = rightClick(player, rider);
        pressHire(screen);
        assertEquals(10, player.m_150109_().m_8020_(0).m_41613_());
        assertEquals(9, player.m_150109_().m_8020_(20).m_41613_());
        assertEquals(HireState.NEUTRAL, rider.getHireState());
        assertEquals("Not enough Emerald Blocks! Need: 20, you have: 19", lastChat(player));
    }

    @Test
    void paymentTakesLowestSlotsFirstAndWornArmourMovesToTheRider() {
        ServerLevel level = TestHost.level();
        DragonRiderVillager rider = TestHost.rider(level, 0, 0);
        // Slot 7 holds 15 and slot 30 holds 64; all 15 go from slot 7 first, then the other 5 from
        // slot 30, leaving 59.
        ServerPlayer player = player(level, 30, 64, 7, 15);
        ItemStack helmet = new ItemStack(Items.f_42480_);
        // A custom tag marks the helmet, so the test can tell that the player's own stack is the
        // one the rider ends up wearing.
        helmet.m_41784_().m_128405_("Mine", 1);
        player.m_8061_(EquipmentSlot.HEAD, helmet);
        // The player wears no boots, so the rider's boots must stay the very same stack.
        ItemStack ownBoots = rider.m_6844_(EquipmentSlot.FEET);
        pressHire(rightClick(player, rider));
        assertEquals(0, player.m_150109_().m_8020_(7).m_41613_());
        assertEquals(59, player.m_150109_().m_8020_(30).m_41613_());
        assertEquals(1, rider.m_6844_(EquipmentSlot.HEAD).m_41784_().m_128451_("Mine"));
        assertTrue(player.m_6844_(EquipmentSlot.HEAD).m_41619_());
        assertSame(ownBoots, rider.m_6844_(EquipmentSlot.FEET));
    }

    @Test
    void rightClickAnswersByStateAndOwner() {
        ServerLevel level = TestHost.level();
        DragonRiderVillager first = TestHost.rider(level, 0, 0), second = TestHost.rider(level, 0, 2);
        // owner holds 64 blocks, enough for two hires at 20 each; other holds none.
        ServerPlayer owner = player(level, 0, 64), other = player(level);
        pressHire(rightClick(owner, first));
        pressHire(rightClick(owner, second));
        // 20 ticks take one second off the hour, so both riders show 59m 59s.
        TestHost.tick(level, 20);
        owner.m_36157_(first, InteractionHand.MAIN_HAND);
        // Both riders report a squad of 2; the first hired shows as Attacker and the second as
        // Guard.
        assertEquals("Dragon Rider | Time: 59m 59s | Squad: 2 [Attacker]", lastChat(owner));
        owner.m_36157_(second, InteractionHand.MAIN_HAND);
        assertEquals("Dragon Rider | Time: 59m 59s | Squad: 2 [Guard]", lastChat(owner));
        // A non-owner clicking a hired rider gets PASS and no chat at all.
        assertEquals(InteractionResult.PASS, other.m_36157_(first, InteractionHand.MAIN_HAND));
        assertTrue(other.chat.isEmpty());

        DragonRiderVillager hostile = TestHost.rider(level, 0, -2);
        hostile.setHireState(HireState.HOSTILE);
        // A hostile rider opens no screen, and the player's menu stays its own.
        assertNull(rightClick(other, hostile));
        assertSame(other.f_36095_, other.f_36096_);
    }

    @Test
    void menuRulesShiftClickAndEmeraldSlot() {
        ServerLevel level = TestHost.level();
        DragonRiderVillager rider = TestHost.rider(level, 0, 0);
        ServerPlayer player = player(level, 9, 30);
        HireMenu menu = rightClick(player, rider).getMenu();
        // Shift-clicking slot 1 returns empty and leaves the 30 blocks in slot 9 as they were.
        assertTrue(menu.m_7648_(player, 1).m_41619_());
        assertEquals(30, player.m_150109_().m_8020_(9).m_41613_());
        // Slot 0 starts empty and accepts f_42110_ but refuses f_42393_.
        assertFalse(menu.m_38853_(0).m_6657_());
        assertTrue(menu.m_38853_(0).m_5857_(new ItemStack(Items.f_42110_)));
        assertFalse(menu.m_38853_(0).m_5857_(new ItemStack(Items.f_42393_)));
        Slot placed = player.f_36096_.m_38853_(0);
        // Putting 5 directly into the slot's container skips the menu's own placement rules.
        placed.f_40218_.m_6836_(0, new ItemStack(Items.f_42110_, 5));
        player.m_6915_();
        assertEquals(35, player.m_150109_().m_8020_(9).m_41613_());   // closing hands the slot back
        assertFalse(placed.m_6657_());
    }

    @Test
    void theOpenMenuClosesOnTheNextTickOnceItsRiderIsHiredDeadOrOutOfReach() {
        ServerLevel level = TestHost.level();
        DragonRiderVillager ghost = TestHost.ghost(level, 0, 0);
        ServerPlayer a = player(level, 0, 20), b = player(level, 0, 20);
        rightClick(a, ghost);
        HireScreen late = rightClick(b, ghost);
        ((HireMenu) a.f_36096_).tryHire(a);
        TestHost.tick(level, 1);
        assertNull(Minecraft.m_91087_().f_91080_);
        assertSame(b.f_36095_, b.f_36096_);
        // Pressing b's stale screen pays nothing, so slot 0 keeps all 20.
        pressHire(late);
        assertEquals(20, b.m_150109_().m_8020_(0).m_41613_());
        assertTrue(ghost.isHiredBy(a));

        DragonRiderVillager near = TestHost.rider(level, 0, 4), killed = TestHost.rider(level, 0, -4);
        rightClick(b, near);
        // b moves to x 10.5, far from near, and its open menu must be closed by the next tick.
        b.m_6034_(10.5, 64, 4);
        TestHost.tick(level, 1);
        assertNull(Minecraft.m_91087_().f_91080_);
        b.m_6034_(2, 64, -4);
        rightClick(b, killed);
        killed.m_6074_();
        TestHost.tick(level, 1);
        assertNull(Minecraft.m_91087_().f_91080_);
        assertSame(b.f_36095_, b.f_36096_);

        // Back close to near, the screen stays open over 5 ticks, and the hire then uses all 20
        // blocks.
        b.m_6034_(2, 64, 4);
        HireScreen kept = rightClick(b, near);
        TestHost.tick(level, 5);
        assertSame(kept, Minecraft.m_91087_().f_91080_);
        pressHire(kept);
        assertTrue(near.isHiredBy(b));
        assertTrue(b.m_150109_().m_8020_(0).m_41619_());
    }

    @Test
    void clientFactoryRefusesMissingOrNonRiderEntities() {
        ServerLevel level = TestHost.level();
        ServerPlayer player = player(level);
        // System.err is swapped for a buffer to capture the factory's error lines, and the finally
        // block restores it even when an assertion fails.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            // 987654 is an id no entity holds, and the player's own id belongs to an entity that
            // is not a rider; both must give null.
            for (int id : new int[]{987654, player.m_19879_()}) {
                FriendlyByteBuf buf = new FriendlyByteBuf();
                buf.writeInt(id);
                assertNull(ModMenuTypes.HIRE_MENU.get().create(1, player.m_150109_(), buf));
            }
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("entity with id 987654 not found"), log.toString());
        assertTrue(log.toString().contains("is not a DragonRider"), log.toString());
    }
}
