// Stand-in for Minecraft 1.20.1's Mob: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

/** Goals, target, navigation, look control; the constructor registers goals on a server level, as the game does. */
public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_;  // goalSelector (public through Forge's access transformer)
    public final GoalSelector f_21346_;  // targetSelector
    protected PathNavigation f_21344_;   // navigation
    protected LookControl f_21365_;      // lookControl
    private final Sensing sensing;
    private LivingEntity target;
    private boolean persistenceRequired;
    private final Map<BlockPathTypes, Float> pathfindingMalus = new EnumMap<>(BlockPathTypes.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        f_21345_ = new GoalSelector();
        f_21346_ = new GoalSelector();
        f_21365_ = new LookControl(this);
        f_21344_ = m_6037_(level);
        sensing = new Sensing(this);
        if (level != null && !level.f_46443_) m_8099_();
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() { return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0); }

    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); } // createNavigation
    protected void m_8099_() {}                                     // registerGoals
    public PathNavigation m_21573_() { return f_21344_; }
    public LookControl m_21563_() { return f_21365_; }
    public Sensing m_21574_() { return sensing; }
    public int m_8132_() { return 40; }                            // getMaxHeadXRot

    public LivingEntity m_5448_() { return target; }
    /** setTarget: posts LivingChangeTargetEvent; cancelled keeps the old target, else takes its (maybe replaced) new target. */
    public void m_6710_(LivingEntity newTarget) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        target = event.getNewTarget();
    }

    /** doHurtTarget: the attack-damage attribute as mob-attack damage. */
    @Override public boolean m_7327_(Entity t) {
        // Only the attack-damage attribute is dealt, unlike the game, which also adds enchantment
        // damage, knockback and fire aspect.
        boolean hurt = t.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
        if (hurt) m_21335_(t);
        return hurt;
    }

    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData spawnData, CompoundTag dataTag) { return spawnData; } // finalizeSpawn
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; } // mobInteract
    @Override public final InteractionResult m_6096_(Player player, InteractionHand hand) { return m_6071_(player, hand); }

    /**
     * The chance is dropped, unlike the game, which stores it per slot for equipment drops.
     */
    public void m_21409_(EquipmentSlot slot, float chance) {} // setDropChance
    public void m_21530_() { persistenceRequired = true; }          // setPersistenceRequired
    public boolean m_21532_() { return persistenceRequired; }       // isPersistenceRequired
    public void m_21441_(BlockPathTypes type, float malus) { pathfindingMalus.put(type, malus); } // setPathfindingMalus
    public float m_21439_(BlockPathTypes type) { return pathfindingMalus.getOrDefault(type, 0.0F); } // getPathfindingMalus (0 when unset)
    public boolean m_21523_() { return false; }                     // isLeashed (no leads here)
    protected boolean m_21527_() { return false; }                  // isSunBurnTick (no sun burning here)

    /** Target goals, goals, navigation, look control. */
    @Override protected void serverAiStep() {
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        // No move or jump control ticks, unlike the game, where they run around the look control
        // after navigation.
        f_21344_.m_7638_();
        f_21365_.m_8128_();
    }

    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
    }

    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
    }
}
