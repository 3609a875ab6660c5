/*
 * Drives the client side against a real level. Each entity is drawn through the renderer
 * registered for its type, and the animation each controller settles on is then read back from the
 * entity's animation cache. One test walks a rider and then a ghost through idle, moving,
 * summoning, riding, sleeping, combat and attack. Another checks the registered renderer classes,
 * that the ghost renderer puts blend and depth mask back as it found them, and both display names.
 * The last checks the creative tab and that each spawn egg spawns its own type with 100 health.
 */
package com.jaltarex.dragonrider.client;

import static org.junit.jupiter.api.Assertions.*;

import com.jaltarex.dragonrider.TestHost;
import com.jaltarex.dragonrider.client.renderer.DragonGhostRenderer;
import com.jaltarex.dragonrider.client.renderer.DragonRiderRenderer;
import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.entity.DragonGhost;
import com.jaltarex.dragonrider.registry.ModCreativeTabs;
import com.jaltarex.dragonrider.registry.ModEntities;
import com.jaltarex.dragonrider.registry.ModItems;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeSpawnEggItem;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

class ClientTest {

    /**
     * A new renderer is built from the registered provider on every call, so no renderer state
     * carries over between renders.
     */
    private static EntityRenderer<Entity> renderer(EntityType<?> type) {
        return EntityRenderers.<Entity>get(type).create(new EntityRendererProvider.Context());
    }

    /** Renders the entity with its registered renderer; returns controller name to chosen animation (null when stopped). */
    private static Map<String, String> render(DragonRiderVillager e) {
        // Rendering is what runs the controllers, so a state change shows in the map only after
        // this call.
        renderer(e.m_6095_()).m_7392_(e, 0, 0, new PoseStack(), null, 0);
        Map<String, String> m = new HashMap<>();
        e.getAnimatableInstanceCache().getManager().getAnimationControllers()
                .forEach((k, c) -> m.put(k.replace("_controller", ""), c.getCurrentAnimationName()));
        return m;
    }

    private static void assertPlays(Map<String, String> m, String... pairs) {
        Map<String, String> want = new HashMap<>();
        // Every controller not named in pairs is expected to be stopped, so a controller that
        // plays when it should not also fails. For example, ("call", "call") expects
        // call=animation.call and null for the other four.
        for (String k : List.of("movement", "attack", "call", "astride", "sleep")) want.put(k, null);
        for (int i = 0; i < pairs.length; i += 2) want.put(pairs[i], "animation." + pairs[i + 1]);
        assertEquals(want, m);
    }

    @Test
    void controllersChooseTheAnimationForEachStateOfRiderAndGhost() {
        // The same steps run for the rider and then the ghost, each in a fresh level.
        for (boolean isGhost : new boolean[]{false, true}) {
            ServerLevel level = TestHost.level();
            DragonRiderVillager e = isGhost ? TestHost.ghost(level, 0, 0) : TestHost.rider(level, 0, 0);
            assertPlays(render(e), "movement", "idle");

            // A navigation order plus one tick puts the entity in motion, so the movement
            // controller's isMoving branch picks run over idle.
            e.m_21573_().m_26519_(10, 64, 0, 1.0);
            level.tick();
            assertPlays(render(e), "movement", "run");

            // While summoning, movement stops and call is the only controller playing; the flag is
            // cleared before the mount step.
            e.setSummoningMount(true);
            assertPlays(render(e), "call", "call");
            e.setSummoningMount(false);

            Mob mount = TestHost.spawn(level, EntityType.f_20518_, e.m_20185_(), 3);
            // Riding this spawned mount must succeed, after which only astride plays and movement
            // and attack stay stopped.
            assertTrue(e.m_20329_(mount));
            assertPlays(render(e), "astride", "astride");

            BlockPos bed = new BlockPos(-5, 64, -5);
            // The bed block has to exist before the entity is sent to it; while sleeping, only the
            // sleep loop is expected.
            level.m_46597_(bed, Blocks.RED_BED.m_49966_());
            e.m_5802_(bed);
            assertPlays(render(e), "sleep", "sleep");
            e.m_5796_();

            Mob zombie = TestHost.spawn(level, EntityType.f_20501_, e.m_20185_() + 2, e.m_20189_());
            // A target plus one tick puts the entity in combat, so movement switches to the battle
            // loop.
            e.m_6710_(zombie);
            level.tick();
            assertPlays(render(e), "movement", "run_battle");

            // The ghost has no melee goal, so its attack animation is triggered directly, while
            // the rider's hit must land. In both cases attack plays alongside run_battle.
            if (isGhost) e.triggerAttackAnim(); else assertTrue(e.m_7327_(zombie));
            assertPlays(render(e), "movement", "run_battle", "attack", "attack");
        }
    }

    @Test
    void renderersAreRegisteredAndTheGhostRestoresBlendAndDepthMask() {
        ServerLevel level = TestHost.level();
        assertInstanceOf(DragonRiderRenderer.class, renderer(ModEntities.DRAGON_RIDER_VILLAGER.get()));
        DragonGhost ghost = TestHost.ghost(level, 0, 0);
        GeoEntityRenderer<?> r = (GeoEntityRenderer<?>) renderer(ModEntities.DRAGON_GHOST.get());
        assertInstanceOf(DragonGhostRenderer.class, r);
        // Blend and depth mask are recorded before rendering, so the asserts after the render can
        // show they were restored.
        boolean blend = RenderSystem.isBlendEnabled(), mask = RenderSystem.isDepthMask();
        ((EntityRenderer<Entity>) (EntityRenderer<?>) r).m_7392_(ghost, 0, 0, new PoseStack(), null, 0);
        // While drawing, the ghost renderer had blending on and depth writes off; the next two
        // asserts check that both were put back afterwards.
        assertTrue(r.lastBlend);
        assertFalse(r.lastDepthMask);
        assertEquals(blend, RenderSystem.isBlendEnabled());
        assertEquals(mask, RenderSystem.isDepthMask());
        // Names come from the entity type's translation key, so the two types resolve to different
        // names.
        assertEquals("Dragon Ghost", ghost.m_5446_().getString());
        assertEquals("Dragon Rider", TestHost.rider(level, 2, 0).m_5446_().getString());
    }

    @Test
    void tabListsTheEggsAndEachEggSpawnsItsEntity() {
        CreativeModeTab tab = ModCreativeTabs.DRAGON_RIDER_TAB.get();
        assertEquals("Dragon Rider", tab.getDisplayName().getString());
        assertSame(ModItems.DRAGON_RIDER_SPAWN_EGG.get(), tab.getIconItem().m_41720_());
        assertEquals(List.of(ModItems.DRAGON_RIDER_SPAWN_EGG.get(), ModItems.DRAGON_GHOST_SPAWN_EGG.get()),
                tab.getDisplayItems().stream().map(ItemStack::m_41720_).toList());
        for (String id : List.of("hunter", "ghost")) {
            String key = "item.dragonrider.dragon_rider_" + id + "_spawn_egg";
            // An untranslated key comes back from getString unchanged, so this fails when an egg
            // has no translation.
            assertNotEquals(key, Component.m_237115_(key).getString());
        }

        ServerLevel level = TestHost.level();
        Mob rider = ((ForgeSpawnEggItem) ModItems.DRAGON_RIDER_SPAWN_EGG.get()).spawnAt(level, new BlockPos(0, 64, 0));
        Mob ghost = ((ForgeSpawnEggItem) ModItems.DRAGON_GHOST_SPAWN_EGG.get()).spawnAt(level, new BlockPos(3, 64, 0));
        assertSame(ModEntities.DRAGON_RIDER_VILLAGER.get(), rider.m_6095_());
        assertSame(ModEntities.DRAGON_GHOST.get(), ghost.m_6095_());
        // Both start at 100, the value of the attribute ModLoadTest checks first, so egg spawns
        // get the registered attributes.
        assertEquals(100f, rider.m_21223_());
        assertEquals(100f, ghost.m_21223_());
        // Looking the ghost up by id shows the egg added it to the level, not just created it.
        assertSame(ghost, level.m_6815_(ghost.m_19879_()));
    }
}
