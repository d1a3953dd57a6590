import javax.microedition.lcdui.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HighScoresTest {

    @Test
    public void rankTableAnimatesWithItsMusicAndGoesBack() {
        // With the sound off there is no player while the intro waits for its tune: the music
        // thread still serves the rank table's tune once the sound is on.
        MusicPlayer.soundEnabled = false;
        PhantomSpider game = Phone.start();
        Phone.await("the main list shows", () -> Phone.current() instanceof List);
        MusicPlayer.soundEnabled = true;
        Phone.choose(1);
        // State 21 is the rank table, and it is fully drawn once drawStep reaches 35.
        Phone.await("the rank table shows", () -> Phone.current() == game.mainScreen && SpiderCanvas.state == 21);
        Phone.await("the rank table is drawn", () -> SpiderCanvas.drawStep == 35);
        // Track 2 is the rank table's tune.
        assertEquals(2, game.mainScreen.musicPlayer.currentTrack);
        Phone.press(-7);
        Phone.await("the main list shows", () -> Phone.current() instanceof List);
        // Going back returns to the main list with entry 1 still selected.
        assertEquals(1, ((List) Phone.current()).getSelectedIndex());
    }
}
