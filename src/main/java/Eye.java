/*
 * Describes an eye item by a type index and a timer, with eyeName set from a.a using a different
 * argument per type, and a static image table filled once by loadImages. Types 0 to 4 draw from
 * their own strip, picking a 19-pixel-wide frame from timer / 60; types above 4 share the eyes.png
 * strip at column type minus 5. draw uses the per-type strip, drawFrozen the shared strip, and
 * drawStatic chooses between them by type.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.nokia.mid.appl.spider.a;

final class Eye
{

    int eyeType;
    int eyeTimer;
    String eyeName;
    public static Image eyeImages[] = new Image[10];

    Eye(int i, int j)
    {
        eyeName = "";
        eyeType = i;
        eyeTimer = j;
        switch(eyeType)
        {
        case 0: // '\0'
            eyeName = a.a(75);
            break;

        case 1: // '\001'
            eyeName = a.a(42);
            break;

        case 2: // '\002'
            eyeName = a.a(38);
            break;

        case 3: // '\003'
            eyeName = a.a(31);
            break;
            
        case 4: // '\004'
            eyeName = a.a(26);
            break;            

        case 5: // '\005'
            eyeName = a.a(27);
            break;

        case 6: // '\006'
            eyeName = a.a(76);
            break;            

        case 7: // '\007'
            eyeName = a.a(45);
            break;

        case 8: // '\b'
            eyeName = a.a(39);
	    break;            

        case 9: // '\t'
            eyeName = a.a(32);
            break;
                        
        default:
            break;
        }
    }

    static void loadImages()
    {
        try
        {
            // Slots 0 to 4 get eye0 to eye4; at i = 5 the shared eyes.png goes into slot 5, and
            // slots 6 to 9 stay empty.
            for(int i = 0; i < 6; i++)
               if(i > 4)
                    eyeImages[5] = Image.createImage("/eyes.png");
               else
                    eyeImages[i] = Image.createImage("/attribute/eye/eye" + i + ".png");

        }
        catch(Exception exception)
        {
            System.out.println("eye null pointer");
        }
    }

    void draw(Graphics g, int i, int j)
    {
        g.setClip(i, j, 19, 20);
        // Example: timer 130 gives 130 / 60 = 2, so the strip shifts 38 pixels left to show its
        // third frame.
        g.drawImage(eyeImages[eyeType], i - (eyeTimer / 60) * 19, j, 20);
        g.setClip(0, 0, 128, 160);
    }

    void drawFrozen(Graphics g, int i, int j)
    {
        g.setClip(i, j, 19, 20);
        g.drawImage(eyeImages[5], i - (eyeType - 5) * 19, j, 20);
        g.setClip(0, 0, 128, 160);
    }

    static void drawStatic(Graphics g, int i, int j, int k, int l)
    {
        g.setClip(j, k, 19, 20);
        if(i > 4)
            g.drawImage(eyeImages[5], j - (i - 5) * 19, k, 20);
        else
            g.drawImage(eyeImages[i], j - (l / 60) * 19, k, 20);
        g.setClip(0, 0, 128, 160);
    }

}
