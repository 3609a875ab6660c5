// Stand-in for Minecraft 1.20.1's LivingEntity: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/** Health, attributes, equipment, effects, damage and death, sleeping, fall damage. */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private boolean dead;
    public int f_20919_;   // deathTime: removed at 20 (players stay)
    public boolean f_20911_; // swinging
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTimestamp;
    private BlockPos sleepingPos;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        if (supplier == null) throw new IllegalStateException("No attributes registered for entity type " + type);
        supplier.values().forEach((a, v) -> attributes.put(a, new AttributeInstance(a, v)));
        health = m_21233_();
    }

    @Override protected void m_8097_() {}

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    // ── attributes, health ──
    public AttributeInstance m_21051_(Attribute a) { return attributes.get(a); } // getAttribute, nullable
    public double m_21133_(Attribute a) {                                        // getAttributeValue
        AttributeInstance i = attributes.get(a);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + a + " on " + this);
        return i.m_22135_();
    }
    public float m_21223_() { return health; }
    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); } // heal
    public boolean m_21224_() { return health <= 0; }                              // isDeadOrDying
    @Override public boolean m_6084_() { return !m_213877_() && health > 0; }
    @Override public boolean m_6087_() { return !m_213877_(); }
    public boolean m_142065_() { return !m_5833_() && m_6084_(); }                 // canBeSeenByAnyone
    public boolean m_142066_() { return !m_20147_() && m_142065_(); }              // canBeSeenAsEnemy

    // ── equipment ──
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(slotOf(hand)); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(slotOf(hand), stack); }
    private static EquipmentSlot slotOf(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND; }
    public void m_6674_(InteractionHand hand) { f_20911_ = true; } // swing

    // ── effects ──
    public boolean m_7292_(MobEffectInstance e) { effects.put(e.m_19544_(), e); return true; } // addEffect
    public boolean m_21023_(MobEffect e) { return effects.containsKey(e); }                    // hasEffect
    public boolean m_21195_(MobEffect e) { return effects.remove(e) != null; }                 // removeEffect

    // ── last attacker / last attacked ──
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public void m_6703_(LivingEntity e) { lastHurtByMob = e; lastHurtByMobTimestamp = f_19797_; }
    public LivingEntity m_21214_() { return lastHurtMob; }
    public void m_21335_(Entity e) { if (e instanceof LivingEntity l) lastHurtMob = l; } // setLastHurtMob

    // ── damage, death ──
    /** hurt: LivingHurtEvent (cancelled: nothing happens), wakes, remembers the attacker, lowers health, dies at 0. */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_213877_() || m_21224_() || m_20147_()) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        if (m_5803_()) m_5796_();
        if (source.m_7639_() instanceof LivingEntity attacker) {
            m_6703_(attacker);
            attacker.m_21335_(this);
        }
        // The event's amount comes off health unchanged, unlike the game, where armor and
        // absorption lower it and hits during the short invulnerability window after a hit mostly
        // do nothing.
        m_21153_(health - event.getAmount());
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** die: the killer's m_214076_ decides whether loot drops. */
    public void m_6667_(DamageSource source) {
        // No LivingDeathEvent is posted, unlike Forge, whose die posts one first and stops if it
        // is cancelled.
        if (m_213877_() || dead) return;
        dead = true;
        if (m_5803_()) m_5796_();
        Entity killer = source.m_7639_();
        if (m_9236_() instanceof ServerLevel level && (killer == null || killer.m_214076_(level, this))) m_6668_(source);
        m_20124_(Pose.DYING);
    }

    public void m_6074_() { m_6469_(m_269291_().generic(), Float.MAX_VALUE); } // kill
    protected void m_6668_(DamageSource source) { m_5907_(); }                // dropAllDeathLoot
    protected void m_5907_() {}                                                // dropEquipment (nothing drops here)
    public boolean m_7327_(Entity target) { m_21335_(target); return false; } // doHurtTarget

    /**
     * Jump Boost is not counted, unlike the game, which raises the safe height by its level. For
     * example, 5.5 blocks at multiplier 1 gives ceil(2.5) = 3 damage.
     */
    protected int m_5639_(float fallDistance, float multiplier) { return (int) Math.ceil((fallDistance - 3.0F) * multiplier); }
    protected float m_6118_() { return 0.42F; }                                // getJumpPower

    /** jumpFromGround (public here so navigation can jump): upward speed m_6118_(). */
    public void m_6135_() {
        float power = m_6118_();
        m_20334_(m_20184_().f_82479_, power, m_20184_().f_82481_);
        riseSpeed = power;
    }

    @Override protected void onLanded(float distance) {
        int damage = m_5639_(distance, 1.0F);
        if (damage > 0) m_6469_(m_269291_().fall(), damage);
    }

    // ── sleeping ──
    public void m_5802_(BlockPos pos) {
        if (m_20159_()) m_8127_();
        setBedOccupied(pos, true);
        m_20124_(Pose.SLEEPING);
        m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.6875, pos.m_123343_() + 0.5);
        sleepingPos = pos;
        m_20334_(0, 0, 0);
    }
    public void m_5796_() {
        if (sleepingPos != null) setBedOccupied(sleepingPos, false);
        m_20124_(Pose.STANDING);
        sleepingPos = null;
    }
    public boolean m_5803_() { return sleepingPos != null; }
    public Optional<BlockPos> m_21257_() { return Optional.ofNullable(sleepingPos); } // getSleepingPos
    private void setBedOccupied(BlockPos pos, boolean occupied) {
        BlockState s = m_9236_().m_8055_(pos);
        if (s.m_60734_() instanceof BedBlock) m_9236_().m_46597_(pos, s.m_61124_(BedBlock.f_49441_, occupied));
    }

    // ── ticking ──
    /** Forge LivingTickEvent (cancel skips the tick), bookkeeping, effects, death, server AI, then movement. */
    @Override public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        baseTick();
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        if (lastHurtMob != null && !lastHurtMob.m_6084_()) lastHurtMob = null;
        if (m_5803_() && !(m_9236_().m_8055_(sleepingPos).m_60734_() instanceof BedBlock)) m_5796_();
        if (m_21224_()) {
            if (++f_20919_ >= 20 && !(this instanceof Player)) setRemoved();
        } else if (!m_9236_().f_46443_) {
            for (MobEffectInstance e : new ArrayList<>(effects.values()))
                if (!e.tick(this)) effects.remove(e.m_19544_());
            serverAiStep();
        }
        // The swing flag lasts only until the end of this tick, unlike the game, where it stays
        // set over several ticks of the swing animation.
        f_20911_ = false;
        moveTick();
    }

    /** Host: per-tick server AI (Mob runs its goals here). */
    protected void serverAiStep() {}

    // ── NBT ──
    @Override protected void m_7380_(CompoundTag tag) {
        // Only health and the bed position are saved, unlike the game, which also writes active
        // effects and attributes.
        tag.m_128350_("Health", health);
        if (sleepingPos != null) {
            tag.m_128405_("SleepingX", sleepingPos.m_123341_());
            tag.m_128405_("SleepingY", sleepingPos.m_123342_());
            tag.m_128405_("SleepingZ", sleepingPos.m_123343_());
        }
    }

    @Override protected void m_7378_(CompoundTag tag) {
        // The stored health is taken without clamping, unlike the game, which loads it through
        // setHealth and so caps it at max health.
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
        if (tag.m_128441_("SleepingX")) {
            sleepingPos = new BlockPos(tag.m_128451_("SleepingX"), tag.m_128451_("SleepingY"), tag.m_128451_("SleepingZ"));
            m_20124_(Pose.SLEEPING);
        }
    }
}
