/*
 * Checks that the code 1, 2, 3, 4 on the eye screen opens the edit form, which adds an eye only
 * for an accepted timer and only while fewer than thirty eyes are held.
 */
import javax.microedition.lcdui.ChoiceGroup;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class EyeFormTest {

    @Test
    public void eyeScreenCodeAddsAnEyeOfATypeAndCountWithinTheLimits() {
        PhantomSpider game = Phone.newGame();
        for (int i = 0; i < 29; i++) {
            SpiderCanvas.addEye(0, 1);
        }
        Phone.choose(1);
        Phone.await("the eye screen shows", () -> Phone.current() == game.mainScreen);
        Phone.press(49, 50, 51, 52);
        assertSame(game.editForm, Phone.current());
        ((ChoiceGroup) game.editForm.get(0)).setSelectedIndex(3, true);
        // 600 and 0 are both refused: the list stays at 29 and the form stays on screen, since
        // each later fill casts the current screen to a form.
        Phone.fill("600");
        Phone.fill("0");
        assertEquals(29, EntryList.entries.size());
        Phone.fill("40");
        assertEquals(30, EntryList.entries.size());
        Eye added = (Eye) EntryList.entries.lastElement();
        assertEquals(3, added.eyeType);
        assertEquals(40, added.eyeTimer);

        // With thirty eyes held, the form refuses even 40 and stays on screen.
        Phone.await("the eye screen shows", () -> Phone.current() == game.mainScreen);
        Phone.press(49, 50, 51, 52);
        Phone.fill("40");
        assertSame(game.editForm, Phone.current());
        assertEquals(30, EntryList.entries.size());
    }
}
