package de.tuttas.GameAPI;

import javax.microedition.lcdui.Graphics;

/**
 * Covers a box with a colour, cell by cell: the box is split into columns x rows cells, and each
 * frame covers speed more of them, row by row, until the whole box is covered.
 */
public class BlendRaster {
   public int speed = 1;

   int x;
   int y;
   int width;
   int height;
   int columns;
   int rows;
   int colour;
   // Cells covered so far.
   int covered;
   boolean told;
   RasterListener listener;

   public BlendRaster(int x, int y, int width, int height, int columns, int rows, int colour) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.columns = columns;
      this.rows = rows;
      this.colour = colour;
   }

   public void setListener(RasterListener listener) {
      this.listener = listener;
   }

   public void reset() {
      covered = 0;
      told = false;
   }

   public boolean isFinished() {
      return covered >= columns * rows;
   }

   public void paint(Graphics g) {
      covered = Math.min(covered + speed, columns * rows);
      g.setColor(colour);
      for (int i = 0; i < covered; i++) {
         int c = i % columns;
         int r = i / columns;
         // Cell edges are computed from the whole box, so the cells fill it without a gap.
         int cx = x + c * width / columns;
         int cy = y + r * height / rows;
         g.fillRect(cx, cy, x + (c + 1) * width / columns - cx, y + (r + 1) * height / rows - cy);
      }
      if (isFinished() && !told) {
         told = true;
         if (listener != null) {
            listener.rasterFinished(this);
         }
      }
   }
}
