import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shield subclass with a shielded state that stops base placement and movement and draws a yellow
 * bar with end caps instead of the base sprite. reset turns the shield on, and advance turns it
 * off after a count of ticks. The static shieldImage2 is loaded by update and drawn by render.
 */
final class ShieldSprite extends Shield {
    boolean shielded = false;
    int shieldTimer = 0;
    static Image shieldImage2;
    int shieldX = 0;

    ShieldSprite(int i, int i1) {
        super(i, i1);
        frame = i1;
        step = 0;
        phase = i;
        alive = true;
        shielded = false;
    }

    final void place(int i, int i1) {
        // Placement requests are dropped while the shield is up.
        if (!shielded) {
            super.place(i, i1);
            return;
        }
    }

    final void advance() {
        if (GameCanvas.gameState != 3) {
            if (!shielded)
                super.advance();
            else {
                if (shieldTimer < 40)
                    shieldTimer++;
                else {
                    shieldTimer = 0;
                    shielded = false;
                }
                // Cycles step through 0..11, so it must stay below the 12 entries the base class
                // movement indexes with it.
                step = step < 11 ? step + 1 : 0;
            }
        }
    }

    final void render(Graphics graphics) {
        if (shielded) {
            // This is posX - 8, so the 34-pixel bar spans posX - 8 to posX + 26, with 3-pixel caps
            // clipped on each side.
            shieldX = posX +7 -15;
            graphics.setColor(214, 159, 0);
            graphics.fillRect(shieldX, posY + 1, 34, 3);
            graphics.setColor(255, 255, 0);
            graphics.fillRect(shieldX, posY + 2, 34, 1);
            graphics.setClip(shieldX - 3, posY, 3, 5);
            graphics.drawImage(shieldImage2, shieldX - 3, posY, 20);
            graphics.setClip(shieldX + 34, posY, 3, 5);
            graphics.drawImage(shieldImage2, shieldX + 34, posY, 20);
            graphics.setClip(0, 0, 128, 160);
        }
        else {
            super.render(graphics);
        }
    }

    final void update() {
        try {
            // Any exception is swallowed; if super.update throws, the image load is skipped.
            super.update();
            shieldImage2 = Image.createImage("/protector02.png");
        }
        catch (Exception exception) {}
    }

    final void reset(int i, int i1, int i2) {
        posX = i;
        // Raises the sprite 10 pixels above the given y; the third argument is not read.
        posY = i1 - 10;
        shielded = true;
        timer = 10;
    }
}
