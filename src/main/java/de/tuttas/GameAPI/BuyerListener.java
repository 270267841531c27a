package de.tuttas.GameAPI;

/**
 * Told how a purchase or SMS ended: 1 the SMS was sent, 2 it could not be sent, 3 the back soft
 * key was pressed, 4 a key was pressed after the purchase SMS went.
 */
public interface BuyerListener {
   public void buyFinished(int state);
}
