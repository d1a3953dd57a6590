/*
 * An enemy attack with a falling phase and a timed phase. While timer is 0, advance drops it by
 * frame pixels per call. advance counts timer only once it is already nonzero, and ends the attack
 * when the count reaches 20. render keeps its own step in animFrame and caught, and chooses among
 * three shared images that update loads once each. Going below y 128 ends the attack in any game
 * state.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SpiderCatch extends Entity {

    static Image[] images = new Image[3];
    public int animFrame = 0;
    boolean caught = false;

    SpiderCatch(int type) {
        alive = false;
        frame = type;
        speed = 40;
        lifetime = 40;
        timer = 0;
        animFrame = 0;
        caught = false;
    }

    final void update() {
        if (images[0] == null) {
            try {
                images[0] = Image.createImage("/spiderCatch.png");
            } catch (Exception e) {
            }
        }
        if (images[1] == null) {
            try {
                images[1] = Image.createImage("/enemyweapon01a.png");
            } catch (Exception e) {
            }
        }
        if (images[2] == null) {
            try {
                images[2] = Image.createImage("/explore01.png");
            } catch (Exception e) {
            }
        }
    }

    final void advance() {
        if (GameCanvas.gameState != 3) {
            // reset and the end of the count both set timer back to 0. This branch moves only the
            // falling phase, and a nonzero timer pauses the fall while it counts.
            if (timer == 0) {
                posY += frame;
            } else if (timer < 20) {
                timer++;
            } else {
                timer = 0;
                animFrame = 0;
                alive = false;
            }
        }
        // This test sits outside the gameState check, so it still applies while gameState is 3.
        if (posY > 128) {
            alive = false;
        }
    }

    final void reset(int x, int y, int dir) {
        posX = x;
        posY = y;
        timer = 0;
        animFrame = 0;
        alive = true;
    }

    final void render(Graphics draw) {
        if (!caught) {
            if (this.timer == 0) {
                // animFrame goes from 0 to 1 after the first falling frame is drawn. The 23x47
                // image at posX + 12 therefore shows once per reset, and the 41x41 image shows
                // after that.
                if (this.animFrame == 0) {
                    draw.setClip(this.posX + 12, this.posY, 23, 47);
                    draw.drawImage(SpiderCatch.images[1], this.posX + 12, this.posY, Graphics.LEFT | Graphics.TOP);
                    ++this.animFrame;
                } else {
                    draw.setClip(this.posX, this.posY, 41, 41);
                    draw.drawImage(SpiderCatch.images[0], this.posX, this.posY, Graphics.LEFT | Graphics.TOP);
                }
            } else {
                draw.setClip(this.posX, this.posY, 41, 41);
                // Drawing the strip 41 pixels left inside a 41-pixel clip shows its second frame
                // while timer runs.
                draw.drawImage(SpiderCatch.images[0], this.posX - 41, this.posY, Graphics.LEFT | Graphics.TOP);
            }
            draw.setClip(0, 0, 128, 160);
            return;
        }
        draw.drawImage(SpiderCatch.images[2], this.posX, this.posY, Graphics.LEFT | Graphics.TOP);
        // In the caught branch, each call lowers a positive animFrame by one. Once animFrame is 0,
        // timer, animFrame and caught are all cleared, which returns render to the falling images.
        if (this.animFrame > 0) {
            --this.animFrame;
            return;
        }
        this.timer = 0;
        this.animFrame = 0;
        this.caught = false;
    }
}
