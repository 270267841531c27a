package de.tuttas.GameAPI;

/**
 * Told which item was chosen when a menu's select() is called.
 */
public interface MenuListener2 {
   public void select(MenuItem2 item);
}
