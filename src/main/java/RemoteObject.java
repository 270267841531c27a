import java.io.IOException;

import javax.bluetooth.L2CAPConnection;

/**
 * One end of the link between two phones: sends packets, and reads the other phone's on a thread
 * of its own.
 */
public class RemoteObject implements Runnable {
   // Largest packet read.
   int size;
   L2CAPConnection conn;
   RemoteObjectListener listener;
   // Reading runs while reader names its thread.
   Thread reader;

   public RemoteObject(int size) {
      this.size = size;
   }

   public void start(L2CAPConnection conn, RemoteObjectListener listener) {
      this.conn = conn;
      this.listener = listener;
      reader = new Thread(this);
      reader.start();
   }

   /**
    * Sends one packet; does nothing while no link is started. A failed send is left to the
    * reading side, which sees the same broken link.
    */
   public void send(byte[] data) {
      L2CAPConnection c = conn;
      if (c != null) {
         try {
            c.send(data);
         } catch (IOException e) {
         }
      }
   }

   /**
    * Ends the reading without a remoteError; the link itself is closed by its owner.
    */
   public void stop() {
      reader = null;
      conn = null;
   }

   public void run() {
      Thread thisThread = Thread.currentThread();
      L2CAPConnection c = conn;
      byte[] buffer = new byte[size];
      try {
         while (reader == thisThread) {
            int length = c.receive(buffer);
            if (reader == thisThread) {
               listener.receive(buffer, length);
            }
         }
      } catch (IOException e) {
         if (reader == thisThread) {
            stop();
            listener.remoteError(e.toString());
         }
      }
   }
}
