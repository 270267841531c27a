package de.tuttas.GameAPI;

/**
 * Told once when the last line of a scrolling text has left the top of its box.
 */
public interface ScrollTextListener {
   public void scrollFinished(ScrollText text);
}
