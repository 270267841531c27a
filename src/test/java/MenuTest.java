/*
 * Checks the main menu, the options submenu and the scrolling help on one phone started once for
 * the class. Every test works on the same Displayable, and each test ends with the main menu
 * shown, ready for whichever test runs next.
 */
import de.tuttas.GameAPI.MenuItem2;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start, Optionen and Help.
 */
public class MenuTest {
   static Displayable d;

   @BeforeClass
   public static void start() throws Exception {
      d = Phone.start();
   }

   @Test
   public void startShowsTheMainMenu() throws Exception {
      // Joins every item's label with a trailing comma, so that the expected string lists the
      // whole menu in order.
      String items = "";
      for (int i = 0; i < d.m.items.size(); i++) {
         items += ((MenuItem2) d.m.items.elementAt(i)).text + ",";
      }
      assertEquals("One Player,Two Players,Optionen,Send2Friend,Help,Buy,EXIT,", items);
      assertTrue(d.m.isVisible());
      // From the first item, UP is expected to wrap to the last item, EXIT, and DOWN to wrap back
      // to the first.
      d.m.setSelectedItem(0);
      Phone.action(Canvas.UP);
      assertEquals(d.exitItem, d.m.items.elementAt(d.m.selected));
      Phone.action(Canvas.DOWN);
      assertEquals(d.start1Item, d.m.items.elementAt(d.m.selected));
   }

   @Test
   public void optionenFlipBothLabelsAndBackReturns() throws Exception {
      Phone.choose(d.m, d.optionen);
      assertTrue(d.mOpt.isVisible());
      assertFalse(d.m.isVisible());
      // The options menu opens on its first item, vibration, so this FIRE flips that label.
      Phone.action(Canvas.FIRE);
      assertEquals("Vibration [off]", d.vibItem.text);
      assertFalse(Displayable.vibOption);
      Phone.action(Canvas.DOWN);
      Phone.action(Canvas.FIRE);
      assertEquals("Sound [off]", d.soundItem.text);
      Phone.action(Canvas.FIRE);
      assertEquals("Sound [on]", d.soundItem.text);
      // Turning sound back on is expected to start the title sound again.
      assertNotNull(ConfigSound.titel);
      Phone.action(Canvas.UP);
      Phone.action(Canvas.FIRE);
      assertEquals("Vibration [on]", d.vibItem.text);
      Phone.choose(d.mOpt, d.backOptItem);
      assertTrue(d.m.isVisible());
      assertFalse(d.mOpt.isVisible());
      assertEquals(Displayable.MENU, d.state);
   }

   @Test
   public void helpScrollsFasterSlowerAndEndsInTheMenu() throws Exception {
      Phone.choose(d.m, d.helpItem);
      assertEquals(Displayable.HELP, d.state);
      // offset has no access modifier in ScrollText, so it is read by reflection; the running
      // paint loop lowers it between the two reads.
      int offset = Phone.field(d.stHelp, "offset");
      Thread.sleep(200);
      assertTrue(Phone.field(d.stHelp, "offset") < offset);
      Phone.action(Canvas.UP);
      assertEquals(0, d.stHelp.speed);
      int stopped = Phone.field(d.stHelp, "offset");
      Thread.sleep(200);
      assertEquals(stopped, Phone.field(d.stHelp, "offset"));
      // A second UP leaves the speed at 0 rather than reversing the text.
      Phone.action(Canvas.UP);
      assertEquals(0, d.stHelp.speed);
      for (int i = 0; i < 30; i++) {
         Phone.action(Canvas.DOWN);
      }
      Phone.waitFor(() -> d.state == Displayable.MENU);

      // Any other key leaves at once.
      Phone.choose(d.m, d.helpItem);
      // Opening help again resets the scroll, so the speed is back at its start value of 1.
      assertEquals(1, d.stHelp.speed);
      Phone.action(Canvas.FIRE);
      assertEquals(Displayable.MENU, d.state);
   }
}
