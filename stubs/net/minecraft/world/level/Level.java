// Stand-in for Minecraft's Level: the world a block entity is in.
package net.minecraft.world.level;

public class Level {
}
