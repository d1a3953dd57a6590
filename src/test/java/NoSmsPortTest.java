import javax.microedition.lcdui.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NoSmsPortTest {

    @Test
    public void withoutAnOpenableSmsPortTheGameMenuHasFourEntries() {
        Phone.newGame("--propertiesjad", "target/test-classes/NoPort.jad");
        assertEquals(4, ((List) Phone.current()).size());
    }
}
