/*
 * Moves an image back and forth along one axis and draws it beside a mirrored copy, with hit tests
 * for a body box and a lower foot band. Each paint call advances the position before drawing, so
 * movement runs at the paint rate.
 */
import com.nokia.mid.ui.DirectGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class PatrolSprite {
   int x;
   int y;
   int maxX;
   int minY;
   int minX;
   int maxY;
   boolean downward;
   boolean rightward;
   Image image;

   PatrolSprite(StyWars_N7650 game, Image image, int x, int y, int maxX, int minY, boolean direction) {
      this.image = image;
      this.x = x;
      this.y = y;
      this.maxX = maxX;
      this.minY = minY;
      this.downward = direction;
      this.rightward = direction;
      // The starting x becomes the left bound and the starting y the lower-row bound, so travel
      // spans x to maxX and minY to y.
      this.minX = x;
      this.maxY = y;
   }

   // Steps horizontally between minX and maxX, then draws the image and its mirrored copy.
   public final void paintHorizontal(Graphics graphics, DirectGraphics directGraphics) {
      if (this.rightward && this.x < this.maxX) {
         this.x += 2;
      } else if (!this.rightward && this.x > this.minX) {
         this.x -= 2;
      } else {
         // Turning uses a call without moving; since x steps by 2, minX 10 and maxX 15 give 10,
         // 12, 14, 16, one past maxX, then the turn.
         this.rightward = !this.rightward;
      }

      graphics.drawImage(this.image, this.x, this.y, Graphics.TOP | Graphics.LEFT);
      directGraphics.drawImage(this.image, this.x + 16, this.y, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
   }

   // Steps vertically between minY and maxY, then draws the image and its mirrored copy.
   public final void paintVertical(Graphics graphics, DirectGraphics directGraphics) {
      if (this.downward && this.y > this.minY) {
         --this.y;
      } else if (!this.downward && this.y < this.maxY) {
         ++this.y;
      } else {
         this.downward = !this.downward;
      }

      graphics.drawImage(this.image, this.x, this.y, Graphics.TOP | Graphics.LEFT);
      directGraphics.drawImage(this.image, this.x + 16, this.y, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
   }

   public final boolean collidesWithBody(int otherX, int otherY, int otherWidth, int otherHeight) {
      return this.x + 30 >= otherX && this.x <= otherX + otherWidth && this.y + 8 >= otherY && this.y <= otherY + otherHeight;
   }

   public final boolean collidesWithFoot(int otherX, int otherY, int otherWidth, int otherHeight) {
      // The foot band is the 4 rows from y+14 to y+18 and 28 pixels wide, below the 8-row body
      // box.
      int footTop = this.y + 14;
      return this.x + 28 >= otherX && this.x <= otherX + otherWidth && footTop + 4 >= otherY && footTop <= otherY + otherHeight;
   }
}
