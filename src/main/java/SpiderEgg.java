/*
 * A vertical projectile. reset maps a direction of 0 to 1 (down) and any other value to -1 (up).
 * advance moves it by direction times frame pixels per call, except while gameState is 3, and
 * marks it dead once posY is outside 0 to 128. update loads the shared image once.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SpiderEgg extends Entity {

    private int driftX = 0;
    int direction = 0;
    static Image eggImage = null;

    SpiderEgg(int type) {
        alive = false;
        frame = type;
        speed = 4;
        lifetime = 4;
    }

    final void update() {
        if (eggImage == null) {
            try {
                eggImage = Image.createImage("/spiderEgg.png");
            } catch (Exception e) {
            }
        }
    }

    final void render(Graphics draw) {
        draw.drawImage(eggImage, posX, posY, Graphics.LEFT | Graphics.TOP);
    }

    final void reset(int x, int y, int direction) {
        posX = x;
        posY = y;
        alive = true;
        this.direction = direction == 0 ? 1 : -1;
    }

    final void advance() {
        if (GameCanvas.gameState != 3) {
            // The bounds test runs before the move. For example, an egg at 125 falling 5 per call
            // reaches 130 and dies on the following call.
            if (posY > 128 || posY < 0) {
                alive = false;
                return;
            }
            posY += direction * frame;
            // driftX is never changed here, so X stays constant.
            posX += driftX;
        }
    }
}
