/*
 * Abstract base for game objects that holds position, speed, lifetime, frame, timer and alive
 * state, leaves updating, drawing, reset and stepping to subclasses, and adds a shared sparkle
 * helper.
 */
import javax.microedition.lcdui.Graphics;

abstract class Entity{

	int posX;
	int posY;
	int speed;
	int lifetime;
	int frame;
	int timer;
	boolean alive;

	abstract void update();
	abstract void render(Graphics g);

	abstract void reset(int vx,int vy,int vz);

	abstract void advance();

	// plots the eight mirrored points of a circle around the centre
	static void drawSparkle(Graphics g,int posX,int posY,int size,int vx,int vy){
		// The centre is shifted right by 3 plus half of size, so size 10 moves it 8 pixels; posY
		// stays unchanged.
		posX+=3;
		posX+=size/2;
		g.setColor(59, 255, 238);
		g.fillRect(posX+vx, posY+vy, 2, 2);
		g.fillRect(posX-vy, posY-vx, 2, 2);
		g.fillRect(posX-vx, posY+vy, 2, 2);
		g.fillRect(posX+vy, posY-vx, 2, 2);
		g.fillRect(posX+vy, posY+vx, 2, 2);
		g.fillRect(posX-vx, posY-vy, 2, 2);
		g.fillRect(posX-vy, posY+vx, 2, 2);
		g.fillRect(posX+vx, posY-vy, 2, 2);
	}
}
