import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * The game's sounds and vibration. There are no sound files: every sound is a tone or a short
 * run of tones, played only while Displayable.soundOption is on; vibration only while
 * Displayable.vibOption is on.
 */
public class ConfigSound implements Runnable {
   // The title tune, as note and length in ms pairs.
   static final int[] TITEL = {60, 150, 64, 150, 67, 150, 72, 300};
   // The title tune plays while titel names its thread.
   static Thread titel;

   static void tone(int note, int ms) {
      if (Displayable.soundOption) {
         try {
            Manager.playTone(note, ms, 80);
         } catch (MediaException e) {
         }
      }
   }

   public static void soundStart() {
      tone(72, 200);
   }

   public static void soundWater() {
      tone(48, 300);
   }

   public static void soundSelect() {
      tone(84, 50);
   }

   public static void startSoundTitel() {
      if (Displayable.soundOption) {
         titel = new Thread(new ConfigSound());
         titel.start();
      }
   }

   public static void stopAllSounds() {
      titel = null;
   }

   public static void vibrate(int ms) {
      if (Displayable.vibOption) {
         Game.display.vibrate(ms);
      }
   }

   /**
    * Plays the title tune, note by note, until it ends or stopAllSounds clears titel.
    */
   public void run() {
      Thread thisThread = Thread.currentThread();
      for (int i = 0; i < TITEL.length && titel == thisThread; i += 2) {
         tone(TITEL[i], TITEL[i + 1]);
         try {
            Thread.sleep(TITEL[i + 1]);
         } catch (InterruptedException ix) {
         }
      }
   }
}
