/*
 * Sets difficulty, equipped eye and an eye before new game, then checks that new game restores
 * difficulty 1, no equipped eye (-1), no eyes and a five-entry game menu.
 */
import javax.microedition.lcdui.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NewGameTest {

    @Test
    public void newGameResetsSettingsAndEyesAndOpensTheGameMenu() {
        GameConfig.difficulty = 300;
        GameConfig.equippedEye = 0;
        EntryList.entries.addElement(new Eye(1, 40));
        Phone.newGame();
        assertEquals(1, GameConfig.difficulty);
        assertEquals(-1, GameConfig.equippedEye);
        assertEquals(0, EntryList.entries.size());
        assertEquals(5, ((List) Phone.current()).size());
    }
}
