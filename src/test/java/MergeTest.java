/*
 * Merges two neighbouring eyes on the eye screen: RIGHT and select pick the type-0 eye (state 13),
 * RIGHT and select pick the type-1 eye, and the pair becomes one type-6 eye.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MergeTest {

    @Test
    public void twoMergeableEyesBecomeTheMergedEye() {
        PhantomSpider game = Phone.newGame();
        SpiderCanvas.addEye(3, 30);
        SpiderCanvas.addEye(0, 100);
        SpiderCanvas.addEye(1, 50);

        Phone.choose(1);
        Phone.await("the eye screen shows", () -> Phone.current() == game.mainScreen);
        Phone.action(Canvas.RIGHT);
        Phone.press(-5);
        assertEquals(13, SpiderCanvas.state);
        Phone.action(Canvas.RIGHT);
        Phone.press(-5);
        Phone.await("the merged eye shows", () -> SpiderCanvas.state == 16);
        assertEquals(2, EntryList.entries.size());
        Eye merged = (Eye) EntryList.entries.elementAt(1);
        // The merged eye sits at index 1 after the untouched type-3 eye and takes timer 100 from
        // 100 and 50.
        assertEquals(6, merged.eyeType);
        assertEquals(100, merged.eyeTimer);
    }
}
