// Stand-in for Minecraft 1.20.1's BooleanProperty: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends Property<Boolean> {
    protected BooleanProperty(String name) { super(name, Boolean.class); }

    public static BooleanProperty create(String name) { return new BooleanProperty(name); }
}
