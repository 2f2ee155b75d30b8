// Stand-in for the storage mod's terminal block entity: a terminal in a level, on a network's slots.
package com.tom.storagemod.block.entity;

import com.tom.storagemod.inventory.NetworkInventory;
import com.tom.storagemod.inventory.StoredItemStack;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class StorageTerminalBlockEntity {
    private final Level level;
    private final BlockPos pos;
    private NetworkInventory itemCache;

    public StorageTerminalBlockEntity(Level level, BlockPos pos, NetworkInventory itemCache) {
        this.level = level;
        this.pos = pos;
        this.itemCache = itemCache;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    // The terminal's own insertion: slot by slot in index order; the leftover, or null for none.
    public StoredItemStack pushStack(StoredItemStack stack) {
        ItemStack rest = stack.getActualStack();
        for (int slot = 0; slot < itemCache.getSlots(); slot++) {
            rest = itemCache.insertItem(slot, rest, false);
        }
        return rest.isEmpty() ? null : new StoredItemStack(rest);
    }
}
