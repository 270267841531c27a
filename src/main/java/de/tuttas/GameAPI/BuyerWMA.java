package de.tuttas.GameAPI;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * A Buyer that sends its SMS through the messaging API (WMA).
 */
public class BuyerWMA extends Buyer {

   public BuyerWMA(String name, String smsText, int softKey1, int softKey2, int y, Canvas canvas) {
      super(name, smsText, softKey1, softKey2, y, canvas);
   }

   /**
    * Reports 1 once the text message went to the number, else 2; any failure of the connection,
    * a missing one included, counts as not sent.
    */
   public void sendSMS(String number, String text) {
      try {
         MessageConnection conn = (MessageConnection) Connector.open("sms://" + number);
         try {
            TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setPayloadText(text);
            conn.send(msg);
         } finally {
            conn.close();
         }
      } catch (Exception e) {
         listener.buyFinished(2);
         return;
      }
      sent = true;
      listener.buyFinished(1);
   }
}
