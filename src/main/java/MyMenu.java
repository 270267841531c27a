import de.tuttas.GameAPI.MenuItem2;
import de.tuttas.GameAPI.MenuListener2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A list of menu items with one highlighted. A hidden menu paints nothing, so one screen can
 * paint several menus and show only the visible one.
 */
public class MyMenu {
   String title;
   Vector items = new Vector();
   MenuListener2 listener;
   boolean visible;
   int selected;

   public MyMenu(String title) {
      this.title = title;
   }

   public void addMenuItem(MenuItem2 item) {
      items.addElement(item);
   }

   public void setListener(MenuListener2 listener) {
      this.listener = listener;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   public boolean isVisible() {
      return visible;
   }

   /**
    * Moves the highlight down; from the last item it wraps round to the first.
    */
   public void next() {
      selected = (selected + 1) % items.size();
   }

   public void previous() {
      selected = (selected + items.size() - 1) % items.size();
   }

   public void setSelectedItem(int index) {
      selected = index;
   }

   /**
    * Hands the highlighted item to the listener.
    */
   public void select() {
      listener.select((MenuItem2) items.elementAt(selected));
   }

   /**
    * Draws the title on the top line, like every screen's title, and the items from y down, the
    * highlighted one in white.
    */
   public void paint(Graphics g, int y) {
      if (!visible) {
         return;
      }
      g.setColor(0x543f26);
      g.drawString(title, Config.SCREENWIDTH / 2, Config.GAME_MSG_Y, Graphics.TOP | Graphics.HCENTER);
      for (int i = 0; i < items.size(); i++) {
         MenuItem2 item = (MenuItem2) items.elementAt(i);
         g.setFont(item.font);
         g.setColor(i == selected ? 0xffffff : 0x000040);
         g.drawString(item.text, Config.SCREENWIDTH / 2, y, Graphics.TOP | Graphics.HCENTER);
         y += item.font.getHeight();
      }
   }
}
