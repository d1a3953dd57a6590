/*
 * Laser is a projectile that climbs frame pixels per advance and dies once its y is below zero. It
 * is drawn from one image that update loads once for all instances.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Laser extends Entity {
    static Image laserImage = null;    
    Laser(int _frame) {
        alive = false;
        frame = _frame;
    }
    final void update() {
        if(laserImage == null) {
            try {
                laserImage = Image.createImage("/laser.png");
                return;
            } catch(Exception exception) {
                return;
            }
        }
    }
    final void render(Graphics g) {
        g.drawImage(laserImage, posX, posY, 20);
    }
    /**
     * The third argument is ignored; Laser has no drift.
     */
    final void reset(int x, int y, int unused) {
        posX = x;
        posY = y;
        alive = true;
    }
    final void advance() {
        // Nothing moves while GameCanvas.gameState equals 3, so the laser freezes in place.
        if(GameCanvas.gameState != 3) {
            if(posY < 0) {
                alive = false;
                return;
            }
            posY -= frame;
        }
    }    
    
    
    
}
