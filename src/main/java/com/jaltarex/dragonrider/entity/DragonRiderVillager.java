/*
 * Runs a hireable combat villager that registers goals for following an owner, defending, sleeping
 * in beds and summoning and riding mounts. Its state lives in synced data: the hire state plus
 * attack, combat and summoning flags. The server writes that data and the client's GeckoLib
 * controllers read it to pick animations. Each server tick counts down the attack-animation and
 * anger timers, refreshes the combat flag, watches the current vehicle and then ticks the
 * HireManager. Target changes pass through a per-owner SquadCoordinator so hired riders spread
 * over enemies. Being hurt by anyone but the owner while neutral makes the rider hostile until its
 * anger ends.
 */
package com.jaltarex.dragonrider.entity;

import com.jaltarex.dragonrider.entity.ai.DragonRiderNavigation;
import com.jaltarex.dragonrider.entity.ai.GoalCoordinatedAttack;
import com.jaltarex.dragonrider.entity.ai.GoalDefendFellowRiders;
import com.jaltarex.dragonrider.entity.ai.GoalDefendOwner;
import com.jaltarex.dragonrider.entity.ai.GoalDefendVillagers;
import com.jaltarex.dragonrider.entity.ai.GoalFollowOwner;
import com.jaltarex.dragonrider.entity.ai.GoalIdleNeutral;
import com.jaltarex.dragonrider.entity.ai.GoalMoveToBed;
import com.jaltarex.dragonrider.entity.ai.GoalSummonAndRideMount;
import com.jaltarex.dragonrider.entity.ai.GoalSummonMountAtLowHP;
import com.jaltarex.dragonrider.entity.ai.NearbyThreatCache;
import com.jaltarex.dragonrider.event.DragonRiderEvents;
import com.jaltarex.dragonrider.menu.HireMenu;
import com.jaltarex.dragonrider.mount.MountRegistry;
import com.jaltarex.dragonrider.mount.RavagerMountProvider;
import com.jaltarex.dragonrider.system.HireManager;
import com.jaltarex.dragonrider.system.SquadCoordinator;
import com.github.alexthe666.iceandfire.entity.EntityDragonBase;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DragonRiderVillager extends PathfinderMob implements GeoEntity {

    /**
     * Stores HireState as its ordinal, so saved and synced values depend on the order of the
     * HireState constants; reordering them changes what loaded riders become.
     */
    private static final EntityDataAccessor<Integer> HIRE_STATE =
        SynchedEntityData.m_135353_(DragonRiderVillager.class, EntityDataSerializers.f_135028_);
    /**
     * Raised by a successful melee hit or by triggerAttackAnim, and lowered 26 ticks later by
     * serverTick; the attack controller plays its animation while it is true.
     */
    private static final EntityDataAccessor<Boolean> IS_ATTACKING =
        SynchedEntityData.m_135353_(DragonRiderVillager.class, EntityDataSerializers.f_135035_);
    /**
     * Recomputed on the server every tick from whether a living target exists, and written only
     * when it changes.
     */
    private static final EntityDataAccessor<Boolean> IN_COMBAT =
        SynchedEntityData.m_135353_(DragonRiderVillager.class, EntityDataSerializers.f_135035_);
    /**
     * Written only on the server through setSummoningMount; while it is set, the movement and
     * attack animations stop and the call animation plays.
     */
    private static final EntityDataAccessor<Boolean> IS_SUMMONING =
        SynchedEntityData.m_135353_(DragonRiderVillager.class, EntityDataSerializers.f_135035_);

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Shared with the AI goals through getThreatCache.
     */
    private final NearbyThreatCache threatCache = new NearbyThreatCache(this);
    /**
     * Holds the owner and hire details; it is ticked near the end of every server tick and saved
     * and loaded with the entity's tag.
     */
    private final HireManager hireManager = new HireManager(this);

    /**
     * Ticks left before IS_ATTACKING is cleared; 0 means no countdown is running.
     */
    private int attackAnimTimer = 0;
    /**
     * UUID of whatever made the rider angry, a player or any other attributing entity; angerTimer
     * only counts down while this is set.
     */
    @Nullable private UUID angerTarget = null;
    private int angerTimer = 0;
    /**
     * In ticks, so 200 is ten seconds at the usual 20 ticks per second.
     */
    public static final int ANGER_DURATION = 200;

    // The mount currently being summoned; never attacked and treated as an ally
    @Nullable private Entity pendingMount = null;

    /**
     * Gear is put on here so every new or loaded rider starts with the same kit; water and lava
     * get a path cost of -1, which the pathfinder treats as blocked, so routes go around them.
     */
    public DragonRiderVillager(EntityType<? extends DragonRiderVillager> type, Level level) {
        super(type, level);
        equipNetherite();
        this.m_21441_(BlockPathTypes.WATER,   -1.0f);
        this.m_21441_(BlockPathTypes.LAVA,    -1.0f);
        this.m_21530_();
    }

    // ── Gear ──────────────────────────────────────────────────────────────────
    public void equipNetherite() {
        this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42393_));
        this.m_8061_(EquipmentSlot.HEAD,  new ItemStack(Items.f_42480_));
        this.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42481_));
        this.m_8061_(EquipmentSlot.LEGS,  new ItemStack(Items.f_42482_));
        this.m_8061_(EquipmentSlot.FEET,  new ItemStack(Items.f_42483_));
        // Each equipment slot gets a drop chance of 0.
        for (EquipmentSlot slot : EquipmentSlot.values())
            this.m_21409_(slot, 0f);
    }

    // ── Attributes ────────────────────────────────────────────────────────────
    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the default mob attributes and overrides seven base values.
        return PathfinderMob.m_21552_()
            .m_22268_(Attributes.f_22276_,        100.0)
            .m_22268_(Attributes.f_22279_,          0.38)
            .m_22268_(Attributes.f_22281_,          9.0)
            .m_22268_(Attributes.f_22277_,         48.0)
            .m_22268_(Attributes.f_22284_,         20.0)
            .m_22268_(Attributes.f_22285_,          3.0)
            .m_22268_(Attributes.f_22288_,        1.6);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        // Uses the custom DragonRiderNavigation with three path options switched on before it is
        // returned.
        DragonRiderNavigation nav = new DragonRiderNavigation(this, level);
        nav.m_26477_(true);
        nav.m_148214_(true);
        nav.m_7008_(true);
        return nav;
    }

    @Override
    public int m_6056_() { return 6; }

    @Override
    protected int m_5639_(float fallDistance, float damageMultiplier) {
        // Fall damage is computed as if the fall were 5 blocks shorter
        return super.m_5639_(
        Math.max(0.0F, fallDistance - 5.0F),
        damageMultiplier
        );
    }
    @Override
    protected float m_6118_() {
        // While pathing, jump higher to climb a ledge of 2 to 5 blocks just ahead
        if (this.m_21573_().m_26572_()) {
            // The block ahead is one step on each axis in the direction of horizontal motion,
            // taken from the sign of the velocity. Moving toward +x with no z motion gives an
            // offset of (1, 0, 0), and diagonal motion gives (1, 0, 1). With no motion the check
            // looks at the rider's own block.
            BlockPos ahead = this.m_20183_().m_7918_(
                (int) Math.signum(this.m_20184_().f_82479_), 0,
                (int) Math.signum(this.m_20184_().f_82481_));
            // The loop stops at the first height whose block is empty and rests on a non-empty
            // one, which marks the top of the ledge.
            for (int h = 1; h <= 5; h++) {
                if (this.m_9236_().m_8055_(ahead.m_6630_(h)).m_60795_()
                    && !this.m_9236_().m_8055_(ahead.m_6630_(h - 1)).m_60795_()) {
                    // Example: a ledge top at h = 3 gives sqrt(0.16 * 3.5) ≈ 0.748, times 1.1 ≈
                    // 0.823; at h = 2 the power is about 0.696. An opening already at h = 1 breaks
                    // out and falls through to the default jump power.
                    if (h >= 2) return (float) Math.sqrt(0.16 * (h + 0.5)) * 1.1f;
                    break;
                }
            }
        }
        return super.m_6118_();
    }

    // ── Spawn ─────────────────────────────────────────────────────────────────
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData spawnData,
                                  @Nullable CompoundTag dataTag) {
        // Health is set to 100 after the default spawn setup, so it overrides any change that
        // setup made.
        SpawnGroupData result = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        this.m_21153_(100.0f);
        return result;
    }

    // ── Synced data ───────────────────────────────────────────────────────────
    @Override
    protected void m_8097_() {
        super.m_8097_();
        // New riders start NEUTRAL; a stored rider's saved value replaces this default when it
        // loads.
        this.f_19804_.m_135372_(HIRE_STATE, HireState.NEUTRAL.ordinal());
        this.f_19804_.m_135372_(IS_ATTACKING, false);
        this.f_19804_.m_135372_(IN_COMBAT, false);
        this.f_19804_.m_135372_(IS_SUMMONING, false);
    }

    // ── AI Goals ──────────────────────────────────────────────────────────────
    @Override
    protected final void m_8099_() {
        // Priority 0: floating and mount summoning

        this.f_21345_.m_25352_(0, new FloatGoal(this));
		// Both mount goals share priority 0 with floating; when goals compete for the same flags,
		// the lower number wins.
		this.f_21345_.m_25352_(0, new GoalSummonMountAtLowHP(this));
        this.f_21345_.m_25352_(0, new GoalSummonAndRideMount(this));

        // Priority 1: sleep
        this.f_21345_.m_25352_(1, new GoalMoveToBed(this));

        // Priority 2: open doors
        this.f_21345_.m_25352_(2, new OpenDoorGoal(this, true));

        // Priority 3+: combat / follow goals — vary by rider type
        addFollowGoal(this.f_21345_);
        // The hooks run in a fixed order: follow, then primary attack, then extra combat goals.
        // The defaults use priorities 3 and 4, so subclass goals should keep below the idle goal
        // at 6 and the look goals at 7 and 8.
        addPrimaryAttackGoal(this.f_21345_);
        addExtraCombatGoals(this.f_21345_);

        this.f_21345_.m_25352_(6, new GoalIdleNeutral(this));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

        // Target goals — shared by all rider types
        this.f_21346_.m_25352_(1, new GoalDefendOwner(this));
        this.f_21346_.m_25352_(2, new GoalDefendVillagers(this));
        this.f_21346_.m_25352_(3, new GoalDefendFellowRiders(this));
        // Sits below the three defend goals, so those take precedence over striking back at the
        // last attacker.
        this.f_21346_.m_25352_(4, new SafeHurtByTargetGoal(this));
        // Any monster is a candidate unless m_7307_ counts it as an ally, which keeps allied
        // ravagers and the rider's own or pending mount off the list.
        this.f_21346_.m_25352_(6, new NearestAttackableTargetGoal<>(this, Monster.class, true,
            e -> !this.m_7307_(e)));
    }

    // ── Extension hooks for subclasses ────────────────────────────────────────

    /**
     * Add the follow goal at a subclass-controlled priority.
     * Default: priority 3 follow-owner goal.
     */
    protected void addFollowGoal(GoalSelector goalSelector) {
        goalSelector.m_25352_(3, new GoalFollowOwner(this, 1.3, 4.0f, 2.0f));
    }

    /**
     * Add the primary attack goal. Override to swap in a different attack goal.
     * Default: priority 4 coordinated attack.
     */
    protected void addPrimaryAttackGoal(GoalSelector goalSelector) {
        goalSelector.m_25352_(4, new GoalCoordinatedAttack(this, 1.45, true));
    }

    /**
     * Add any extra combat-related goals beyond primary attack.
     * Called after addPrimaryAttackGoal(). No-op by default.
     */
    protected void addExtraCombatGoals(GoalSelector goalSelector) {}

    // ── Flags ─────────────────────────────────────────────────────────────────
    @Override public boolean m_142066_() { return true; }
    @Override public boolean m_6087_()   { return true; }
    @Override public boolean m_142065_() { return true; }

    // ── Server tick ───────────────────────────────────────────────────────────
    @Override
    public void m_8119_() {
        super.m_8119_();
        // All rider logic below runs only on the server; the client just reads the synced flags.
        if (this.m_9236_().f_46443_) return;
        serverTick();
    }

    private void serverTick() {
        // The timer is decremented only while it is positive, so the flag is cleared once, on the
        // tick the timer reaches 0.
        if (this.attackAnimTimer > 0 && --this.attackAnimTimer == 0)
            this.f_19804_.m_135381_(IS_ATTACKING, false);

        // A target that is no longer alive counts as no combat.
        boolean combatNow = this.m_5448_() != null && this.m_5448_().m_6084_();
        if (combatNow != this.f_19804_.m_135370_(IN_COMBAT))
            this.f_19804_.m_135381_(IN_COMBAT, combatNow);

        // Example: the timer goes 200, 199, … and clearAnger runs on the tick it reaches 0; it is
        // only decremented while angerTarget is set.
        if (this.angerTarget != null && --this.angerTimer <= 0)
            this.clearAnger();

        // Safety: clear stale pendingMount
        if (this.pendingMount != null && !this.pendingMount.m_6084_())
            this.pendingMount = null;

        // Mount system
        if (this.m_20159_()) {
            // Taken once so the same vehicle is used for ticking, the dismount and the event.
            Entity vehicle = this.m_20202_();
            if (vehicle != null && vehicle.m_6084_()) {
                MountRegistry.tickMount(this, vehicle);
                // Once health reaches its maximum while riding, the effect from
                // applyMountRegeneration is taken off.
                if (this.m_21223_() >= this.m_21233_())
                    removeMountRegeneration();
            } else {
                // vehicle was read before dismounting, so the MountDeath event still gets the mount
                // after the rider is off it.
                this.dismountAndNotify();
                if (vehicle != null)
                    MinecraftForge.EVENT_BUS.post(new DragonRiderEvents.MountDeath(this, vehicle));
            }
        }

        // The HireManager ticks after the mount check, and the subclass hook runs last so it sees
        // this tick's updated state.
        hireManager.tick();
        this.onServerTick();
    }

    /** Optional hook for subclasses. */
    protected void onServerTick() {}

    public void applyMountRegeneration() {
        // Applied with duration -1, amplifier 1 and both visibility flags false.
        // removeMountRegeneration takes it off at full health while riding, or on dismount.
        this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, -1, 1, false, false));
    }
    public void removeMountRegeneration() {
        // Checked first so that nothing is removed when the effect is absent.
        if (this.m_21023_(MobEffects.f_19605_))
            this.m_21195_(MobEffects.f_19605_);
    }

    public void dismountAndNotify() {
        // The vehicle is read before dismounting, because afterwards the rider has no vehicle left
        // to report to MountRegistry.
        Entity vehicle = this.m_20202_();
        this.m_8127_();
        removeMountRegeneration();
        if (vehicle != null) MountRegistry.notifyDismounted(this, vehicle);
    }

    /**
     * Reports riding any vehicle, not only a dragon; getCachedDragon is the check that the vehicle
     * is an EntityDragonBase, and it returns null otherwise.
     */
    public boolean isMountedOnDragon() { return this.m_20159_(); }
    @Nullable public EntityDragonBase getCachedDragon() { return this.m_20202_() instanceof EntityDragonBase d ? d : null; }

	public boolean isSummoningMount() {
    return this.f_19804_.m_135370_(IS_SUMMONING);
	}

	public void setSummoningMount(boolean summoning) {
		// Client calls are ignored; the flag reaches clients through the synced data.
		if (!this.m_9236_().f_46443_) {
			this.f_19804_.m_135381_(IS_SUMMONING, summoning);
		}
	}
    // ── Target ────────────────────────────────────────────────────────────────
    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        if (!this.m_9236_().f_46443_ && target != null) {
            // Riders without an owner skip the squad coordinator and just take the target.
            UUID ownerUUID = this.hireManager.getOwnerUUID();
            if (ownerUUID != null) {
                SquadCoordinator coord = SquadCoordinator.getOrCreate(ownerUUID);
                // When the coordinator refuses this pairing, an alternative is tried; if one is
                // found it replaces the requested target and is registered instead. With no
                // alternative, the original target is still taken and registered.
                if (!coord.canEngage(this.m_20148_(), target.m_20148_())) {
                    LivingEntity alt = coord.findAlternativeTarget(this, target);
                    if (alt != null) {
                        super.m_6710_(alt);
                        coord.registerEngagement(this.m_20148_(), alt.m_20148_());
                        return;
                    }
                }
                coord.registerEngagement(this.m_20148_(), target.m_20148_());
            }
        } else if (!this.m_9236_().f_46443_ && target == null) {
            // Clearing the target releases this rider's engagement record in the owner's
            // coordinator.
            UUID ownerUUID = this.hireManager.getOwnerUUID();
            if (ownerUUID != null)
                SquadCoordinator.getOrCreate(ownerUUID).releaseEngagement(this.m_20148_());
        }
        super.m_6710_(target);
    }

    // ── Interaction ───────────────────────────────────────────────────────────
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // On the client this returns SUCCESS without acting; the server decides what the click
        // does.
        if (this.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        HireState state = getHireState();
        if (state == HireState.HOSTILE) return super.m_6071_(player, hand);
        if (state == HireState.NEUTRAL) {
            // The entity id is written into the open-screen buffer so the client-side menu can
            // find this rider.
            if (player instanceof ServerPlayer sp)
                NetworkHooks.openScreen(sp,
                    new SimpleMenuProvider((id, inv, p) -> new HireMenu(id, inv, this), this.m_5446_()),
                    buf -> buf.writeInt(this.m_19879_()));
            return InteractionResult.CONSUME;
        }
        if (state == HireState.HIRED && hireManager.isHiredBy(player)) {
            // The hire timer counts ticks. 2500 ticks is 125 seconds, which gives m = 2 and s = 5,
            // shown as "2m 5s"; the § codes color the parts of the message.
            int t = hireManager.getHireTimer(), m = t / 20 / 60, s = (t / 20) % 60;
            player.m_213846_(Component.m_237113_("§aDragon Rider | Time: §e"
                + m + "m " + s + "s§a | Squad: §e" + getSquadSize()
                + (isGuard() ? " §7[Guard]" : " §c[Attacker]")));
            return InteractionResult.CONSUME;
        }
        // A hired rider clicked by anyone other than its hirer falls through to default handling.
        return super.m_6071_(player, hand);
    }

    public void activateHireFromMenu(Player player) {
        // Only NEUTRAL riders can be hired, so a menu confirmed after the rider turned hostile or
        // was hired does nothing.
        if (getHireState() != HireState.NEUTRAL) return;
        hireManager.activate(player);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && !this.m_9236_().f_46443_) {
            Entity attacker = source.m_7639_();
            // A player attacker always gets the full anger duration and becomes the target at once
            // through m_6710_, so the squad coordinator is consulted as usual.
            if (attacker instanceof Player p) {
                this.angerTarget = p.m_20148_(); this.angerTimer = ANGER_DURATION;
                this.m_6710_(p);
            }
            // Only a neutral rider turns hostile, and only when the damage has an attributing
            // entity. Hits by the owner never cause it. An attacker that is no player still starts
            // the anger timer, so the hostility ends with it.
            if (this.getHireState() == HireState.NEUTRAL && attacker != null) {
                // An unhired rider has a null owner UUID, so equals returns false and any
                // attacking player counts as not the owner.
                boolean byOwner = (attacker instanceof Player p)
                    && p.m_20148_().equals(this.hireManager.getOwnerUUID());
                if (!byOwner) {
					setHireState(HireState.HOSTILE);
                    // A player attacker already set angerTarget above; this fills it in only for
                    // other attackers.
                    if (this.angerTarget == null) {
                        this.angerTarget = attacker.m_20148_(); this.angerTimer = ANGER_DURATION;
                    }
                }
            }
        }
        return hurt;
    }

	@Override
	public boolean m_7327_(Entity target) {
		// The rider never damages its own vehicle or the mount being summoned, even if one of them
		// became its target.
		if (target == this.m_20202_()) return false;
		if (target == this.pendingMount) return false;
		boolean result = super.m_7327_(target);
		if (result && !this.m_9236_().f_46443_) {
			this.f_19804_.m_135381_(IS_ATTACKING, true);
			// The same 26-tick window that triggerAttackAnim uses, about 1.3 seconds.
			this.attackAnimTimer = 26;
		}
		return result;
	}

    @Override
    public boolean m_214076_(ServerLevel level, LivingEntity killed) {
        boolean result = super.m_214076_(level, killed);
        // Killing the player it was angry at ends the anger early instead of waiting for the
        // timer.
        if (killed instanceof Player dead && dead.m_20148_().equals(this.angerTarget))
            clearAnger();
        return result;
    }

    public void clearAnger() {
        // The player is looked up before the UUID is cleared. For a non-player anger source the
        // lookup yields no player, so the current target stays while the hostile state is still
        // reset.
        Player p = this.angerTarget != null
            ? this.m_9236_().m_46003_(this.angerTarget) : null;
        this.angerTarget = null; 
		this.angerTimer = 0;
        // Only a target matching the anger player is dropped, so a rider that has switched to
        // another enemy keeps fighting it.
        if (p != null && this.m_5448_() == p) 
			this.m_6710_(null);
        // Hostility ends with the anger and returns the rider to NEUTRAL, where it can be hired
        // again.
        if (this.getHireState() == HireState.HOSTILE)
			setHireState(HireState.NEUTRAL);
    }

    @Nullable public UUID getAngerTarget() { return angerTarget; }
    public int getAngerTimer() { return angerTimer; }
    public void setAngerTarget(Player player, int duration) {
        // Overwrites any existing anger, including its timer, and routes the new target through
        // m_6710_.
        this.angerTarget = player.m_20148_(); this.angerTimer = duration;
        this.m_6710_(player);
    }

    // ── Target goal — targets the last attacker unless it is an ally ──────────
    static class SafeHurtByTargetGoal extends TargetGoal {
        private final DragonRiderVillager riderRef;
        private LivingEntity candidate;
        SafeHurtByTargetGoal(DragonRiderVillager rider) {
            super(rider, true);
            this.riderRef = rider;
            // Claims only the TARGET flag, so it competes with the other target goals but not with
            // movement goals.
            this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
        }
        @Override
        public boolean m_8036_() {
            // The last attacker is rejected if it is missing, dead, the rider itself or an ally;
            // otherwise it is kept in candidate for m_8056_ to apply.
            LivingEntity attacker = this.riderRef.m_21188_();
            if (attacker == null || !attacker.m_6084_() || attacker == this.riderRef) return false;
            if (this.riderRef.m_7307_(attacker)) return false;
            this.candidate = attacker;
            return true;
        }
        @Override public void m_8056_() { this.riderRef.m_6710_(this.candidate); }
    }

    // ── Bed hooks ─────────────────────────────────────────────────────────────
    @Override
    public void m_5802_(BlockPos pos) {
        super.m_5802_(pos);
        // Centers the rider on the bed block horizontally, 0.6875 above the block's base, then
        // zeroes motion, sets the m_20242_ flag and stops navigation so the rider stays put.
        this.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.6875, pos.m_123343_() + 0.5);
        this.m_20334_(0, 0, 0);
        this.m_20242_(true);
        this.m_21573_().m_26573_();
    }
    @Override
    public void m_5796_() {
        // Undoes the bed setup: the m_20242_ flag is cleared, the pose goes back to standing,
        // horizontal motion is dropped while vertical motion is kept, navigation stops and pitch
        // is reset to 0.
        super.m_5796_();
        this.m_20242_(false);
        this.m_20124_(Pose.STANDING);
        this.m_20334_(0, this.m_20184_().f_82480_, 0);
        this.m_21573_().m_26573_();
        this.m_146926_(0.0f);
    }

    @Override
    public boolean m_7307_(Entity entity) {
        // The checks run in order and the first match wins; among players only the hirer counts,
        // so every other player is not an ally here.
        if (entity == this) 
			return true;
        if (entity instanceof Player p) 
			return hireManager.isHiredBy(p);
        if (entity instanceof DragonRiderVillager) 
			return true;
        // Own mount and the mount being summoned count as allies
        if (entity == this.m_20202_()) 
			return true;
        if (entity == this.pendingMount) 
			return true;
        if (entity instanceof Ravager ravager) {
            DragonRiderVillager summoner =
                RavagerMountProvider.summonerOf(ravager);
            // Every DragonRiderVillager counts as an ally above, so the recursive call returns
            // true for any summoner, and a ravager with a known summoner is allied.
            if (summoner != null && (summoner == this || this.m_7307_(summoner))) return true;
        }
        // Everything else falls back to the default alliance check.
        return super.m_7307_(entity);
    }

    // ── Misc ──────────────────────────────────────────────────────────────────
    @Override protected void m_5907_()                       {}
    @Override protected void m_6668_(DamageSource s)             { this.captureDrops(null); }
    @Override protected boolean m_21527_()                 { return false; }

    // ── NBT ───────────────────────────────────────────────────────────────────
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The anger target is written only when set, while the timer is always written.
        tag.m_128405_("HireState", this.f_19804_.m_135370_(HIRE_STATE));
        if (this.angerTarget != null) tag.m_128362_("AngerTarget", this.angerTarget);
        tag.m_128405_("AngerTimer", this.angerTimer);
        hireManager.save(tag);
    }
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The hire state is restored as a raw ordinal through HIRE_STATE, so it syncs to clients
        // like any other change.
        this.f_19804_.m_135381_(HIRE_STATE, tag.m_128451_("HireState"));
        this.angerTimer = tag.m_128451_("AngerTimer");
        // When the tag has no AngerTarget, angerTarget keeps its null initial value.
        if (tag.m_128403_("AngerTarget")) this.angerTarget = tag.m_128342_("AngerTarget");
        hireManager.load(tag);
    }

    // ── Accessors ─────────────────────────────────────────────────────────────
    public HireState getHireState() {
        // Indexes HireState.values() by the stored ordinal, the reverse of setHireState.
        return HireState.values()[this.f_19804_.m_135370_(HIRE_STATE)];
    }
    public void setHireState(HireState s) { this.f_19804_.m_135381_(HIRE_STATE, s.ordinal()); }
    public boolean isAttacking()     { return this.f_19804_.m_135370_(IS_ATTACKING); }
    public boolean isInCombat()      { return this.f_19804_.m_135370_(IN_COMBAT); }
    public void triggerAttackAnim()  { if (!this.m_9236_().f_46443_) { this.f_19804_.m_135381_(IS_ATTACKING, true); this.attackAnimTimer = 26; } }
    public boolean isHiredBy(Player p) { return this.hireManager.isHiredBy(p); }

    /** Mount currently being summoned, if any. */
    @Nullable public Entity getPendingMount() { return pendingMount; }
    public void setPendingMount(@Nullable Entity mount) { this.pendingMount = mount; }

    @Nullable public Player getOwner()    { return hireManager.getOwner(); }
    @Nullable public UUID getOwnerUUID() { return hireManager.getOwnerUUID(); }
    /**
     * An unhired rider counts as a squad of one.
     */
    public int getSquadSize() {
        UUID ownerUUID = hireManager.getOwnerUUID();
        if (ownerUUID == null) 
			return 1;
        return SquadCoordinator.getOrCreate(ownerUUID).squadSize();
    }
    public boolean isGuard() {
        UUID ownerUUID = hireManager.getOwnerUUID();
        // Unhired riders are never guards.
        if (ownerUUID == null) 
			return false;
        return SquadCoordinator.getOrCreate(ownerUUID).isGuard(this.m_20148_());
    }
    /**
     * The display name is the translated description of the entity type.
     */
    public Component m_5446_()                { return Component.m_237115_(this.m_6095_().m_20675_()); }
    public NearbyThreatCache getThreatCache()  { return threatCache; }
    public HireManager getHireManager()        { return hireManager; }

    // ── GeckoLib ──────────────────────────────────────────────────────────────
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {

        // Each controller has its own transition length: 4, 3, 2, 3 and 5 ticks. Movement stops
        // while sleeping, summoning or riding, leaving the pose to the sleep, call and astride
        // controllers. In combat the battle run loops even while standing still.
        controllers.add(new AnimationController<>(this, "movement_controller", 4, state -> {
            if (this.m_5803_())                                   return PlayState.STOP;
            if (this.isSummoningMount())                 return PlayState.STOP;
            if (this.isMountedOnDragon())                        return PlayState.STOP;
            boolean inCombat = this.f_19804_.m_135370_(IN_COMBAT);
            if (state.isMoving()) {
                state.getController().setAnimation(inCombat
                    ? RawAnimation.begin().thenLoop("animation.run_battle")
                    : RawAnimation.begin().thenLoop("animation.run"));
            } else if (inCombat) {
                state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.run_battle"));
            } else {
                state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.idle"));
            }
            return PlayState.CONTINUE;
        }));

        // thenPlay runs the attack once while IS_ATTACKING holds; the server clears that flag
        // after 26 ticks.
        controllers.add(new AnimationController<>(this, "attack_controller", 3, state -> {
            if (this.isMountedOnDragon() || this.isSummoningMount()) return PlayState.STOP;
            if (this.isAttacking()) {
                state.getController().setAnimation(RawAnimation.begin().thenPlay("animation.attack"));
                return PlayState.CONTINUE;
            }
            return PlayState.STOP;
        }));

        controllers.add(new AnimationController<>(this, "call_controller", 2, state -> {
            // Plays the call animation once per summoning phase and stops when the server clears
            // IS_SUMMONING.
            if (this.isSummoningMount()) {
                state.getController().setAnimation(RawAnimation.begin().thenPlay("animation.call"));
                return PlayState.CONTINUE;
            }
            return PlayState.STOP;
        }));

        controllers.add(new AnimationController<>(this, "astride_controller", 3, state -> {
            // Loops while riding any vehicle, since isMountedOnDragon does not check the vehicle's
            // type.
            if (this.isMountedOnDragon()) {
                state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.astride"));
                return PlayState.CONTINUE;
            }
            return PlayState.STOP;
        }));

        controllers.add(new AnimationController<>(this, "sleep_controller", 5, state -> {
            // Loops for as long as the rider is sleeping; the movement controller stops during
            // that time.
            if (this.m_5803_()) {
                state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.sleep"));
                return PlayState.CONTINUE;
            }
            return PlayState.STOP;
        }));
    }
}
