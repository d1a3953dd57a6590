/*
 * A short burn animation on top of Flame. render picks one frame of the burn strip by its shift,
 * and advance ends the effect after a few steps. update reloads the strip image on every call.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class BurnEffect extends Flame {

    int shift = 0;
    static Image burnImage;

    BurnEffect(int type, int pos) {
        super(type);
        shift = pos;
    }

    final void update() {
        try {
            burnImage = Image.createImage("/burn.png");
        } catch (Exception e) {
        }
    }

    final void render(Graphics draw) {
        // The 17x24 clip shows one frame. Shifting the strip 17 pixels left per step of shift
        // selects that frame, so shift 2 draws at posX - 34.
        draw.setClip(posX, posY, 17, 24);
        draw.drawImage(burnImage, posX - 17 * shift, posY, Graphics.LEFT | Graphics.TOP);
        draw.setClip(0, 0, 128, 160);
    }

    final void advance() {
        if (GameCanvas.gameState != 3) {
            // timer steps 0, 1, 2 and 3 on successive calls. The call after timer reaches 3 resets
            // it and clears alive, so the effect lasts four counted calls.
            if (timer < 3) {
                timer++;
            } else {
                timer = 0;
                alive = false;
            }
        }
    }
}
