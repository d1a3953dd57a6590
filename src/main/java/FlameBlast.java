/*
 * A rising two-frame flame projectile. reset places it and zeroes timer. advance moves it up by
 * frame pixels and counts timer, except while gameState is 3. render uses the parity of timer to
 * choose which half of the flame strip shows. update loads the strip and builds a 24x24 Sprite
 * over it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class FlameBlast extends Entity {

    static Image flameImage;
    Sprite flameSprite;

    FlameBlast(int type) {
        alive = false;
        frame = type;
    }

    final void advance() {
        if (GameCanvas.gameState != 3) {
            if (posY < 0) {
                alive = false;
                return;
            }
            timer++;
            posY -= frame;
        }
    }

    final void render(Graphics draw) {
        draw.setClip(posX - 12, posY, 24, 24);
        // The 24-pixel clip is centred on posX. An odd timer shifts the strip 24 pixels left to
        // show its second frame, so timer 3 draws at posX - 36.
        draw.drawImage(flameImage, posX - 12 - timer % 2 * 24, posY, Graphics.LEFT | Graphics.TOP);
        draw.setClip(0, 0, 128, 160);
    }

    final void update() {
        try {
            flameImage = Image.createImage("/flameearth.png");
            flameSprite = new Sprite(flameImage, 24, 24);
            // A Sprite's width and height are its frame size, so the reference pixel is the frame
            // centre at (12, 12).
            flameSprite.defineReferencePixel(flameSprite.getWidth() / 2, flameSprite.getHeight() / 2);
        } catch (Exception e) {
        }
    }

    final void reset(int x, int y, int unused) {
        posX = x;
        posY = y;
        alive = true;
        timer = 0;
    }
}
