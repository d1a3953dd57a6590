/*
 * Plays part of a round with a chosen battle eye, leaves through the main list and exits, then
 * checks that the private loadState reads the saved record store back into the same game state.
 * The fields helper turns every static of the listed classes, plus the battle eye, rank scores,
 * first-time flag and eye list, into one string. It must be called with clear set first, which
 * resets that state, so that the later comparison can only pass if loading restored each value.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import javax.microedition.lcdui.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class SaveRoundTripTest {

    /**
     * Each static field declared in these classes is captured and cleared by fields, so a class
     * added here joins the comparison.
     */
    private static final Class<?>[] SAVED = {GameConfig.class, SpiderStore.class, EnemyStore.class, ShotStore.class, WeaponStore.class};

    /** Every field that records 0-58 hold, as text; clear sets them all to zero instead. */
    private static String fields(boolean clear) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Class<?> type : SAVED) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    Object value = field.get(null);
                    // Wrapping the value in an Object array lets deepToString print arrays by
                    // content, for example [[1, 2]] for an int array, so two snapshots compare by
                    // value and not by array identity.
                    text.append(field.getName()).append('=').append(Arrays.deepToString(new Object[] {value})).append(' ');
                    if (clear && value instanceof int[][]) {
                        // The replacement keeps the outer length and the first row's length, so
                        // every int[][] here needs at least one row or the index 0 throws.
                        field.set(null, new int[((int[][]) value).length][((int[][]) value)[0].length]);
                    } else if (clear && value instanceof int[]) {
                        field.set(null, new int[((int[]) value).length]);
                    } else if (clear) {
                        field.set(null, value instanceof Boolean ? (Object) false : (Object) 0);
                    }
                }
            }
        }
        // These values are read after the loop and before any clearing, so the string describes
        // the state as it was when fields was called.
        text.append(BattleEye.slot).append(' ').append(BattleEye.timer).append(' ');
        text.append(Arrays.toString(PhantomSpider.rankScores)).append(PhantomSpider.isFirstTime);
        for (Object eye : EntryList.entries) {
            text.append(' ').append(((Eye) eye).eyeType).append('/').append(((Eye) eye).eyeTimer);
        }
        if (clear) {
            // These are reset to -1, an empty score array, true and an empty list rather than
            // zero, and loadState has to bring back each of them.
            BattleEye.slot = BattleEye.timer = -1;
            PhantomSpider.rankScores = new int[3];
            PhantomSpider.isFirstTime = true;
            EntryList.entries.removeAllElements();
        }
        return text.toString();
    }

    @Test
    public void aRoundInProgressIsReadBackIntoTheSameFields() throws Exception {
        // The setup gives the saved state something to hold: two eyes, the first equipped, the
        // second picked for battle, and a score above 20 before soft key -7 leads back to the main
        // list.
        PhantomSpider game = Phone.newGame();
        SpiderCanvas.addEye(7, 300);
        SpiderCanvas.addEye(1, 20);
        GameConfig.equippedEye = 0;
        Phone.pickBattleEye(1);
        Phone.playRound(0);
        Phone.pilot(false, () -> GameConfig.score > 20);
        Phone.press(-7);
        Phone.await("the main list shows", () -> Phone.current() instanceof List);
        Phone.exit();

        String saved = fields(true);
        // Proves that clearing changed something, so the equality after loading cannot pass just
        // because nothing was reset.
        assertNotEquals(saved, fields(false));
        Method loadState = PhantomSpider.class.getDeclaredMethod("loadState", String.class);
        loadState.setAccessible(true);
        // Reads the same record store name that StartTest finds written on exit.
        loadState.invoke(game, "Phoenix7");
        assertEquals(saved, fields(false));
    }
}
