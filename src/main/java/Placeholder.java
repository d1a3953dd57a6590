/*
 * An Entity that does nothing: all four overridden methods have empty bodies, so it never moves or
 * draws.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Entity whose methods all do nothing.
 */
final class Placeholder extends Entity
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
