// Stand-in for the game's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent f_11671_ = new SoundEvent("block.anvil.use");
    public static final SoundEvent f_11847_ = new SoundEvent("entity.arrow.shoot");
    public static final SoundEvent f_11942_ = new SoundEvent("block.fire.extinguish");
    public static final SoundEvent f_11991_ = new SoundEvent("item.crop.plant");
    public static final SoundEvent f_12344_ = new SoundEvent("block.crop.break");
    public static final SoundEvent f_12512_ = new SoundEvent("entity.tnt.primed");
}
