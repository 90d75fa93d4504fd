// Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: only what the game calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
   int FLIP_HORIZONTAL = 8192;

   // Draws the image as Graphics.drawImage does; FLIP_HORIZONTAL mirrors it left to right, 0 leaves it as it is.
   void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
