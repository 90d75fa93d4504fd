/*
 * JUnit tests run the game inside MicroEmulator's headless device and check startup, sprite
 * movement, hit boxes and best-score storage. Before each test, PersistentStore's cached state is
 * cleared and its record store is deleted. Paint is checked by drawing Screen into an offscreen
 * 176x208 image and reading single pixels. Sprite paths are traced by calling update, move or
 * paint a known number of times and checking positions at chosen counts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

// Runs the game in MicroEmulator's headless device, with its record stores in memory.
public class StyWarsTest {
   /**
    * The text a fresh or empty store reads as, with level A's best at 0.
    */
   static final String DEFAULT = "A@0/B*0~C^0(D)0!E#0%F&0";
   final Image screen = Image.createImage(176, 208);
   final Graphics graphics = this.screen.getGraphics();

   @BeforeClass
   public static void startEmulator() {
      // Started once per class; "memory" keeps the record stores off disk, so each test can delete
      // them cheaply.
      Headless.main(new String[] {"--rms", "memory"});
   }

   // Leaves PersistentStore as a fresh start of the game finds it, on an empty phone.
   @Before
   public void emptyPhone() throws Exception {
      restart();
      try {
         // A missing store is expected on the first test and is ignored.
         RecordStore.deleteRecordStore("SwingingStore");
      } catch (RecordStoreNotFoundException e) {
      }
   }

   /**
    * Closes the store and clears PersistentStore's cached fields, so the next getText reads the
    * record store again as a new start of the game would.
    */
   static void restart() {
      PersistentStore.closeStore();
      PersistentStore.opened = false;
      PersistentStore.text = null;
   }

   int pixel(int x, int y) {
      int[] rgb = new int[1];
      this.screen.getRGB(rgb, 0, 1, x, y, 1, 1);
      // The mask drops the alpha byte, so results compare with plain 0xRRGGBB colours.
      return rgb[0] & 0xFFFFFF;
   }

   @Test
   public void startShowsTheScreenTicksAndKeysMoveThePlayer() throws Exception {
      StyWars_N7650 game = new StyWars_N7650();
      game.startApp();
      Thread.sleep(500);
      game.destroyApp(true);
      assertSame(game.screen, Display.getDisplay(game).getCurrent());
      // 500 ms at 50 ms per tick allows about ten ticks, so more than two leaves room for a slow
      // scheduler.
      assertTrue(game.score > 2);
      game.screen.keyPressed(game.screen.getKeyCode(Canvas.RIGHT));
      game.screen.keyPressed(game.screen.getKeyCode(Canvas.UP));
      assertEquals(StyWars_N7650.START_X + 4, game.playerX);
      assertEquals(StyWars_N7650.START_Y - 4, game.playerY);
      game.screen.keyPressed(game.screen.getKeyCode(Canvas.LEFT));
      game.screen.keyPressed(game.screen.getKeyCode(Canvas.DOWN));
      game.screen.paint(this.graphics);
      // Right, up, left and down bring the player back to the start, and the player is painted
      // last, so that pixel is black (0).
      assertEquals(0, this.pixel(StyWars_N7650.START_X, StyWars_N7650.START_Y));
   }

   @Test
   public void bobbingStaysInRangePausesAtTargetAndTurnsAtStart() throws Exception {
      BobbingSprite bobbing = new StyWars_N7650().bobbing;
      // Index 0 is left unused, so ys[i] is the y after i updates.
      int[] ys = new int[62];
      for (int i = 1; i < ys.length; ++i) {
         bobbing.update();
         ys[i] = bobbing.y;
         assertTrue(ys[i] >= bobbing.startY && ys[i] <= bobbing.targetY);
      }
      // Up from 40 to 100 in 15 steps, 30 updates at 100, down to 40, one update to turn, then up again.
      assertEquals(44, ys[1]);
      // (100 - 40) / 4 = 15 steps of 4 reach the target on the 15th update.
      assertEquals(100, ys[15]);
      assertEquals(100, ys[44]);
      assertEquals(96, ys[45]);
      assertEquals(40, ys[59]);
      assertEquals(40, ys[60]);
      assertEquals(44, ys[61]);
   }

   @Test
   public void patrolsMoveAsTheyPaintWithAMirroredCopy() throws Exception {
      StyWars_N7650 game = new StyWars_N7650();
      int[] rgb = new int[16 * 19];
      for (int i = 0; i < rgb.length; ++i) {
         // The left column is red and the rest blue, so a mirrored copy shows its red column at
         // its right edge instead.
         rgb[i] = i % 16 == 0 ? 0xFF0000 : 0x0000FF;
      }
      game.patrolH.image = Image.createRGBImage(rgb, 16, 19, false);
      int[] xs = new int[63];
      int[] ys = new int[63];
      for (int n = 1; n < xs.length; ++n) {
         game.screen.paint(this.graphics);
         xs[n] = game.patrolH.x;
         ys[n] = game.patrolV.y;
         if (n == 1) {
            assertEquals(0xFF0000, this.pixel(42, 110));
            assertEquals(0x0000FF, this.pixel(42 + 16, 110));
            // After the first paint patrolH is at 42: the plain image covers x 42..57 with red at
            // 42, and the mirrored copy covers 58..73 with red at 42 + 31 = 73.
            assertEquals(0xFF0000, this.pixel(42 + 31, 110));
         }
      }
      // patrolH steps 2 from 40 to maxX 100 and patrolV 1 from 100 to minY 40, each turning with a call that only flips.
      assertEquals(42, xs[1]);
      assertEquals(100, xs[30]);
      assertEquals(100, xs[31]);
      assertEquals(98, xs[32]);
      assertEquals(99, ys[1]);
      assertEquals(40, ys[60]);
      assertEquals(40, ys[61]);
      assertEquals(41, ys[62]);
   }

   @Test
   public void walkersTurnAtTheirLimitsAndAlternateFrames() throws Exception {
      StyWars_N7650 game = new StyWars_N7650();
      WalkerSprite walker = game.walkerH;
      // From x 150 down to 40 is 110 steps of 1, so the walker reaches its limit without having
      // turned yet.
      for (int i = 0; i < 110; ++i) {
         walker.moveHorizontally();
      }
      assertEquals(40, walker.x);
      assertFalse(walker.turned);
      // At the limit, one call only sets turned and leaves x in place.
      walker.moveHorizontally();
      assertEquals(40, walker.x);
      assertTrue(walker.turned);
      walker.moveHorizontally();
      assertEquals(41, walker.x);
      // 36 calls cover the 35 pixels from 165 to 130 plus one call that leaves y unchanged, and
      // the next call moves back down.
      for (int i = 0; i < 36; ++i) {
         game.walkerV.moveVertically();
      }
      assertEquals(130, game.walkerV.y);
      game.walkerV.moveVertically();
      assertEquals(131, game.walkerV.y);
      // walker_a is red and walker_b green: the frames alternate on every paint, also across the wrap from 7 to 0.
      int[] colours = {0x30A030, 0xC03030};
      for (int i = 0; i < 9; ++i) {
         game.screen.paint(this.graphics);
         // colours[i % 2] expects green first, so the first paint shows walker_b.
         assertEquals(colours[i % 2], this.pixel(walker.x, walker.y));
      }
   }

   @Test
   public void hitEndsTheRunAndABetterScoreIsReadAtTheNextStart() throws Exception {
      StyWars_N7650 game = new StyWars_N7650();
      assertEquals(0, game.best);
      for (int i = 0; i < 200; ++i) {
         game.tick();
      }
      assertEquals(200, game.score);
      // Putting the player on walkerV's own corner guarantees that tick sees a hit.
      game.playerX = game.walkerV.x;
      game.playerY = game.walkerV.y;
      game.tick();
      assertEquals(0, game.score);
      assertEquals(StyWars_N7650.START_X, game.playerX);
      assertEquals(StyWars_N7650.START_Y, game.playerY);
      assertEquals("A@201/B*0~C^0(D)0!E#0%F&0", PersistentStore.getText());
      // A shorter run leaves the best as it is.
      game.playerX = game.bobbing.x;
      game.playerY = game.bobbing.y;
      game.tick();
      assertEquals(201, game.best);
      restart();
      // restart cleared the cache, so this new game reads 201 from the record store itself.
      assertEquals(201, new StyWars_N7650().best);
   }

   @Test
   public void hitBoxesIncludeTheirEdges() throws Exception {
      StyWars_N7650 game = new StyWars_N7650();
      // Bobbing at x 8, y 40 to targetY 100: columns 8..29, rows 40..100.
      BobbingSprite bobbing = game.bobbing;
      assertTrue(bobbing.collidesWith(29, 100, 0, 0));
      // A box from 0,0 of size 8x40 reaches exactly the corner 8,40, so edges that only touch
      // still count as hits.
      assertTrue(bobbing.collidesWith(0, 0, 8, 40));
      assertFalse(bobbing.collidesWith(30, 100, 0, 0));
      assertFalse(bobbing.collidesWith(8, 101, 0, 0));
      // One pixel short on either axis is a miss.
      assertFalse(bobbing.collidesWith(0, 0, 7, 40));
      assertFalse(bobbing.collidesWith(0, 0, 8, 39));
      // Patrol at x 40, y 110: body 40..70 by 110..118, foot 40..68 by 124..128.
      PatrolSprite patrol = game.patrolH;
      assertTrue(patrol.collidesWithBody(70, 118, 0, 0));
      assertFalse(patrol.collidesWithBody(71, 110, 0, 0));
      assertFalse(patrol.collidesWithBody(40, 119, 0, 0));
      assertTrue(patrol.collidesWithFoot(68, 128, 0, 0));
      assertFalse(patrol.collidesWithFoot(69, 124, 0, 0));
      assertFalse(patrol.collidesWithFoot(40, 123, 0, 0));
      assertFalse(patrol.collidesWithFoot(40, 129, 0, 0));
      // Walker at x 100, y 165: 102..122 by 170..185, and a hit keeps the other box's top.
      WalkerSprite walker = game.walkerV;
      assertFalse(walker.collidesWith(101, 170, 0, 0));
      assertFalse(walker.collidesWith(102, 169, 0, 0));
      assertFalse(walker.collidesWith(123, 185, 0, 0));
      assertFalse(walker.collidesWith(122, 186, 0, 0));
      // hitY stays 0 after misses, so only a hit sets it.
      assertEquals(0, walker.hitY);
      assertTrue(walker.collidesWith(122, 185, 0, 0));
      assertEquals(185, walker.hitY);
   }

   @Test
   public void aFreshOrEmptyRecordReadsAsTheDefault() {
      assertEquals(DEFAULT, PersistentStore.getText());
      // An empty record must read back as the default after reopening, and not as an empty string.
      PersistentStore.writeText("");
      restart();
      assertEquals(DEFAULT, PersistentStore.getText());
      // A second reopening still gives the default.
      restart();
      assertEquals(DEFAULT, PersistentStore.getText());
   }
}
