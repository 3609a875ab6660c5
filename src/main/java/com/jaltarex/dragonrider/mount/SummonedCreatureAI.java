/*
 * Drives a summoned PathfinderMob that serves the DragonRiderVillager identified by summonerUUID.
 * registerGoals puts vanilla and inner goals into the mob's goal and target selectors, and those
 * goals act while no DragonRiderVillager rides the mob. tick, called by the owning mob, refreshes
 * the rider through updateRider and, while mounted, takes over from the goals: it copies the
 * rider's target, paths, strikes on a 20-tick cooldown, and follows or teleports. onHurt is a
 * second entry point that sets a retaliation target. Every target choice passes through
 * isProtected, which spares the summoner, the mob itself and any entity the summoner's m_7307_
 * accepts.
 */
package com.jaltarex.dragonrider.mount;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * AI controller for a creature summoned by a Dragon Rider.
 *
 * ── Responsibilities ───────────────────────────────────────────────────────
 *   DEFEND SUMMONER  — if the summoner is hit or targets someone, attack that entity
 *   FOLLOW           — stay within FOLLOW_START_DIST of the summoner when idle
 *   MOUNT COOP       — when a Dragon Rider mounts this creature, attack whatever the
 *                      rider attacks; follow the rider
 */
public class SummonedCreatureAI {

    // ── Distance constants ─────────────────────────────────────────────────────
    public  static final double FOLLOW_START_DIST  = 6.0;
    /**
     * Together with FOLLOW_START_DIST this forms a band. FollowSummonerGoal starts only beyond 6
     * but keeps going until within 3. A mob 5 blocks away that is already following keeps closing
     * in, while an idle one at 5 stays put.
     */
    public  static final double FOLLOW_STOP_DIST   = 3.0;  // stop approaching when this close
    /**
     * Compared against squared distances, so 256 means 16 blocks. At or beyond it the follow code
     * teleports instead of pathing.
     */
    public  static final double TELEPORT_DIST_SQ   = 256.0;   // 16 blocks
    /**
     * Squared to 6.25 before it is compared with the squared distance in tickMountedAttack.
     */
    public  static final double ATTACK_REACH       = 2.5;

    private final PathfinderMob mob;
    private final UUID          summonerUUID;
    /**
     * Filled lazily by getSummoner. Holds null when the UUID lookup fails or finds an entity that
     * isn't a DragonRiderVillager.
     */
    @Nullable private DragonRiderVillager cachedSummoner;
    /**
     * Set by onHurt and by the mounted sync, but read only on the mounted path. A target picked up
     * while dismounted therefore carries over when a rider mounts.
     */
    @Nullable private LivingEntity         currentTarget;
    /**
     * Written together with isMounted by updateRider; never set without the other.
     */
    @Nullable private DragonRiderVillager  mountedRider;

    private boolean isMounted  = false;
    /**
     * Countdown shared by both mounted branches: tickMountedAttack reloads it to 10 and
     * tickMountedFollow to NAV_RECALC (20), so a switch between them inherits the remainder.
     * Because it is pre-decremented from 0, the first call paths at once.
     */
    private int     navTimer   = 0;
    /**
     * Set to 20 after a mounted strike and counted down once per tick() call.
     */
    private int     attackCooldown = 0;

    /**
     * Re-path interval for both follow behaviours. The attack branch uses a fixed 10 instead.
     */
    private static final int NAV_RECALC = 20;

    public SummonedCreatureAI(PathfinderMob mob, UUID summonerUUID) {
        this.mob          = mob;
        this.summonerUUID = summonerUUID;
    }

    // ── Goal registration ──────────────────────────────────────────────────────
    public void registerGoals(GoalSelector goalSelector, GoalSelector targetSelector) {
        // Float in water — always needed
        goalSelector.m_25352_(0, new FloatGoal(mob));

        // Melee attack — disabled when mounted so the rider drives movement.
        // isMounted is checked inside canUse() so it won't start while mounted,
        // but it CAN start/continue while dismounted for responsive combat.
        goalSelector.m_25352_(1, new MeleeAttackGoal(mob, 1.2, true) {
            @Override public boolean m_8036_()        { return !isMounted && super.m_8036_(); }
            @Override public boolean m_8045_() { return !isMounted && super.m_8045_(); }
        });
        // Follow summoner — active when no enemy target and not mounted
        goalSelector.m_25352_(2, new FollowSummonerGoal());
        // Cosmetics
        goalSelector.m_25352_(3, new LookAtPlayerGoal(mob, Player.class, 8.0f));
        goalSelector.m_25352_(4, new RandomLookAroundGoal(mob));

        // Target selector
        targetSelector.m_25352_(1, new DefendSummonerGoal(mob, this));
        targetSelector.m_25352_(2, new AttackSummonerTargetGoal(mob, this));
        targetSelector.m_25352_(3, new SafeHurtByTargetGoal(mob, this));
    }

    // ── Server-side tick ──────────────────────────────────────────────────────
    //
    // When dismounted: the MeleeAttackGoal in the goalSelector handles all
    // movement and attack timing — we don't touch the target there.
    //
    // When mounted: we drive target + navigation directly because the
    // MeleeAttackGoal is disabled.
    //
    public void tick() {
        // Returns before updateRider and the cooldown countdown, so nothing changes while the
        // level's m_5776_ is true.
        if (mob.m_9236_().m_5776_()) return;
        // Must run first so isMounted reflects the current passengers before the mounted branch is
        // chosen.
        updateRider();
        if (isMounted) tickMounted();
        // Runs mounted or not, so after a strike the next one waits 20 tick() calls.
        if (attackCooldown > 0) attackCooldown--;
    }

    // ── Rider detection ───────────────────────────────────────────────────────

    private void updateRider() {
        // With no passengers both rider fields are cleared, which re-enables MeleeAttackGoal and
        // FollowSummonerGoal.
        if (mob.m_20197_().isEmpty()) {
            isMounted    = false;
            mountedRider = null;
            return;
        }
        // The first DragonRiderVillager among the passengers wins. Any other passenger type
        // doesn't count as mounted and falls through to the reset below.
        for (Entity e : mob.m_20197_()) {
            if (e instanceof DragonRiderVillager rider) {
                mountedRider = rider;
                isMounted    = true;
                return;
            }
        }
        isMounted    = false;
        mountedRider = null;
    }

    // ── Mounted tick — drives target + follow ────────────────────────────────
    // Only called when isMounted=true (MeleeAttackGoal is disabled).
    private void tickMounted() {
        // Stops when the rider is null or fails m_6084_. currentTarget is left as it was.
        if (mountedRider == null || !mountedRider.m_6084_()) return;

        // Sync rider's current attack target
        LivingEntity riderTarget = mountedRider.m_5448_();
        // The rider's target is adopted only if it passes m_6084_, isn't this mob and isn't
        // protected. Otherwise the previous currentTarget, for example one set by onHurt, stays,
        // so the mob may keep fighting something the rider has left.
        if (riderTarget != null && riderTarget.m_6084_()
                && riderTarget != mob
                && !isProtectedFromRetaliation(riderTarget)) {
            mob.m_6710_(riderTarget);
            currentTarget = riderTarget;
        }

        // A live currentTarget wins over following; once it fails m_6084_ the mob falls back to
        // following the rider.
        if (currentTarget != null && currentTarget.m_6084_()) {
            tickMountedAttack();
        } else {
            tickMountedFollow();
        }
    }

    // Attack loop used only when mounted (MeleeAttackGoal disabled).
    private void tickMountedAttack() {
        // Repeats the caller's check, but here it also clears currentTarget and halts navigation
        // so no stale path remains.
        if (currentTarget == null || !currentTarget.m_6084_()) {
            mob.m_21573_().m_26573_();
            currentTarget = null;
            return;
        }

        // Navigate toward the target every 10 ticks
        if (--navTimer <= 0) {
            // Re-paths only every 10 calls; in between the mob keeps the previous path even if the
            // target moves.
            navTimer = 10;
            mob.m_21573_().m_5624_(currentTarget, 1.0);
        }

        // Attack when close enough and off cooldown
        double distSq = mob.m_20280_(currentTarget);
        // Example: a target 2.4 blocks away gives distSq 5.76 ≤ 6.25, so the mob holds still and
        // may strike. At 2.6 blocks, 6.76 exceeds it and pathing continues. A path started this
        // same call is cancelled here.
        if (distSq <= ATTACK_REACH * ATTACK_REACH) {
            mob.m_21573_().m_26573_();
            mob.m_21563_().m_24960_(currentTarget, 30f, 30f);
            // Only one strike per cooldown; inside reach but cooling down, the mob just stays and
            // faces the target.
            if (attackCooldown <= 0) {
                mob.m_7327_(currentTarget);
                attackCooldown = 20; // 1 second between hits
            }
        }
    }

    /**
     * Every NAV_RECALC calls, picks one of three bands by squared distance to the rider: ≥256
     * teleport, >9 path at speed 1.0, otherwise stop and face. Example: 10 blocks gives 100, so it
     * paths.
     */
    private void tickMountedFollow() {
        if (mountedRider == null) return;
        if (--navTimer <= 0) {
            navTimer = NAV_RECALC;
            double distSq = mob.m_20280_(mountedRider);
            if (distSq >= TELEPORT_DIST_SQ) {
                teleportToEntity(mountedRider);
            } else if (distSq > FOLLOW_STOP_DIST * FOLLOW_STOP_DIST) {
                mob.m_21573_().m_5624_(mountedRider, 1.0);
            } else {
                mob.m_21573_().m_26573_();
                mob.m_21563_().m_24960_(mountedRider, 10f, 10f);
            }
        }
    }

    // ── Teleport ──────────────────────────────────────────────────────────────

    private void teleportToEntity(Entity target) {
        // Teleport is only tried on a ServerLevel; elsewhere the mob simply stays behind.
        if (!(mob.m_9236_() instanceof ServerLevel sl)) return;
        BlockPos base = target.m_20183_();
        // Tries up to ten random offsets around the target's block. If none passes, nothing moves,
        // and the follow code tries again at its next recalc.
        for (int i = 0; i < 10; i++) {
            BlockPos pos = base.m_7918_(
                mob.m_217043_().m_188503_(7) - 3,
                mob.m_217043_().m_188503_(3) - 1,
                mob.m_217043_().m_188503_(7) - 3);
            // Accepts a spot only when the block below passes m_280296_ and both the spot and the
            // block above have m_83281_ collision shapes, giving a two-block column.
            if (sl.m_8055_(pos.m_7495_()).m_280296_()
                        && sl.m_8055_(pos).m_60812_(sl, pos).m_83281_()
                        && sl.m_8055_(pos.m_7494_()).m_60812_(sl, pos.m_7494_()).m_83281_()) {
                // Adds 0.5 to the first and third coordinates to land in the middle of the column,
                // then drops the old path, which is no longer valid after the jump.
                mob.m_6021_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                mob.m_21573_().m_26573_();
                return;
            }
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    @Nullable
    public DragonRiderVillager getSummoner() {
        // The cached summoner is reused while it passes m_6084_; otherwise it is looked up again
        // by UUID.
        if (cachedSummoner != null && cachedSummoner.m_6084_()) return cachedSummoner;
        // The lookup happens only on a ServerLevel; elsewhere the stale cache, possibly null, is
        // returned.
        if (mob.m_9236_() instanceof ServerLevel sl) {
            Entity e = sl.m_8791_(summonerUUID);
            // A non-matching entity resets the cache to null, so the next call looks up again.
            cachedSummoner = (e instanceof DragonRiderVillager r) ? r : null;
        }
        return cachedSummoner;
    }

    /** When the creature is hurt, retaliate against the attacker (unless the attacker is protected). */
    public void onHurt(DamageSource source) {
        // The attacker comes from m_7639_ of the source. Non-living sources and self-damage are
        // ignored.
        Entity attacker = source.m_7639_();
        if (!(attacker instanceof LivingEntity la) || la == mob) return;
        if (isProtectedFromRetaliation(la)) return;
        // Sets both the mob's target and currentTarget. currentTarget is only acted on while
        // mounted, so dismounted retaliation relies on the mob's target and MeleeAttackGoal.
        mob.m_6710_(la);
        currentTarget = la;
    }

    // Instance convenience — delegates to the static canonical check.
    private boolean isProtectedFromRetaliation(LivingEntity entity) {
        // Each call may trigger a UUID lookup through getSummoner.
        return isProtected(mob, summonerUUID, getSummoner(), entity);
    }

    // ── Goal inner classes ────────────────────────────────────────────────────

    private class FollowSummonerGoal extends Goal {
        /**
         * Counts independently of navTimer and isn't reset when the goal restarts, so a restarted
         * follow may wait out the leftover count before re-pathing.
         */
        private int recalcTimer = 0;
        /**
         * Registered with the MOVE flag only, so it can run beside look goals.
         */
        FollowSummonerGoal() { this.m_7021_(EnumSet.of(Flag.MOVE)); }

        @Override public boolean m_8036_() {
            if (isMounted) return false;
            DragonRiderVillager s = getSummoner();
            if (s == null) return false;
            // Starts only with no current target (m_5448_ null) and when m_20270_ to the summoner
            // exceeds 6.
            return mob.m_5448_() == null && mob.m_20270_(s) > FOLLOW_START_DIST;
        }
        @Override public boolean m_8045_() {
            if (isMounted) return false;
            DragonRiderVillager s = getSummoner();
            if (s == null) return false;
            // Uses the smaller stop distance, so once started the goal keeps going until within 3
            // blocks or a target appears.
            return mob.m_5448_() == null && mob.m_20270_(s) > FOLLOW_STOP_DIST;
        }
        /**
         * Halts navigation when the goal ends so the mob doesn't drift on an old path.
         */
        @Override public void m_8041_() { mob.m_21573_().m_26573_(); }
        @Override public void m_8037_() {
            DragonRiderVillager s = getSummoner();
            if (s == null) return;
            if (--recalcTimer <= 0) {
                recalcTimer = NAV_RECALC;
                double distSq = mob.m_20280_(s);
                // Teleports at 16 blocks or more; otherwise paths at 1.1, a little faster than the
                // mounted follow.
                if (distSq >= TELEPORT_DIST_SQ) teleportToEntity(s);
                else mob.m_21573_().m_5624_(s, 1.1);
            }
        }
    }

    /**
     * Registered at target priority 3. Picks the mob's own m_21188_ entity unless it fails
     * m_6084_, is the mob or is protected. m_8036_ stores it in candidate and m_8056_ applies it,
     * so m_8056_ depends on a successful m_8036_ just before.
     */
    private static class SafeHurtByTargetGoal extends TargetGoal {
        private final PathfinderMob mobRef;
        private final SummonedCreatureAI ai;
        private LivingEntity candidate;

        public SafeHurtByTargetGoal(PathfinderMob mob, SummonedCreatureAI ai) {
            super(mob, true);
            this.mobRef = mob;
            this.ai = ai;
            this.m_7021_(EnumSet.of(Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity attacker = mobRef.m_21188_();
            if (attacker == null || !attacker.m_6084_() || attacker == mobRef) return false;
            if (isProtected(mobRef, ai.summonerUUID, ai.getSummoner(), attacker)) return false;
            candidate = attacker;
            return true;
        }

        @Override
        public void m_8056_() {
            mobRef.m_6710_(candidate);
        }
    }

    /**
     * Registered at target priority 1. Targets the summoner's m_21188_ entity, after the same
     * life, self and protection checks, using the same stash-then-apply pattern through aggressor.
     */
    private static class DefendSummonerGoal extends TargetGoal {
        private final PathfinderMob mobRef;
        private LivingEntity aggressor;
        private final SummonedCreatureAI ai;

        public DefendSummonerGoal(PathfinderMob mob, SummonedCreatureAI ai) {
            super(mob, true);
            this.mobRef = mob;
            this.ai = ai;
            this.m_7021_(EnumSet.of(Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            // The constructor is always passed the outer instance, so this guard only matters for
            // other callers.
            if (ai == null) return false;
            DragonRiderVillager summoner = ai.getSummoner();
            if (summoner == null) return false;
            LivingEntity attacker = summoner.m_21188_();
            if (attacker == null || !attacker.m_6084_() || attacker == mobRef) return false;
            if (isProtected(mobRef, ai.summonerUUID, summoner, attacker)) return false;
            aggressor = attacker;
            return true;
        }

        @Override
        public void m_8056_() {
            mobRef.m_6710_(aggressor);
        }
    }

    /**
     * Registered at target priority 2. Mirrors the summoner's own m_5448_ target, so the mob joins
     * fights the summoner starts.
     */
    private static class AttackSummonerTargetGoal extends TargetGoal {
        private final PathfinderMob mobRef;
        private LivingEntity target;
        private final SummonedCreatureAI ai;

        public AttackSummonerTargetGoal(PathfinderMob mob, SummonedCreatureAI ai) {
            super(mob, true);
            this.mobRef = mob;
            this.ai = ai;
            this.m_7021_(EnumSet.of(Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            if (ai == null) return false;
            DragonRiderVillager summoner = ai.getSummoner();
            if (summoner == null) return false;
            LivingEntity t = summoner.m_5448_();
            if (t == null || !t.m_6084_() || t == mobRef) return false;
            if (isProtected(mobRef, ai.summonerUUID, summoner, t)) return false;
            target = t;
            return true;
        }

        @Override
        public void m_8056_() {
            mobRef.m_6710_(target);
        }
    }

    // ── Shared protection check ────────────────────────────────────────────────
    // Referenced by both the instance isProtectedFromRetaliation() and by static
    // inner classes (DefendSummonerGoal, AttackSummonerTargetGoal) which have no
    // implicit access to the outer instance.
    private static boolean isProtected(PathfinderMob mob, UUID summonerUUID,
            @Nullable DragonRiderVillager summoner, LivingEntity entity) {
        // The UUID comparison spares the summoner even when getSummoner returned null, for
        // instance when the lookup failed.
        if (entity.m_20148_().equals(summonerUUID)) return true;
        if (entity == mob)                        return true;
        // m_7307_ is only consulted when the summoner resolved; with a null summoner this check is
        // skipped.
        if (summoner != null && summoner.m_7307_(entity)) return true;
        return false;
    }

    public boolean isMounted() { return isMounted; }
}
