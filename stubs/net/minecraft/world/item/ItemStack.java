// Stand-in for Minecraft's ItemStack: an item id and a count, 64 to a stack.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("minecraft:air", 0);

    private final String item;
    private final int count;

    public ItemStack(String item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * Only the item id is compared, unlike Minecraft, which also compares data components.
     */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item.equals(b.item);
    }

    public boolean isEmpty() {
        return count <= 0;
    }

    public String getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public int getMaxStackSize() {
        return 64;
    }

    public ItemStack copy() {
        return new ItemStack(item, count);
    }
}
