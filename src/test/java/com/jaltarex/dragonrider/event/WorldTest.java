/*
 * Tests rider behaviour that depends on the world. It covers spawning one rider when a village
 * chunk loads, sleeping in a bed at night, and following a hiring player up ledges, down drops,
 * round walls or by teleport. It also checks the neighbour list of the rider node evaluator. Each
 * test builds a fresh level, places blocks or structures, then loads chunks or ticks through
 * TestHost. It checks exact positions, poses, health and the filled node array, so any change in
 * spawn centring, bed height or fall damage shows up as a failed equality.
 */
package com.jaltarex.dragonrider.event;

import static org.junit.jupiter.api.Assertions.*;

import com.jaltarex.dragonrider.TestHost;
import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.entity.ai.DragonRiderNodeEvaluator;
import com.jaltarex.dragonrider.registry.ModEntities;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class WorldTest {

    private static final BlockState STONE = Blocks.STONE.m_49966_();
    /**
     * Only the head half of the bed is placed, and the tests treat that one block as the bed a
     * rider uses.
     */
    private static final BlockState BED = Blocks.RED_BED.m_49966_().m_61124_(BedBlock.f_49440_, BedPart.HEAD);

    /**
     * Finds riders inside chunk cx, cz: 16 blocks per axis over the full height from -64 to 320;
     * for example, chunk -1 spans x -16 to 0.
     */
    private static List<DragonRiderVillager> riders(ServerLevel level, int cx, int cz) {
        return level.m_45976_(DragonRiderVillager.class, new AABB(cx * 16, -64, cz * 16, cx * 16 + 16, 320, cz * 16 + 16));
    }

    private static BlockPos at(int x, int y, int z) { return new BlockPos(x, y, z); }

    @Test
    void aRiderOrGhostSpawnsOnTheSurfaceWhenAVillageChunkLoads() {
        ServerLevel level = TestHost.level();
        // A leaf layer at y 70 lies above the expected spawn height of 64, so the rider must land
        // below the leaves and not on top of them at 71.
        level.fill(0, 70, 0, 15, 70, 15, Blocks.OAK_LEAVES.m_49966_());
        level.placeStructure(new ResourceLocation("minecraft", "village_plains"), at(-20, 60, -20), at(20, 80, 20));
        level.loadChunk(0, 0);
        List<DragonRiderVillager> found = riders(level, 0, 0);
        assertEquals(1, found.size());
        DragonRiderVillager r = found.get(0);
        EntityType<?> t = r.m_6095_();
        assertTrue(t == ModEntities.DRAGON_RIDER_VILLAGER.get() || t == ModEntities.DRAGON_GHOST.get());
        assertEquals(64.0, r.m_20186_());
        // A remainder of 0.5 on both x and z means the rider stands at the centre of a block
        // column; the chunk's coordinates are positive, so the remainder cannot come out negative.
        assertEquals(0.5, r.m_20185_() % 1, 1e-9);
        assertEquals(0.5, r.m_20189_() % 1, 1e-9);
        // Yaw is checked only for its range, from 0 up to but not including 360.
        assertTrue(r.m_146908_() >= 0 && r.m_146908_() < 360);
    }

    @Test
    void onlyServerVillageChunksWithoutARiderGetOne() {
        ServerLevel level = TestHost.level();
        // Three chunks side by side: a village under a non-minecraft namespace at chunk 0, a
        // pyramid at chunk 1, and a taiga village at chunk -1 that already holds a rider at -8, 8.
        level.placeStructure(new ResourceLocation("ctov", "village/swamp_village"), at(0, 0, 0), at(15, 100, 15));
        level.placeStructure(new ResourceLocation("minecraft", "desert_pyramid"), at(16, 0, 0), at(31, 100, 15));
        level.placeStructure(new ResourceLocation("minecraft", "village_taiga"), at(-16, 0, 0), at(-1, 100, 15));
        TestHost.rider(level, -8, 8);
        level.loadChunk(0, 0);
        // Loading chunk 0 a second time must still leave a single rider.
        level.loadChunk(0, 0);
        level.loadChunk(1, 0);
        level.loadChunk(-1, 0);
        assertEquals(1, riders(level, 0, 0).size());
        // The pyramid is not a village, so its chunk gets none; chunk -1 keeps only its existing
        // rider.
        assertEquals(0, riders(level, 1, 0).size());
        assertEquals(1, riders(level, -1, 0).size());
        level.unloadChunk(0, 0);
        level.loadChunk(0, 0);
        assertEquals(1, riders(level, 0, 0).size());   // the saved rider comes back; no second one
        // A client level loading the same chunk spawns nothing; only server levels spawn riders.
        ClientLevel client = new ClientLevel();
        client.loadChunk(0, 0);
        assertTrue(client.entities().isEmpty());
    }

    @Test
    void atNightARiderSleepsInANearbyBedUntilDay() {
        ServerLevel level = TestHost.level();
        level.m_46597_(at(4, 64, 0), BED);
        // The tests treat 14000 as night and 1000 as day.
        level.setDayTime(14000);
        DragonRiderVillager r = TestHost.rider(level, 0.5, 0.5);
        // A player 30 blocks off is passed to m_6710_, and the null from m_5448_ below shows that
        // sleeping drops it.
        r.m_6710_(TestHost.player(level, -30, -30));
        TestHost.tick(level, 40);
        assertTrue(r.m_5803_());
        assertEquals(Pose.SLEEPING, r.m_20089_());
        // x 4.5, y 64.6875 and z 0.5 place the sleeper over the centre of the bed block at 4, 64,
        // 0, 0.6875 above its base.
        assertEquals(4.5, r.m_20185_(), 1e-9);
        assertEquals(64.6875, r.m_20186_(), 1e-9);
        assertEquals(0.5, r.m_20189_(), 1e-9);
        assertTrue(r.m_20068_() && r.m_21573_().m_26571_() && r.m_5448_() == null);
        // The bed's f_49441_ flag, the one the next test sets to mark a bed as taken, turns true
        // under the sleeper.
        assertTrue(level.m_8055_(at(4, 64, 0)).m_61143_(BedBlock.f_49441_));
        // 100 more ticks of night neither wake nor move it; the switch to day wakes it within 2
        // ticks.
        TestHost.tick(level, 100);
        assertTrue(r.m_5803_());
        assertEquals(4.5, r.m_20185_(), 1e-9);
        level.setDayTime(1000);
        TestHost.tick(level, 2);
        assertFalse(r.m_5803_() || r.m_20068_());
        assertEquals(Pose.STANDING, r.m_20089_());
    }

    @Test
    void brokenBedsWakeAndDayOrOccupiedBedsKeepRidersUp() {
        ServerLevel level = TestHost.level();
        level.m_46597_(at(3, 64, 0), BED);
        // The bed beside the rider at z 20.5 starts with f_49441_ true, so that rider must stay
        // awake at night.
        level.m_46597_(at(3, 64, 20), BED.m_61124_(BedBlock.f_49441_, true));
        level.m_46597_(at(-3, 64, 0), BED);
        DragonRiderVillager byDay = TestHost.rider(level, -5.5, 0.5);
        TestHost.tick(level, 40);
        // byDay is checked while it is still day, then taken out of the level before night is set.
        assertFalse(byDay.m_5803_());
        byDay.m_146870_();
        level.setDayTime(14000);
        DragonRiderVillager sleeper = TestHost.rider(level, 0.5, 0.5);
        DragonRiderVillager occupied = TestHost.rider(level, 0.5, 20.5);
        TestHost.tick(level, 40);
        assertTrue(sleeper.m_5803_());
        assertFalse(occupied.m_5803_());
        // m_21257_ gives the bed position the sleeper holds; turning it to air must wake the
        // sleeper on the very next tick.
        level.m_46597_(sleeper.m_21257_().get(), Blocks.AIR.m_49966_());
        TestHost.tick(level, 1);
        assertFalse(sleeper.m_5803_() || sleeper.m_20068_());
    }

    /**
     * Prepares a fresh evaluator for the given rider over a region 33 blocks square round the
     * origin, from y 0 to 100.
     */
    private static NodeEvaluator evaluator(ServerLevel level, DragonRiderVillager r) {
        NodeEvaluator ev = new DragonRiderNodeEvaluator();
        ev.m_6028_(new PathNavigationRegion(level, at(-16, 0, -16), at(16, 100, 16)), r);
        return ev;
    }

    /**
     * Searches only the first n entries for exact block coordinates and returns null when none
     * match.
     */
    private static Node find(Node[] out, int n, int x, int y, int z) {
        for (int i = 0; i < n; i++)
            if (out[i].f_77271_ == x && out[i].f_77272_ == y && out[i].f_77273_ == z) return out[i];
        return null;
    }

    /**
     * TestHost.rider takes only x and z, so the exact height is set afterwards; hiring to owner
     * makes the rider follow.
     */
    private static DragonRiderVillager follower(ServerLevel level, double x, double y, double z, ServerPlayer owner) {
        DragonRiderVillager r = TestHost.rider(level, x, z);
        r.m_6034_(x, y, z);
        r.activateHireFromMenu(owner);
        return r;
    }

    @Test
    void aFollowingRiderJumpsUpALedgeAndDropsDownUnhurt() {
        ServerLevel level = TestHost.level();
        // A stone block 3 high, from x 3 to 8, has its top at 67, and the owner stands on it.
        level.fill(3, 64, -2, 8, 66, 2, STONE);
        ServerPlayer owner = TestHost.player(level, 6.5, 0.5);
        owner.m_6034_(6.5, 67, 0.5);
        DragonRiderVillager r = follower(level, -1.5, 64, 0.5, owner);
        TestHost.tick(level, 1);
        // m_274421_ reads 5.0 one tick after hiring and is back to 0.6 once the climb is over.
        assertEquals(5.0f, r.m_274421_());
        TestHost.tick(level, 60);
        assertEquals(67.0, r.m_20186_());
        assertTrue(r.m_20185_() >= 3 && r.m_20270_(owner) <= 4, r.toString());
        assertEquals(0.6f, r.m_274421_());

        ServerLevel drop = TestHost.level();
        // The rider starts on a 5-high stone block whose top is at 69, with its owner on the
        // ground 5 blocks below at 64.
        drop.fill(-3, 64, -2, 1, 68, 2, STONE);
        ServerPlayer below = TestHost.player(drop, 6.5, 0.5);
        DragonRiderVillager d = follower(drop, -1.5, 69, 0.5, below);
        float health = d.m_21223_();
        TestHost.tick(drop, 60);
        assertEquals(64.0, d.m_20186_());
        assertTrue(d.m_20270_(below) <= 4, d.toString());
        // Health is unchanged after the 5-block drop made while following.
        assertEquals(health, d.m_21223_());

        // An unhired rider falling 10 blocks, from 74 to 64, loses 2 health, so the following drop
        // is spared damage that a plain fall is not.
        DragonRiderVillager faller = TestHost.rider(drop, 10.5, 10.5);
        faller.m_6034_(10.5, 74, 10.5);
        TestHost.tick(drop, 30);
        assertEquals(64.0, faller.m_20186_());
        assertEquals(health - 2, faller.m_21223_());
    }

    @Test
    void aFollowingRiderWalksRoundAWallAndTeleportsWhenNoPathExists() {
        ServerLevel level = TestHost.level();
        // A wall at x 3 runs from z -32 to 4, leaving a way round at its z 5 end.
        level.fill(3, 64, -32, 3, 70, 4, STONE);
        ServerPlayer owner = TestHost.player(level, 6.5, 0.5);
        DragonRiderVillager r = follower(level, 0.5, 64, 0.5, owner);
        for (int i = 0; i < 80; i++) {
            TestHost.tick(level, 1);
            // The rider's block must be air on every tick, so it never passes through the wall.
            assertTrue(level.m_8055_(r.m_20183_()).m_60795_(), r.toString());
        }
        assertTrue(r.m_20185_() > 4 && r.m_20270_(owner) <= 4, r.toString());

        ServerLevel walled = TestHost.level();
        // This wall runs from z -32 to 32, with no way round nearby, so getting past x 8 within 10
        // ticks takes a teleport.
        walled.fill(7, 64, -32, 7, 70, 32, STONE);
        ServerPlayer far = TestHost.player(walled, 15.5, 0.5);
        DragonRiderVillager t = follower(walled, 0.5, 64, 0.5, far);
        TestHost.tick(walled, 10);
        assertTrue(t.m_20185_() > 8 && t.m_20270_(far) <= 4.5, t.toString());
    }

    @Test
    void theEvaluatorAddsLowestJumpsFirstDropsOncePerDirectionWithinTheArray() {
        ServerLevel level = new ServerLevel();
        // The rider stands on a pillar topped at 70. East, a 2-high stack needs a jump to 72, with
        // the block at 74 leaving headroom. South, a block at 66 gives a drop to 67, and west
        // falls to the floor at 64. North has its floor cell removed, so exactly 3 neighbours are
        // expected.
        level.fill(0, 63, 0, 0, 69, 0, STONE);
        level.fill(-4, 63, -4, 4, 63, 4, STONE);
        level.fill(1, 70, 0, 1, 71, 0, STONE);
        level.fill(1, 74, 0, 1, 74, 0, STONE);
        level.fill(0, 66, 1, 0, 66, 1, STONE);
        level.fill(0, 63, -1, 0, 63, -1, Blocks.AIR.m_49966_());
        DragonRiderVillager r = TestHost.rider(level, 0.5, 0.5);
        r.m_6034_(0.5, 70, 0.5);
        Node[] out = new Node[32];
        NodeEvaluator ev = evaluator(level, r);
        Node start = ev.m_7171_();
        int n = ev.m_6065_(out, start);
        assertEquals(3, n);
        assertNotNull(find(out, n, 1, 72, 0));
        assertNotNull(find(out, n, 0, 67, 1));
        assertNotNull(find(out, n, -1, 64, 0));
        // The jump node is typed OPEN.
        assertEquals(BlockPathTypes.OPEN, find(out, n, 1, 72, 0).f_77282_);

        ServerLevel ledge = new ServerLevel();
        // On the ledge level, east is 5 blocks high with its top at 69 and west is 6 high.
        // Together with the free cells north and south, a count of 3 means the east jump is found
        // and the west one is not.
        ledge.fill(-2, 63, -2, 2, 63, 2, STONE);
        ledge.fill(1, 64, 0, 1, 68, 0, STONE);
        ledge.fill(-1, 64, 0, -1, 69, 0, STONE);
        DragonRiderVillager w = TestHost.rider(ledge, 0.5, 0.5);
        ev = evaluator(ledge, w);
        n = ev.m_6065_(out, ev.m_7171_());
        assertEquals(3, n);
        assertNotNull(find(out, n, 1, 69, 0));
        ev = evaluator(ledge, w);
        // A 2-slot array caps the count at 2 instead of overrunning it.
        assertEquals(2, ev.m_6065_(new Node[2], ev.m_7171_()));
        // After m_274367_(5.0f) the count stays 3 and every entry is distinct, so no node is
        // entered twice.
        w.m_274367_(5.0f);
        ev = evaluator(ledge, w);
        n = ev.m_6065_(out, ev.m_7171_());
        Set<Node> distinct = new HashSet<>();
        for (int i = 0; i < n; i++) distinct.add(out[i]);
        assertEquals(3, n);
        assertEquals(3, distinct.size());
    }
}
