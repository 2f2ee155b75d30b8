/*
 * Inserts an item stack into an IItemHandler slot by slot, each time choosing the slot ranked
 * best. insert asks findBestCandidate for the top slot that a simulated insert shows can take at
 * least one item, then inserts there for real. A slot whose real insert moves nothing is blocked
 * from later searches, and any progress clears that block set. The loop stops when nothing
 * remains, no candidate is left, or twice the slot count in attempts has been used.
 */
package org.hp.stackpriority.insertion;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

import org.slf4j.Logger;

public final class PriorityInsertion {
    private static final Logger LOGGER = LogUtils.getLogger();

    private PriorityInsertion() {
    }

    /**
     * Returns what did not fit. Handlers only ever receive copies, so the caller's stack is not
     * altered.
     */
    public static ItemStack insert(IItemHandler handler, ItemStack input) {
        if (handler == null || input == null || input.isEmpty()) {
            return input == null ? ItemStack.EMPTY : input;
        }

        ItemStack remainder = input.copy();
        Set<Integer> blockedSlots = new HashSet<>();
        // The cap bounds the loop even if a handler keeps accepting partial amounts; for example,
        // 9 slots allow 18 attempts, and zero slots still allow one.
        int maxAttempts = Math.max(1, handler.getSlots() * 2);

        for (int attempt = 0; attempt < maxAttempts && !remainder.isEmpty(); attempt++) {
            Candidate candidate = findBestCandidate(handler, remainder, blockedSlots);
            if (candidate == null) {
                break;
            }

            int before = remainder.getCount();
            ItemStack insertedRemainder = handler.insertItem(candidate.index(), remainder.copy(), false);
            // Without blocking, the same slot would win the next search again and use up the
            // remaining attempts.
            if (insertedRemainder == null || insertedRemainder.getCount() >= before) {
                blockedSlots.add(candidate.index());
                continue;
            }

            remainder = insertedRemainder;
            // Once the contents have changed, a previously blocked slot may accept items again, so
            // it becomes eligible.
            blockedSlots.clear();
        }

        return remainder;
    }

    /**
     * Keeps slots that are empty and accept the item, or that already hold the same item and
     * components, that have room below their limit, and whose simulated insert takes at least one
     * item.
     */
    private static Candidate findBestCandidate(IItemHandler handler, ItemStack input, Set<Integer> blockedSlots) {
        List<Candidate> candidates = new ArrayList<>();

        for (int index = 0; index < handler.getSlots(); index++) {
            if (blockedSlots.contains(index)) {
                continue;
            }

            ItemStack current;
            int limit;
            try {
                current = handler.getStackInSlot(index);
                limit = effectiveStackLimit(handler, index);
            } catch (RuntimeException exception) {
                // An exception from the handler skips only this slot.
                continue;
            }

            if (current == null) {
                current = ItemStack.EMPTY;
            }

            boolean sameItem = !current.isEmpty() && ItemStack.isSameItemSameComponents(current, input);
            if (!current.isEmpty() && !sameItem) {
                continue;
            }
            // Only empty slots are checked with isItemValid; matching stacks rely on the
            // simulation below.
            if (current.isEmpty() && !isItemValid(handler, index, input)) {
                continue;
            }

            int count = current.isEmpty() ? 0 : current.getCount();
            // Oversized slots are only logged here; because the ranking prefers larger limits,
            // they beat normal slots.
            if (limit > input.getMaxStackSize()) {
                LOGGER.debug(
                        "Detected storage slot capacity above item stack size: handler={}, slot={}, capacity={}, current={}, incoming={}",
                        handler.getClass().getName(),
                        index,
                        limit,
                        count,
                        input.getCount()
                );
            }

            if (limit <= count) {
                continue;
            }

            ItemStack simulatedRemainder;
            try {
                simulatedRemainder = handler.insertItem(index, input.copy(), true);
            } catch (RuntimeException exception) {
                continue;
            }
            if (simulatedRemainder == null || simulatedRemainder.getCount() >= input.getCount()) {
                continue;
            }

            // Example: a partial stack of the same item in a 64-limit slot wins over an empty
            // 1024-limit slot, because sameItem is ranked first.
            candidates.add(new Candidate(index, sameItem, limit, count, Math.max(0, limit - count)));
        }

        // Prefer matching stacks, then larger slot limits, fuller slots, more free space, lowest index.
        return candidates.stream()
                .min(Comparator.comparing(Candidate::sameItem).reversed()
                        .thenComparing(Comparator.comparingInt(Candidate::limit).reversed())
                        .thenComparing(Comparator.comparingInt(Candidate::count).reversed())
                        .thenComparing(Comparator.comparingInt(Candidate::free).reversed())
                        .thenComparingInt(Candidate::index))
                .orElse(null);
    }

    private static int effectiveStackLimit(IItemHandler handler, int index) {
        // A negative limit becomes 0, so the slot is always skipped by the limit check.
        return Math.max(0, handler.getSlotLimit(index));
    }

    private static boolean isItemValid(IItemHandler handler, int index, ItemStack input) {
        try {
            return handler.isItemValid(index, input);
        } catch (RuntimeException exception) {
            return false;
        }
    }

    private record Candidate(int index, boolean sameItem, int limit, int count, int free) {
    }
}
