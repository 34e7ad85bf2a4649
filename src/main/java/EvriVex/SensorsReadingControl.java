/*
 * Reads the managed system's sensor data records over IPMI and sorts the parsed readings into
 * temperature, voltage, fan, battery and power-supply lists. setControlSession must run first to
 * fill the interface config that getData uses. getData opens a session, gets the system GUID,
 * power state and repository info, requests as many records as that info reports, closes the
 * session and passes the strings to sdrStringHandler, which refills the five public lists and then
 * calls the listener's updateStatus(0).
 */
package EvriVex;

import com.supermicro.ipmi.IPMIChassisCommand;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.IPMISDRCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SDRInfo;
import com.supermicro.ipmi.SessionControllerFactory;

import java.util.ArrayList;
import java.util.List;

/*
 *  Reads sensor values from the SDR over IPMI and sorts them by sensor type.
 */
public class SensorsReadingControl {

	public List<ReadingData> tempReadings = new ArrayList<ReadingData>();
	public List<ReadingData> volReadings = new ArrayList<ReadingData>();
	public List<ReadingData> fanReadings = new ArrayList<ReadingData>();
	public List<ReadingData> batReadings = new ArrayList<ReadingData>();
	public List<ReadingData> psuReadings = new ArrayList<ReadingData>();

	private IPMIInterfaceConfig interfaceConfig = new IPMIInterfaceConfig();

	private SensorsReadingInterface sensorsReadingListener = null;

	public SensorsReadingControl(SensorsReadingInterface listener) {
		this.sensorsReadingListener = listener;
	}

	public void setControlSession(CSession session) {
		interfaceConfig.setIp(session.SIP);
		interfaceConfig.setUserName(session.userID);
		interfaceConfig.setPassword(new String(session.UserPassword));
		interfaceConfig.setPrivilege((byte) 0x4);
	}

	public void getData() {
		IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, ipmiSDRCommand);

		byte guid[] = (new IPMIMessagingCommand(ipmiSDRCommand.getIPMIInterface())).getSystemGUID();
		boolean isPowerOn = false;

		try {
			isPowerOn = (new IPMIChassisCommand(ipmiSDRCommand.getIPMIInterface())).isPowerOn();
		} catch (IPMIException e) {
			e.printStackTrace();
		}
		
		SDRInfo sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal();
		// Without repository info, close the session if one opened and return without reading
		// records or notifying the listener.
		if(sdrInfo == null) {
			if(sessionController != null) {
				sessionController.closeSession();
			}
			return;
		}
		List<String> sdrStringList = new ArrayList<String>();
		try {
			// An IPMIException is caught with no action, so the session still closes and the empty
			// list is parsed, which clears all five lists and notifies the listener; any other
			// exception closes the session and returns without notifying.
			sdrStringList.addAll(ipmiSDRCommand.getSDRBuffer(sdrInfo.getRecordCount(), false, isPowerOn, guid));
		} catch (IPMIException e) {
		} catch (Exception e) {
				System.out.println("Get SDR failed:" + e.getMessage());
				sessionController.closeSession();
				return;
		}
		sessionController.closeSession();
		sdrStringHandler(sdrStringList);
	}

	private void sdrStringHandler(List<String> buffer) {
		tempReadings.clear();
		volReadings.clear();
		fanReadings.clear();
		batReadings.clear();
		psuReadings.clear();
		for(String str : buffer) {
			// Fields split on '|' are status and name, then either reading, low and high limit
			// (five or more fields) or one description (three or four fields); lines with under
			// two fields are skipped.
			String[] items = str.split("\\|");
			if(items.length < 2) {
				continue;
			}
			String itemStatus = items[0].trim();
			// Removes the first parenthesised number of one to five digits plus a space, so '(12)
			// CPU Temp' becomes 'CPU Temp'.
			String itemName = items[1].trim().replaceFirst("\\([0-9]{1,5}\\) ", "");
			String itemReading = null;
			String itemReadingL = null;
			String itemReadingH = null;
			String itemDesc = null;
			int itemStatusType;
			
			if(itemStatus.equalsIgnoreCase("OK")) {
				itemStatusType = ReadingData.SENSOR_STATUS_OK;
			} else if(itemStatus.equalsIgnoreCase("Fail")) {
				itemStatusType = ReadingData.SENSOR_STATUS_FAIL;
			} else {
				itemStatusType = ReadingData.SENSOR_STATUS_NONE;
			}

			if(items.length > 4) {
				itemReading = items[2].trim();
				itemReadingL = items[3].trim();
				itemReadingH = items[4].trim();
			} else if(items.length > 2) {
				itemDesc = items[2].trim();
			}
			
			// Categories are tested in order, so any name with 'Temp' goes to temperatures, and a
			// 'VBAT' line whose low limit contains ' V' goes to voltages; batReadings gets only
			// VBAT lines failing that test, such as three- or four-field lines, whose low limit is
			// null.
			if(itemName.contains("Temp")) {
				tempReadings.add(new ReadingData(itemStatusType, itemName, itemReading, itemReadingL, itemReadingH));
			} else if(itemName.contains("V") && itemReadingL != null && itemReadingL.contains(" V")) {
				volReadings.add(new ReadingData(itemStatusType, itemName, itemReading, itemReadingL, itemReadingH));
			} else if(itemName.contains("FAN") && itemReadingL != null && itemReadingL.contains(" RPM")) {
				fanReadings.add(new ReadingData(itemStatusType, itemName, itemReading, itemReadingL, itemReadingH));
			} else if(itemName.contains("VBAT")) {
				// Battery and power-supply entries carry the description; in three- or four-field
				// lines their reading is null, and in longer lines the description is null.
				batReadings.add(new ReadingData(itemStatusType, itemName, itemReading, itemDesc));
			} else if(itemName.matches("PS\\d Status") || itemName.contains("PW Consumption")) {
				// matches needs the whole name to fit, so 'PS1 Status' qualifies but 'PS1 Status
				// 2' does not; lines matching no category are dropped.
				psuReadings.add(new ReadingData(itemStatusType, itemName, itemReading, itemDesc));
			}

		}

		sensorsReadingListener.updateStatus(0);
	}

	public static class ReadingData {
		public static final int SENSOR_STATUS_OK = 0x0;
		public static final int SENSOR_STATUS_FAIL = 0x1;
		public static final int SENSOR_STATUS_NONE = 0x2;
		public int sensorStatus;
		public String sensorName;
		public String sensorReading;
		public String lowLimit;
		public String highLimit;
		public String description;
		
		public ReadingData(int status, String name, String reading, String desc) {
			this.sensorStatus = status;
			this.sensorName = name;
			this.sensorReading = reading;
			this.description = desc;
		}
		
		public ReadingData(int status, String name, String reading, String low, String high) {
			this.sensorStatus = status;
			this.sensorName = name;
			this.sensorReading = reading;
			this.lowLimit = low;
			this.highLimit = high;
		}
	}

}
