/*
 * With thirty eyes held, winning a round opens a replace screen (state 7): the picked eye is
 * removed and the won one appended, keeping thirty.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ReplaceEyeTest {

    @Test
    public void aRoundWonWithThirtyEyesReplacesThePickedEye() {
        Phone.newGame();
        SpiderCanvas.addEye(4, 99);
        while (EntryList.entries.size() < 30) {
            SpiderCanvas.addEye(0, 1);
        }
        GameCanvas round = Phone.playRound(8);
        Phone.press(49, 50, 51, 52);
        Phone.pilot(false, () -> false);
        Phone.await("the replace screen shows", () -> GameCanvas.gameState == 7);
        Phone.action(Canvas.RIGHT);
        // RIGHT then LEFT comes back to the first eye, the type-4 one, so select replaces it and a
        // type-0 eye moves up to index 0.
        Phone.action(Canvas.LEFT);
        Phone.press(-5);
        assertEquals(30, EntryList.entries.size());
        assertEquals(0, ((Eye) EntryList.entries.elementAt(0)).eyeType);
        Eye added = (Eye) EntryList.entries.lastElement();
        assertEquals(round.spawnType, added.eyeType);
        assertEquals(round.spawnLevel, added.eyeTimer);
    }
}
