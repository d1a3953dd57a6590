/*
 * Choosing the first main list item sets state 8 and shows the stats screen, and the select key
 * (-5) then starts a round on the game screen.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StatsTest {

    @Test
    public void statsScreenStartsARoundOnSelect() {
        PhantomSpider game = Phone.newGame();
        Phone.choose(0);
        assertEquals(8, SpiderCanvas.state);
        Phone.await("the stats screen shows", () -> Phone.current() == game.mainScreen);
        Phone.press(-5);
        Phone.await("a round starts", () -> Phone.current() == game.gameScreen);
    }
}
