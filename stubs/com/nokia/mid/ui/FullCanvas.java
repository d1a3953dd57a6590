/*
 * Stand-in for the phone maker's Nokia UI API class com.nokia.mid.ui.FullCanvas, which no registry
 * serves: a MIDP Canvas in full-screen mode, so that the soft keys (-6/-7), select (-5) and the
 * digit keys reach keyPressed as key codes.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Unlike Nokia's FullCanvas, whose addCommand throws IllegalStateException, this one accepts
 * commands.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
