/*
 * A sprite on a 22 by 20 frame strip whose state picks the frame and mirroring when painted and
 * the direction of travel in update. update moves posX or posY by the field y, which the
 * constructor sets to 10, only while the result stays inside the screen limits, and counts down
 * the shared cooldown. paint shows frame 1 for states 1 and 2, mirrored for state 1, and frame 0
 * otherwise. While hidden, the drawn position jitters by -3 to +1 pixels on each axis, and the
 * next update clears hidden instead of moving.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class Plane extends Actor
{

    int state;
    boolean hidden;
    private static Image planeImage;
    static boolean shotReady = false;
    static int cooldown = 0;
    static int score;

    Plane()
    {
        state = 0;
	this.y = 10;
        hidden = false;
        this.frameW = 22;
        this.frameH = 20;
        try {
	    planeImage = Image.createImage("/plane01.png"); 
	    sprite.setImage(planeImage, 22, 20);
	    // Transforms such as the mirror in paint turn the frame about this centre point, while
	    // setPosition still places the top-left corner.
	    sprite.defineReferencePixel(sprite.getWidth()/2, sprite.getHeight()/2) ;
	}
        catch(Exception exception)
        {
	}
    }

    void paintAt(Graphics g, int xx, int yy)
    {
        try{
	    sprite.setFrame(1);
	    sprite.setPosition(xx, yy);
	    // Transform 6 is Sprite.TRANS_ROT270, so this drawing is turned a quarter turn.
	    sprite.setTransform(6);
	    sprite.paint(g);
	}catch (Exception ex) {
	    System.out.println("high score error");
	   }
    }

    void paint(Graphics g)
    {
        if(!hidden)
        {
            switch(state)
            {
                case 1: // '\001'
                {
		    sprite.setFrame(1);
		    sprite.setPosition(posX, posY);
		    sprite.setTransform(2);
                }
                 break;

                case 2: // '\002'
                 {
 		   sprite.setFrame(1);
		   sprite.setPosition(posX, posY);
		    sprite.setTransform(0);
		}
                 break;

                default:
                {
		    sprite.setFrame(0);
		    sprite.setPosition(posX, posY);
		    sprite.setTransform(0);
		}
                break;
            }
            
        } else
        {
            switch(state)
            {
                case 1: // '\001'
                {
		    sprite.setFrame(1);
		    // nextBelow(5) gives 0 to 4, so each offset falls between -3 and +1.
		    sprite.setPosition(posX + Rand.nextBelow(5) - 3, posY + Rand.nextBelow(5) - 3);
		    sprite.setTransform(2);
		}
                break;

                case 2: // '\002'
                {
		    sprite.setFrame(1);
		    sprite.setPosition(posX + Rand.nextBelow(5) - 3, posY + Rand.nextBelow(5) - 3);
		    sprite.setTransform(0);
		}
                break;

                default:
                {
		   sprite.setFrame(0);
		   sprite.setPosition(posX + Rand.nextBelow(5) - 3, posY + Rand.nextBelow(5) - 3);
		    sprite.setTransform(0);
		}
                break;
            }
           
        }
        sprite.paint(g);
    }

    void update()
    {
        if(hidden)
        {
            hidden = false;
            return;
        }
        switch(state)
        {
            case 1: // '\001'
    		    // The extra 15 keeps the right side inside the 128-pixel width: posX 100 with y 10
    		    // gives 125, below 128, so posX becomes 110; at posX 104 the sum is 129 and it
    		    // stays put.
    		    if(posX + y + 15 < 128)
                    posX += y;
                break;

            case 2: // '\002'
                if(posX - y > 0)
                    posX -= y;
                break;

            case 3: // '\003'
	        if(posY - y > 0)
                    posY -= y;
                break;

            case 4: // '\004'
                // The same 15-pixel margin keeps the sprite above 145 pixels.
                if(posY + y + 15 < 145)
                    posY += y;
                break;

            default:
                break;
        }
        if(cooldown > 0)
            cooldown--;
    }
}
