package de.tuttas.GameAPI;

import javax.microedition.lcdui.Graphics;

/**
 * Lines of text, already broken to the box's width, that scroll up through a box. The caller sets
 * the clip to the box, and the font and colour, before each paint; the text starts below the box
 * and moves up by speed pixels a frame. A speed of 0 holds it still.
 */
public class ScrollText {
   public int speed;

   String[] lines;
   // The speed each run through the box starts with.
   int startSpeed;
   int height;
   // Top of the first line, relative to the top of the box.
   int offset;
   boolean finished;
   ScrollTextListener listener;

   public ScrollText(String[] lines, int width, int height, int speed) {
      this.lines = lines;
      this.height = height;
      startSpeed = speed;
      reset();
   }

   public void setListener(ScrollTextListener listener) {
      this.listener = listener;
   }

   /**
    * Puts the text back below the box, to scroll through it once more at the starting speed.
    */
   public void reset() {
      speed = startSpeed;
      offset = height;
      finished = false;
   }

   public void paint(Graphics g) {
      int lineHeight = g.getFont().getHeight();
      int x = g.getClipX();
      int y = g.getClipY() + offset;
      for (int i = 0; i < lines.length; i++) {
         g.drawString(lines[i], x, y + i * lineHeight, Graphics.TOP | Graphics.LEFT);
      }
      offset -= speed;
      // The listener is told only once, when the last line has left the top of the box.
      if (!finished && offset + lines.length * lineHeight < 0) {
         finished = true;
         if (listener != null) {
            listener.scrollFinished(this);
         }
      }
   }
}
