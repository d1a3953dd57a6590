import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NoSmsPortTest {

    @Test
    public void withoutAnOpenableSmsPortTheGameMenuHasFourEntries() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        // With NoPort.jad the SMS port can't be opened, and the game menu has four entries instead
        // of five.
        Phone.newGame("--propertiesjad", "target/test-classes/NoPort.jad");
        assertEquals(4, ((List) Phone.current()).size());

        // The SMS listener tries its port once at the start and the game menu once more; it does
        // not go on trying on new threads.
        Phone.pause(1000);
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one counts
        // every occurrence.
        assertTrue(printed.toString().split("running ar", -1).length - 1 <= 2);
    }
}
