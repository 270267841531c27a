import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Breaks a text into lines no wider than width in the given font; a '\n' forces a break. The
 * lines end up in txt.
 */
public class FormatString {
   public String[] txt;

   public FormatString(String text, Font font, int x, int y, int width, int height) {
      Vector lines = new Vector();
      String line = "";
      int start = 0;
      while (start <= text.length()) {
         // The next word ends at a blank, a line break or the end of the text.
         int end = start;
         while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\n') {
            end++;
         }
         String word = text.substring(start, end);
         if (line.length() > 0 && font.stringWidth(line + " " + word) > width) {
            lines.addElement(line);
            line = word;
         } else if (line.length() > 0) {
            line = line + " " + word;
         } else {
            line = word;
         }
         if (end < text.length() && text.charAt(end) == '\n') {
            lines.addElement(line);
            line = "";
         }
         start = end + 1;
      }
      lines.addElement(line);
      txt = new String[lines.size()];
      lines.copyInto(txt);
   }
}
