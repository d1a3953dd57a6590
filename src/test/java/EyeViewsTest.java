/*
 * From the game menu, entries 2 and 3 open the main canvas in states 4 and 5, and key -7 returns
 * from each to the game menu, both visits in one started game.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EyeViewsTest {

    @Test
    public void equipAndBattleEyeViewsShowAndGoBack() {
        PhantomSpider game = Phone.newGame();
        Phone.choose(2);
        Phone.await("the equip view shows", () -> Phone.current() == game.mainScreen);
        assertEquals(4, SpiderCanvas.state);
        Phone.press(-7);
        Phone.await("the game menu shows", () -> Phone.current() == game.secondaryList);

        Phone.choose(3);
        Phone.await("the battle-eye view shows", () -> Phone.current() == game.mainScreen);
        assertEquals(5, SpiderCanvas.state);
        Phone.press(-7);
        Phone.await("the game menu shows", () -> Phone.current() == game.secondaryList);
    }
}
