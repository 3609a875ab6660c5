// Stand-in for GeckoLib 4's AnimationController: only what the dragonrider mod uses; its handler picks the animation.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation requested, current;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name; this.handler = handler;
    }

    public String getName() { return name; }

    public void setAnimation(RawAnimation animation) { requested = animation; }

    /** Runs the state handler: CONTINUE plays the requested animation, STOP stops it (plain host entry). */
    public PlayState process(boolean moving) {
        PlayState result = handler.handle(new AnimationState<>(moving, this));
        current = result == PlayState.CONTINUE ? requested : null;
        if (current == null) requested = null;
        return result;
    }

    /** The playing animation, null when stopped. */
    public RawAnimation getCurrentRawAnimation() { return current; }

    /** Name of the playing animation's first stage, or null (plain host accessor). */
    public String getCurrentAnimationName() { return current == null || current.getAnimationStages().isEmpty() ? null : current.getAnimationStages().get(0).animationName(); }
}
