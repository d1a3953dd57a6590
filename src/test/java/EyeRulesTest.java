/*
 * Exercises EntryList's rules directly on Eye objects, with no game started: which pairs can
 * merge, what a merge yields, which of two eyes wins, and how removing entries shifts the equipped
 * and battle-eye indexes.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of eyes that merging, battles and losing an eye rest on. */
public class EyeRulesTest {

    private static Eye eye(int type, int timer) {
        return new Eye(type, timer);
    }

    @Test
    public void canMergeSameTypesAndNeighboursOnTheRingOfFive() {
        // Types 0 to 4 sit on a ring, so 4 and 0 are neighbours while 0 and 2 are not; outside the
        // ring only an equal type merges here, 6 with 6, while 4 with 5 and 6 with 7 do not.
        assertTrue(EntryList.canMerge(eye(6, 1), eye(6, 2)));
        assertTrue(EntryList.canMerge(eye(2, 1), eye(3, 2)));
        assertTrue(EntryList.canMerge(eye(4, 1), eye(0, 2)));
        assertFalse(EntryList.canMerge(eye(0, 1), eye(2, 2)));
        assertFalse(EntryList.canMerge(eye(4, 1), eye(5, 2)));
        assertFalse(EntryList.canMerge(eye(6, 1), eye(7, 2)));
    }

    @Test
    public void mergeAddsTimersOfOneTypeAndMapsPairsToTheirMergedType() {
        // Equal types add their timers but the sum is held to 599: 400 + 300 = 700 comes back as
        // 599. Each neighbour pair maps to one type from 5 to 9, with timer 30 from 10 and 30, not
        // their sum.
        Eye same = EntryList.merge(eye(2, 400), eye(2, 300));
        assertEquals(2, same.eyeType);
        assertEquals(599, same.eyeTimer);
        int[][] pairs = {{0, 1, 6}, {1, 2, 7}, {0, 4, 5}, {2, 3, 8}, {3, 4, 9}};
        for (int[] pair : pairs) {
            Eye merged = EntryList.merge(eye(pair[0], 10), eye(pair[1], 30));
            assertEquals(pair[2], merged.eyeType);
            assertEquals(30, merged.eyeTimer);
        }
    }

    @Test
    public void compareLetsTheLongerTimerOrTheTypeTwoAheadWin() {
        EntryList list = new EntryList();
        // 0 means the first eye (type, timer) wins, 1 the second, 2 a tie; the longer timer wins,
        // but type 0 beats type 2 in either order, even with 1 against 500.
        assertEquals(0, list.compare(1, 50, 2, 40));
        assertEquals(1, list.compare(1, 40, 2, 50));
        assertEquals(2, list.compare(1, 40, 1, 40));
        assertEquals(0, list.compare(0, 1, 2, 500));
        assertEquals(1, list.compare(2, 500, 0, 1));
    }

    @Test
    public void removeSlotsKeepsTheEquippedAndBattleEyesOnTheirEntries() {
        EntryList list = new EntryList();
        // The entry list is static, so it is cleared before the four eyes with timers 10 to 13 are
        // added.
        list.clear();
        for (int i = 0; i < 4; i++) {
            list.add(i, 10 + i);
        }
        GameConfig.equippedEye = 3;
        BattleEye.slot = 1;
        // Removing slot 0 shifts later indexes down by one: equipped 3 becomes 2 and battle slot 1
        // becomes 0, both still on their eyes.
        list.removeSlots(new int[] {0}, 1);
        assertEquals(3, EntryList.count);
        assertEquals(2, GameConfig.equippedEye);
        assertEquals(0, BattleEye.slot);
        assertEquals(13, ((Eye) EntryList.entries.elementAt(GameConfig.equippedEye)).eyeTimer);

        // Slot 0 is now the battle eye itself, so its slot drops to -1 while the equipped index
        // shifts again to 1.
        list.removeSlots(new int[] {0}, 1);
        assertEquals(-1, BattleEye.slot);
        assertEquals(1, GameConfig.equippedEye);
    }
}
