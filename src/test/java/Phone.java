import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the game in a headless MicroEmulator, as the README's start command does in a window,
 * and presses its keys on the emulator's event thread, where the phone delivers them.
 */
public class Phone {
   static Displayable d;

   /**
    * Starts the phone, ends the splash with a key and waits for the main menu.
    */
   static Displayable start() throws Exception {
      Headless.main(new String[] {"--appclassloader", "system", "--impl", "SmsNetwork",
                                  "--resizableDevice", "128", "160", "Game"});
      waitFor(() -> Game.displayable != null && Game.display != null);
      d = Game.displayable;
      key(Canvas.KEY_NUM0);
      waitFor(() -> d.state == Displayable.MENU);
      return d;
   }

   static void key(int keyCode) throws Exception {
      serially(() -> d.keyPressed(keyCode));
   }

   /** Runs the event, such as a key or a command, on the event thread and waits for it. */
   static void serially(Runnable event) throws Exception {
      CountDownLatch done = new CountDownLatch(1);
      Game.display.callSerially(() -> {
         event.run();
         done.countDown();
      });
      assertTrue("event handled", done.await(10, TimeUnit.SECONDS));
   }

   /** Presses the key of a game action: Canvas.UP, DOWN, LEFT, RIGHT or FIRE. */
   static void action(int gameAction) throws Exception {
      key(d.getKeyCode(gameAction));
   }

   /** Moves the highlight of the menu down to the item and selects it. */
   static void choose(MyMenu menu, Object item) throws Exception {
      while (menu.items.elementAt(menu.selected) != item) {
         action(Canvas.DOWN);
      }
      action(Canvas.FIRE);
   }

   /** Reads an int field that the GameAPI package keeps to itself. */
   static int field(Object o, String name) throws Exception {
      java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.getInt(o);
   }

   static void waitFor(BooleanSupplier condition) throws InterruptedException {
      long end = System.currentTimeMillis() + 20000;
      while (!condition.getAsBoolean()) {
         assertTrue("timed out", System.currentTimeMillis() < end);
         Thread.sleep(20);
      }
   }
}
