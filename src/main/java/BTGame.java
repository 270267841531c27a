import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.L2CAPConnection;
import javax.bluetooth.L2CAPConnectionNotifier;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;

/**
 * Joins two phones for a game over L2CAP. Each phone offers the game's service and searches, round
 * after round, for the other's. Only the phone with the lower Bluetooth address connects, so one
 * link forms even where both phones find each other at once: it reports side 2, the phone that
 * accepts side 1.
 */
public class BTGame implements Runnable, DiscoveryListener {
   static final UUID SERVICE = new UUID("b7b0a7e1c0de4e2f9a31d6c4f0a1e001", false);

   String name;
   BTGameListener listener;
   // The search runs while searcher names its thread; it is cleared once a link forms.
   Thread searcher;
   DiscoveryAgent agent;
   L2CAPConnectionNotifier notifier;
   L2CAPConnection conn;
   Vector devices = new Vector();
   // The service found by the last service search, or null.
   String url;

   public BTGame(String name) {
      this.name = name;
   }

   /**
    * Ends any earlier search or link and starts a new search, told to this listener.
    */
   public void setListener(BTGameListener listener) {
      stop();
      this.listener = listener;
      listener.info("Starting..");
      searcher = new Thread(this);
      searcher.start();
   }

   public void run() {
      Thread thisThread = Thread.currentThread();
      try {
         LocalDevice local = LocalDevice.getLocalDevice();
         local.setDiscoverable(DiscoveryAgent.GIAC);
         agent = local.getDiscoveryAgent();
         // Without TransmitMTU BlueCove's emulator gives the accepted link an unusable MTU.
         final L2CAPConnectionNotifier server = (L2CAPConnectionNotifier) Connector.open(
            "btl2cap://localhost:" + SERVICE + ";name=" + name + ";TransmitMTU=672");
         notifier = server;
         new Thread() {
            public void run() {
               try {
                  linked(server.acceptAndOpen(), 1);
               } catch (IOException e) {
                  // The notifier was closed: the search was stopped, or this phone connected.
               }
            }
         }.start();

         // Later rounds leave the last result on the search screen until there is news.
         listener.info("Searching devices..");
         while (searcher == thisThread) {
            devices.removeAllElements();
            synchronized (this) {
               agent.startInquiry(DiscoveryAgent.GIAC, this);
               wait();
            }
            if (devices.isEmpty()) {
               listener.noDeviceFound();
            }
            boolean found = false;
            for (int i = 0; i < devices.size() && searcher == thisThread; i++) {
               RemoteDevice device = (RemoteDevice) devices.elementAt(i);
               listener.info("Searching service..");
               url = null;
               synchronized (this) {
                  agent.searchServices(null, new UUID[] {SERVICE}, device, this);
                  wait();
               }
               if (url != null) {
                  found = true;
                  if (local.getBluetoothAddress().compareTo(device.getBluetoothAddress()) < 0) {
                     listener.info("Connecting..");
                     linked((L2CAPConnection) Connector.open(url), 2);
                  } else {
                     listener.info("Waiting for remote..");
                  }
               }
            }
            if (!found && !devices.isEmpty()) {
               listener.noServiceFound();
            }
         }
      } catch (Exception e) {
         if (searcher == thisThread) {
            stop();
            listener.error(e.toString());
         }
      }
   }

   /**
    * Takes the first link that forms and ends the search; a link after that, or after stop, is
    * closed again.
    */
   synchronized void linked(L2CAPConnection link, int state) throws IOException {
      if (searcher == null) {
         link.close();
         return;
      }
      searcher = null;
      conn = link;
      notifier.close();
      agent.cancelInquiry(this);
      notifyAll();
      listener.connected(link, state);
   }

   /**
    * Ends the search, the service and the link.
    */
   public void stop() {
      searcher = null;
      try {
         agent.cancelInquiry(this);
      } catch (Exception e) {
      }
      try {
         notifier.close();
      } catch (Exception e) {
      }
      try {
         conn.close();
      } catch (Exception e) {
      }
      notifier = null;
      conn = null;
      synchronized (this) {
         notifyAll();
      }
   }

   public void deviceDiscovered(RemoteDevice device, DeviceClass deviceClass) {
      devices.addElement(device);
   }

   public void servicesDiscovered(int transID, ServiceRecord[] records) {
      url = records[0].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
   }

   public synchronized void serviceSearchCompleted(int transID, int respCode) {
      notifyAll();
   }

   public synchronized void inquiryCompleted(int discType) {
      notifyAll();
   }
}
