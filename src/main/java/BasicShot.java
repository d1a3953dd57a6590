/*
 * A projectile that flies straight up. reset places it and sets alive. advance moves it up by
 * frame pixels on each call, except while GameCanvas.gameState is 3. render draws the shared image
 * two pixels right of posX, and update loads that image on the first call only.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class BasicShot extends Entity {

    static Image image = null;

    BasicShot(int type) {
        alive = false;
        frame = type;
    }

    final void update() {
        if (image == null) {
            try {
                image = Image.createImage("/basic.png");
            } catch (Exception e) {
            }
        }
    }

    final void render(Graphics draw) {    
        draw.drawImage(image, posX + 2, posY, Graphics.LEFT | Graphics.TOP);
    }

    final void reset(int x, int y, int unused) {
        posX = x;
        posY = y;
        alive = true;
    }

    /**
     * The bounds test runs before the move. For example, a shot at posY 2 with frame 13 moves to
     * -11 and is only marked dead on the next call.
     */
    final void advance() {
        if (GameCanvas.gameState != 3) {
            if (posY < 0) {
                alive = false;
                return;
            }
            posY -= frame;
        }
    }
}
