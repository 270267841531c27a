import javax.bluetooth.L2CAPConnection;

/**
 * Told how the search for the second phone goes. connected gives the link and the side: 2 on one
 * phone, 1 on the other.
 */
public interface BTGameListener {
   public void connected(L2CAPConnection conn, int state);

   public void info(String msg);

   public void error(String msg);

   public void noDeviceFound();

   public void noServiceFound();
}
