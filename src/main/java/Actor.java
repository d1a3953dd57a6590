/*
 * Holds a rectangle (x, y, width, height), a screen position and a frame size, plus a Sprite cut
 * from a shared static image into two-by-two frames. If the image fails to load, the exception is
 * swallowed and sprite stays null.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

class Actor 
{

    int x;
    int y;
    int width;
    int height;
    int posX;
    int posY;
    int frameW;
    int frameH;
    static Image actorImage;
    Sprite sprite;

    public Actor()
    {
        try
        {
	    actorImage = Image.createImage("/spider/spiderheada.png");
	   sprite = new Sprite(actorImage, actorImage.getWidth()/2, actorImage.getHeight()/2);
        }
        catch(Exception exception)
        {
        }
    }

    final void setBounds(int i, int j, int k, int l)
    {
        x = i;
        y = j;
        width = k;
        height = l;
    }


}
