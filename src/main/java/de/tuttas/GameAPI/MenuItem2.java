package de.tuttas.GameAPI;

import javax.microedition.lcdui.Font;

/**
 * One entry of a menu, drawn in its own font. The text is public so that an option can flip its
 * label in place.
 */
public class MenuItem2 {
   public String text;
   public Font font;

   public MenuItem2(String text, Font font) {
      this.text = text;
      this.font = font;
   }
}
