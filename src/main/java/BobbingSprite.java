/*
 * Moves an image strip between startY and targetY; update changes y and goingDown, and paint and
 * collidesWith read y to draw and test hits.
 */
import com.nokia.mid.ui.DirectGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class BobbingSprite {
   Image image;
   int x;
   int y;
   int targetY;
   int startY;
   int pauseCounter;
   boolean goingDown;

   BobbingSprite(StyWars_N7650 game, Image image, int x, int y, int startY, int targetY, boolean goingDown) {
      this.image = image;
      this.x = x;
      this.y = y;
      this.targetY = targetY;
      this.goingDown = goingDown;
      this.startY = startY;
   }

   // Draws three copies of the image side by side, 8 pixels apart.
   public final void paint(Graphics graphics, DirectGraphics directGraphics) {
      graphics.drawImage(this.image, this.x, this.y, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(this.image, this.x + 8, this.y, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(this.image, this.x + 16, this.y, Graphics.TOP | Graphics.LEFT);
   }

   // Moves between startY and targetY in steps of 4, waiting 30 updates at targetY.
   public final void update() {
      if (this.goingDown && this.y > this.startY) {
         this.y -= 4;
      } else if (!this.goingDown && this.y < this.targetY) {
         this.y += 4;
      } else if (this.y == this.targetY) {
         ++this.pauseCounter;
         if (this.pauseCounter == 30) {
            this.y -= 4;
            this.pauseCounter = 0;
            this.goingDown = true;
         }
      } else {
         // Here y is back at startY while going down, so the direction flips.
         this.goingDown = false;
      }
   }

   public final boolean collidesWith(int otherX, int otherY, int otherWidth, int otherHeight) {
      // The bottom edge is always targetY: at y 44 and targetY 60 the box covers rows 44 to 60 and
      // is 21 pixels wide.
      int height = this.targetY - this.y;
      return this.x + 21 >= otherX && this.x <= otherX + otherWidth && this.y + height >= otherY && this.y <= otherY + otherHeight;
   }
}
