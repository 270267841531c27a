/*
 * Plays one-player games against the phone through key presses. Where a test needs a position that
 * keys would take too long to reach, it works on the fields directly. The tests share one phone
 * started once, so newGame first leaves any game still running through its pause menu. placeAll
 * ends placing. shoot waits for the local turn, walks the remote cursor one cell per key and
 * fires. cell picks targets by reading the ships of a field.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * One player, the shareware limit and the pause menu.
 */
public class OnePlayerTest {
   static Displayable d;

   @BeforeClass
   public static void start() throws Exception {
      d = Phone.start();
   }

   /** Starts a game from the main menu, leaving a game still running through its pause menu. */
   static void newGame() throws Exception {
      // The previous test may end in the menu or in a running game, and any other state is waited
      // out.
      Phone.waitFor(() -> d.state == Displayable.MENU || d.state == Displayable.GAME);
      if (d.state == Displayable.GAME) {
         // SOFTKEY2 opens the pause menu, whose Back item returns to the main menu.
         Phone.key(Config.SOFTKEY2);
         Phone.choose(d.mGame, d.backItem);
      }
      Phone.choose(d.m, d.start1Item);
      assertEquals(Displayable.PLACE, d.state);
      assertEquals("Place All", d.pauseLabel);
   }

   static void placeAll() throws Exception {
      // SOFTKEY1 is the Place All softkey while placing: it completes the fleet and starts the
      // game.
      Phone.key(Config.SOFTKEY1);
      assertEquals(Displayable.GAME, d.state);
      assertEquals("Pause", d.pauseLabel);
   }

   /** Moves the cursor on the remote field to x, y and fires. */
   static void shoot(int x, int y) throws Exception {
      Phone.waitFor(() -> d.state == Displayable.GAME && d.activeSide == Displayable.LOCAL);
      // Presses one key per cell, first along x and then along y, each press a step toward the
      // target. x and y must be cells of the field.
      while (d.pfRemote.selectedX != x) {
         Phone.action(d.pfRemote.selectedX < x ? Canvas.RIGHT : Canvas.LEFT);
      }
      while (d.pfRemote.selectedY != y) {
         Phone.action(d.pfRemote.selectedY < y ? Canvas.DOWN : Canvas.UP);
      }
      Phone.action(Canvas.FIRE);
   }

   /** Index, row by row, of the first cell of the field that has a ship, or has none. */
   static int cell(PlayField field, boolean ship, int from) {
      // Cells are numbered row by row, so index 23 is x 3, y 2. The search starts at from and
      // needs a match at or after it.
      int i = from;
      while ((field.getElement(i % 10, i / 10).ship != null) != ship) {
         i++;
      }
      return i;
   }

   @Test
   public void shipsMoveRotateAndFixOnlyWhereTheyFit() throws Exception {
      newGame();
      Phone.action(Canvas.LEFT);
      assertEquals(1, d.tmpShip.getElementState());
      Phone.action(Canvas.FIRE);
      assertEquals(1, d.sm.ships.size());
      // FIRE fixes the ship, and cell (4, 0) then holds 6, the value counted later as a ship cell.
      assertEquals(6, d.pf.getElement(4, 0).getState());
      // The next ship starts over the first one, so FIRE keeps it.
      assertEquals(2, d.tmpShip.getElementState());
      Phone.action(Canvas.FIRE);
      assertEquals(1, d.sm.ships.size());
      // Key code 42 is Canvas.KEY_STAR, which rotates the ship here. After DOWN, FIRE fixes a
      // second ship.
      Phone.key(42);
      Phone.action(Canvas.DOWN);
      assertEquals(1, d.pf.getElement(0, 4).getState());
      Phone.action(Canvas.FIRE);
      assertEquals(2, d.sm.ships.size());
      // At the bottom edge a rotated ship would leave the field, so it stays as it was.
      for (int i = 0; i < 10; i++) {
         Phone.action(Canvas.DOWN);
      }
      Phone.key(42);
      assertEquals(9, d.tmpShip.y);
      assertFalse(d.tmpShip.vertical);
      assertEquals(1, d.tmpShip.getElementState());
      placeAll();
      // Place All completes both fleets to eight ships. Every remote cell is expected at state 3,
      // and 25 own cells at state 6.
      assertEquals(8, d.sm.ships.size());
      assertEquals(8, d.smRemote.ships.size());
      int ships = 0;
      for (int i = 0; i < 100; i++) {
         assertEquals(3, d.pfRemote.getElement(i % 10, i / 10).getState());
         ships += d.pf.getElement(i % 10, i / 10).getState() == 6 ? 1 : 0;
      }
      assertEquals(25, ships);
   }

   @Test
   public void hitKeepsTheTurnWaterPassesItAndThePhoneShootsBack() throws Exception {
      newGame();
      placeAll();
      // The target comes from the remote field's ships, so this shot is sure to hit.
      int hit = cell(d.pfRemote, true, 0);
      shoot(hit % 10, hit / 10);
      assertEquals("Hit !!", d.gameMsg);
      Phone.waitFor(() -> d.state == Displayable.GAME);
      assertEquals(Displayable.LOCAL, d.activeSide);
      // The hit cell goes from state 3 to 4, and the turn stays local.
      assertEquals(4, d.pfRemote.getElement(hit % 10, hit / 10).getState());

      int water = cell(d.pfRemote, false, 0);
      shoot(water % 10, water / 10);
      assertEquals("Water", d.gameMsg);
      // The two waits see the phone take its turn and hand it back; after that, at least one own
      // cell must be shot.
      Phone.waitFor(() -> d.activeSide == Displayable.REMOTE);
      Phone.waitFor(() -> d.activeSide == Displayable.LOCAL && d.state == Displayable.GAME);
      int shot = 0;
      for (int i = 0; i < 100; i++) {
         shot += d.pf.isShot(i) ? 1 : 0;
      }
      assertTrue(shot > 0);

      // UP on the top row moves to the own fleet, which browses; DOWN returns.
      shoot(0, 0);
      Phone.waitFor(() -> d.state == Displayable.GAME && d.activeSide == Displayable.LOCAL);
      Phone.action(Canvas.UP);
      assertTrue(d.sm.isActive());
      // RIGHT and LEFT browse the own fleet, moving first by one.
      Phone.action(Canvas.RIGHT);
      assertEquals(1, d.sm.first);
      Phone.action(Canvas.LEFT);
      assertEquals(0, d.sm.first);
      Phone.action(Canvas.DOWN);
      assertFalse(d.sm.isActive());
   }

   @Test
   public void lastOwnShipSunkComputerWinsThenTheMenu() throws Exception {
      newGame();
      placeAll();
      // Every own cell but one ship cell is shot already, so the phone's next shot sinks the fleet.
      int last = cell(d.pf, true, 0);
      for (int i = 0; i < 100; i++) {
         if (i != last) {
            // fire() is called on the field itself, with no keys or turns, so cell last stays the
            // only unshot own cell.
            d.pf.setSelectedElement(i % 10, i / 10);
            d.pf.fire();
         }
      }
      int water = cell(d.pfRemote, false, 0);
      shoot(water % 10, water / 10);
      Phone.waitFor(() -> d.state == Displayable.GAME_OVER);
      assertEquals(Displayable.REMOTE, d.activeSide);
      // The key that leaves is pressed only once the blend raster br reports finished.
      Phone.waitFor(() -> d.br.isFinished());
      Phone.action(Canvas.FIRE);
      assertEquals(Displayable.MENU, d.state);
      // The phone shoots no more: a shot at the full field would end the loop thread.
      Thread.sleep(1200);
      assertEquals(Displayable.MENU, d.state);
      assertTrue(d.runner.isAlive());
   }

   @Test
   public void lastRemoteShipSunkYouWin() throws Exception {
      newGame();
      placeAll();
      int last = cell(d.pfRemote, true, 0);
      // last is the first ship cell in row order, so firing every later ship cell directly leaves
      // last as the only ship cell unshot.
      for (int i = last + 1; i < 100; i++) {
         if (d.pfRemote.getElement(i % 10, i / 10).ship != null) {
            d.pfRemote.setSelectedElement(i % 10, i / 10);
            d.pfRemote.fire();
         }
      }
      shoot(last % 10, last / 10);
      assertEquals("Ship destroyed", d.gameMsg);
      Phone.waitFor(() -> d.state == Displayable.GAME_OVER);
      assertEquals(Displayable.LOCAL, d.activeSide);
      Phone.action(Canvas.FIRE);
      assertEquals(Displayable.MENU, d.state);
      // Back in the menu, no softkey label is expected.
      assertNull(d.pauseLabel);
   }

   @Test
   public void twentiethShotOpensTheSharewareScreenThenTheMenu() throws Exception {
      newGame();
      placeAll();
      int hit = -1;
      // hit starts at -1, so the first search begins at cell 0. Each shot takes the next ship
      // cell, and since a hit keeps the turn, nineteen shots run without the phone playing.
      for (int i = 0; i < 19; i++) {
         hit = cell(d.pfRemote, true, hit + 1);
         shoot(hit % 10, hit / 10);
      }
      hit = cell(d.pfRemote, true, hit + 1);
      // The twentieth shot is expected to open the shareware screen instead of firing, so the cell
      // stays at state 3.
      shoot(hit % 10, hit / 10);
      assertEquals(Displayable.SHAREWAREINFO, d.state);
      assertEquals(3, d.pfRemote.getElement(hit % 10, hit / 10).getState());
      Phone.waitFor(() -> d.br.isFinished());
      // DOWN raises the speed from 1 to 2. Three UPs go 2, 1, 0, and the third holds it at 0.
      Phone.action(Canvas.DOWN);
      assertEquals(2, d.st.speed);
      Phone.action(Canvas.UP);
      Phone.action(Canvas.UP);
      Phone.action(Canvas.UP);
      assertEquals(0, d.st.speed);
      // Ten DOWN presses are expected to speed the text until it ends and the menu returns.
      for (int i = 0; i < 10; i++) {
         Phone.action(Canvas.DOWN);
      }
      Phone.waitFor(() -> d.state == Displayable.MENU);
   }

   @Test
   public void pauseMenuContinuesAndGoesBack() throws Exception {
      newGame();
      Phone.key(Config.SOFTKEY2);
      assertTrue(d.mGame.isVisible());
      // FIRE on the pause menu's first item continues placing.
      Phone.action(Canvas.FIRE);
      assertFalse(d.mGame.isVisible());
      assertEquals(Displayable.PLACE, d.state);
      placeAll();
      // During the game, SOFTKEY1, labelled Pause, opens the pause menu.
      Phone.key(Config.SOFTKEY1);
      assertTrue(d.mGame.isVisible());
      Phone.choose(d.mGame, d.backItem);
      assertEquals(Displayable.MENU, d.state);
      assertTrue(d.m.isVisible());
   }
}
