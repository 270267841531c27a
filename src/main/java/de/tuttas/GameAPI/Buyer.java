package de.tuttas.GameAPI;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The Buy screen: offers the registered version, which is bought with one SMS to the shop. The
 * first soft key buys, the second goes back. This base class cannot send an SMS, so a purchase
 * always reports 2 (not sent); BuyerWMA sends through the messaging API.
 */
public class Buyer {
   /** The shop's number that the purchase SMS goes to. */
   public static final String SHOP_NUMBER = "+4955500100";

   String name;
   String smsText;
   int softKey1;
   int softKey2;
   int y;
   Canvas canvas;
   BuyerListener listener;
   // Set once an SMS went; on the Buy screen the next key then reports 4.
   boolean sent;

   public Buyer(String name, String smsText, int softKey1, int softKey2, int y, Canvas canvas) {
      this.name = name;
      this.smsText = smsText;
      this.softKey1 = softKey1;
      this.softKey2 = softKey2;
      this.y = y;
      this.canvas = canvas;
   }

   /**
    * Probes by class name, so the game still loads on devices without the messaging API.
    */
   public static boolean isWMAPresent() {
      try {
         Class.forName("javax.wireless.messaging.MessageConnection");
      } catch (ClassNotFoundException ex) {
         return false;
      } catch (NoClassDefFoundError ex) {
         return false;
      }
      return true;
   }

   public void setListener(BuyerListener listener) {
      this.listener = listener;
   }

   public void keyPressed(int keyCode, int action) {
      if (sent) {
         listener.buyFinished(4);
      } else if (keyCode == softKey1) {
         sendSMS(SHOP_NUMBER, smsText);
      } else if (keyCode == softKey2) {
         listener.buyFinished(3);
      }
   }

   /**
    * Without the messaging API nothing can be sent.
    */
   public void sendSMS(String number, String text) {
      listener.buyFinished(2);
   }

   public void paint(Graphics g) {
      int w = canvas.getWidth();
      int line = g.getFont().getHeight();
      if (sent) {
         g.drawString("SMS sent.", w / 2, y, Graphics.TOP | Graphics.HCENTER);
         g.drawString("Thank you!", w / 2, y + line, Graphics.TOP | Graphics.HCENTER);
      } else {
         g.drawString(name, w / 2, y, Graphics.TOP | Graphics.HCENTER);
         g.drawString("Full version", w / 2, y + line, Graphics.TOP | Graphics.HCENTER);
         g.drawString("3 EUR", w / 2, y + 2 * line, Graphics.TOP | Graphics.HCENTER);
         g.drawString("by one SMS", w / 2, y + 3 * line, Graphics.TOP | Graphics.HCENTER);
         g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
         g.drawString("Buy", 1, canvas.getHeight() - 1, Graphics.BOTTOM | Graphics.LEFT);
         g.drawString("Back", w - 1, canvas.getHeight() - 1, Graphics.BOTTOM | Graphics.RIGHT);
      }
   }
}
