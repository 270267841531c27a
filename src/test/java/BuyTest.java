import de.tuttas.GameAPI.Buyer;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The Buy screen, through the SMS stand-in; a sent purchase quits the game.
 */
public class BuyTest {
   static Displayable d;

   @BeforeClass
   public static void start() throws Exception {
      d = Phone.start();
   }

   @Test
   public void buyBacksOrSendsThePurchaseSmsThenQuits() throws Exception {
      // Without the messaging API nothing is sent, and the screen stays.
      Buyer wma = Game.buyer;
      Game.buyer = new Buyer("BT-BATTLE", Config.SMS_TXT, Config.SOFTKEY1, Config.SOFTKEY2, 28, d);
      Game.buyer.setListener(d);
      Phone.choose(d.m, d.buyItem);
      Phone.key(Config.SOFTKEY1);
      assertEquals(Displayable.BUY, d.state);
      Phone.key(Config.SOFTKEY2);
      assertEquals(Displayable.MENU, d.state);

      Game.buyer = wma;
      int sent = SmsNetwork.sent.size();
      Phone.choose(d.m, d.buyItem);
      Phone.key(Config.SOFTKEY1);
      assertEquals(sent + 1, SmsNetwork.sent.size());
      assertEquals(Buyer.SHOP_NUMBER + ": " + Config.SMS_TXT, SmsNetwork.sent.lastElement());
      assertEquals(Displayable.BUY, d.state);
      Phone.key(Config.SOFTKEY2);
      assertNull(Game.instance);
   }
}
