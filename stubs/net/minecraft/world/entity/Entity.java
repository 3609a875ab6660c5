// Stand-in for Minecraft 1.20.1's Entity: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.Nameable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Position, rotation, riding, simple gravity (0.5 block/tick, lands on the first non-air, non-water block), NBT. */
public abstract class Entity implements Nameable {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    private final EntityType<?> type;
    private final Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource f_19796_ = RandomSource.create();
    protected final SynchedEntityData f_19804_;
    public int f_19797_;    // tickCount
    public float f_19789_;  // fallDistance
    private double x, y, z;
    private float yRot, xRot, maxUpStep = 0.6F;
    private Vec3 deltaMovement = Vec3.f_82478_;
    /** Host: upward speed left from a jump (m_6135_); gravity takes over when it runs out. */
    protected double riseSpeed;
    private boolean noGravity, invulnerable, removed;
    private Pose pose = Pose.STANDING;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private Collection<ItemEntity> captureDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    protected abstract void m_8097_();                 // defineSynchedData
    protected abstract void m_7378_(CompoundTag tag);  // readAdditionalSaveData
    protected abstract void m_7380_(CompoundTag tag);  // addAdditionalSaveData

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID id) { uuid = id; }      // setUUID
    public RandomSource m_217043_() { return f_19796_; }
    public DamageSources m_269291_() { return DAMAGE_SOURCES; } // damageSources

    // ── position, size, rotation, motion ──
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); } // teleportTo
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { m_6034_(x, y, z); m_146922_(yRot); m_146926_(xRot); }
    public float m_20205_() { return type.width; }    // getBbWidth
    public float m_20206_() { return type.height; }   // getBbHeight
    public float m_20192_() { return type.height * 0.85F; } // getEyeHeight
    public Vec3 m_146892_() { return new Vec3(x, y + m_20192_(), z); } // getEyePosition
    public AABB m_20191_() {
        double w = type.width / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
    }
    public double m_20275_(double px, double py, double pz) { double dx = x - px, dy = y - py, dz = z - pz; return dx * dx + dy * dy + dz * dz; }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }
    public float m_146908_() { return yRot; }
    public void m_146922_(float r) { yRot = r; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float r) { xRot = r; }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public void m_274367_(float step) { maxUpStep = step; }  // setMaxUpStep
    public float m_274421_() { return maxUpStep; }           // maxUpStep
    public int m_6056_() { return 3; }                       // getMaxFallDistance

    // ── flags ──
    public void m_20242_(boolean b) { noGravity = b; }
    public boolean m_20068_() { return noGravity; }
    public void m_20331_(boolean b) { invulnerable = b; }    // setInvulnerable
    public boolean m_20147_() { return invulnerable; }      // isInvulnerable
    public void m_20124_(Pose p) { pose = p; }
    public Pose m_20089_() { return pose; }
    public boolean m_5833_() { return false; }               // isSpectator
    public boolean m_6087_() { return false; }               // isPickable
    /**
     * Only the block at the entity's feet is tested, and only against the water block; the game
     * tracks fluid contact over the whole bounding box on each tick.
     */
    public boolean m_20069_() { return m_9236_().m_8055_(m_20183_()).m_60713_(Blocks.WATER); } // isInWater
    public boolean m_20096_() { return riseSpeed <= 0 && !m_20069_() && supported(); }        // onGround
    public boolean m_6084_() { return !removed; }            // isAlive
    public boolean m_213877_() { return removed; }           // isRemoved
    public void m_146870_() { setRemoved(); }                // discard

    /** Host: removal as the game does it: off the vehicle, passengers off this. */
    protected void setRemoved() {
        removed = true;
        m_8127_();
        for (Entity p : m_20197_()) p.m_8127_();
    }

    // ── combat, interaction, naming ──
    public boolean m_6469_(DamageSource source, float amount) { return false; } // hurt
    public boolean m_7307_(Entity other) { return false; }                     // isAlliedTo (no teams here)
    public boolean m_214076_(net.minecraft.server.level.ServerLevel level, LivingEntity killed) { return true; } // killedEntity
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; } // interact
    /**
     * No custom name is consulted here; the game returns a set custom name before falling back to
     * the type's translated name.
     */
    @Override public Component m_7755_() { return Component.m_237115_(type.m_20675_()); }
    public void m_213846_(Component message) {}             // sendSystemMessage
    /**
     * This always plays in the NEUTRAL source with no silence check, whereas the game skips silent
     * entities and uses the entity's own sound source.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        level.m_6263_(null, x, y, z, sound, SoundSource.NEUTRAL, volume, pitch);
    }

    /** Forge: collect death drops into the list (null stops collecting); returns the previous list. */
    public Collection<ItemEntity> captureDrops(Collection<ItemEntity> value) {
        Collection<ItemEntity> old = captureDrops;
        captureDrops = value;
        return old;
    }

    // ── riding ──
    public boolean m_20329_(Entity v) { return m_7998_(v, false); }
    public boolean m_7998_(Entity v, boolean force) {
        if (v == vehicle) return false;
        for (Entity e = v; e != null; e = e.vehicle) if (e == this) return false;
        // A vehicle takes one passenger unless forced, and this is tested directly; the game asks
        // the overridable canRide and canAddPassenger instead.
        if (!force && !v.passengers.isEmpty()) return false;
        m_8127_();
        m_20124_(Pose.STANDING);
        vehicle = v;
        v.passengers.add(this);
        positionOnVehicle();
        return true;
    }
    public void m_8127_() {                                  // stopRiding
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }
    public boolean m_20159_() { return vehicle != null; }    // isPassenger
    public Entity m_20202_() { return vehicle; }             // getVehicle
    public List<Entity> m_20197_() { return List.copyOf(passengers); } // getPassengers

    /** Host: sit on the vehicle (three quarters of its height up). */
    protected void positionOnVehicle() {
        m_6034_(vehicle.x, vehicle.y + vehicle.type.height * 0.75, vehicle.z);
        f_19789_ = 0;
    }

    // ── ticking ──
    public void m_8119_() { baseTick(); moveTick(); }

    protected void baseTick() { f_19797_++; }

    /** Host: ride, rise from a jump, or fall. */
    protected void moveTick() {
        if (vehicle != null) { positionOnVehicle(); return; }
        if (noGravity) { riseSpeed = 0; return; }
        // Rising copies the game's 0.08 gravity and 0.98 drag (0.42 becomes 0.3332), but falling
        // here moves a fixed 0.5 blocks a tick (0.02 in water) and snaps to the block top, not at
        // an accelerating speed with collision.
        if (riseSpeed > 0) {
            m_6034_(x, y + riseSpeed, z);
            riseSpeed = (riseSpeed - 0.08) * 0.98;
            return;
        }
        if (m_20069_()) f_19789_ = 0;
        if (!supported()) {
            double top = Math.floor(y - 1.0E-4), ny = y - (m_20069_() ? 0.02 : 0.5);
            if (ny <= top && supports(level.m_8055_(BlockPos.containing(x, top - 1, z)))) ny = top;
            f_19789_ += (float) (y - ny);
            m_6034_(x, ny, z);
        }
        if (f_19789_ > 0 && supported()) {
            float d = f_19789_;
            f_19789_ = 0;
            onLanded(d);
        }
    }

    private boolean supported() { return supports(level.m_8055_(BlockPos.containing(x, y - 1.0E-4, z))); }

    private static boolean supports(BlockState s) { return !s.m_60795_() && !s.m_60713_(Blocks.WATER); }

    /** Host: landed after falling that far. */
    protected void onLanded(float distance) {}

    // ── NBT ──
    /** saveWithoutId: base fields, then m_7380_. */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Position and rotation go under separate PosX/PosY/PosZ and YRot/XRot keys instead of the
        // game's Pos and Rotation lists, and motion is not saved, so a tag saved by the game does
        // not load the same way here.
        tag.m_128362_("UUID", uuid);
        tag.m_128347_("PosX", x);
        tag.m_128347_("PosY", y);
        tag.m_128347_("PosZ", z);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128379_("Invulnerable", invulnerable);
        m_7380_(tag);
        return tag;
    }

    /** load: base fields, then m_7378_. */
    public void m_20258_(CompoundTag tag) {
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        m_7678_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"), tag.m_128457_("YRot"), tag.m_128457_("XRot"));
        f_19789_ = tag.m_128457_("FallDistance");
        noGravity = tag.m_128471_("NoGravity");
        invulnerable = tag.m_128471_("Invulnerable");
        m_7378_(tag);
    }

    @Override public String toString() {
        return type + "#" + id + String.format("[%.2f, %.2f, %.2f]", x, y, z);
    }
}
