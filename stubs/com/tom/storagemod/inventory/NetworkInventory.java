// Stand-in for the storage mod's NetworkInventory: the slots a terminal reaches, each with its own limit.
package com.tom.storagemod.inventory;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;

public class NetworkInventory implements IItemHandler {
    private final int[] limits;
    private final ItemStack[] stacks;

    public NetworkInventory(int... limits) {
        this.limits = limits;
        this.stacks = new ItemStack[limits.length];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    public IInventoryAccess getAccess(Level level, BlockPos pos) {
        return () -> this;
    }

    @Override
    public int getSlots() {
        return limits.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack current = stacks[slot];
        if (!current.isEmpty() && !ItemStack.isSameItemSameComponents(current, stack)) {
            return stack;
        }
        int moved = Math.min(stack.getCount(), limits[slot] - current.getCount());
        if (!simulate) {
            stacks[slot] = new ItemStack(stack.getItem(), current.getCount() + moved);
        }
        return new ItemStack(stack.getItem(), stack.getCount() - moved);
    }

    @Override
    public int getSlotLimit(int slot) {
        return limits[slot];
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }
}
