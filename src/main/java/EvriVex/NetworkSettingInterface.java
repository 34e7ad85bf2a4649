package EvriVex;

/**
 * Told by NetworkSettingPropertiesController: status 2 a load starts, 0 it ended, 3 a save starts,
 * 1 it ended. The flag is the first load for 2 and 0, and a changed IP address for 1.
 */
public interface NetworkSettingInterface {

	public void updateStatus(int status, boolean flag);
	public void updateMessage(String message);
}
