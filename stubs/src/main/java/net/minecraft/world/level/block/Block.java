// Stand-in for the game's Block: solid or not, and what it drops.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private static int count;
    private final int id = count++;
    public final boolean solid;

    public Block(boolean solid) { this.solid = solid; }

    public BlockState m_49966_() { return new BlockState(this, 0); }

    protected List<ItemStack> drops(BlockState state, ServerLevel level) { return List.of(); }

    /**
     * Ignores position, block entity, entity and tool, which the game's loot tables use.
     */
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        return state.m_60734_().drops(state, level);
    }

    public static int m_49956_(BlockState state) { return state.m_60734_().id << 4 | state.age(); }
}
