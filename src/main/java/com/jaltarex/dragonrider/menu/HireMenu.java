/*
 * Hire screen for a DragonRiderVillager, with one slot that accepts only Items.f_42110_ stacks
 * plus the 36 player inventory slots. tryHire counts matching items across the player's inventory,
 * removes HireManager.HIRE_COST of them and activates the hire, or reports the shortfall. The menu
 * stays valid only while the rider is alive, within 8 of the player and NEUTRAL. Closing it
 * returns whatever is in the slot.
 */
package com.jaltarex.dragonrider.menu;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;
import com.jaltarex.dragonrider.entity.HireState;
import com.jaltarex.dragonrider.registry.ModMenuTypes;
import com.jaltarex.dragonrider.system.HireManager;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class HireMenu extends AbstractContainerMenu {

    private final DragonRiderVillager rider;
    /**
     * One-slot container owned by this menu, separate from the player's inventory; m_6877_ hands
     * its contents back.
     */
    private final Container emeraldContainer = new SimpleContainer(1);

    public HireMenu(int containerId, Inventory playerInventory, DragonRiderVillager rider) {
        super(ModMenuTypes.HIRE_MENU.get(), containerId);
        this.rider = rider;

        // Emerald block slot
        this.m_38897_(new Slot(emeraldContainer, 0, 80, 40) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_150930_(Items.f_42110_);
            }
        });

        // Player inventory
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory slots use indices 9 to 35, after the hotbar's 0 to 8: row 1, col
                // 2 maps to index 20, drawn at x 44, y 130.
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 112 + row * 18));
            }
        }

        // Player hotbar
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0 to 8 sit in one row at y 170, below the three inventory rows that
            // start at y 112, 130 and 148.
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 170));
        }
    }

    public void tryHire(Player player) {
        int emeraldBlocks = 0;
        // The first pass only totals, so nothing is removed unless the full cost is present.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(Items.f_42110_)) {
                emeraldBlocks += stack.m_41613_();
            }
        }

        if (emeraldBlocks >= HireManager.HIRE_COST) {
            int toRemove = HireManager.HIRE_COST;
            // The second pass shrinks stacks in slot order until the cost is met: with a cost of
            // 20 and stacks of 12 then 15, it takes 12 from the first and 8 from the second,
            // leaving 7.
            for (int i = 0; i < player.m_150109_().m_6643_() && toRemove > 0; i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (!stack.m_41619_() && stack.m_150930_(Items.f_42110_)) {
                    int take = Math.min(stack.m_41613_(), toRemove);
                    stack.m_41774_(take);
                    toRemove -= take;
                }
            }
            // Activation and m_6915_ run only after the payment has been taken.
            rider.activateHireFromMenu(player);
            player.m_6915_();
        } else {
            player.m_213846_(Component.m_237113_("§cNot enough Emerald Blocks! Need: §e20§c, you have: §e" + emeraldBlocks));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        // All three checks must pass; a rider that dies, is more than 8.0 from the player, or
        // leaves NEUTRAL ends the menu.
        if (!rider.m_6084_()) return false;
        if (rider.m_20270_(player) > 8.0f) return false;
        if (rider.getHireState() != HireState.NEUTRAL) return false;
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Quick move disabled
        return ItemStack.f_41583_;
    }

    /**
     * Closing the menu hands whatever lies in the emerald slot back to the player.
     */
    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        this.m_150411_(player, this.emeraldContainer);
    }

    public DragonRiderVillager getRider() {
        return rider;
    }
}
