import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The base of the game screen: a full-screen canvas that runs its own loop thread and draws the
 * soft key label. It holds no commands, so both soft keys reach keyPressed.
 */
public abstract class MyCanvas extends Canvas implements Runnable {
   // The loop runs while runner names its thread.
   Thread runner;
   String pauseLabel;

   public MyCanvas() {
      setFullScreenMode(true);
   }

   /**
    * Starts the loop thread, unless one runs already.
    */
   public void startThread() {
      if (runner == null) {
         runner = new Thread(this);
         runner.start();
      }
   }

   /**
    * Only clears runner and does not wait, since the loop thread itself calls this; the loop ends
    * once runner no longer names it.
    */
   public void stopThread() {
      runner = null;
   }

   public Graphics startPaint(Graphics g) {
      g.setClip(0, 0, getWidth(), getHeight());
      return g;
   }

   /**
    * Finishes a frame with the soft key label, over whatever clip the frame left.
    */
   public void stopPaint(Graphics g) {
      if (pauseLabel != null) {
         g.setClip(0, 0, getWidth(), getHeight());
         g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
         g.setColor(0x000040);
         g.drawString(pauseLabel, 1, getHeight() - 1, Graphics.BOTTOM | Graphics.LEFT);
      }
   }

   public void addPauseButton(String label) {
      pauseLabel = label;
   }

   public void removePauseButton() {
      pauseLabel = null;
   }
}
