import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

/**
 * STAND-IN for the phone network's SMS service, which MicroEmulator leaves empty. Loaded with
 * MicroEmulator's "--impl SmsNetwork", it takes sms:// connections: every text message sent is
 * printed as "SMS to <number>: <text>" and kept in sent. It delivers nothing, answers nothing and
 * makes nothing paid.
 */
public class SmsNetwork extends ConnectorAdapter implements ImplementationInitialization {
   /** Every message sent, as "number: text", oldest first. */
   public static final Vector sent = new Vector();

   public void registerImplementation(Map parameters) {
      ImplFactory.registerGCF("sms", this);
   }

   public void notifyMIDletStart() {
   }

   public void notifyMIDletDestroyed() {
   }

   public Connection open(String name, int mode, boolean timeouts) throws IOException {
      return new SmsConnection(name.substring("sms://".length()));
   }

   static class SmsConnection implements MessageConnection {
      String number;

      SmsConnection(String number) {
         this.number = number;
      }

      public Message newMessage(String type) {
         return newMessage(type, number);
      }

      public Message newMessage(String type, String address) {
         if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("only text messages: " + type);
         }
         return new Text(address);
      }

      public void send(Message message) throws IOException {
         String record = message.getAddress() + ": " + ((TextMessage) message).getPayloadText();
         System.out.println("SMS to " + record);
         sent.addElement(record);
      }

      /**
       * Always 1 here, unlike the messaging API, where the count depends on the message's length
       * and encoding.
       */
      public int numberOfSegments(Message message) {
         return 1;
      }

      public Message receive() throws IOException {
         throw new IOException("this stand-in receives no messages");
      }

      /**
       * The listener is ignored here; in the messaging API it is registered and told of arriving
       * messages.
       */
      public void setMessageListener(MessageListener listener) {
      }

      public void close() {
      }
   }

   static class Text implements TextMessage {
      String address;
      String text;

      Text(String address) {
         this.address = address;
      }

      public String getAddress() {
         return address;
      }

      public void setAddress(String address) {
         this.address = address;
      }

      public Date getTimestamp() {
         return null;
      }

      public String getPayloadText() {
         return text;
      }

      public void setPayloadText(String text) {
         this.text = text;
      }
   }
}
