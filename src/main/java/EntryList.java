/*
 * Holds up to 30 Eye entries in two places: the instance array slots and the static Vector
 * entries. add and clear keep the two in step, and the static helpers read only the Vector, by
 * index. count is static, so every EntryList shares it. removeSlots compacts the list and remaps
 * the indices held in GameConfig.equippedEye and BattleEye.slot. canMerge, merge and compare set
 * the rules for combining and ranking two eyes by eyeType and eyeTimer.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

final class EntryList {

    static int count = 0;
    Eye[] slots = new Eye[30];
    static Vector entries = new Vector();

    EntryList() {
        reset();
    }

    private void reset() {
        Eye.loadImages();
        for (int r = 0; r < 30; r++) {
            slots[r] = null;
        }
        count = 0;
    }

    /**
     * When 30 entries already exist, add returns false and adds nothing. Otherwise the timer is
     * capped before the Eye is built, so a timer of 750 is stored as 599.
     */
    final boolean add(int type, int timer) {
        if (count >= 30) {
            return false;
        }
        if (timer > 599) {
            timer = 599;
        }
        slots[count] = new Eye(type, timer);
        entries.addElement(slots[count]);
        count++;
        return true;
    }

    /**
     * Nulling only the first count cells covers every filled cell, because add fills the cells in
     * order from index 0.
     */
    final void clear() {
        for (int r = 0; r < count; r++) {
            slots[r] = null;
        }
        entries.removeAllElements();
        count = 0;
    }

    /**
     * A slot of -1 means no selection and draws nothing. Eye types above 4 are drawn with
     * drawFrozen and the rest with draw.
     */
    public static void drawEntry(Graphics gc, int slot, int x, int y) {
        if (slot == -1) {
            return;
        }
        if (((Eye) entries.elementAt(slot)).eyeType > 4) {
            ((Eye) entries.elementAt(slot)).drawFrozen(gc, x, y);
            return;
        }
        ((Eye) entries.elementAt(slot)).draw(gc, x, y);
    }

    public static String labelAt(int slot) {
        return ((Eye) entries.elementAt(slot)).eyeName;
    }

    /**
     * Entries are rebuilt from copies rather than removed one at a time, so indices stay valid
     * during the scan. equippedEye and BattleEye.slot are reset to -1 if their entry was removed, or else
     * moved to its new index. For example, if entry 3 is selected and 1 is removed, it becomes 2.
     */
    public final void removeSlots(int[] dead, int deadCount) {
        int kept = 0;
        int newLast = 0;
        int newStep = 0;
        Eye[] survivors = new Eye[EntryList.entries.size()];
        for (int r = 0; r < EntryList.entries.size(); r++) {
            int keep = 1;
            for (int i = 0; i < deadCount; i++) {
                if (r == dead[i]) {
                    keep = 0;
                    break;
                }
            }
            // These checks run before the keep test. kept is then the number of survivors before
            // the selected index, which becomes that index after compaction. A selection that is
            // being removed also gets a value here, but it is replaced by -1 below.
            if (r == GameConfig.equippedEye) {
                newLast = kept;
            }
            if (r == BattleEye.slot) {
                newStep = kept;
            }
            if (keep != 0) {
                survivors[kept] = new Eye(((Eye) EntryList.entries.elementAt(r)).eyeType,
                        ((Eye) EntryList.entries.elementAt(r)).eyeTimer);
                kept++;
            }
        }
        for (int r = 0; r < deadCount; r++) {
            if (GameConfig.equippedEye == dead[r]) {
                GameConfig.equippedEye = -1;
            }
            if (BattleEye.slot == dead[r]) {
                BattleEye.slot = -1;
            }
        }
        if (GameConfig.equippedEye != -1) {
            GameConfig.equippedEye = newLast;
        }
        if (BattleEye.slot != -1) {
            BattleEye.slot = newStep;
        }
        // clear empties both the array and the Vector. Re-adding the copies then rebuilds them
        // with contiguous indices, and add caps each timer at 599 again.
        clear();
        try {
            for (int r = 0; r < kept; r++) {
                add(survivors[r].eyeType, survivors[r].eyeTimer);
            }
        } catch (Exception ignored) {
            System.out.println("null ");
        }
    }

    public static void clampSlot(int slot) {
        if (((Eye) entries.elementAt(slot)).eyeTimer > 599) {
            ((Eye) entries.elementAt(slot)).eyeTimer = 599;
        }
    }

    /**
     * Types 0 to 4 form a ring in which neighbours merge, including 4 with 0. Type 5 and above
     * merge only with the same type; for example, 4 and 5 differ by 1 but are refused.
     */
    public static boolean canMerge(Eye a, Eye b) {
        if (a.eyeType == b.eyeType) {
            return true;
        }
        if (a.eyeType >= 6 || b.eyeType >= 6) {
            return false;
        }
        if (Math.abs(a.eyeType - b.eyeType) == 1) {
            if (a.eyeType <= 4 && b.eyeType <= 4) {
                return true;
            }
            return false;
        }
        if (a.eyeType == 0 && b.eyeType == 4) {
            return true;
        }
        if (a.eyeType == 4 && b.eyeType == 0) {
            return true;
        }
        return false;
    }

    /**
     * Equal types leave the sum at 0 and go to case 0, which keeps the type and adds the timers:
     * 300 + 400 gives 599 after the cap. Different types select a result by their sum: 0+1 gives
     * 6, 1+2 gives 7, 0+4 gives 5, 2+3 gives 8 and 3+4 gives 9. Any other sum falls to default,
     * which keeps the sum as the type and the timer at 0.
     */
    public static Eye merge(Eye a, Eye b) {
        int type = 0;
        int timer = 0;
        if (a.eyeType != b.eyeType) {
            type = a.eyeType + b.eyeType;
        }
        switch (type) {
            case 0: {
                type = a.eyeType;
                timer = a.eyeTimer + b.eyeTimer;
                break;
            }
            case 1: {
                type = 6;
                timer = Math.max(a.eyeTimer, b.eyeTimer);
                break;
            }
            case 3: {
                type = 7;
                timer = Math.max(a.eyeTimer, b.eyeTimer);
                break;
            }
            case 4: {
                type = 5;
                timer = Math.max(a.eyeTimer, b.eyeTimer);
                break;
            }
            case 5: {
                type = 8;
                timer = Math.max(a.eyeTimer, b.eyeTimer);
                break;
            }
            case 7: {
                type = 9;
                timer = Math.max(a.eyeTimer, b.eyeTimer);
                break;
            }
            default:
                break;
        }
        if (timer > 599) {
            timer = 599;
        }
        Eye merged = new Eye(type, timer);
        return merged;
    }

    /**
     * The arguments are passed to Eye as type and timer, in the same order add uses. A pair that
     * can merge is ranked by timer: 0 when A's is larger, 1 when it is smaller, 2 when they are
     * equal.
     */
    public final int compare(int ownerA, int slotA, int ownerB, int slotB) {
        Eye eyeA = new Eye(ownerA, slotA);
        Eye eyeB = new Eye(ownerB, slotB);
        if (canMerge(eyeA, eyeB)) {
            if (eyeA.eyeTimer - eyeB.eyeTimer > 0) {
                return 0;
            }
            if (eyeA.eyeTimer - eyeB.eyeTimer < 0) {
                return 1;
            }
            return 2;
        }
        // Otherwise the result is 0 when B's type is two steps ahead of A's in the 0 to 4 ring
        // (for example A 3 and B 0), and 1 in every other case, including any type of 5 or more.
        if (eyeA.eyeType == 4 && eyeB.eyeType == 1) {
            return 0;
        }
        if (eyeA.eyeType == 0 && eyeB.eyeType == 2) {
            return 0;
        }
        if (eyeA.eyeType == 1 && eyeB.eyeType == 3) {
            return 0;
        }
        if (eyeA.eyeType == 2 && eyeB.eyeType == 4) {
            return 0;
        }
        if (eyeA.eyeType == 3 && eyeB.eyeType == 0) {
            return 0;
        }
        return 1;
    }
}
