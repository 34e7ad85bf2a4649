package EvriVex;

/**
 * Between the main window's toolbar and its tabs. toolbarStatus: 1 a job locks Refresh, 2 it
 * locks Save, 0 it ended and unlocks both. toolbarAction: 4 the first load, 3 Refresh, 1 Save.
 */
public interface ComboTabListener {

	public default void toolbarStatus(int status) {
	}

	public void toolbarAction(int actionType);
}
