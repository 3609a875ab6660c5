// Stand-in for GeckoLib 4's PlayState: only what the dragonrider mod uses; runs it here.
package software.bernie.geckolib.core.object;

public enum PlayState { CONTINUE, STOP }
