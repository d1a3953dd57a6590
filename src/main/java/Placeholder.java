import javax.microedition.lcdui.Graphics;

/**
 * Effect2 whose methods all do nothing.
 */
final class Placeholder extends Effect2
{

    
    Placeholder()
    {
    }

    final void advance()
    {
        
    }

    final void render(Graphics g)
    {

    }

    final void update()
    {

    }

    final void reset(int i, int j, int k)
    {

    }
}
