// Stand-in for Minecraft 1.20.1's ServerLevel: only what the dragonrider mod uses; runs it here.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppingEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final List<StructureStart> starts = new ArrayList<>();
    private final StructureManager structureManager = new StructureManager(starts);

    public ServerLevel() { super(false); }

    @Override public ServerLevel m_6018_() { return this; }

    public Entity m_8791_(UUID id) { return live(byUuid.get(id)); }

    public StructureManager m_215010_() { return structureManager; }

    /** Host: a structure with this id covering the box; the id is registered on first placement. */
    public StructureStart placeStructure(ResourceLocation id, BlockPos from, BlockPos to) {
        Registry<Structure> registry = m_9598_().m_175515_(Registries.f_256944_);
        Structure structure = registry.m_7745_(id);
        if (structure == null) registry.register(id, structure = new Structure(id));
        StructureStart start = new StructureStart(structure, from, to);
        starts.add(start);
        return start;
    }

    /** Host: the server stops; posts ServerStoppingEvent. */
    public void stopServer() { MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent()); }
}
