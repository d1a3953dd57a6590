/*
 * Help's back command returns to the main list unchanged, while its cancel command resets as new
 * game does: difficulty back to 1, eyes cleared, game menu shown.
 */
import javax.microedition.lcdui.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HelpTest {

    @Test
    public void helpGoesBackOrCancelsIntoANewGame() {
        PhantomSpider game = Phone.newGame();
        Phone.playRound(0);
        Phone.press(-7);
        Phone.await("the main list shows", () -> Phone.current() instanceof List);
        Phone.choose(1);
        Phone.await("help shows", () -> Phone.current() == game.helpForm);
        Phone.command(game.backCommand);
        Phone.await("the main list shows", () -> Phone.current() instanceof List);
        // The main list keeps four entries after the round was left with -7 and help was visited.
        assertEquals(4, ((List) Phone.current()).size());

        GameConfig.difficulty = 50;
        SpiderCanvas.addEye(2, 20);
        Phone.choose(1);
        Phone.await("help shows", () -> Phone.current() == game.helpForm);
        Phone.command(game.cancelCommand);
        Phone.await("the game menu shows", () -> Phone.current() == game.secondaryList);
        assertEquals(1, GameConfig.difficulty);
        assertEquals(0, EntryList.entries.size());
    }
}
