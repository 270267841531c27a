import javax.microedition.lcdui.Graphics;

/**
 * A ship of the given length, lying from x, y to the right or, once rotated, downwards. Moves
 * that would take it off the field are not made.
 */
public class Ship {
   // Edge of one segment in the fleet row.
   static final int SEGMENT = 5;

   // Hits still needed to sink it; 0 or less is sunk.
   public int hitCounter;
   int x;
   int y;
   int length;
   boolean vertical;
   // The cells under the ship, set by PlayField.setShip.
   Element[] elements;
   // The cell of the last hit.
   Element hit;

   public Ship(int x, int y, int length) {
      this.x = x;
      this.y = y;
      this.length = length;
      hitCounter = length;
   }

   public void up() {
      move(0, -1);
   }

   public void down() {
      move(0, 1);
   }

   public void left() {
      move(-1, 0);
   }

   public void right() {
      move(1, 0);
   }

   public void rotate() {
      vertical = !vertical;
   }

   void move(int dx, int dy) {
      x += dx;
      y += dy;
      if (!inField()) {
         x -= dx;
         y -= dy;
      }
   }

   boolean inField() {
      return x >= 0 && y >= 0 && x + (vertical ? 0 : length - 1) < PlayField.SIZE
             && y + (vertical ? length - 1 : 0) < PlayField.SIZE;
   }

   /**
    * 1 when every cell under the ship is free, 2 when it lies over a fixed ship, 0 while it is
    * not on a field.
    */
   public int getElementState() {
      if (elements == null) {
         return 0;
      }
      for (int i = 0; i < elements.length; i++) {
         if (elements[i].getState() != 1) {
            return 2;
         }
      }
      return 1;
   }

   public void explode() {
      hit.explode();
   }

   /**
    * Draws the ship as a row of segments from x, centred on y: hit segments in orange, and all of
    * them in red once it has sunk.
    */
   public void paint(Graphics g, int x, int y) {
      for (int i = 0; i < length; i++) {
         if (hitCounter <= 0) {
            g.setColor(0xc00000);
         } else if (elements != null && elements[i].getState() == 4) {
            g.setColor(0xff6000);
         } else {
            g.setColor(0x606060);
         }
         g.fillRect(x + i * SEGMENT, y - SEGMENT / 2, SEGMENT - 1, SEGMENT);
      }
   }
}
