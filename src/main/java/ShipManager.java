import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A fleet, drawn as a row of ships. Where the row is wider than the screen it shows the ships
 * from first on, and next and previous browse it.
 */
public class ShipManager {
   static final int GAP = 4;
   // Room left for the browsing arrows at both ends of the row.
   static final int MARGIN = 8;

   Vector ships = new Vector();
   int first;
   boolean active;

   public void add(Ship ship) {
      ships.addElement(ship);
   }

   public void removeAll() {
      ships.removeAllElements();
      first = 0;
      active = false;
   }

   /**
    * True once every ship added has sunk.
    */
   public boolean isGameOver() {
      for (int i = 0; i < ships.size(); i++) {
         if (((Ship) ships.elementAt(i)).hitCounter > 0) {
            return false;
         }
      }
      return true;
   }

   public void setActive(boolean active) {
      this.active = active;
   }

   public boolean isActive() {
      return active;
   }

   public boolean hasPrevious() {
      return first > 0;
   }

   public boolean hasNext() {
      return first + shown() < ships.size();
   }

   public void next() {
      if (hasNext()) {
         first++;
      }
   }

   public void previous() {
      if (hasPrevious()) {
         first--;
      }
   }

   /**
    * How many ships, from first on, fit between the arrows.
    */
   int shown() {
      int x = MARGIN;
      int n = 0;
      while (first + n < ships.size()) {
         x += ((Ship) ships.elementAt(first + n)).length * Ship.SEGMENT;
         if (x > Config.SCREENWIDTH - MARGIN) {
            break;
         }
         x += GAP;
         n++;
      }
      return n;
   }

   public void paint(Graphics g, int y) {
      int x = MARGIN;
      for (int i = first; i < first + shown(); i++) {
         Ship ship = (Ship) ships.elementAt(i);
         ship.paint(g, x, y);
         x += ship.length * Ship.SEGMENT + GAP;
      }
   }
}
