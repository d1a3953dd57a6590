import javax.microedition.lcdui.Canvas;

public final class Repainter
    implements Runnable
{

    // The canvas being redrawn
    Canvas canvas;
    int counter;
    /**
     * Static, so changing it alters the rate of every Repainter; 150 ms is about 6.7 repaints a
     * second.
     */
    static int delay = 150;

    public Repainter(Canvas g)
    {
        counter = 0;
        canvas = g;
    }

    public final void run()
    {
        // Endless redraw loop requesting a repaint every `delay` ms
        do
        {
            try
            {
                Thread.sleep(delay);
            }
            catch(Exception exception)
            {
                // An interrupt during sleep ends the loop for good.
                return;
            }
            synchronized(this)
            {
                canvas.repaint(0, 0, 128, 160);
            }
        } while(true);
    }
}
