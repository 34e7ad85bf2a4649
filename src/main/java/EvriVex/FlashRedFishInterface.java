/*
 * Declares a listener with three callbacks, for an int state, a String message and an int
 * progress, plus seven int constants valued 0 through 6.
 */
package EvriVex;

public interface FlashRedFishInterface {

	public final static int IDLE = 0x0;
    public final static int FLASH = 0x1;
    public final static int UNLOGIN = 0x2;
    public final static int UNPOWEROFF = 0x3;
    public final static int NOFILE = 0x4;
    public final static int SHORT_WAIT = 0x5;
    public final static int LONG_WAIT = 0x6;
    
	public void updateState(int state);
	public void updateMessage(String message);
	public void updateProgress(int progress);
}
