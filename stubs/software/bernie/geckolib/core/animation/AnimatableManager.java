// Stand-in for GeckoLib 4's AnimatableManager: only what the dragonrider mod uses; holds the controllers by name.
package software.bernie.geckolib.core.animation;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(controllers));
    }

    public Map<String, AnimationController<?>> getAnimationControllers() { return Collections.unmodifiableMap(controllers); }

    public static class ControllerRegistrar {
        private final Map<String, AnimationController<?>> controllers;

        ControllerRegistrar(Map<String, AnimationController<?>> controllers) { this.controllers = controllers; }

        /**
         * Adding a controller whose name is already used throws here, while GeckoLib's registrar
         * accepts it and the later controller replaces the earlier one.
         */
        public ControllerRegistrar add(AnimationController<?>... added) {
            for (AnimationController<?> c : added)
                if (controllers.putIfAbsent(c.getName(), c) != null)
                    throw new IllegalArgumentException("Duplicate animation controller name: " + c.getName());
            return this;
        }
    }
}
