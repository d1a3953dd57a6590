/*
 * Flame is a projectile that rises frame pixels per advance until its y goes below zero. It
 * alternates between two 8-pixel-wide frames of one strip image, which update loads once and all
 * instances share.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Flame extends Entity {
    static Image flameImage;    
    Flame(int _frame) {
        alive = false;
        frame = _frame;
    }
    void advance() {
        if(GameCanvas.gameState != 3) {
            if(posY < 0) {
                alive = false;
                return;
            }
            timer++;
            // frame, set by the constructor, serves as the fixed upward speed in pixels per tick.
            posY -= frame;
        }
    }
    void render(Graphics g) {
        g.setClip(posX, posY, 8, 15);
        // timer % 2 * 8 alternates the x offset between 0 and 8, so the 8-pixel clip shows the
        // left or right half of the strip; anchor 20 is TOP|LEFT.
        g.drawImage(flameImage, posX - timer % 2 * 8, posY, 20);
        g.setClip(0, 0, 128, 160);
    }
    void update() {
        if(flameImage == null) {
            try {
                flameImage = Image.createImage("/flame.png");
                return;
            } catch(Exception exception) {
                return;
            }
        }
    }    
    final void reset(int x, int y, int unused) {
        posX = x;
        posY = y;
        alive = true;
        timer = 0;
    }
}
