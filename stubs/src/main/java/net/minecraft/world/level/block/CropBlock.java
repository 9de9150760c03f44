// Stand-in for the game's CropBlock: ages 0 to max; a mature crop drops its produce and seeds as the game's loot does.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class CropBlock extends Block {
    private final int maxAge;
    private final Item produce, seed;

    public CropBlock(int maxAge, Item produce, Item seed) {
        super(false);
        this.maxAge = maxAge;
        this.produce = produce;
        this.seed = seed;
    }

    public boolean m_52307_(BlockState state) { return state.age() >= maxAge; }
    public BlockState m_52289_(int age) { return new BlockState(this, age); }

    // Mature: one produce and 1 + Binomial(3, 4/7) seeds (one pile when seed and produce are the same item); young: one seed.
    @Override
    protected List<ItemStack> drops(BlockState state, ServerLevel level) {
        if (!m_52307_(state)) return List.of(new ItemStack(seed));
        int extra = 0;
        // Always three tries; the game adds the tool's Fortune level to them.
        for (int i = 0; i < 3; i++) if (level.random.nextFloat() < 0.5714286F) extra++;
        if (produce == seed) return List.of(new ItemStack(seed, 2 + extra));
        return List.of(new ItemStack(produce), new ItemStack(seed, 1 + extra));
    }
}
