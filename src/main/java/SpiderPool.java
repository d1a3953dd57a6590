/*
 * Keeps up to four Spider slots, null meaning empty, and gives index-based access to each spider's
 * fields. A spider's life is stored in x and its speed in y. updateSpider replaces a variant 2
 * spider at half of maxSpawn with up to two variant 1 spiders of that life on the same spot, a
 * variant 1 spider at a quarter with up to two variant 0 spiders, and removes a variant 0 spider
 * at zero life. The accessors read the slot directly, so isAlive should be checked first.
 */
import javax.microedition.lcdui.Graphics;

final class SpiderPool 
{

	static int maxSpawn = 500;// initial spider life
	static int spawnStep = 5;
	static int spawnX = 90 ;
	static int spawnY = 60;
	static int spawnCount = 0;
	
	Spider spiders[] = new Spider[4];
	
	SpiderPool() 
	{
		for (int i = 0; i < 4; i++) 
		{
			spiders[i] = null;
		}
	}

	private int findFreeSlot() {
		for (int i = 0; i < 4; i++) {
			if (spiders[i] == null) {
				System.out.println("spider = null "+i);
				return i;
			}
		}

		return -1;
	}

	final void updateSpider(int i)
	{
		// The position is saved first because remove clears the slot before the children are
		// placed.
		int k = spiders[i].posX; 
		int l = spiders[i].posY; 		
		if ( spiders[i].variant==2)
		{
		   // x is life: it splits once it drops to half of maxSpawn, e.g. 250 with maxSpawn at 500.
		   if ( spiders[i].x <= maxSpawn/2)
		   {
		  	 remove(i);

			 // If all four slots were full, only the freed slot is found, so just one child
			 // appears.
			 int i1 = findFreeSlot();
			  if ( i1 != -1 )
			  {
		   		// The child gets life maxSpawn / 2, speed spawnStep, width spawnX and height
		   		// spawnY through setBounds; its posX and posY are then overwritten with the
		   		// parent's.
		   		spawn(i1,maxSpawn/2,spawnStep,spawnX,spawnY,1);
				spiders[i1].posX = k;
		        	spiders[i1].posY = l;		  
			  }
			  i1 = findFreeSlot();
			  if ( i1 != -1 )
			  {
		   		spawn(i1,maxSpawn/2,spawnStep,spawnX,spawnY,1);
				spiders[i1].posX = k;
		        	spiders[i1].posY = l;		  
			  }
		   }
		}
		else if ( spiders[i].variant==1)
		{
		    // Variant 1 splits at a quarter of maxSpawn, e.g. 125.
		    if ( spiders[i].x <= maxSpawn/4)
		    {
		  	 remove(i);
			 int i1 = findFreeSlot();
			  if ( i1 != -1 )
			  {
		   		spawn(i1,maxSpawn/4,spawnStep,spawnX,spawnY,0);
				spiders[i1].posX = k;
		        	spiders[i1].posY = l;		  
			  }
			  i1 = findFreeSlot();
			  if ( i1 != -1 )
			  {
		   		spawn(i1,maxSpawn/4,spawnStep,spawnX,spawnY,0);
				spiders[i1].posX = k;
		        	spiders[i1].posY = l;		  
			  }
		    }
		}
		else
		{
		   if (spiders[i].x <= 0)
		   {
		     remove(i);
		   }
		}			
	}

	final void spawn(int i, int x, int y, int boxX, int boxY,int variant) 
	{
		// Replaces whatever spider was in slot i.
		spiders[i] = new Spider();
		initSpider(i, x, y, boxX, boxY, variant);
	}

	private void remove(int i) 
	{
		spiders[i] = null;
	}

	final void clearAll()
	{
		for (int i = 0; i < 4; i++) 
		{
			spiders[i] = null;
		}
	}

	private void initSpider(int i, int life, int speed, int size, int posY,int type) 
	{
		// setBounds fills x, y, width and height, which getLife, getSpeed, getKind or getW, and
		// getFrame or getH read back.
		spiders[i].setBounds(life,speed,size,posY);
		spiders[i].setVariant(type);
	}

	final int getLife(int i)
	{
		return spiders[i].x;
	}

	final int getFrame(int i)
	{
		return spiders[i].height;
	}

	final int getKind(int i)
	{
		return spiders[i].width;
	}

	final int getSpeed(int i)
	{
		return spiders[i].y;
	}

	final int getType(int i)
	{
		return spiders[i].variant;
	}

	final int getSize(int i)
	{
		return spiders[i].state;
	}

	final void setLife(int i, int j)
	{
		spiders[i].x = j;
	}

	final void setX(int i, int j)
	{
		spiders[i].posX=j;
	}

	final void setY(int i, int j)
	{
		spiders[i].posY = j;
	}

	final void setHold(int i, int j)
	{
		spiders[i].side = j;
	}


	final boolean isAlive(int i) 
	{
		if (spiders[i] == null) 
		{
			return false;
		}
		
		return true;
	}

	final void drawSpider(Graphics g,int i)
	{
		spiders[i].paintWithJitter(g);		
	}


	static void loadSpiderImages() 
		{
		Spider.loadImages();
		}

	
	
	final void stepSpider(int i)
	{
		spiders[i].move();
	}

	final int getX(int  i)
	{
		return spiders[i].posX;
	}

	final int getY(int i)
	{
		return spiders[i].posY;
	}

	final int hitSpider(int i , int posX , int posY)
	{
		return spiders[i].decideAction(posX, posY);
	}

	final void drawSpiderHit(Graphics g, int i)
	{
		spiders[i].paintHealthBar(g);
	}

	final int getW(int i)
	{
		return spiders[i].width;
	}


	final int getH(int i)
	{
		return spiders[i].height;
	}

	final int getHold(int i)
	{
		return spiders[i].side;
	}        
	
	
}
