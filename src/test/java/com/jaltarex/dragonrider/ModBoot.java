package com.jaltarex.dragonrider;

import net.minecraftforge.fml.ModLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Loads the mod (and applies its mixin) once per JVM, before JUnit loads any test class. */
public class ModBoot implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        ModLoader.load();
    }
}
