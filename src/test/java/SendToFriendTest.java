/*
 * Picks Send2Friend, then runs the form's commands on the event thread. OK with an empty number is
 * expected to send nothing and keep the form. OK with a number should send one SMS and return to
 * the game screen, and Back should send nothing.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * Send2Friend, through the SMS stand-in.
 */
public class SendToFriendTest {

   @Test
   public void sendToFriendTextsTheNumberGiven() throws Exception {
      Displayable d = Phone.start();
      From f = Game.form;
      Phone.choose(d.m, d.sendItem);
      Phone.waitFor(() -> Game.display.getCurrent() == f);
      Phone.serially(() -> f.commandAction(f.ok, f));
      // SmsNetwork.sent holds every message sent in this JVM, so no earlier message is expected.
      assertEquals(0, SmsNetwork.sent.size());
      assertSame(f, Game.display.getCurrent());
      f.phoneField.setString("0170123456");
      Phone.serially(() -> f.commandAction(f.ok, f));
      assertEquals("0170123456: Get the BT-Battle for free! Just download it at "
                   + "http://www.games.example/wap direct to your mobile phone!", SmsNetwork.sent.lastElement());
      Phone.waitFor(() -> Game.display.getCurrent() == d);

      Phone.choose(d.m, d.sendItem);
      Phone.waitFor(() -> Game.display.getCurrent() == f);
      Phone.serially(() -> f.commandAction(f.back, f));
      Phone.waitFor(() -> Game.display.getCurrent() == d);
      assertEquals(1, SmsNetwork.sent.size());
   }
}
