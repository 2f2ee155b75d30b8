// Stand-in for the storage mod's StoredItemStack: a stack as the terminal hands it on.
package com.tom.storagemod.inventory;

import net.minecraft.world.item.ItemStack;

public class StoredItemStack {
    private final ItemStack stack;

    public StoredItemStack(ItemStack stack) {
        this.stack = stack;
    }

    public ItemStack getActualStack() {
        return stack;
    }
}
