/*
 * Keeps a dragon from treating protected riders as prey. It cancels the dragon's updatePreyInMouth
 * when the prey is protected, and at both ends of m_8119_ it scans the dragon's passengers. For
 * each protected passenger it nulls every entity-typed field of the dragon that holds that
 * passenger, clears the m_5448_ and m_21188_ references, and stops the prey-shake animation if it
 * is playing. Field and animation handles are found once by reflection and cached in static fields
 * shared by all dragons.
 */
package com.jaltarex.dragonrider.mixin;

import com.github.alexthe666.iceandfire.entity.EntityDragonBase;
import com.jaltarex.dragonrider.entity.DragonRiderVillager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = EntityDragonBase.class, remap = false)
public abstract class MixinEntityDragonBase {

    @Shadow protected abstract Vec3 getRiderPosition();

    // Cached entity-typed fields of the dragon class hierarchy
    private static volatile Field[] preyFields = null;

    // Cached animation handles, looked up by reflection
    private static Object ANIM_SHAKEPREY;
    private static Object ANIM_NONE;
    private static Method SET_ANIM;
    private static Field CURRENT_ANIM;
    private static Field ANIM_TICK;

    /**
     * Uses double-checked locking on the volatile preyFields so the class hierarchy is scanned
     * once, and every thread sees the finished array. Walks from EntityDragonBase up to, but not
     * including, Object, collecting each declared field whose type is an Entity.
     */
    private static void ensureFields() {
        if (preyFields != null) return;
        synchronized (MixinEntityDragonBase.class) {
            if (preyFields != null) return;

            List<Field> list = new ArrayList<>();
            for (Class<?> cls = EntityDragonBase.class; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
                for (Field f : cls.getDeclaredFields()) {
                    Class<?> ft = f.getType();
                    if (Entity.class.isAssignableFrom(ft) || LivingEntity.class.isAssignableFrom(ft)) {
                        f.setAccessible(true);
                        list.add(f);
                    }
                }
            }
            preyFields = list.toArray(new Field[0]);
        }
    }

    private static boolean animReady = false;

    /**
     * The flag is set before the lookup, so a lookup that throws partway keeps whichever handles
     * it found and is not retried. Callers therefore check each handle for null.
     */
    private static synchronized void ensureAnim() {
        if (animReady) return;
        animReady = true;

        try {
            // Fields
            for (Field f : EntityDragonBase.class.getDeclaredFields()) {
                f.setAccessible(true);
                if (f.getName().equals("ANIMATION_SHAKEPREY")) ANIM_SHAKEPREY = f.get(null);
                if (f.getName().equals("currentAnimation")) CURRENT_ANIM = f;
                if (f.getName().equals("animationTick")) ANIM_TICK = f;
            }

            // NO_ANIMATION
            for (Class<?> iface : EntityDragonBase.class.getInterfaces()) {
                for (Field f : iface.getDeclaredFields()) {
                    if (f.getName().equals("NO_ANIMATION")) {
                        f.setAccessible(true);
                        ANIM_NONE = f.get(null);
                        break;
                    }
                }
            }

            // setAnimation
            for (Method m : EntityDragonBase.class.getDeclaredMethods()) {
                if (m.getName().equals("setAnimation") && m.getParameterCount() == 1) {
                    m.setAccessible(true);
                    SET_ANIM = m;
                    break;
                }
            }

        } catch (Exception ignored) {}
    }

    /**
     * Compares the dragon's currentAnimation with ANIMATION_SHAKEPREY using equals. Returns false
     * if either handle is missing or the read fails.
     */
    private static boolean isShaking(EntityDragonBase dragon) {
        ensureAnim();
        if (CURRENT_ANIM == null || ANIM_SHAKEPREY == null) return false;
        try {
            return ANIM_SHAKEPREY.equals(CURRENT_ANIM.get(dragon));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sets the animation to NO_ANIMATION and resets animationTick to 0, each only if its handle
     * was found.
     */
    private static void stopShake(EntityDragonBase dragon) {

        ensureAnim();
        try {
            if (SET_ANIM != null && ANIM_NONE != null) {
                SET_ANIM.invoke(dragon, ANIM_NONE);
            }
            if (ANIM_TICK != null) {
                ANIM_TICK.set(dragon, 0);
            }
        } catch (Exception ignored) {}
    }

    /**
     * A field is cleared only when it holds this exact entity object, compared by identity, so
     * references to other entities stay.
     */
    private static void clearRefs(EntityDragonBase dragon, Entity entity) {
        ensureFields();

        for (Field f : preyFields) {
            try {
                Object v = f.get(dragon);
                if (v == entity) f.set(dragon, null);
            } catch (Exception ignored) {}
        }

        // These checks also compare by identity and pass null only when the current value is this
        // entity.
        if (dragon.m_5448_() == entity) dragon.m_6710_(null);
        if (dragon.m_21188_() == entity) dragon.m_6703_(null);
    }

    /**
     * A rider is protected only when the dragon has an owner UUID. A DragonRiderVillager is
     * protected when its m_20148_ value is that owner. A Player is protected when a
     * DragonRiderVillager passenger owns the dragon and that villager's getOwnerUUID equals the
     * player's m_20148_ value, or when the player is the owner itself. Example: if villager V owns
     * the dragon, player P owns V, and both ride, then P is protected and another player Q is not.
     * Any other entity type is unprotected.
     */
    private static boolean isProtectedPassenger(EntityDragonBase dragon, Entity passenger) {
        UUID ownerUUID = dragon.m_21805_();
        if (ownerUUID == null) return false;

        if (passenger instanceof DragonRiderVillager npc) {
            return ownerUUID.equals(npc.m_20148_());
        }

        if (passenger instanceof Player player) {
            for (Entity p : dragon.m_20197_()) {
                if (p instanceof DragonRiderVillager npc) {
                    // The dragon is owned by this npc, not the player directly
                    if (ownerUUID.equals(npc.m_20148_())) {
                        UUID npcOwner = npc.getOwnerUUID(); // player who owns the NPC
                        if (npcOwner != null && npcOwner.equals(player.m_20148_())) {
                            return true; // player owns the NPC that owns the dragon
                        }
                    }
                }
            }
            // Otherwise protect only the dragon's direct owner
            return ownerUUID.equals(player.m_20148_());
        }


        return false;
    }

    /**
     * Protected prey cancel the original method entirely, so the dragon never processes them.
     * Unprotected prey fall through untouched.
     */
    @Inject(method = "updatePreyInMouth", at = @At("HEAD"), cancellable = true)
    private void dragonrider$cancelPrey(Entity prey, CallbackInfo ci) {
        EntityDragonBase dragon = (EntityDragonBase)(Object)this;
        if (!isProtectedPassenger(dragon, prey)) return;

        ci.cancel();

        clearRefs(dragon, prey);

        if (isShaking(dragon)) stopShake(dragon);
    }


    /**
     * Runs before the body of m_8119_, so references to protected passengers are gone before that
     * body uses them. The TAIL injection below repeats the pass.
     */
    @Inject(method = "m_8119_", at = @At("HEAD"))
    private void dragonrider$tickHead(CallbackInfo ci) {
        EntityDragonBase dragon = (EntityDragonBase)(Object)this;

        for (Entity p : dragon.m_20197_()) {
            if (isProtectedPassenger(dragon, p)) {
                clearRefs(dragon, p);

                if (isShaking(dragon)) stopShake(dragon);

            }
        }
    }

    /**
     * Repeats the pass after m_8119_ finishes, clearing references and any shake set during that
     * call.
     */
    @Inject(method = "m_8119_", at = @At("TAIL"))
    private void dragonrider$tickTail(CallbackInfo ci) {
        EntityDragonBase dragon = (EntityDragonBase)(Object)this;

        for (Entity p : dragon.m_20197_()) {
            if (isProtectedPassenger(dragon, p)) {
                clearRefs(dragon, p);

                if (isShaking(dragon)) stopShake(dragon);
            }
        }
    }
}
