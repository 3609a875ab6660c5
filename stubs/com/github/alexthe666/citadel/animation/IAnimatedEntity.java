// Stand-in for Citadel's IAnimatedEntity (Ice and Fire's animation library): only what the dragonrider mod reaches; runs it here.
package com.github.alexthe666.citadel.animation;

public interface IAnimatedEntity {
    Animation NO_ANIMATION = Animation.create(0);
}
