// Stand-in for Minecraft 1.20.1's Player: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A named player: inventory (which holds its hand and armour items), open menu, kept chat. */
public abstract class Player extends LivingEntity {
    /** Host: every chat message sent to this player (m_213846_), in order. */
    public final List<Component> chat = new ArrayList<>();
    /** Host: the player's name. */
    public final String name;
    private final Inventory inventory;
    /** inventoryMenu: a placeholder menu that is open when nothing else is. */
    public final AbstractContainerMenu f_36095_ = new AbstractContainerMenu(null, 0) {
        @Override public boolean m_6875_(Player player) { return true; }
        @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
    };
    public AbstractContainerMenu f_36096_ = f_36095_;   // containerMenu

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
        this.inventory = new Inventory(this);
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1);
    }

    public Inventory m_150109_() { return inventory; }   // getInventory

    /** closeContainer: back to the inventory menu. */
    public void m_6915_() {
        f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }

    /** sendSystemMessage: printed and kept in chat. */
    @Override public void m_213846_(Component message) {
        System.out.println("[chat " + name + "] " + message.getString());
        chat.add(message);
    }

    @Override public Component m_7755_() { return Component.m_237113_(name); }

    /** attack: the attack-damage attribute as player-attack damage. */
    public void m_5706_(Entity target) {
        if (target.m_6469_(m_269291_().playerAttack(this), (float) m_21133_(Attributes.f_22281_))) m_21335_(target);
    }

    /** interactOn: right-click an entity. */
    public InteractionResult m_36157_(Entity target, InteractionHand hand) { return target.m_6096_(this, hand); }

    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot.m_20743_()) {
            case HAND -> slot == EquipmentSlot.MAINHAND ? inventory.m_36056_() : inventory.f_35976_.get(0);
            case ARMOR -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot.m_20743_()) {
            case HAND -> { if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, stack); else inventory.f_35976_.set(0, stack); }
            case ARMOR -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    @Override public String toString() { return "Player[" + name + "]"; }
}
