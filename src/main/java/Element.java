import javax.microedition.lcdui.Graphics;

/**
 * One cell of a play field. Its states: 0 open water of the own field, 1 the ship being placed
 * on a free cell, 2 the ship being placed over a fixed ship, 3 an untouched remote cell, 4 hit,
 * 5 water (a miss), 6 a fixed ship of the own field.
 */
public class Element {
   public static final int SIZE = 11;
   // Frames of an explosion or water animation.
   static final int FRAMES = 5;
   static final int[] COLOURS = {0x3060c0, 0x40a040, 0xc00000, 0x5078d8, 0xff6000, 0x3060c0, 0x606060};

   public boolean selected;
   int state;
   // The fixed ship on this cell, or null.
   Ship ship;
   // Frames still to draw of the running animation; 0 when none runs.
   int frames;
   boolean exploding;

   public Element(int state) {
      this.state = state;
   }

   public int getState() {
      return state;
   }

   public void setState(int state) {
      this.state = state;
   }

   public void select(boolean selected) {
      this.selected = selected;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public void explode() {
      exploding = true;
      frames = FRAMES;
   }

   public void water() {
      exploding = false;
      frames = FRAMES;
   }

   public void paint(Graphics g, int x, int y) {
      g.setColor(COLOURS[state]);
      g.fillRect(x, y, SIZE - 1, SIZE - 1);
      if (state == 5) {
         g.setColor(0xffffff);
         g.fillRect(x + SIZE / 2 - 1, y + SIZE / 2 - 1, 2, 2);
      }
      // The animation grows by one step a frame. Its last frame hands the queued state and side
      // to the game screen, which is what ends EXPLODE.
      if (frames > 0) {
         int r = (FRAMES - frames + 1) * SIZE / FRAMES / 2 + 1;
         g.setColor(exploding ? 0xffff00 : 0xffffff);
         if (exploding) {
            g.fillArc(x + SIZE / 2 - r, y + SIZE / 2 - r, 2 * r, 2 * r, 0, 360);
         } else {
            g.drawArc(x + SIZE / 2 - r, y + SIZE / 2 - r, 2 * r, 2 * r, 0, 360);
         }
         frames--;
         if (frames == 0) {
            Game.displayable.animationFinished();
         }
      }
      if (selected) {
         g.setColor(0xffffff);
         g.drawRect(x - 1, y - 1, SIZE, SIZE);
      }
   }
}
