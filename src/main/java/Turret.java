import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Turret extends Shield {
    static Image image;
    Laser[] shots;
    boolean shielded;
    int fireTimer;

    Turret(int i, int i1) {
        super(i, i1);
        shots = new Laser[3];
        shielded = false;
        for (int i2 = 0; i2 < 3; i2++) shots[i2] = new Laser(i1);

    }

    final void place(int i, int i1) {
        if (!shielded) {
            super.place(i, i1);
        }
    }

    final void render(Graphics graphics) {
        if (shielded) {
            for (int i = 0; i < 3; i++) {
                if (shots[i].alive) {
                    shots[i].render(graphics);
                }
            }
            graphics.setClip(posX - 2, posY, 3, 5);
            graphics.drawImage(image, posX - 2, posY, 20);
            graphics.setClip(posX + 5, posY, 3, 5);
            graphics.drawImage(image, posX + 5 - 3, posY, 20);
            graphics.setClip(0, 0, 128, 160);
        }
        else {
            super.render(graphics);
        }
    }

    final void advance() {
        if (GameCanvas.gameState != 3) {
            if (shielded) {

                // advances live shots and counts finished ones; the shield ends once all are done.
                int i = 0;
                for (int i1 = 0;
                     i1 < 3;
                     i1++) {
                    if (shots[i1].alive)
                        shots[i1].advance();
                    else
                        i++;
                }

                // The fireTimer > 10 check keeps the shield up until shots 1 and 2 have been fired at
                // ticks 5 and 10, even if shot 0 finishes early.
                if (i == 3 && fireTimer > 10)
                    shielded = false;

                // Shots fire 29 pixels above the turret: shot 0 on reset, then shots 1 and 2 on
                // ticks 5 and 10.
                if (fireTimer == 5) shots[1].reset(posX, posY - 29, 0);
                else if (fireTimer == 10) shots[2].reset(posX, posY - 29, 0);

                fireTimer++;
            }
            else {
                // The shared step + phase*2 index, taken mod 12, offsets each turret's step
                // within the 12-entry path.
                posX += ox[(step + phase * 2) % 12][0];
                posY += ox[(step + phase * 2) % 12][1];
            }
        }

        // Frames advance in every state except 3, whether shielded or not.
        if (GameCanvas.gameState != 3) {
            // new frame.
            step = step < 11 ? step + 1 : 0;
        }
    }

    final void update() {
        try {
            super.update();
            // Only shots[0] runs update; the other two shots are not updated here.
            shots[0].update();

            // protector sprite
            image = Image.createImage("/protector02.png");

        }
        catch (Exception exception) {
            System.out.println("error");
        }
    }

    final void reset(int i, int i1, int i2) {
        posX = i;
        posY = i1 - 5;
        shielded = true;
        shots[0].reset(posX, posY - 29, i2);
        fireTimer = 0;
    }
}
