/*
 * An Entity that circles by adding per-step offsets from the table ox to its position, the row
 * being (step + phase * 2) % 12, so phase shifts where in the loop each shield starts; nothing
 * moves while GameCanvas.gameState is 3. render draws one shared static image at posX, posY, and
 * update is what loads that image.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Shield extends Entity
{

    static Image shieldImage;
    int ox[][];
    int step;
    int phase;
    int spanX;
    int spanY;

    Shield(int i, int j)
    {
        ox = new int[][] { 
        		{ 37, 10 }, 
        		{ 32, 0 }, 
        		{ 27, -5 }, 
        		{ 16, -10 }, 
        		{ -5, -5 },
        		{ -10, 0 }, 
        		{ -15, 10 }, 
        		{ -10, 20 }, 
        		{ -5, 25 }, 
        		{ 16, 30 }, 
        		{ 27, 25 }, 
        		{ 32, 20 }, 
        		{ 32, 20 } 
        		};
        
        spanX = 9;
        spanY = 9;
        frame = j;
        step = 0;
        phase = i;
        alive = true;
        // Starts off-screen at -10 until place gives it a position.
        posX = -10;
        posY = -10;
    }

    void place(int i, int j)
    {
        posX = i;
        posY = j;
        alive = true;
    }

    void advance()
    {
        if(GameCanvas.gameState != 3)
        {
            // The index is taken mod 12, so the thirteenth row of ox is never read.
            posX += ox[(step + phase * 2) % 12][0];
            posY += ox[(step + phase * 2) % 12][1];
            step = step >= 11 ? 0 : step + 1;
        }
    }

    void render(Graphics g)
    {
        g.drawImage(shieldImage, posX, posY, 20);
    }

    void update()
    {
        try
        {
            shieldImage = Image.createImage("/protector.png");
        }
        catch(Exception exception)
        {
        }
    }

    void reset(int i, int j, int k)
    {
    }

    
}
