package EvriVex;

/**
 * Told by SensorsReadingControl when a reading is done; status 0 means the readings are sorted.
 */
public interface SensorsReadingInterface {

	public void updateStatus(int status);
}
