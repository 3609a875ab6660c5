// Stand-in for Minecraft 1.20.1's Ravager: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A big melee monster (Raider/PatrollingMonster are left out here). */
public class Ravager extends Monster {
    public Ravager(EntityType<? extends Ravager> type, Level level) { super(type, level); }

    /** createAttributes */
    public static AttributeSupplier.Builder m_33371_() {
        // Unlike the game, no knockback resistance or attack knockback is set.
        return m_33035_().m_22268_(Attributes.f_22276_, 100.0).m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 12.0).m_22268_(Attributes.f_22277_, 32.0);
    }

    @Override protected void m_8099_() {
        f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.0, true));
        f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.4));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true, e -> true));
        // The game's villager goal skips babies; this predicate accepts every villager.
        f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, true, e -> true));
    }
}
