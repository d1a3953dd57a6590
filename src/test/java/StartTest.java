/*
 * A fresh start plays through the intro to a first-run main list with three items, and exit writes
 * ten records to the "Phoenix7" store, the tenth of them "0".
 */
import javax.microedition.lcdui.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest {

    @Test
    public void introEndsInTheFirstRunMainListAndExitSavesTheStore() throws Exception {
        PhantomSpider game = Phone.start();
        Phone.await("the main list shows", () -> Phone.current() instanceof List);
        assertEquals(3, ((List) Phone.current()).size());

        Phone.exit();
        RecordStoreManager store = new RecordStoreManager();
        store.openStore("Phoenix7");
        assertEquals(10, store.getRecordCount());
        assertEquals("0", store.readRecords(10)[9]);
    }
}
