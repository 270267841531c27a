/*
 * Starts the MIDlet. The constructor stores itself in a static field, builds the send form and the
 * main Displayable, and picks a BuyerWMA or a plain Buyer depending on messaging support, with the
 * Displayable as its listener. startApp then fetches the Display and shows the Displayable, and
 * other classes reach all of these through the statics.
 */
import de.tuttas.GameAPI.Buyer;
import de.tuttas.GameAPI.BuyerWMA;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Game
    extends MIDlet {
    public static Game instance;
    public static Displayable displayable;
    public static From form;
    public static Display display;
    static Buyer buyer;
    Config config;

    public Game() {
        instance = this;
        config = new Config();
        form = new From();
        displayable = new Displayable();
        if (Buyer.isWMAPresent()) {
            buyer = new BuyerWMA("BT-BATTLE", Config.SMS_TXT,
                                 Config.SOFTKEY1, Config.SOFTKEY2, 28,
                                 displayable);
        } else {
            buyer = new Buyer("BT-BATTLE", Config.SMS_TXT,
                              Config.SOFTKEY1, Config.SOFTKEY2, 28,
                              displayable);
        }
        buyer.setListener(displayable);

    }

    public void startApp() {
        // display stays null until startApp runs, and the handlers in From depend on it.
        display = Display.getDisplay(this);
        display.setCurrent(displayable);
    }

    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {}

    public static void quitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
