// Stand-in for Minecraft 1.20.1's player Inventory: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** Slots 0-35 main (0-8 hotbar), 36-39 armour (feet, legs, chest, head), 40 offhand. */
public class Inventory implements Container {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    public final List<ItemStack> f_35975_ = new ArrayList<>(Collections.nCopies(4, ItemStack.f_41583_));
    public final List<ItemStack> f_35976_ = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));
    private final List<List<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    /** selected hotbar slot */
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) { this.f_35978_ = player; }

    /** getSelected: the main-hand stack */
    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }

    @Override public int m_6643_() { return 41; }

    /** placeItemBackInInventory: onto main stacks of the same item up to 64, the rest into the first empty main slot
     *  (the game drops what still does not fit; not modelled here). */
    public void m_150079_(ItemStack stack) {
        for (ItemStack here : f_35974_) {
            if (stack.m_41619_()) return;
            if (here.m_41619_() || here.m_41720_() != stack.m_41720_()) continue;
            int moved = Math.min(64 - here.m_41613_(), stack.m_41613_());
            here.m_41769_(moved);
            stack.m_41774_(moved);
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++)
            if (f_35974_.get(i).m_41619_()) { f_35974_.set(i, stack); return; }
    }

    @Override public ItemStack m_8020_(int slot) {
        for (List<ItemStack> c : compartments) {
            if (slot >= 0 && slot < c.size()) return c.get(slot);
            slot -= c.size();
        }
        return ItemStack.f_41583_;
    }

    @Override public void m_6836_(int slot, ItemStack stack) {
        for (List<ItemStack> c : compartments) {
            if (slot >= 0 && slot < c.size()) { c.set(slot, stack); return; }
            slot -= c.size();
        }
    }
}
