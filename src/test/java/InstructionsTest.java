/*
 * Opens the instructions from the main list: back on the first page returns to the list, while
 * retry plays a scene on the main canvas (state 6) and then shows the next page, SpiderScene.state
 * counting pages.
 */
import javax.microedition.lcdui.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class InstructionsTest {

    @Test
    public void retryPlaysThePagesSceneAndBackStepsOutOfTheFirstPage() {
        PhantomSpider game = Phone.start();
        Phone.await("the main list shows", () -> Phone.current() instanceof List);
        Phone.choose(2);
        Phone.await("page 0 shows", () -> Phone.current() == game.statusForm);
        assertEquals(0, SpiderScene.state);
        Phone.command(game.backCommand);
        Phone.await("the main list shows", () -> Phone.current() instanceof List);

        // A second visit starts again on page 0.
        Phone.choose(2);
        Phone.await("page 0 shows", () -> Phone.current() == game.statusForm);
        Phone.await("the instruction music plays", () -> game.mainScreen.musicPlayer.currentTrack == 1);
        Phone.command(game.retryCommand);
        Phone.await("the scene plays", () -> Phone.current() == game.mainScreen && SpiderCanvas.state == 6);
        Phone.await("page 1 shows", () -> Phone.current() == game.statusForm);
        assertEquals(1, SpiderScene.state);
    }
}
