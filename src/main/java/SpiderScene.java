/*
 * Draws one frame of a scripted screen on each render call, chosen by the static state. State 0
 * animates a player, enemy, shot and egg. States 1 and 2 blink a pointer over the equip and end
 * screens. State 3 steps a cursor through eye choices, and state 4 walks a pointer over the battle
 * screen. When a script runs out, frameCounter resets; states 0 to 3 then set done and
 * SpiderCanvas.state to 26, while state 4 sets SpiderCanvas.state to 23. The constructor must run
 * first, because it builds the actors and loads their images.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

final class SpiderScene {

    static int frameCounter = 0;
    static int menuIndex = 0;
    static int cursor = 0;
    static boolean done = false;
    static int state = 0;
    Plane player = new Plane();
    Spider enemy = new Spider();
    SpiderCanvas assets;
    SpiderEgg egg;
    BasicShot shot;
    Explosions flames;

    static {
        new EntryList();
    }

    /**
     * The shot and egg update methods only load images, so calling them here gets both images
     * ready before the first render.
     */
    public SpiderScene(MIDlet entry, SpiderCanvas assets_) {
        new Playfield();
        player.posX = 46;
        player.posY = 80;
        player.setBounds(100, 5, 20, 20);
        assets = assets_;
        egg = new SpiderEgg(5);
        egg.update();
        shot = new BasicShot(13);
        shot.update();
        flames = new Explosions();
        Explosions.loadImages();
    }

    public final void render(Graphics render) {
        // Both label arrays are rebuilt on every call, so the text is looked up again each frame.
        String[] results = {com.nokia.mid.appl.spider.a.a(75),
            com.nokia.mid.appl.spider.a.a(42),
            com.nokia.mid.appl.spider.a.a(38),
            com.nokia.mid.appl.spider.a.a(76)};
        String[] battles = {com.nokia.mid.appl.spider.a.a(9),
            com.nokia.mid.appl.spider.a.a(8)};

        if (state == 2) {
            render.setColor(0, 0, 0);
            render.fillRect(0, 0, 128, 160);
            assets.drawEndScreen(render);
            Eye.drawStatic(render, 0, 103, 27, 1);
            render.drawImage(SpiderCanvas.equippedIcon, 78, 23, 20);
            // State 2 runs for 16 frames. The pointer is drawn only when frameCounter % 4 is 0
            // (counts 0, 4, 8 and 12), so it blinks four times before the handoff.
            if (frameCounter < 16) {
                render.setColor(255, 0, 0);
                if (frameCounter % 4 == 0) {
                    render.fillTriangle(110, 51, 105, 56, 115, 56);
                }
                frameCounter++;
            } else {
                frameCounter = 0;
                done = true;
                SpiderCanvas.state = 26;
            }
        } else if (state == 1) {
            render.setColor(0, 0, 0);
            render.fillRect(0, 0, 128, 160);
            assets.drawEquipScreen(render, -1);
            Eye.drawStatic(render, 0, 102, 40, 1);
            render.drawImage(SpiderCanvas.equippedIcon, 77, 37, 20);
            // frameCounter is raised before the pointer is placed. Counts 1 to 3 use the first
            // spot, each later spot lasts four counts, and the last spot covers 20 to 29. The
            // handoff happens on the call after the count reaches 30.
            if (frameCounter < 30) {
                frameCounter++;
                render.setColor(255, 0, 0);
                if (frameCounter < 4) {
                    render.fillTriangle(7, 41, 2, 46, 12, 46);
                } else if (frameCounter < 8) {
                    render.fillTriangle(52, 66, 52, 76, 57, 71);
                } else if (frameCounter < 12) {
                    render.fillTriangle(52, 77, 52, 89, 57, 84);
                } else if (frameCounter < 16) {
                    render.fillTriangle(52, 92, 52, 102, 57, 97);
                } else if (frameCounter < 20) {
                    render.fillTriangle(52, 105, 52, 115, 57, 109);
                } else if (frameCounter < 30) {
                    render.fillTriangle(111, 63, 106, 68, 116, 68);
                }
            } else {
                frameCounter = 0;
                done = true;
                SpiderCanvas.state = 26;

            }
            render.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            // The string is drawn twice: first in dark green one pixel right and down, then in
            // bright green, which gives a drop shadow.
            render.setColor(11, 120, 0);
            render.drawString(com.nokia.mid.appl.spider.a.a(57), 3, 135, 20);
            render.setColor(24, 255, 0);
            render.drawString(com.nokia.mid.appl.spider.a.a(57), 2, 134, 20);
        } else {
            if (state == 0) {
                // The egg and shot get fixed starting positions only on the script's first frame.
                // After that they respawn from the actors' positions.
                if (frameCounter == 0) {
                    egg.reset(41, 15, 0);
                    shot.reset(52, 70, 1);
                }
                render.setColor(0, 0, 0);
                render.fillRect(0, 0, 128, 160);
                render.drawImage(SpiderCanvas.menuBars[0], 0, 0, 20);
                render.drawImage(SpiderCanvas.menuBars[1], 0, 160, 36);
                enemy.setVariant(1);
                enemy.posX = 41;
                enemy.posY = 5;
                // Each frame the enemy is drawn at a random offset from Rand.nextBelow(5). The
                // player's stored position is overwritten with a jittered value, and that value
                // feeds the collision test and the shot respawn below.
                enemy.paintAt(render, enemy.posX + Rand.nextBelow(5), enemy.posY + Rand.nextBelow(5));
                SpiderCanvas.drawScore(render, 100);
                Eye.drawStatic(render, 0, 26, 5, 1);
                render.drawImage(SpiderCanvas.equippedIcon, 1, 1, 20);
                render.setColor(255, 0, 213);
                render.fillRect(17, 152, 10, 5);
                player.posX = 46 + Rand.nextBelow(5);
                player.posY = 80 + Rand.nextBelow(5);
                player.paint(render);
                render.drawImage(SpiderCanvas.enBar, 0, 149, 20);
                egg.render(render);
                shot.render(render);
                flames.drawEffects(render);
                // Everything is drawn before the projectiles advance, so each frame shows the
                // positions from before this step.
                egg.advance();
                shot.advance();
                // Each projectile is tested as a 1x1 point, the shot against a 50x42 enemy box and
                // the egg against a 22x20 player box. A hit spawns an effect but leaves the
                // projectile alive, so an effect is spawned on every frame the two overlap.
                if (Rand.overlaps(shot.posX, shot.posY, 1, 1, enemy.posX, enemy.posY, 50, 42)) {
                    flames.spawnEffect(0, shot.posX, shot.posY, 3);
                }
                if (Rand.overlaps(egg.posX, egg.posY, 1, 1, player.posX, player.posY, 22, 20)) {
                    flames.spawnEffect(0, egg.posX, egg.posY, 3);
                }
                if (!shot.alive) {
                    shot.reset(player.posX + 6, player.posY - 10, 0);
                }
                if (!egg.alive) {
                    egg.reset(enemy.posX + 20, enemy.posY + 10, 0);
                }
                // State 0 lasts 16 frames (counts 0 to 15) before the handoff.
                if (frameCounter < 15) {

                    frameCounter++;
                } else {
                    frameCounter = 0;
                    cursor = 0;
                    done = true;
                    SpiderCanvas.state = 26;
                }
            } else {
                if (state == 3) {
                    assets.drawResultScreen(render, 0, menuIndex, results[menuIndex % 2], 1, 25, 1);

                    // The layout is chosen by frameCounter. Counts 0 to 30 show the three-eye
                    // choice with the cycling cursor. Counts 31 to 33 show the second layout.
                    // Count 34 and later show a layout with eye types 2 and 6.
                    if (frameCounter <= 30) {
                        Eye.drawStatic(render, 0, 10, 15, 1);
                        Eye.drawStatic(render, 1, 31, 15, 1);
                        Eye.drawStatic(render, 2, 52, 15, 1);
                        SpiderCanvas.drawCursor(render, 8, 14, 1, 0, cursor % 3);
                        SpiderCanvas.drawCursor(render, 28, 14, 1, 1, cursor % 3);
                        SpiderCanvas.drawCursor(render, 49, 14, 1, 2, cursor % 3);
                        render.setColor(0, 0, 0);
                        render.fillRect(23, 99, 98, 16);
                        render.setFont(Font.getFont(Font.FACE_PROPORTIONAL,
                                Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        render.setColor(255, 255, 255);
                        render.drawString(com.nokia.mid.appl.spider.a.a(71) + ": "
                                + results[cursor % 3], 26, 103, 20);
                        render.drawImage(SpiderCanvas.eyeShine, 73, 67, 20);
                        SpiderCanvas.drawThreeDigits(render, 111, 58, 1);
                        Eye.drawStatic(render, cursor % 3, 77, 70, cursor % 3);

                    } else if (frameCounter < 34) {
                        Eye.drawStatic(render, 0, 10, 15, 1);
                        Eye.drawStatic(render, 1, 31, 15, 1);
                        Eye.drawStatic(render, 2, 52, 15, 1);
                        SpiderCanvas.drawCursor(render, 28, 14, 1, 1, cursor % 3);
                        SpiderCanvas.drawCursor(render, 49, 14, 1, 2, cursor % 3);
                        render.drawImage(SpiderCanvas.cursorImage, 9, 15, 20);
                        render.drawImage(SpiderCanvas.cursorImage, 29, 15, 20);
                        render.setColor(0, 0, 0);
                        render.fillRect(23, 99, 98, 16);
                        render.setColor(255, 255, 255);
                        render.drawString(battles[0], 26, 103, 20);
                        render.drawImage(SpiderCanvas.eyeShine, 73, 67, 20);
                        SpiderCanvas.drawTwoDigits(render, 111, 58, 1);
                        Eye.drawStatic(render, 1, 77, 70, 1);

                    } else {
                        Eye.drawStatic(render, 2, 10, 15, 1);
                        Eye.drawStatic(render, 6, 31, 15, 1);
                        SpiderCanvas.drawCursor(render, 8, 14, 1, 0, 0);
                        SpiderCanvas.drawCursor(render, 28, 14, 1, 1, 0);
                        render.setColor(0, 0, 0);
                        render.fillRect(23, 99, 98, 16);
                        render.setFont(Font.getFont(Font.FACE_PROPORTIONAL,
                                Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        render.setColor(255, 255, 255);
                        render.drawString(com.nokia.mid.appl.spider.a.a(71) + ": "
                                + results[2], 26, 103, 20);
                        render.drawImage(SpiderCanvas.eyeShine, 73, 67, 20);
                        SpiderCanvas.drawTwoDigits(render, 111, 58, 1);
                        Eye.drawStatic(render, 2, 77, 70, 2);

                    }

                    // While menuIndex is 1, a label box is drawn. Its text alternates every two
                    // frames: counts with remainder 0 or 1 mod 4 show the first label, and the
                    // others show the second.
                    if (menuIndex == 1) {
                        render.setColor(0, 0, 0);
                        render.fillRect(10, 74, 51, 20);
                        render.setColor(255, 204, 4);
                        render.drawRect(10, 74, 51, 20);
                        render.setColor(255, 255, 255);
                        if (frameCounter % 4 == 0 || frameCounter % 4 == 1) {
                            render.drawString(SpiderCanvas.subLabels[0], 18, 80, 20);
                        } else {
                            render.drawString(SpiderCanvas.subLabels[1], 18, 80, 20);
                        }
                        SpiderCanvas.drawMarker(render, 1, 82);
                    }
                    // frameCounter is raised here, so the script below sees the new count. At 40
                    // the script resets and leaves menuIndex at 1.
                    if (frameCounter < 40) {
                        frameCounter++;
                    } else {
                        frameCounter = 0;
                        cursor = 0;
                        menuIndex = 1;
                        done = true;
                        SpiderCanvas.state = 26;
                    }
                    if (frameCounter < 22) {
                        if (frameCounter % 4 == 0) {
                            // On counts 4, 8 and 12 the cursor steps from 0 to 1, 2 and then 3. On
                            // counts 16 and 20 it returns to 0 and menuIndex becomes 1, which
                            // opens the label box. The other counts below 22 draw the pointer, at
                            // the top right before 16 and beside the box after that.
                            cursor = cursor < 4 && frameCounter < 16 ? cursor + 1 : 0;
                            if (frameCounter >= 16) {
                                menuIndex = 1;
                            }
                        } else {
                            render.setColor(255, 0, 0);
                            if (frameCounter < 16) {
                                render.fillTriangle(118, 30, 113, 35, 122, 35);
                            } else {
                                render.fillTriangle(47, 85, 42, 90, 53, 90);
                            }
                        }
                    } else if (frameCounter < 26) {
                        // Counts 22 to 25 close the box. Counts 26 and 27 then draw the pointer at
                        // a higher spot.
                        menuIndex = 0;
                    } else if (frameCounter < 28) {
                        render.setColor(255, 0, 0);
                        render.fillTriangle(47, 75, 42, 80, 53, 80);
                    }
                } else {
                    // Any state outside 0 to 4 draws nothing and leaves frameCounter unchanged.
                    if (state != 4) {
                        return;
                    }
                    assets.drawBattleScreen(render, -1, 100, 1, 10);
                    Eye.drawStatic(render, 1, 18, 29, 100);
                    render.setColor(255, 0, 0);
                    // The pointer moves to a new spot every four counts from 0 to 23. Counts 24 to
                    // 27 draw no pointer, and count 28 hands off to SpiderCanvas state 23 without
                    // setting done.
                    if (frameCounter < 4) {
                        render.fillTriangle(39, 65, 34, 70, 44, 70);
                    } else if (frameCounter < 8) {
                        render.fillTriangle(27, 48, 22, 53, 32, 53);
                    } else if (frameCounter < 12) {
                        render.fillTriangle(58, 30, 53, 35, 63, 35);
                    } else if (frameCounter < 16) {
                        render.fillTriangle(114, 65, 109, 70, 119, 70);
                    } else if (frameCounter < 20) {
                        render.fillTriangle(91, 48, 86, 53, 96, 53);
                    } else if (frameCounter < 24) {
                        render.fillTriangle(117, 30, 112, 35, 122, 35);
                    }
                    if (frameCounter < 28) {
                        frameCounter++;
                    } else {
                        frameCounter = 0;
                        SpiderCanvas.state = 23;
                    }
                }
            }
        }
    }
}
