/*
 * Missile first drops briefly and then climbs, speeding up by one pixel every tick. It can also
 * slide sideways for a number of ticks given by the drift passed to reset. Its sprite alternates
 * between two 4-pixel frames.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Missile extends Entity {
    static Image missileImage = null;    
    public int drift = 0;
    static int initialSpeed = 0;    
    Missile(int _frame) {
        alive = false;
        frame = _frame;
        // initialSpeed is static, so it holds the speed of the missile constructed last; a missile
        // restores frame to it on leaving the top.
        Missile.initialSpeed = frame;
    }
    void advance() {
        if(GameCanvas.gameState != 3) {
            if(posY < 0) {
                alive = false;
                frame = initialSpeed;
                return;
            }
            frame++;
            // Because frame grows first, a missile built with speed 2 moves down 3, 4, 5, 6, 7
            // pixels while timer is 0 to 4, then up 8, 9, and so on.
            posY += timer >= 5 ? -frame : frame;
            timer++;
            // drift steps one toward zero per tick, shifting x by half the current speed each
            // time, so a drift of -3 moves left on three ticks.
            if(drift != 0) {
                if(drift < 0) {
                    drift++;
                    posX -= frame / 2;
                } else {
                    drift--;
                    posX += frame / 2;
                }
            }
        }
    }
    void render(Graphics g) {
        g.setClip(posX, posY, 4, 9);
        g.drawImage(missileImage, posX - timer % 2 * 4, posY, 20);
        g.setClip(0, 0, 128, 160);
    }
    void update() {
        if(missileImage == null) {
            try {
                 missileImage = Image.createImage("/missie.png");
                return;
            } catch(Exception exception) {
                return;
            }
        }
    }    
    void reset(int x, int y, int drift) {
        posX = x;
        posY = y;
        alive = true;
        timer = 0;
        this.drift = drift;
    }    
    
    
}
