package com.jaltarex.dragonrider.event;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.registry.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Event-Handler: spawnt natürliche DragonRiderVillager in Dörfern.
 *
 * Feuert bei jedem {@link ChunkEvent.Load} eines neu erzeugten Chunks auf dem {@link ServerLevel}.
 * Prüft ob der Chunk innerhalb einer Dorfstruktur liegt. Wenn ja und im Chunk
 * noch keiner existiert: spawnt zufällig einen Drachenreiter oder einen Geist
 * an einer zufälligen Position im Chunk.
 *
 * Unterstützt folgende Mods natürlich (ohne harte Abhängigkeit):
 * <ul>
 *   <li><b>Vanilla</b>: Jede Dorfstruktur (tagbasiert: {@code #minecraft:village})</li>
 *   <li><b>CTOV</b>: village/birch_village, dark_oak_village,
 *       jungle_village, mushroom_village, swamp_village, ocean_village,
 *       badlands_village, mountain_village, meadow_village</li>
 *   <li><b>Towns and Towers</b>: village/plains_large, desert_large, savanna_large,
 *       snowy_large, taiga_large, plains_tower, desert_tower, savanna_tower,
 *       snowy_tower, taiga_tower</li>
 * </ul>
 */
public class VillageSpawnHandler {

    /** CTOV-Dorfstrukturen. */
    private static final ResourceLocation[] CTOV_STRUCTURES = {
        new ResourceLocation("ctov", "village/birch_village"),
        new ResourceLocation("ctov", "village/dark_oak_village"),
        new ResourceLocation("ctov", "village/jungle_village"),
        new ResourceLocation("ctov", "village/mushroom_village"),
        new ResourceLocation("ctov", "village/swamp_village"),
        new ResourceLocation("ctov", "village/ocean_village"),
        new ResourceLocation("ctov", "village/badlands_village"),
        new ResourceLocation("ctov", "village/mountain_village"),
        new ResourceLocation("ctov", "village/meadow_village")
    };

    /** Dorfstrukturen von Towns and Towers. */
    private static final ResourceLocation[] TNT_STRUCTURES = {
        new ResourceLocation("towns_and_towers", "village/plains_large"),
        new ResourceLocation("towns_and_towers", "village/desert_large"),
        new ResourceLocation("towns_and_towers", "village/savanna_large"),
        new ResourceLocation("towns_and_towers", "village/snowy_large"),
        new ResourceLocation("towns_and_towers", "village/taiga_large"),
        new ResourceLocation("towns_and_towers", "village/plains_tower"),
        new ResourceLocation("towns_and_towers", "village/desert_tower"),
        new ResourceLocation("towns_and_towers", "village/savanna_tower"),
        new ResourceLocation("towns_and_towers", "village/snowy_tower"),
        new ResourceLocation("towns_and_towers", "village/taiga_tower")
    };

    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event) {
        // Client-side chunk loads are ignored, so spawning only happens on the server.
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        if (serverLevel.m_5776_()) return;
        // A chunk's saved entities load only after this event, so a rider is spawned only when the
        // chunk is first generated.
        if (!event.isNewChunk()) return;

        ChunkPos chunkPos = event.getChunk().m_7697_();
        // The probe is the chunk's centre column at a fixed height of 64. A chunk whose base
        // coordinates are x 32, z -16 is probed at (40, 64, -8).
        BlockPos checkPos = new BlockPos(chunkPos.m_45604_() + 8, 64, chunkPos.m_45605_() + 8);

        // 1. Ist dieser Chunk Teil eines Dorfes? (Vanilla, CTOV, TNT)
        if (!isVillageChunk(serverLevel, checkPos)) return;

        // 2. Existiert schon ein DragonRiderVillager in diesem Chunk? → keine Duplikate
        List<DragonRiderVillager> existing = serverLevel.m_45976_(
            DragonRiderVillager.class,
            new AABB(chunkPos.m_45604_(), 0, chunkPos.m_45605_(),
                chunkPos.m_45608_() + 1, 256, chunkPos.m_45609_() + 1)
        );
        // Any rider inside this chunk's column between y 0 and 256 blocks a new spawn. Riders
        // outside that height band are not counted.
        if (!existing.isEmpty()) return;

        // 3. Zufällige Position im Chunk auf Oberflächenhöhe
        int localX = serverLevel.f_46441_.m_188503_(16);
        // A bound of 16 yields 0 to 15, so the spawn column always stays inside this chunk.
        int localZ = serverLevel.f_46441_.m_188503_(16);
        int worldX = chunkPos.m_45604_() + localX;
        int worldZ = chunkPos.m_45605_() + localZ;
        // This heightmap ignores leaves, so the rider is placed on the surface and not on a tree
        // crown.
        int worldY = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, worldX, worldZ);

        // 4. Zufällig Drachenreiter oder Geist wählen
        DragonRiderVillager rider = serverLevel.f_46441_.m_188499_()
            ? ModEntities.DRAGON_RIDER_VILLAGER.get().m_20615_(serverLevel)
            : ModEntities.DRAGON_GHOST.get().m_20615_(serverLevel);
        // If entity creation yields null, nothing is spawned for this load.
        if (rider == null) return;

        // Adding 0.5 centres the rider on the block. The facing is random, scaled by 360.
        rider.m_7678_(worldX + 0.5, worldY, worldZ + 0.5,
            serverLevel.f_46441_.m_188501_() * 360, 0);

        // 5. Spawnen
        serverLevel.m_7967_(rider);
    }

    /**
     * Prüft, ob sich die gegebene Position in irgendeiner Dorfstruktur befindet.
     */
    private boolean isVillageChunk(ServerLevel level, BlockPos pos) {
        // Vanilla: Tagbasiert — jede Dorfstruktur ist im #minecraft:village Tag
        StructureStart vanilla = level.m_215010_().m_220491_(
            pos, StructureTags.f_215889_);
        // The vanilla tag is checked first. The mod lists are only scanned when it misses.
        if (vanilla.m_73603_()) return true;

        // CTOV
        for (ResourceLocation rl : CTOV_STRUCTURES) {
            // Ids from a mod that is not installed are not registered and give null, so these
            // lists need no hard dependency.
            StructureStart start = getStructureStart(level, pos, rl);
            if (start != null && start.m_73603_()) return true;
        }

        // TNT (Towns and Towers)
        for (ResourceLocation rl : TNT_STRUCTURES) {
            StructureStart start = getStructureStart(level, pos, rl);
            if (start != null && start.m_73603_()) return true;
        }

        // Only the single probe position is tested. A village that covers part of a chunk but not
        // its centre column does not count.
        return false;
    }

    /**
     * Versucht, den Start einer bestimmten Struktur an der Position zu holen.
     * Gibt {@code null} zurück, wenn die Struktur nicht registriert ist oder
     * die Abfrage fehlschlägt.
     */
    private StructureStart getStructureStart(ServerLevel level, BlockPos pos, ResourceLocation rl) {
        try {
            // The registry is looked up again on every call. Any exception is treated as "not in
            // this structure".
            Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);
            Structure structure = registry.m_7745_(rl);
            // An unregistered id means that structure cannot be here.
            if (structure == null) return null;
            return level.m_215010_().m_220494_(pos, structure);
        } catch (Exception e) {
            return null;
        }
    }
}
