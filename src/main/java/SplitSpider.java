/*
 * A Missile that flies in an arc until it passes above posY 0, and can instead drive and draw two
 * BurnEffect halves. In flight, frame grows by one each step and is added to posY while timer is
 * below 5 and subtracted after, while moveCount drifts posX by frame / 2 until it reaches zero.
 * While splitting is true, both halves advance and the object dies once neither half is alive;
 * nothing moves while GameCanvas.gameState is 3.
 */
import javax.microedition.lcdui.Graphics;

final class SplitSpider extends Missile
{

    public int moveCount;
    static int splitCount = 0;
    boolean splitting;
    public BurnEffect halves[];

    SplitSpider(int i)
    {
        super(i);
        moveCount = 0;
        splitting = false;
        halves = new BurnEffect[2];
        for(int j = 0; j < 2; j++)
            halves[j] = new BurnEffect(i, j);

    }

    final void advance()
    {
        if(GameCanvas.gameState != 3)
            if(!splitting)
            {
                if(posY < 0)
                {
                    alive = false;
                    // On leaving, frame takes the shared splitCount value.
                    frame = splitCount;
                    return;
                }
                frame++;
                if(timer < 5)
                    posY += frame;
                else
                    posY -= frame;
                timer++;
                // Example: moveCount -2 shifts posX left by frame / 2 on each of the next two
                // steps, 3 pixels when frame is 6, counting up to 0.
                if(moveCount != 0)
                    if(moveCount < 0)
                    {
                        moveCount++;
                        posX -= frame / 2;
                    } else
                    {
                        moveCount--;
                        posX += frame / 2;
                    }
            } else
            {
                for(int i = 0; i < 2; i++)
                    halves[i].advance();

                if(!halves[0].alive && !halves[1].alive)
                {
                    splitting = false;
                    alive = false;
                }
            }
    }

    final void render(Graphics g)
    {
        if(!splitting)
        {
            super.render(g);
        } else
        {
            for(int i = 0; i < 2; i++)
                if(halves[i].alive)
                    halves[i].render(g);

        }
    }

    final void update()
    {
        super.update();
        halves[0].update();
    }

    final void reset(int i, int j, int k)
    {
        super.reset(i, j, k);
        splitting = false;
    }
}
