// Stand-in for the game's ParticleTypes: the particle kinds the mod uses.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions f_123748_ = new ParticleOptions("happy_villager");
    public static final ParticleOptions f_123755_ = new ParticleOptions("large_smoke");
    public static final ParticleOptions f_123762_ = new ParticleOptions("smoke");
    public static final ParticleOptions f_123766_ = new ParticleOptions("composter");
}
