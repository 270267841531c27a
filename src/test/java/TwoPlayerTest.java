import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.L2CAPConnection;
import javax.bluetooth.L2CAPConnectionNotifier;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Two players: the game on one emulated Bluetooth device, and on a second device a peer that
 * plays the other phone's part of the protocol.
 */
public class TwoPlayerTest {
   static Displayable d;
   static L2CAPConnection peer;

   @BeforeClass
   public static void start() throws Exception {
      // The air runs in this JVM. The game's threads all use the device made here first.
      EmulatorTestsHelper.startInProcessServer();
      EmulatorTestsHelper.useThreadLocalEmulator();
      BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
      d = Phone.start();
   }

   @AfterClass
   public static void stop() {
      EmulatorTestsHelper.stopInProcessServer();
   }

   /** The peer offers the game's service on a device of its own and waits for the game to connect. */
   static void connect() throws Exception {
      L2CAPConnection[] link = new L2CAPConnection[1];
      EmulatorTestsHelper.runNewEmulatorStack(() -> {
         try {
            LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
            L2CAPConnectionNotifier server = (L2CAPConnectionNotifier) Connector.open(
               "btl2cap://localhost:" + BTGame.SERVICE + ";name=peer;TransmitMTU=672");
            link[0] = server.acceptAndOpen();
            server.close();
         } catch (Exception e) {
            e.printStackTrace();
         }
      });
      Phone.choose(d.m, d.start2Item);
      assertEquals(Displayable.BT_SEARCHING, d.state);
      Phone.waitFor(() -> link[0] != null && d.state == Displayable.PLACE);
      // The game has the lower address, so it connected, and it shoots first.
      assertEquals(2, d.connectState);
      peer = link[0];
   }

   static void send(int... bytes) throws Exception {
      byte[] data = new byte[bytes.length];
      for (int i = 0; i < bytes.length; i++) {
         data[i] = (byte) bytes[i];
      }
      peer.send(data);
   }

   /** The next packet the game sends the peer. */
   static byte[] received() throws Exception {
      long end = System.currentTimeMillis() + 20000;
      while (!peer.ready()) {
         assertTrue("no packet", System.currentTimeMillis() < end);
         Thread.sleep(20);
      }
      byte[] buffer = new byte[100];
      int length = peer.receive(buffer);
      byte[] data = new byte[length];
      System.arraycopy(buffer, 0, data, 0, length);
      return data;
   }

   static void placeAndStart() throws Exception {
      Phone.key(Config.SOFTKEY1);
      assertEquals(Displayable.BT_WAIT_PLACING, d.state);
      assertArrayEquals(new byte[] {Displayable.BT_PLACEFINISHED}, received());
      send(Displayable.BT_GAME);
      Phone.waitFor(() -> d.state == Displayable.GAME);
      assertEquals(Displayable.LOCAL, d.activeSide);
   }

   @Test
   public void shotsAndAnswersPassBothWaysUntilOneSideWins() throws Exception {
      connect();
      // The peer has placed its ships and pauses; after Continue the game still knows that, so its
      // own Place All starts the game.
      send(Displayable.BT_PLACEFINISHED);
      send(Displayable.BT_MENU);
      Phone.waitFor(() -> d.mGame.isVisible());
      Phone.action(Canvas.FIRE);
      assertArrayEquals(new byte[] {Displayable.BT_CONT}, received());
      assertEquals(Displayable.PLACE, d.state);
      Phone.key(Config.SOFTKEY1);
      assertArrayEquals(new byte[] {Displayable.BT_GAME}, received());
      assertEquals(Displayable.GAME, d.state);
      assertEquals(Displayable.LOCAL, d.activeSide);

      // The game shoots; the peer answers hit, then water.
      Phone.action(Canvas.FIRE);
      assertArrayEquals(new byte[] {Displayable.BT_SET, 0, 0}, received());
      assertEquals(Displayable.BT_WAIT, d.state);
      send(Displayable.BT_HIT);
      Phone.waitFor(() -> d.state == Displayable.GAME);
      assertEquals(4, d.pfRemote.getElement(0, 0).getState());
      assertEquals(Displayable.LOCAL, d.activeSide);
      Phone.action(Canvas.RIGHT);
      Phone.action(Canvas.FIRE);
      assertArrayEquals(new byte[] {Displayable.BT_SET, 1, 0}, received());
      send(Displayable.BT_HIT_WATER);
      Phone.waitFor(() -> d.state == Displayable.GAME && d.activeSide == Displayable.REMOTE);
      assertEquals(5, d.pfRemote.getElement(1, 0).getState());

      // The pause menu opens and closes on both sides.
      Phone.key(Config.SOFTKEY2);
      assertArrayEquals(new byte[] {Displayable.BT_MENU}, received());
      send(Displayable.BT_CONT);
      Phone.waitFor(() -> !d.mGame.isVisible());

      // The peer hits every ship cell, keeping its turn; the last answer is won: the game lost.
      int i = -1;
      byte answer = 0;
      while (answer != Displayable.BT_WON) {
         i = OnePlayerTest.cell(d.pf, true, i + 1);
         send(Displayable.BT_SET, i % 10, i / 10);
         answer = received()[0];
         assertTrue(answer == Displayable.BT_HIT || answer == Displayable.BT_SINK || answer == Displayable.BT_WON);
         Phone.waitFor(() -> d.state != Displayable.EXPLODE);
      }
      assertEquals(Displayable.GAME_OVER, d.state);
      assertEquals(Displayable.REMOTE, d.activeSide);

      // A key shows New Game / Back on both; New Game restarts both, and this time the game wins.
      Phone.action(Canvas.FIRE);
      assertArrayEquals(new byte[] {Displayable.BT_DISPLAY_RESTART}, received());
      Phone.action(Canvas.FIRE);
      assertArrayEquals(new byte[] {Displayable.BT_RESTART}, received());
      assertEquals(Displayable.PLACE, d.state);
      placeAndStart();
      Phone.action(Canvas.FIRE);
      assertArrayEquals(new byte[] {Displayable.BT_SET, 0, 0}, received());
      send(Displayable.BT_WON);
      Phone.waitFor(() -> d.state == Displayable.GAME_OVER);
      assertEquals(Displayable.LOCAL, d.activeSide);

      // Back ends the link on both.
      Phone.action(Canvas.FIRE);
      received();
      Phone.action(Canvas.DOWN);
      Phone.action(Canvas.FIRE);
      assertArrayEquals(new byte[] {Displayable.BT_EXIT}, received());
      Phone.waitFor(() -> d.state == Displayable.MENU);
   }

   @Test
   public void aLostLinkShowsAnAlertAndTheMenuAndAKeyCancelsASearch() throws Exception {
      connect();
      peer.close();
      Phone.waitFor(() -> d.state == Displayable.MENU && Game.display.getCurrent() instanceof Alert);

      Phone.choose(d.m, d.start2Item);
      assertEquals(Displayable.BT_SEARCHING, d.state);
      Phone.action(Canvas.FIRE);
      assertEquals(Displayable.MENU, d.state);
   }
}
