// Stand-in for the game's Blocks: air, the flat world's ground, farmland and the four crops.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Items;

public final class Blocks {
    public static final Block f_50016_ = new Block(false);
    public static final Block STONE = new Block(true);
    public static final Block f_50093_ = new Block(true);
    public static final Block f_50092_ = new CropBlock(7, Items.WHEAT, Items.f_42404_);
    public static final Block f_50249_ = new CropBlock(7, Items.f_42619_, Items.f_42619_);
    public static final Block f_50250_ = new CropBlock(7, Items.f_42620_, Items.f_42620_);
    public static final Block f_50444_ = new CropBlock(3, Items.BEETROOT, Items.f_42733_);
}
