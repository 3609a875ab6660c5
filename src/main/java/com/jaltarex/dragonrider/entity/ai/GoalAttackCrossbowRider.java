/*
 * Lets a rider mounted on its dragon shoot at its target, at most once per cooldown. m_8036_
 * requires the rider to be mounted and to have a target that is non-null, passes m_6084_ and is
 * not the cached dragon. m_8045_ reuses that check, so the goal ends as soon as any of those
 * conditions fails. Each m_8037_ turns the rider toward the target and counts attackCooldown down.
 * Once the cooldown reaches zero and the target is in range, it charges the held stack with
 * chargeWithArrow, fires it through CrossbowItem and reloads the cooldown.
 */
package com.jaltarex.dragonrider.entity.ai;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;

import java.util.EnumSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Crossbow attack AI goal for dragon riders.
 * Only active while the rider is mounted on its dragon.
 * Fires charged crossbow projectiles at the target within attack range.
 */
public class GoalAttackCrossbowRider extends Goal {

    private final DragonRiderVillager rider;
    private final double speedModifier;
    /**
     * Stored squared so that m_8037_ can compare it with a squared distance without taking a root;
     * for example, a radius of 16 gives 256.
     */
    private final float attackRadiusSqr;
    /**
     * Loaded into attackCooldown after each shot, and m_8037_ returns early on each tick while the
     * cooldown is above zero, so one shot lands at most every 61 ticks.
     */
    private final int attackDelay = 60;

    private int attackCooldown;

    public GoalAttackCrossbowRider(DragonRiderVillager rider, double speedModifier, float attackRadius) {
        this.rider = rider;
        this.speedModifier = speedModifier;
        this.attackRadiusSqr = attackRadius * attackRadius;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!rider.isMountedOnDragon()) return false;
        LivingEntity target = rider.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        if (target == rider.getCachedDragon()) return false;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        // Zeroed here and in m_8041_, so a new engagement can fire on its first tick with the
        // target in range.
        this.attackCooldown = 0;
    }

    @Override
    public void m_8041_() {
        this.attackCooldown = 0;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = rider.m_5448_();
        if (target == null) return;

        // Runs before the cooldown check, so the rider keeps facing the target between shots.
        rider.m_21563_().m_24960_(target, 30.0F, 30.0F);

        if (attackCooldown > 0) {
            attackCooldown--;
            return;
        }

        double distSq = rider.m_20280_(target);
        // An out-of-range target leaves the cooldown at 0, so the shot goes off on the first tick
        // the target comes within range.
        if (distSq > attackRadiusSqr) return;

        // fire crossbow
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack crossbow = rider.m_21120_(hand);
        // The main hand is checked first and the off hand second; if neither matches, the method
        // returns without setting the cooldown and retries on the next tick.
        if (!crossbow.m_150930_(Items.f_42717_)) {
            hand = InteractionHand.OFF_HAND;
            crossbow = rider.m_21120_(hand);
        }
        if (!crossbow.m_150930_(Items.f_42717_)) return;

        // load and fire
        chargeWithArrow(crossbow);
        CrossbowItem.m_40887_(rider.m_9236_(), rider, hand, crossbow, 1.6F, 1.0F);
        // Clears the charged flag right after the shot, so the held stack is not left charged
        // between attacks.
        CrossbowItem.m_40884_(crossbow, false);

        attackCooldown = attackDelay;
    }

    private void chargeWithArrow(ItemStack crossbow) {
        // Manually set the crossbow as charged with a plain arrow
        CompoundTag tag = crossbow.m_41784_();
        // The list is reset to empty first, so each charge holds exactly one arrow entry whatever
        // was stored before.
        tag.m_128365_("ChargedProjectiles", new ListTag());
        ItemStack arrowStack = new ItemStack(Items.f_42412_);
        CompoundTag arrowTag = new CompoundTag();
        arrowStack.m_41739_(arrowTag);
        ListTag chargedList = tag.m_128437_("ChargedProjectiles", 10);
        chargedList.add(arrowTag);
        // Written back so the tag holds the list that now has the arrow entry in it.
        tag.m_128365_("ChargedProjectiles", chargedList);
        CrossbowItem.m_40884_(crossbow, true);
    }
}
