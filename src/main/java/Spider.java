/*
 * Spider enemy whose decideAction runs a state machine of roaming, leaving, re-entering and
 * patrolling; it sets direction and returns a code taken from the target position or from random
 * rolls. move() then steps posX or posY by the inherited y inside a 128 by 145 area. Drawing
 * builds each spider from leg and body frames in static image strips through one inherited sprite,
 * with side choosing the rotation and variant the size. While GameCanvas.gameState is 3, move,
 * cycleFrame and decideAction do nothing and paintWithJitter draws without jitter.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Spider extends Actor{

	/**
	 * Values 1 to 4 match move(); 0 matches no case there, so the spider stands still.
	 */
	int direction;
	int variant=2;

	/**
	 * These arrays are shared by every spider and indexed by size 0 to 2, so loadImages must fill
	 * them before any drawing.
	 */
	static Image[] bodyImages=new Image[3];
	static Image[] legImages=new Image[3];

	/**
	 * Only setVariant sets these. Until it runs both stay 0 although variant starts at 2, so the
	 * bounds checks ignore the spider's extent.
	 */
	int width=0;
	int height=0;
	// -1 roaming, -2 leaving the screen, -3 re-entering, 0 and above patrolling up and down
	int state=-1;
	// side the spider enters from: 0 top, 1 right, 2 left; also picks the sprite rotation
	int side=0;

	/**
	 * Direction 0 keeps move() idle until decideAction picks a direction.
	 */
	Spider(){
		direction=0;
		state=-1;
	}

	static void loadImages(){
		try{
			// Each size gets a body strip and a leg strip; an exception stops loading and leaves
			// the later entries null.
			bodyImages[2]=Image.createImage("/spider/spiderheada.png");
			legImages[2]=Image.createImage("/spider/spiderlega.png");
			bodyImages[1]=Image.createImage("/spider/spiderbodyb.png");
			legImages[1]=Image.createImage("/spider/spiderlegb.png");
			bodyImages[0]=Image.createImage("/spider/spiderbodyc.png");
			legImages[0]=Image.createImage("/spider/spiderlegc.png");
		}catch(Exception e){System.out.println("null pointer");}
	}

	final void move(){
		if(GameCanvas.gameState==3) {
			return;
		}
		switch(direction){
				case 1://go right
					// The spider moves only if its right edge stays under 128: posX 70, y 4 and
					// width 55 give 129, so it stays put instead of taking a shorter step.
					if(posX+y+width<128)
						posX+=y;
				break;
				case 2://go left
					if(posX-y>0)
						posX-=y;
				break;
				case 3://go up
					// Only a positive posY is checked, so posY 2 with y 4 ends at -2 and the next
					// upward step is refused.
					if(posY>0)
						posY-=y;
				break;
				case 4://go down
					// With height 40 and y 4, posY 100 gives 144 and moves; posY 101 gives 145 and
					// is refused.
					if(posY+y+height<145)
						posY+=y;
				break;
		}
	}

	private void cycleFrame(){
		if(GameCanvas.gameState==3) {
			return;
		}
		// Patrol trace from state 0: the calls at states 0 to 3 head down and those at 4 to 9 head
		// up. At 9, state becomes -2 and the increment makes it -1, so after ten calls the spider
		// roams again.
		if(state<4) {
			direction=4;
		}
		else {
			direction=3;
		}
		if(state>8) {
			state=-2;
		}
		state++;
	}

	final int decideAction(int targetX, int targetY){
		if(GameCanvas.gameState==3) {
			return 0;
		}
		if(state==-1){
			// Only results 1 to 5 act; any other roll leaves state and direction unchanged and
			// returns 0.
			switch(Rand.nextBelow(10)){
				case 1:
					if(targetX<posX)
						direction=2;
					else
						direction=1;
				break;
				case 2: {
					// This returns 2 only for variant 1 or 2 entering from the top; otherwise it
					// returns 1 when the target is lower, else 3. Variant 2 on side 0 gives 2,
					// while variant 0 with targetY 80 and posY 40 gives 1.
					int k = (variant == 0 || side != 0) ? (targetY > posY ? 1 : 3) : 2;
					return k;
				}
				case 3:
					// The second roll starts a patrol at state 0 only when it returns 0.
					switch(Rand.nextBelow(10)){
						case 0:
							state=0;
						break;
					}
				break;
				case 4:
					// Higher GameConfig.difficulty makes leaving likelier; at level 180 the bound is 1,
					// so the roll is always 0. Level 181 or above gives a bound of zero or less.
					if(Rand.nextBelow(181-GameConfig.difficulty)==0){
						state=-2;
					}
				break;
				case 5:
				    // This gives the same target-based code as case 2, but without the variant and
				    // side check.
				    return (targetY > posY ? 1 : 3);
			}
		}
		else if(state==-2){
			// Leaving moves posX or posY directly by y on each call, not through move(): side 0
			// goes back up off the top, side 1 off the left edge and side 2 off the right. The
			// return code follows the target when difficulty is above 90 and comes from a random
			// roll otherwise.
			int k=0;
			if(side==0){
				direction=3;
				posY-=y;
				k=GameConfig.difficulty>90?(targetY>posY?1:3):Rand.nextBelow(2);
				// The spider is gone once its bottom edge is at or above 0, so height 40 needs
				// posY of -40 or less; the code is then forced to 0.
				if(posY+height<=0){
					state=-3;
					k=0;
				}
			}
			else if(side==1){
				direction=2;
				posX-=y;
				k=GameConfig.difficulty>90?(targetY>posY?1:3):Rand.nextBelow(2);
				// The spider is gone once its right edge is at or left of 0, so width 55 needs
				// posX of -55 or less.
				if(posX+width<=0){
					state=-3;
					k=0;
				}
			}
			else if(side==2){
				direction=1;
				posX+=y;
				k=GameConfig.difficulty>90?(targetY>posY?1:3):Rand.nextBelow(2);
				if(posX>=128){
					state=-3;
					k=0;
				}
			}
			// A new side is picked and the spider is placed outside that edge. For side 0 this
			// means posY -height and a column from Rand.nextBelow(128-width), whose bound is 73
			// for variant 2.
			if(state==-3){
				side=Rand.nextBelow(3);
				switch(side){
				case 0:
					posY=0-height;
					posX=Rand.nextBelow(128-width);
				break;
				case 1:
					posY=Rand.nextBelow(160-height);
					// Side 1 starts a full width beyond the border (posX 183 for width 55), while
					// side 2 starts just outside at -width; rows use the bound 160-height.
					posX=128+width;
				break;
				case 2:
					posY=Rand.nextBelow(160-height);
					posX=0-width;
				break;
				}
			}
			return k;
		}
		else if(state==-3){
			// This branch only sets direction: move() changes the position, and the checks below
			// end re-entry.
			if(side==0){
				direction=4;
				// Re-entry ends once the whole spider is on the screen; direction 0 stops move()
				// until roaming picks a new one.
				if(posY>=0) {
					state=-1;
					direction=0;
				}
			}
			else if(side==1){
				direction=2;
				// With width 55, side 1 finishes once posX is 73 or less.
				if(posX+width<=128) {
					state=-1;
					direction=0;
				}
			}
			else if(side==2){
				direction=1;
				if(posX>=0) {
					state=-1;
					direction=0;
				}
			}
		}
		else {
			// States 0 and above are patrol steps.
			cycleFrame();
		}
		return 0;
	}

	private void drawLeg(Graphics g,int frame,int posX,int posY,int size){
		// With a MIDP game Sprite, the two ints given to setImage are frame width and height, so
		// leg frames are 12x12, 22x21 or 28x28 by size. setFrame comes after setImage because a
		// new image can reset the frame sequence.
		int[][] refPoints={{12,12},{22,21},{28,28}};
		try{
			this.sprite.setImage(legImages[size], refPoints[size][0], refPoints[size][1]);
			this.sprite.setFrame(frame);
			this.sprite.setRefPixelPosition(posX, posY);
			// Transform 0 is no rotation, while 5 and 6 rotate by 90 and 270 degrees to match
			// side; any other side keeps the previous transform.
			if(side==0) {
				this.sprite.setTransform(0);
			}
			else if(side==1) {
				this.sprite.setTransform(5);
			}
			else if(side==2) {
				this.sprite.setTransform(6);
			}
			this.sprite.paint(g);
		}catch(Exception e){System.out.println("error "+e);}
	}

	private void drawBody(Graphics g,int frame,int posX,int posY,int size){
		// Body frames are 8x11, 15x22 or 20x32 by size.
		int[][] refPoints={{8,11},{15,22},{20,32}};
		this.sprite.setImage(bodyImages[size], refPoints[size][0], refPoints[size][1]);
		this.sprite.setFrame(frame);
		this.sprite.setRefPixelPosition(posX, posY);
		if(side==0) {
			this.sprite.setTransform(0);
		}
		else if(side==1) {
			this.sprite.setTransform(5);
		}
		else if(side==2) {
			this.sprite.setTransform(6);
		}
		this.sprite.paint(g);
	}

	final void setVariant(int variant){
		// Variants 0, 1 and 2 get footprints of 30x27, 50x42 and 55x40 for move and the edge
		// checks; any other value keeps the old size.
		this.variant=variant;
		switch(this.variant){
			case 0:
				width=30;
				height=27;
				break;
			case 1:
				width=50;
				height=42;
				break;
			case 2:
				width=55;
				height=40;
				break;
		}
	}

	final void paintAt(Graphics g,int posX,int posY){
		// This draws a size-1 spider from the origin (posX, posY) and resets side to 0, a field
		// that decideAction and paintWithJitter also read.
		side=0;
		drawLeg(g,2,posX,posY+7,1);
		drawLeg(g,3,posX+28,posY+7,1);
		drawBody(g,1,posX+18,posY,1);
		drawBody(g,0,posX+18,posY+11,1);
		drawLeg(g,0,posX+3,posY+20,1);
		drawLeg(g,1,posX+32,posY+21,1);

		drawLeg(g,1,posX+32,posY+21,1);
	}

	/**
	 * This matches paintAt(g, 43, 56) at fixed screen positions; for example, the first leg lands
	 * at 43+0, 56+7 = 43, 63.
	 */
	final void paintStand(Graphics g){
		side=0;
		drawLeg(g,2,43,63,1);
		drawLeg(g,3,71,63,1);
		drawBody(g,1,61,56,1);
		drawBody(g,0,61,67,1);
		drawLeg(g,0,46,76,1);
		drawLeg(g,1,75,77,1);

		drawLeg(g,1,75,77,1);
	}

	final void paintWalk(Graphics g){
		// Two rotated spiders are drawn at fixed positions, one turned for side 1 near the right
		// edge and one for side 2 near the left; side is left at 2.
		side=1;
		drawLeg(g,2,110,76,1);
		drawLeg(g,3,110,96,1);
		drawLeg(g,0,95,80,1);
		drawLeg(g,1,95,101,1);
		drawBody(g,1,127,86,1);
		drawBody(g,0,114,86,1);
		side=2;
		drawLeg(g,2,19,117,1);
		drawLeg(g,3,19,94,1);
		drawLeg(g,0,34,111,1);
		drawLeg(g,1,34,91,1);
		drawBody(g,1,10,100,1);
		drawBody(g,0,21,100,1);
	}

	final void paintHealthBar(Graphics g){
		// The bar sits 40, 50 or 60 pixels below posY, chosen by variant%3; a green 40 by 5 frame
		// goes first, then the red fill 1 pixel inside it and 3 high.
		int[] offsets={40,50,60};
		g.setColor(0,255,0);
		// Bar is 40 pixels wide; x*40/1000 maps 0 to 1000 onto 0 to 40, so x 500 fills
		// 20 pixels.
		g.fillRect(posX, posY+offsets[variant%3], 40, 5);
		g.setColor(255,0,0);
		g.fillRect(posX+1, posY+offsets[variant%3]+1, x*40/1000, 3);
	}

	final void paintWithJitter(Graphics g){
		if(GameCanvas.gameState==3){
			// Variant selects the image size index, and variant 2 draws body frame 2 where the
			// others use frame 1.
			switch (variant) {
            case 0:
                if (side == 0) {
                    drawLeg(g, 2, posX + 1, posY + 4, 0);
                    drawLeg(g, 3, posX + 17, posY + 4, 0);
                    drawBody(g, 1, posX + 11, posY + 1, 0);
                    drawBody(g, 0, posX + 11, posY + 9, 0);
                    drawLeg(g, 0, posX + 2, posY + 13, 0);
                    drawLeg(g, 1, posX + 19, posY + 13, 0);
                } else if (side == 1) {
                    drawLeg(g, 2, posX + 20, posY + 1, 0);
                    drawLeg(g, 3, posX + 20, posY + 17, 0);
                    drawLeg(g, 0, posX + 2 + 8, posY + 2, 0);
                    drawLeg(g, 1, posX + 2 + 8, posY + 19, 0);
                    drawBody(g, 1, posX + 18 + 5, posY + 10, 0);
                    drawBody(g, 0, posX + 7 + 10, posY + 10, 0);
                } else {
                    drawLeg(g, 2, posX + 8, posY + 19 + 8, 0);
                    drawLeg(g, 3, posX + 8, posY + 3 + 8, 0);
                    drawLeg(g, 0, posX + 18, posY + 18 + 8, 0);
                    drawLeg(g, 1, posX + 18, posY + 3 + 8, 0);
                    drawBody(g, 1, posX + 5, posY + 8 + 7, 0);
                    drawBody(g, 0, posX + 15, posY + 8 + 7, 0);
                }
                break;
            case 1:
                if (side == 0) {
                    drawLeg(g, 2, posX, posY + 7, 1);
                    drawLeg(g, 3, posX + 28, posY + 7, 1);
                    drawBody(g, 1, posX + 18, posY, 1);
                    drawBody(g, 0, posX + 18, posY + 11, 1);
                    drawLeg(g, 0, posX + 3, posY + 20, 1);
                    drawLeg(g, 1, posX + 32, posY + 21, 1);
                } else if (side == 1) {
                    drawLeg(g, 2, posX + 20 + 10 + 5, posY, 1);
                    drawLeg(g, 3, posX + 20 + 10 + 5, posY + 20, 1);
                    drawLeg(g, 0, posX + 15 + 5, posY + 4, 1);
                    drawLeg(g, 1, posX + 15 + 5, posY + 25, 1);
                    drawBody(g, 1, posX + 26 + 20, posY + 10, 1);
                    drawBody(g, 0, posX + 9 + 25 + 3, posY + 10, 1);
                } else {
                    drawLeg(g, 2, posX + 15 - 5, posY + 36 + 5, 1);
                    drawLeg(g, 3, posX + 15 - 5, posY + 10 + 8, 1);
                    drawLeg(g, 0, posX + 30 - 5, posY + 30 + 5, 1);
                    drawLeg(g, 1, posX + 30 - 5, posY + 10 + 5, 1);
                    drawBody(g, 1, posX + 10 - 5, posY + 11 + 10, 1);
                    drawBody(g, 0, posX + 21 - 5, posY + 11 + 10, 1);
                }
                break;
            case 2:
                if (side == 0) {
                    drawLeg(g, 0, posX + 6, posY + 32, 2);
                    drawLeg(g, 1, posX + 41, posY + 32, 2);
                    drawLeg(g, 2, posX, posY + 12, 2);
                    drawLeg(g, 3, posX + 40, posY + 12, 2);
                    drawBody(g, 2, posX + 24, posY, 2);
                    drawBody(g, 0, posX + 24, posY + 14, 2);
                } else if (side == 1) {
                    drawLeg(g, 0, posX + 25 - 5, posY + 6 + 5 - 15, 2);
                    drawLeg(g, 1, posX + 25 - 5, posY + 41 - 15, 2);
					drawLeg(g,2,posX+30+20-10,posY+0+5-15,2);
					drawLeg(g,3,posX+30+19-10,posY+40-15,2);
					drawBody(g,2,posX+30+30-5,posY+20-12-3,2);
					drawBody(g,0,posX+25+24-5,posY+20-12-3,2);
                } else if(side==2){
					drawLeg(g,0,posX+32-5,posY+31+10,2);
					drawLeg(g,1,posX+32-5,posY+0+15,2);
					drawLeg(g,2,posX+22-10,posY+41+10,2);
					drawLeg(g,3,posX+23-10,posY+0+15,2);
					drawBody(g,2,posX-5+15-5,posY+11+13,2);
					drawBody(g,0,posX+29-10,posY+12+13,2);
                }
                break;
            }
		}else{
			// Each part gets its own Rand.nextBelow(5) added, on y for side 0 and on x for sides 1
			// and 2, so the parts shake independently along the spider's movement axis.
			switch(variant){
			case 0:
				if(side==0){
					drawLeg(g,2,posX+1,posY+4+Rand.nextBelow(5),0);
					drawLeg(g,3,posX+17,posY+4+Rand.nextBelow(5),0);
					drawBody(g,1,posX+11,posY+1+Rand.nextBelow(5),0);
					drawBody(g,0,posX+11,posY+9+Rand.nextBelow(5),0);
					drawLeg(g,0,posX+2,posY+13+Rand.nextBelow(5),0);
					drawLeg(g,1,posX+19,posY+13+Rand.nextBelow(5),0);
				}
				else if(side==1){
					drawLeg(g,2,posX+20+Rand.nextBelow(5),posY+1,0);
					drawLeg(g,3,posX+20+Rand.nextBelow(5),posY+17,0);
					drawLeg(g,0,posX+2+8+Rand.nextBelow(5),posY+2,0);
					drawLeg(g,1,posX+2+8+Rand.nextBelow(5),posY+19,0);
					drawBody(g,1,posX+18+5+Rand.nextBelow(5),posY+10,0);
					drawBody(g,0,posX+7+10+Rand.nextBelow(5),posY+10,0);
				}
				else{
					drawLeg(g,2,posX+8+Rand.nextBelow(5),posY+19+8,0);
					drawLeg(g,3,posX+8+Rand.nextBelow(5),posY+3+8,0);
					drawLeg(g,0,posX+18+Rand.nextBelow(5),posY+18+8,0);
					drawLeg(g,1,posX+18+Rand.nextBelow(5),posY+3+8,0);
					drawBody(g,1,posX+5+Rand.nextBelow(5),posY+8+7,0);
					drawBody(g,0,posX+15+Rand.nextBelow(5),posY+8+7,0);
				}
				break;
			case 1:
				if(side==0){
					drawLeg(g,2,posX,posY+7+Rand.nextBelow(5),1);
					drawLeg(g,3,posX+28,posY+7+Rand.nextBelow(5),1);
					drawBody(g,1,posX+18,posY+Rand.nextBelow(5),1);
					drawBody(g,0,posX+18,posY+11+Rand.nextBelow(5),1);
					drawLeg(g,0,posX+3,posY+20+Rand.nextBelow(5),1);
					drawLeg(g,1,posX+32,posY+21+Rand.nextBelow(5),1);
				}
				else if(side==1){
					drawLeg(g,2,posX+20+10+5+Rand.nextBelow(5),posY,1);
					drawLeg(g,3,posX+20+10+5+Rand.nextBelow(5),posY+20,1);
					drawLeg(g,0,posX+15+5+Rand.nextBelow(5),posY+4,1);
					drawLeg(g,1,posX+15+5+Rand.nextBelow(5),posY+25,1);
					drawBody(g,1,posX+26+20+Rand.nextBelow(5),posY+10,1);
					drawBody(g,0,posX+9+25+3+Rand.nextBelow(5),posY+10,1);
				}
				else{
					drawLeg(g,2,posX+15-5+Rand.nextBelow(5),posY+36+5,1);
					drawLeg(g,3,posX+15-5+Rand.nextBelow(5),posY+10+8,1);
					drawLeg(g,0,posX+30-5+Rand.nextBelow(5),posY+30+5,1);
					drawLeg(g,1,posX+30-5+Rand.nextBelow(5),posY+10+5,1);
					drawBody(g,1,posX+10-5+Rand.nextBelow(5),posY+11+10,1);
					drawBody(g,0,posX+21-5+Rand.nextBelow(5),posY+11+10,1);
				}
				break;
			case 2:
				if(side==0){
					drawLeg(g,0,posX+6,posY+32+Rand.nextBelow(5),2);
					drawLeg(g,1,posX+41,posY+32+Rand.nextBelow(5),2);
					drawLeg(g,2,posX,posY+12+Rand.nextBelow(5),2);
					drawLeg(g,3,posX+40,posY+12+Rand.nextBelow(5),2);
					drawBody(g,2,posX+24,posY+Rand.nextBelow(5),2);
					drawBody(g,0,posX+24,posY+14+Rand.nextBelow(5),2);
				}
				else if(side==1){
					// These are the same parts as the frozen side 1 layout drawn in another order,
					// so overlapping legs may stack differently.
					drawLeg(g,0,posX+25-5+Rand.nextBelow(5),posY+6+5-15,2);
					drawLeg(g,2,posX+30+20-10+Rand.nextBelow(5),posY+0+5-15,2);
					drawLeg(g,3,posX+30+19-10+Rand.nextBelow(5),posY+40-15,2);
					drawLeg(g,1,posX+25-5+Rand.nextBelow(5),posY+41-15,2);
					drawBody(g,2,posX+30+30-5+Rand.nextBelow(5),posY+20-12-3,2);
					drawBody(g,0,posX+25+24-5+Rand.nextBelow(5),posY+20-12-3,2);
				}
				else if(side==2){
					drawLeg(g,0,posX+32-5+Rand.nextBelow(5),posY+31+10,2);
					drawLeg(g,1,posX+32-5+Rand.nextBelow(5),posY+0+15,2);
					drawLeg(g,2,posX+22-10+Rand.nextBelow(5),posY+41+10,2);
					drawLeg(g,3,posX+23-10+Rand.nextBelow(5),posY+0+15,2);
					drawBody(g,2,posX-5+15-5+Rand.nextBelow(5),posY+11+13,2);
					drawBody(g,0,posX+29-10+Rand.nextBelow(5),posY+12+13,2);
				}
				break;
			}
		}
	}
}
