/**
 * Gets every packet that comes over the link, and its failure.
 */
public interface RemoteObjectListener {
   public void receive(byte[] data, int length);

   public void remoteError(String msg);
}
