/*
 * Moves a two-frame figure back and forth between bounds on one axis. A move method changes the
 * position and forward flag, paint reads them to pick the frame and flip, and collidesWith tests
 * an inset box and stores the other object's top row in hitY.
 */
import com.nokia.mid.ui.DirectGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class WalkerSprite {
   Image frameA;
   Image frameB;
   int x;
   int y;
   int maxX;
   int maxY;
   int minX;
   int minY;
   int limit = 35;
   int frame = 0;
   boolean turned;
   boolean forward;
   int hitY;
   int kind;

   public WalkerSprite(StyWars_N7650 game, Image frameA, Image frameB, int x, int y, int minX, int minY, int maxX, int maxY, boolean forward, int kind) {
      this.frameA = frameA;
      this.frameB = frameB;
      this.x = x;
      this.y = y;
      this.forward = forward;
      this.minX = minX;
      this.minY = minY;
      this.maxX = maxX;
      this.maxY = maxY;
      this.kind = kind;
   }

   // Alternates the two frames; mirrors them unless kind is 0, or kind is 1 and not moving forward.
   public final void paint(Graphics graphics, DirectGraphics directGraphics) {
      // frame cycles 1 to 7 then 0, eight values, so its parity alternates on every call.
      if (this.frame > 6) {
         this.frame = 0;
      } else {
         ++this.frame;
      }

      if (frame % 2 == 0) {
         if (this.kind == 0 || (this.kind == 1 && !this.forward)) {
            graphics.drawImage(this.frameA, this.x, this.y, Graphics.TOP | Graphics.LEFT);
         } else {
            directGraphics.drawImage(this.frameA, this.x, this.y, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
         }
      } else if (this.kind == 0 || (this.kind == 1 && !this.forward)) {
         graphics.drawImage(this.frameB, this.x, this.y, Graphics.TOP | Graphics.LEFT);
      } else {
         directGraphics.drawImage(this.frameB, this.x, this.y, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
      }
   }

   public final void moveVertically() {
      if (this.y > this.minY && this.forward) {
         --this.y;
      } else if (this.y < this.maxY && !this.forward) {
         ++this.y;
      } else {
         // At a bound the call turns without moving; turned is only ever set to true in this
         // class.
         this.forward = !this.forward;
         this.turned = true;
      }
   }

   public final void moveHorizontally() {
      if (this.x > this.minX && this.forward) {
         --this.x;
      } else if (this.x < this.maxX && !this.forward) {
         ++this.x;
      } else {
         this.forward = !this.forward;
         this.turned = true;
      }
   }

   public final boolean collidesWith(int otherX, int otherY, int otherWidth, int otherHeight) {
      // The box is inset by 2 and 5: at x 10 and y 30 it spans columns 12 to 32 and rows 35 to 50.
      int left = this.x + 2;
      int top = this.y + 5;
      boolean hit = left + 20 >= otherX && left <= otherX + otherWidth && top + 15 >= otherY && top <= otherY + otherHeight;
      if (hit) {
         // hitY keeps the last hit's value after later misses.
         this.hitY = otherY;
      }

      return hit;
   }
}
