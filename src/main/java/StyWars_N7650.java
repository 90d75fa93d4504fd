/*
 * Runs a small dodging game: the player moves an 8-pixel square by keys while five sprites move
 * around a 176x208 level, and touching any sprite ends the run. startApp shows the Screen canvas
 * and starts a thread whose run loop calls tick, then repaints and waits for the paint roughly
 * every 50 ms. tick moves the bobbing sprite and both walkers, counts the score and checks every
 * hit box, while the patrols advance when Screen.paint draws them. The best score is read from
 * PersistentStore's text when the game is built and written back there after a better run.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class StyWars_N7650 extends MIDlet implements Runnable {
   static final int START_X = 4;
   static final int START_Y = 196;
   static final int SIZE = 8;
   final Screen screen = new Screen();
   BobbingSprite bobbing;
   PatrolSprite patrolH;
   PatrolSprite patrolV;
   WalkerSprite walkerH;
   WalkerSprite walkerV;
   /**
    * Changed by Screen.keyPressed on the event thread and read by tick on the game thread, with no
    * locking between them.
    */
   int playerX = START_X;
   int playerY = START_Y;
   /**
    * Counts ticks survived since the last hit or start, so at 50 ms per tick it grows by about 20
    * each second.
    */
   int score;
   int best;
   /**
    * The run loop continues only while this field holds the running thread, so assigning anything
    * else stops the loop after its current pass.
    */
   Thread thread;

   public StyWars_N7650() throws IOException {
      Image patrol = Image.createImage("/patrol.png");
      Image walkerA = Image.createImage("/walker_a.png");
      Image walkerB = Image.createImage("/walker_b.png");
      // targetY - startY is a multiple of 4, as BobbingSprite.update needs.
      this.bobbing = new BobbingSprite(this, Image.createImage("/bobbing.png"), 8, 40, 40, 100, false);
      // Both patrols share one image, and both walkers share two frames.
      this.patrolH = new PatrolSprite(this, patrol, 40, 110, 100, 110, true);
      this.patrolV = new PatrolSprite(this, patrol, 140, 100, 140, 40, true);
      this.walkerH = new WalkerSprite(this, walkerA, walkerB, 150, 16, 40, 16, 150, 16, true, 0);
      this.walkerV = new WalkerSprite(this, walkerA, walkerB, 100, 165, 100, 130, 100, 165, true, 1);
      // The best score is level A's value, between "A@" and "/".
      String text = PersistentStore.getText();
      // With the default text "A@0/B*0~C^0(D)0!E#0%F&0", indexOf("A@") + 2 is 2 and indexOf('/')
      // is 3, so "0" is parsed and best starts at 0.
      this.best = Integer.parseInt(text.substring(text.indexOf("A@") + 2, text.indexOf('/')));
   }

   protected void startApp() {
      // The level is laid out for a 176x208 screen, which needs the whole display.
      this.screen.setFullScreenMode(true);
      Display.getDisplay(this).setCurrent(this.screen);
      // A new thread is made on each start and stored before start(), so the loop condition in run
      // already holds on its first check.
      this.thread = new Thread(this);
      this.thread.start();
   }

   protected void pauseApp() {
      // Clearing the field makes run's loop exit at its next check, which stops ticking while
      // paused.
      this.thread = null;
   }

   protected void destroyApp(boolean unconditional) {
      this.thread = null;
   }

   public void run() {
      while (this.thread == Thread.currentThread()) {
         this.tick();
         this.screen.repaint();
         // serviceRepaints waits for the paint to finish, so every tick is followed by one
         // complete paint, and that paint also moves the patrols.
         this.screen.serviceRepaints();
         try {
            Thread.sleep(50);
         } catch (InterruptedException e) {
         }
      }
   }

   // Moves the sprites that update on their own, then ends the run if the player touches any sprite.
   final void tick() {
      this.bobbing.update();
      this.walkerH.moveHorizontally();
      this.walkerV.moveVertically();
      // The score rises before the hit check, so the tick that hits still counts: 200 clear ticks
      // and a hit give 201.
      ++this.score;
      int x = this.playerX;
      int y = this.playerY;
      // The || chain stops at the first box that reports a hit.
      if (this.bobbing.collidesWith(x, y, SIZE, SIZE) || this.patrolH.collidesWithBody(x, y, SIZE, SIZE)
            || this.patrolH.collidesWithFoot(x, y, SIZE, SIZE) || this.patrolV.collidesWithBody(x, y, SIZE, SIZE)
            || this.patrolV.collidesWithFoot(x, y, SIZE, SIZE) || this.walkerH.collidesWith(x, y, SIZE, SIZE)
            || this.walkerV.collidesWith(x, y, SIZE, SIZE)) {
         // Only a strictly higher score is saved, so equalling the best writes nothing.
         if (this.score > this.best) {
            this.best = this.score;
            String text = PersistentStore.getText();
            // Only level A's number is replaced: a best of 201 turns "A@0/B*0~…" into "A@" + "201"
            // + "/B*0~…", and everything from the '/' onward stays as it was.
            PersistentStore.writeText(text.substring(0, text.indexOf("A@") + 2) + this.best + text.substring(text.indexOf('/')));
         }

         this.score = 0;
         this.playerX = START_X;
         this.playerY = START_Y;
      }
   }

   final class Screen extends Canvas {
      protected void keyPressed(int keyCode) {
         // getGameAction maps the device's key code to a direction, and any key that is not one of
         // the four directions changes nothing.
         int action = this.getGameAction(keyCode);
         if (action == LEFT) {
            playerX -= 4;
         } else if (action == RIGHT) {
            playerX += 4;
         } else if (action == UP) {
            playerY -= 4;
         } else if (action == DOWN) {
            playerY += 4;
         }
      }

      protected void paint(Graphics graphics) {
         DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
         graphics.setColor(0xFFFFFF);
         // Clearing to white first removes the previous frame, because each sprite is drawn anew
         // every paint.
         graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
         bobbing.paint(graphics, directGraphics);
         // Besides drawing, this call moves patrolH, and paintVertical below moves patrolV, so the
         // patrols advance once per paint.
         patrolH.paintHorizontal(graphics, directGraphics);
         patrolV.paintVertical(graphics, directGraphics);
         walkerH.paint(graphics, directGraphics);
         walkerV.paint(graphics, directGraphics);
         graphics.setColor(0);
         // The player is drawn after the sprites, so it stays visible when it overlaps one.
         graphics.fillRect(playerX, playerY, SIZE, SIZE);
         graphics.drawString("Score " + score + "  Best " + best, 2, 0, Graphics.TOP | Graphics.LEFT);
      }
   }
}
