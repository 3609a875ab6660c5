package com.jaltarex.dragonrider;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.entity.DragonGhost;
import com.jaltarex.dragonrider.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;

/** What the tests do as the world would: a level with a floor, entities from registered types, ticks. */
public final class TestHost {
    private TestHost() {}

    /** A fresh server level with a stone floor at y 63 from -32 to 32 (entities stand at y 64). */
    public static ServerLevel level() {
        ServerLevel level = new ServerLevel();
        level.fill(-32, 63, -32, 32, 63, 32, Blocks.STONE.m_49966_());
        return level;
    }

    public static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double z) {
        T e = type.m_20615_(level);
        e.m_6034_(x, 64, z);
        level.m_7967_(e);
        return e;
    }

    public static DragonRiderVillager rider(ServerLevel level, double x, double z) {
        return spawn(level, ModEntities.DRAGON_RIDER_VILLAGER.get(), x, z);
    }

    public static DragonGhost ghost(ServerLevel level, double x, double z) {
        return spawn(level, ModEntities.DRAGON_GHOST.get(), x, z);
    }

    private static int players;

    /** A fresh player (new name and UUID) standing in the level. */
    public static ServerPlayer player(ServerLevel level, double x, double z) {
        ServerPlayer p = new ServerPlayer(level, "Player" + (++players));
        p.m_6034_(x, 64, z);
        level.m_7967_(p);
        return p;
    }

    public static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }
}
