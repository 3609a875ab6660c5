// Stand-in for Minecraft 1.20.1's ResourceLocationException: only what the dragonrider mod uses; runs it here.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
