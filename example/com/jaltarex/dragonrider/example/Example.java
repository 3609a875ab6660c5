/*
 * Runs the mod end to end in one process. After loading, it lays a stone floor, places a village
 * structure and loads chunk (0, 0), which yields a rider whose name and position are printed. A
 * player is then placed two blocks along x from that rider, holding 20 items in inventory slot 0,
 * and interacts with it. The screen that opens is saved as a PNG, its first button is pressed, and
 * 100 ticks pass. Finally the hire state, the owner, the slot 0 count and the player's chat lines
 * are printed.
 */
package com.jaltarex.dragonrider.example;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;

import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.ModLoader;

/**
 * The start: does the host's part. Loads the mod, builds a village, lets a player hire the rider
 * that spawns there, and prints what happened.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // Loading runs before any level exists, so the mod's entity types are registered by the
        // time the village spawns its rider.
        ModLoader.load();

        ServerLevel level = new ServerLevel();
        level.fill(-16, 63, -16, 31, 63, 31, Blocks.STONE.m_49966_());
        level.placeStructure(new ResourceLocation("minecraft", "village_plains"),
                new BlockPos(0, 0, 0), new BlockPos(47, 128, 47));
        // The rider query only covers x and z from 0 to 16, which is this chunk; riders.get(0)
        // throws if loading it spawned no rider.
        level.loadChunk(0, 0);

        List<DragonRiderVillager> riders =
                level.m_45976_(DragonRiderVillager.class, new AABB(0, 0, 0, 16, 256, 16));
        DragonRiderVillager rider = riders.get(0);
        System.out.println("Spawned in the village: " + rider.m_5446_().getString()
                + " at " + rider.m_20183_());

        ServerPlayer player = new ServerPlayer(level, "Steve");
        player.m_6034_(rider.m_20185_() + 2, rider.m_20186_(), rider.m_20189_());
        level.m_7967_(player);
        // Slot 0 is the slot read back at the end, so the printed count shows how much of these 20
        // the hire took.
        player.m_150109_().m_6836_(0, new ItemStack(Items.f_42110_, 20));

        rider.m_6096_(player, InteractionHand.MAIN_HAND);
        // The interaction above is expected to have set the current screen; the render call below
        // depends on it being there.
        Screen screen = Minecraft.m_91087_().f_91080_;
        File png = new File("target/hire-screen.png");
        // mkdirs creates the target directory when it is missing, so ImageIO.write has a place to
        // write the file.
        png.getParentFile().mkdirs();
        ImageIO.write(screen.renderToImage(), "png", png);
        System.out.println("Hire screen opened: " + screen.getTitle().getString() + ", saved as " + png);

        // The first Button among the screen's renderables is pressed; orElseThrow ends the run if
        // the screen has none.
        screen.getRenderables().stream().filter(w -> w instanceof Button).map(w -> (Button) w)
                .findFirst().orElseThrow().m_5691_();
        // These ticks let anything the press starts on the level run before the state is read.
        for (int i = 0; i < 100; i++) level.tick();

        // getOwner is null when no hire took place, so null is printed instead of a name.
        System.out.println("Rider state: " + rider.getHireState()
                + ", owner: " + (rider.getOwner() != null ? rider.getOwner().m_7755_().getString() : null)
                + ", emerald blocks left: " + player.m_150109_().m_8020_(0).m_41613_());
        player.chat.forEach(c -> System.out.println("Chat to Steve: " + c.getString()));
    }
}
