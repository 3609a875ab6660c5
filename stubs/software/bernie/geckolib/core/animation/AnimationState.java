// Stand-in for GeckoLib 4's AnimationState: only what the dragonrider mod uses; runs it here.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    private final boolean moving;
    private final AnimationController<T> controller;

    public AnimationState(boolean moving, AnimationController<T> controller) {
        this.moving = moving; this.controller = controller;
    }

    public boolean isMoving() { return moving; }
    public AnimationController<T> getController() { return controller; }
}
