/*
 * Runs a pool of ten Effect timers and draws each running one as a strip animation. spawnEffect
 * fills the slot at a shared round-robin cursor, and drawEffects ticks every running timer and
 * picks a frame from the timer value. The strip image and frame size come from activeType, one
 * static value set by the latest spawn, so all running effects draw with the same image. Each draw
 * clips to one frame and shifts the strip left so that frame lands at the effect position, then
 * restores a 128 by 160 clip.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Explosions
{

    static Image explosionImages[] = new Image[4];
    private static int nextSlot = 0;
    Effect effects[] = new Effect[10];
    static int activeType = 0;
    int frameSizes[][];
    int frameCounts[];

    Explosions()
    {
        frameSizes = new int[][] {
	    { 14, 18 },
	    { 24, 24 },
	    { 17, 24 },
	    { 12, 13 } };

        frameCounts = new int[] { 3, 2, 2 };
        loadImages();
        initEffects();
    }

    static void loadImages()
    {
        try
        {
            explosionImages[0] = Image.createImage("/explore01.png"); 
            explosionImages[1] = Image.createImage("/waterlife.png"); 
            explosionImages[2] = Image.createImage("/burn.png"); 
            explosionImages[3] = Image.createImage("/explore02.png"); 
        }
        catch(Exception exception)
        {
        }
    }

    private void initEffects()
    {
        for(int i = 0; i < 10; i++)
            effects[i] = new Effect();

    }

    final void spawnEffect(int i, int j, int k, int l)
    {
        // A slot whose timer is still running is not overwritten, and the cursor stays on it until
        // that timer reaches zero.
        if(effects[nextSlot].effectTimer == 0)
        {
            effects[nextSlot].start(j, k, l);
            nextSlot++;
        }
        if(nextSlot >= 10)
            nextSlot = 0;
        activeType = i;
    }

    final void clearEffects()
    {
        for(int i = 0; i < 10; i++)
            effects[i].effectTimer = 0;

    }

    final void drawEffects(Graphics g)
    {
        for(int i = 0; i < 10; i++)
        {
            if(effects[i].effectTimer > 0)
            {
                effects[i].tick();
                if(activeType == 1)
                {
                    g.setClip(effects[i].effectX, effects[i].effectY, frameSizes[activeType][0], frameSizes[activeType][1]);
                    // Example: frameCounts[1] is 2 and the frame is 24 wide; timer 5 gives 5 % 2 =
                    // 1, so the strip shifts 24 pixels left and shows its second frame.
                    g.drawImage(explosionImages[activeType], effects[i].effectX - frameSizes[activeType][0] * (effects[i].effectTimer % frameCounts[activeType]), effects[i].effectY, 20);
                } else
                if(activeType == 10)
                {
                    g.setClip(effects[i].effectX, effects[i].effectY, frameSizes[3][0], frameSizes[3][1]);
                    g.drawImage(explosionImages[3], effects[i].effectX - frameSizes[3][0] * (effects[i].effectTimer % 3), effects[i].effectY, 20);
                } else
                {
                    g.setClip(effects[i].effectX, effects[i].effectY, frameSizes[activeType][0], frameSizes[activeType][1]);
                    g.drawImage(explosionImages[activeType], effects[i].effectX - frameSizes[activeType][0] * ((effects[i].effectTimer + 1) % frameCounts[activeType]), effects[i].effectY, 20);
                }
                g.setClip(0, 0, 128, 160);
            }
        }

    }

}
