package org.hp.stackpriority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tom.storagemod.block.entity.StorageTerminalBlockEntity;
import com.tom.storagemod.inventory.NetworkInventory;
import com.tom.storagemod.inventory.StoredItemStack;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.StandInLoader;

import org.junit.Test;

public class StackPriorityTest {
    @Test
    public void terminalFillsMatchingThenLargestSlotAndFallsBackWithoutLevel() throws Exception {
        // Runs first so the transformer it installs is in place before StorageTerminalBlockEntity
        // is first loaded at the constructor call below, since a class already loaded is not
        // transformed.
        StandInLoader.load(StackPriority.class);
        // Slot limits are 64, 64 and 1024, and the network is shared, so the second push starts
        // with slot 0 holding 60 stone.
        NetworkInventory network = new NetworkInventory(64, 64, 1024);
        // No level: the terminal's own insertion puts all 60 in slot 0.
        assertNull(new StorageTerminalBlockEntity(null, new BlockPos(), network)
                .pushStack(new StoredItemStack(new ItemStack("minecraft:stone", 60))));
        assertNull(new StorageTerminalBlockEntity(new Level(), new BlockPos(), network)
                .pushStack(new StoredItemStack(new ItemStack("minecraft:stone", 20))));
        // Of the 20 stone, 4 fill slot 0 up to its limit of 64 and 16 go to slot 2, the 1024 slot,
        // leaving slot 1 empty where index-order insertion would have put them.
        assertEquals(64, network.getStackInSlot(0).getCount());
        assertEquals(0, network.getStackInSlot(1).getCount());
        assertEquals(16, network.getStackInSlot(2).getCount());
    }
}
