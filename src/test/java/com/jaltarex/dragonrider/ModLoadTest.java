/*
 * Checks that loading the mod is idempotent and that it registers two entity types, two spawn
 * eggs, the hire menu and the creative tab under the dragonrider namespace. It then spawns a rider
 * and a ghost, checks that both have the same two attribute values, and checks that the Ravager
 * provider ranks highest in MountRegistry.
 */
package com.jaltarex.dragonrider;

import static org.junit.jupiter.api.Assertions.*;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.mount.MountRegistry;
import com.jaltarex.dragonrider.mount.RavagerMountProvider;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

class ModLoadTest {

    @Test
    void theModLoadsItsEntriesAttributesAndMountProvider() {
        // Both calls return the same object, so later calls reuse the first load instead of
        // loading again.
        assertSame(ModLoader.load(), ModLoader.load());
        assertNotNull(BuiltInRegistries.ENTITY_TYPE.m_7745_(new ResourceLocation("dragonrider", "dragon_rider_hunter")));
        assertNotNull(BuiltInRegistries.ENTITY_TYPE.m_7745_(new ResourceLocation("dragonrider", "dragon_ghost")));
        assertNotNull(BuiltInRegistries.ITEM.m_7745_(new ResourceLocation("dragonrider", "dragon_rider_hunter_spawn_egg")));
        assertNotNull(BuiltInRegistries.ITEM.m_7745_(new ResourceLocation("dragonrider", "dragon_rider_ghost_spawn_egg")));
        assertNotNull(BuiltInRegistries.MENU.m_7745_(new ResourceLocation("dragonrider", "hire_menu")));
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(new ResourceLocation("dragonrider", "dragon_rider_tab")));

        ServerLevel level = TestHost.level();
        // The ghost's createAttributes only delegates to the rider's, so both entities must give
        // 100 and 9.
        for (DragonRiderVillager e : new DragonRiderVillager[]{TestHost.rider(level, 0, 0), TestHost.ghost(level, 2, 0)}) {
            assertEquals(100.0, e.m_21133_(Attributes.f_22276_));
            assertEquals(9.0, e.m_21133_(Attributes.f_22281_));
        }
        assertSame(RavagerMountProvider.INSTANCE, MountRegistry.getHighestPriority());
    }
}
