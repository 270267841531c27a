/*
 * Starts the phone and its title sound, then picks EXIT and expects both the sound and the game
 * instance to be cleared.
 */
import org.junit.Test;

import static org.junit.Assert.assertNull;

/**
 * EXIT stops all sounds and quits.
 */
public class ExitTest {

   @Test
   public void exitStopsSoundsAndQuits() throws Exception {
      Displayable d = Phone.start();
      ConfigSound.startSoundTitel();
      Phone.choose(d.m, d.exitItem);
      assertNull(ConfigSound.titel);
      assertNull(Game.instance);
   }
}
