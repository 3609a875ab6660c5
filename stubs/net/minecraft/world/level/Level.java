// Stand-in for Minecraft 1.20.1's Level: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

public abstract class Level implements LevelAccessor {
    public static final int MIN_Y = -64, MAX_Y = 320; // build height, as the overworld's

    public final RandomSource f_46441_ = RandomSource.create();
    public final boolean f_46443_;
    /** Sounds and particles are recorded here, not played. */
    public final List<SoundEvent> sounds = new ArrayList<>();
    public final List<Object> particles = new ArrayList<>();

    protected final Map<Integer, Entity> byId = new LinkedHashMap<>();
    protected final Map<UUID, Entity> byUuid = new HashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private long gameTime, dayTime;
    private final Set<ChunkPos> generated = new HashSet<>();
    private final Map<ChunkPos, List<Entity>> unloaded = new HashMap<>();

    protected Level(boolean clientSide) {
        f_46443_ = clientSide;
        registryAccess.add(Registries.f_256944_);
    }

    // ── entities ──
    @Override public boolean m_7967_(Entity e) {
        if (e.m_213877_() || byUuid.containsKey(e.m_20148_())) return false;
        byId.put(e.m_19879_(), e);
        byUuid.put(e.m_20148_(), e);
        return true;
    }

    public Entity m_6815_(int id) { return live(byId.get(id)); }

    protected static Entity live(Entity e) { return e == null || e.m_213877_() ? null : e; }

    /** Host: all entities in the level that are not removed. */
    public List<Entity> entities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : byId.values()) if (!e.m_213877_()) out.add(e);
        return out;
    }

    @Override public List<Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof Player p) out.add(p);
        return out;
    }

    @Override public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities())
            if (type.isInstance(e) && e.m_20191_().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    /** Host: one world tick. Non-passengers tick, then their passengers; removed entities are dropped. */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity e : entities()) {
            if (e.m_213877_() || e.m_20159_()) continue;
            e.m_8119_();
            tickPassengers(e);
        }
        byId.values().removeIf(Entity::m_213877_);
        byUuid.values().removeIf(Entity::m_213877_);
    }

    private void tickPassengers(Entity vehicle) {
        for (Entity p : new ArrayList<>(vehicle.m_20197_())) {
            if (p.m_213877_() || byId.get(p.m_19879_()) != p) continue;
            p.m_8119_();
            tickPassengers(p);
        }
    }

    // ── blocks ──
    @Override public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.m_49966_()); }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos.m_7949_(), state);
        return true;
    }

    /** Host: set every block of the box (inclusive). */
    public void fill(int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(x1, y1, z1), new BlockPos(x2, y2, z2))) m_46597_(p, state);
    }

    /** The y above the highest block forming that surface, or MIN_Y when the column has none. */
    @Override public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = MAX_Y - 1; y >= MIN_Y; y--)
            if (type.counts(m_8055_(new BlockPos(x, y, z)))) return y + 1;
        return MIN_Y;
    }

    // ── time ──
    public long m_46467_() { return gameTime; }
    public void setDayTime(long time) { dayTime = time; }
    public boolean m_46462_() { long t = Math.floorMod(dayTime, 24000L); return t >= 13000 && t < 23000; }

    // ── misc ──
    @Override public boolean m_5776_() { return f_46443_; }
    @Override public RegistryAccess m_9598_() { return registryAccess; }

    @Override public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    @Override public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(particle);
    }

    /** Host: the chunk at (chunkX, chunkZ) loads; posts ChunkEvent.Load every time (new on the first), and only then
     *  brings back the entities saved when it unloaded, as the game loads entities after the chunk. */
    public void loadChunk(int chunkX, int chunkZ) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(this, new ChunkAccess(pos), generated.add(pos)));
        List<Entity> saved = unloaded.remove(pos);
        if (saved != null) saved.forEach(this::m_7967_);
    }

    /** Host: the chunk unloads; the entities in it are saved and leave the level. */
    public void unloadChunk(int chunkX, int chunkZ) {
        List<Entity> saved = m_6443_(Entity.class, new AABB(chunkX * 16, MIN_Y, chunkZ * 16, chunkX * 16 + 16, MAX_Y, chunkZ * 16 + 16), e -> true);
        saved.forEach(e -> { byId.remove(e.m_19879_()); byUuid.remove(e.m_20148_()); });
        unloaded.put(new ChunkPos(chunkX, chunkZ), saved);
    }
}
