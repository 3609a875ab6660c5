/*
 * Drives a homing projectile that chases one living target, built by create from a shooter, a
 * target and an optional dragon. On the server, each m_8119_ pass checks range and target, turns
 * the heading toward the target by a bounded angle, bends it around the dragon, speeds up to a
 * cap, then moves one step while testing blocks and entities along it. A hit on a living entity
 * that is neither a dragon nor allied with the owner deals damage and sets it burning, and a block
 * hit just ends the fireball. Target and dragon are kept both as UUIDs, which are saved to the
 * tag, and as cached references that are rebuilt from those UUIDs.
 */
package com.jaltarex.dragonrider.entity;

import com.github.alexthe666.iceandfire.entity.EntityDragonBase;
import com.jaltarex.dragonrider.registry.ModEntities;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class DragonHomingFireball extends Projectile {

    private UUID targetUUID    = null;
    private LivingEntity cachedTarget = null;
    private UUID dragonUUID    = null;
    private EntityDragonBase cachedDragon = null;

    private static final double MAX_SPEED       = 1.4d;
    private static final double ACCELERATION    = 0.12d;
    /**
     * Largest heading change per pass, in radians, as compared against the Math.acos result in
     * steer.
     */
    private static final double MAX_TURN        = 0.25d;
    /**
     * The dragon is considered only within twice this distance, and bends the path only when the
     * straight line passes closer than this.
     */
    private static final double AVOID_RADIUS    = 9.0d;
    /**
     * 80 squared, 6400, matched against the squared travel distance from spawnPos.
     */
    private static final double MAX_RANGE_SQ    = 80.0d * 80.0d;
    private static final float  DAMAGE          = 10.0f;
    private static final int    FIRE_SECONDS    = 5;

    private Vec3 spawnPos = Vec3.f_82478_;

    public DragonHomingFireball(EntityType<? extends DragonHomingFireball> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {}

    /**
     * Places the fireball 1.5 units along the shooter's m_20154_ from its m_146892_ and aims it at
     * the target's m_146892_ at speed 0.8. A null dragon leaves dragonUUID unset, which turns
     * avoidance off.
     */
    public static DragonHomingFireball create(LivingEntity shooter, LivingEntity target,
                                               EntityDragonBase dragon, Level level) {
        DragonHomingFireball fb = new DragonHomingFireball(ModEntities.DRAGON_HOMING_FIREBALL.get(), level);
        Vec3 eyePos = shooter.m_146892_()
                .m_82549_(shooter.m_20154_().m_82490_(1.5d));
        fb.m_6034_(eyePos.f_82479_, eyePos.f_82480_, eyePos.f_82481_);
        fb.spawnPos = eyePos;

        Vec3 toTarget = target.m_146892_().m_82546_(eyePos).m_82541_().m_82490_(0.8d);
        fb.m_20256_(toTarget);
        fb.m_5602_(shooter);
        fb.targetUUID = target.m_20148_();
        fb.cachedTarget = target;
        if (dragon != null) {
            fb.dragonUUID = dragon.m_20148_();
            fb.cachedDragon = dragon;
        }
        return fb;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // When f_46443_ is set, only trail particles are drawn, and all steering, collision and
        // damage below are skipped.
        if (m_9236_().f_46443_) { spawnTrailParticles(); return; }

        if (spawnPos != null && m_20182_().m_82557_(spawnPos) > MAX_RANGE_SQ) {
            m_146870_(); return;
        }

        LivingEntity target = resolveTarget();
        // A target that cannot be resolved or fails m_6084_ ends the fireball instead of leaving
        // it to fly straight on.
        if (target == null || !target.m_6084_()) { m_146870_(); return; }

        EntityDragonBase dragon = resolveDragon();

        Vec3 currentVel = m_20184_();
        // A near-zero velocity gives a zero direction, which steer treats as taking the desired
        // direction at once.
        Vec3 currentDir = currentVel.m_82553_() > 0.001
                ? currentVel.m_82541_() : Vec3.f_82478_;
        Vec3 toTarget   = target.m_146892_().m_82546_(m_20182_());
        double dist     = toTarget.m_82553_();

        // Within half a unit the target counts as hit directly, without waiting for the swept
        // collision test.
        if (dist < 0.5d) { onArrive(target); return; }

        Vec3 desiredDir = toTarget.m_82541_();
        // Avoidance is applied before steering, so the bent direction is still held to the
        // per-pass turn limit.
        desiredDir = avoidDragon(desiredDir, dragon);

        Vec3 steeredDir = steer(currentDir, desiredDir, MAX_TURN);

        // Starting from 0.8, speed climbs 0.92, 1.04, 1.16, 1.28, then stays capped at 1.4.
        double newSpeed = Math.min(currentVel.m_82553_() + ACCELERATION, MAX_SPEED);
        Vec3 newVel = steeredDir.m_82490_(newSpeed);

        m_20256_(newVel);
        Vec3 pos = m_20182_();
        Vec3 nextPos = pos.m_82549_(newVel);
        // A block in the way ends the step where the segment meets it.
        BlockHitResult blockHit = m_9236_().m_45547_(new ClipContext(pos, nextPos,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (blockHit.m_6662_() != HitResult.Type.MISS) nextPos = blockHit.m_82450_();
        m_6034_(nextPos.f_82479_, nextPos.f_82480_, nextPos.f_82481_);
        // Entities are tested only along the segment as shortened by the block hit, so nothing
        // past that point is struck.
        checkCollision(pos, nextPos, target, dragon);
        // An entity met before the block has already ended the fireball.
        if (blockHit.m_6662_() != HitResult.Type.MISS && !m_213877_()) m_6532_(blockHit);

        // Yaw and pitch, in degrees, follow the new velocity: yaw from atan2(-x, z) and pitch from
        // atan2(-y, horizontal speed).
        m_146922_((float)(Math.toDegrees(Math.atan2(-newVel.f_82479_, newVel.f_82481_))));
        m_146926_((float)(Math.toDegrees(Math.atan2(-newVel.f_82480_,
                Math.sqrt(newVel.f_82479_ * newVel.f_82479_ +
                          newVel.f_82481_ * newVel.f_82481_)))));
    }

    /**
     * Two particles are added every pass, and a third on even values of f_19797_.
     */
    private void spawnTrailParticles() {
        m_9236_().m_7106_(ParticleTypes.f_123744_, m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
        m_9236_().m_7106_(ParticleTypes.f_123762_, m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
        if (f_19797_ % 2 == 0)
            m_9236_().m_7106_(ParticleTypes.f_123800_, m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
    }

    /**
     * Works on the line from the fireball along desiredDir: dot is how far ahead the dragon's
     * nearest point on that line lies, and rejection points from that point to the dragon. A
     * dragon behind, beyond 18 units, or 9 or more units off the line leaves the direction
     * unchanged. Otherwise the direction is pushed away from the dragon by 1.5 × (1 − lateral / 9)
     * and renormalised, so lateral 3 adds a push of length 1.0 to the unit direction.
     */
    private Vec3 avoidDragon(Vec3 desiredDir, EntityDragonBase dragon) {
        if (dragon == null || dragon.m_213877_()) return desiredDir;
        Vec3 toDragon = dragon.m_20182_().m_82546_(m_20182_());
        double distToDragon = toDragon.m_82553_();
        if (distToDragon > AVOID_RADIUS * 2.0d) return desiredDir;
        double dot = toDragon.m_82526_(desiredDir);
        if (dot <= 0.0d) return desiredDir;
        Vec3 closestOnPath = m_20182_().m_82549_(desiredDir.m_82490_(dot));
        Vec3 rejection = dragon.m_20182_().m_82546_(closestOnPath);
        double lateral = rejection.m_82553_();
        if (lateral >= AVOID_RADIUS) return desiredDir;
        // A dragon almost exactly on the line gives no usable side, so a horizontal perpendicular
        // is used instead, or straight up when the path is vertical.
        if (lateral < 0.01d) {
            rejection = new Vec3(desiredDir.f_82481_, 0.0d, -desiredDir.f_82479_);
            if (rejection.m_82553_() < 0.01d) rejection = new Vec3(0, 1, 0);
        }
        double avoidStrength = 1.0d - lateral / AVOID_RADIUS;
        Vec3 avoidVec = rejection.m_82541_().m_82490_(-avoidStrength * 1.5d);
        return desiredDir.m_82549_(avoidVec).m_82541_();
    }

    /**
     * When the angle between current and desired exceeds maxAngle, moves the fraction maxAngle /
     * angle along the straight chord and renormalises. For an angle of 1.0 this gives t = 0.25 and
     * a turn of about 0.23 radians, so the actual turn comes out slightly under maxAngle.
     */
    private Vec3 steer(Vec3 current, Vec3 desired, double maxAngle) {
        if (current.m_82553_() < 0.001) return desired;
        // Clamping keeps rounding error in the dot product of two unit vectors from pushing
        // Math.acos outside its domain, where it returns NaN.
        double dot = clamp(current.m_82526_(desired), -1.0d, 1.0d);
        double angle = Math.acos(dot);
        if (angle <= maxAngle) return desired;
        double t = maxAngle / angle;
        return lerp(current, desired, t).m_82541_();
    }

    private Vec3 lerp(Vec3 a, Vec3 b, double t) {
        return new Vec3(a.f_82479_ + (b.f_82479_ - a.f_82479_) * t,
                        a.f_82480_ + (b.f_82480_ - a.f_82480_) * t,
                        a.f_82481_ + (b.f_82481_ - a.f_82481_) * t);
    }

    private double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    /**
     * Gathers living entities that pass m_6084_ inside the segment's box grown by 0.5, and skips
     * the m_19749_ entity and the dragon. The first whose own box, grown by 0.3, passes m_82335_
     * against the from-to segment is hit, so at most one entity is struck per pass.
     */
    private void checkCollision(Vec3 from, Vec3 to, LivingEntity target, EntityDragonBase dragon) {
        AABB pathBox = new AABB(from, to).m_82400_(0.5d);
        for (Entity entity : m_9236_().m_6249_(this, pathBox,
                e -> e instanceof LivingEntity && e.m_6084_())) {
            if (entity == m_19749_()) continue;
            if (dragon != null && entity == dragon) continue;
            if (!(entity instanceof LivingEntity living)) continue;
            if (entity.m_20191_().m_82400_(0.3d).m_82335_(from, to)) {
                onHitEntity(living);
                return;
            }
        }
    }

    private void onArrive(LivingEntity target) {
        onHitEntity(target);
    }

    /**
     * A victim for which the owner's m_7307_ holds, or any EntityDragonBase, ends the fireball
     * with no damage. Any other victim takes DAMAGE and FIRE_SECONDS of fire before the fireball
     * ends.
     */
    private void onHitEntity(LivingEntity victim) {
        if (m_9236_().f_46443_) return;

        Entity owner = m_19749_();
        if (owner instanceof LivingEntity ownerLiving && ownerLiving.m_7307_(victim)) {
            m_146870_(); return;
        }
        if (victim instanceof EntityDragonBase) { m_146870_(); return; }

        DamageSource dmgSource = m_9236_().m_269111_()
                .m_269104_(this, owner);
        victim.m_6469_(dmgSource, DAMAGE);
        victim.m_20254_(FIRE_SECONDS);

        m_5496_(SoundEvents.f_11874_, 1.0f,
                0.8f + f_19796_.m_188501_() * 0.4f);

        if (m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123813_,
                    m_20185_(), m_20186_(), m_20189_(), 5, 0.5d, 0.5d, 0.5d, 0.1d);
            serverLevel.m_8767_(ParticleTypes.f_123756_,
                    m_20185_(), m_20186_(), m_20189_(), 10, 0.5d, 0.5d, 0.5d, 0.2d);
        }

        m_146870_();
    }

    /**
     * Keeps the cached target while it is not m_213877_ and passes m_6084_; otherwise looks the
     * UUID up in the ServerLevel, which is how the reference returns after loading. A found entity
     * is cached even if it fails m_6084_, so the caller still checks that.
     */
    private LivingEntity resolveTarget() {
        if (cachedTarget != null && !cachedTarget.m_213877_() && cachedTarget.m_6084_())
            return cachedTarget;
        if (targetUUID == null) return null;
        if (m_9236_() instanceof ServerLevel sl) {
            Entity found = sl.m_8791_(targetUUID);
            if (found instanceof LivingEntity living) { cachedTarget = living; return living; }
        }
        return null;
    }

    /**
     * Unlike resolveTarget, a cached dragon is kept while it is not m_213877_, with no m_6084_
     * check.
     */
    private EntityDragonBase resolveDragon() {
        if (cachedDragon != null && !cachedDragon.m_213877_()) return cachedDragon;
        if (dragonUUID == null) return null;
        if (m_9236_() instanceof ServerLevel sl) {
            Entity found = sl.m_8791_(dragonUUID);
            if (found instanceof EntityDragonBase d) { cachedDragon = d; return d; }
        }
        return null;
    }

    @Override
    protected void m_6532_(HitResult result) {
        // Only block results are handled here, and other result types leave the fireball
        // untouched.
        if (result.m_6662_() == HitResult.Type.BLOCK) {
            if (m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123813_,
                        m_20185_(), m_20186_(), m_20189_(), 3, 0.3d, 0.3d, 0.3d, 0.05d);
            }
            m_5496_(SoundEvents.f_11913_, 0.5f, 1.2f);
            m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (result.m_82443_() instanceof LivingEntity living) onHitEntity(living);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // UUIDs are written only when set, while the spawn point is always written so the range
        // limit carries over.
        if (targetUUID != null) tag.m_128362_("TargetUUID", targetUUID);
        if (dragonUUID != null) tag.m_128362_("DragonUUID", dragonUUID);
        tag.m_128347_("SpawnX", spawnPos.f_82479_);
        tag.m_128347_("SpawnY", spawnPos.f_82480_);
        tag.m_128347_("SpawnZ", spawnPos.f_82481_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("TargetUUID")) targetUUID = tag.m_128342_("TargetUUID");
        if (tag.m_128403_("DragonUUID")) dragonUUID = tag.m_128342_("DragonUUID");
        // Cached references stay null after loading until the resolve methods look them up by
        // UUID.
        spawnPos = new Vec3(tag.m_128459_("SpawnX"),
                            tag.m_128459_("SpawnY"),
                            tag.m_128459_("SpawnZ"));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
