// Stand-in for the game's BlockState: a block and, for crops, its age.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block block, int age) {
    public Block m_60734_() { return block; }
    public boolean m_60713_(Block other) { return block == other; }
}
