/*
 * Shows sensor readings in five stacked sections: temperature, voltage, fan, battery and PSU. Each
 * section is a list of rows with a status icon. refresh sends toolbarStatus 1 and 2 to the
 * ComboTabListener and runs the controller's getData on a new thread. updateStatus(0) then copies
 * the controller's five reading lists into the matching panels on the Swing event thread and
 * reports toolbarStatus 0. Each SensorsPanel reuses its rows by index and cycles through work,
 * hidden and all display modes when its header is clicked.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Sensors reading view
 */
public class SensorsReadingView extends JPanel implements SensorsReadingInterface, ComboTabListener {
	
	private static final long serialVersionUID = 1L;

	// view components
	private JPanel contentPanel = new JPanel();
	/**
	 * Holds only vertical glue and sits in the CENTER, so it takes the leftover height and keeps
	 * the sensor sections packed at the top.
	 */
	private JPanel springPanel = new JPanel();
	/**
	 * Type 1 panels show reading, low limit and high limit columns, while type 0 panels (battery,
	 * PSU) show a single description column instead.
	 */
	private SensorsPanel tempSensorPanel = new SensorsPanel(1);
	private SensorsPanel volSensorPanel = new SensorsPanel(1);
	private SensorsPanel fanSensorPanel = new SensorsPanel(1);
	private SensorsPanel batSensorPanel = new SensorsPanel(0);
	private SensorsPanel psuSensorPanel = new SensorsPanel(0);
	/**
	 * Gets the toolbarStatus calls from refresh and updateStatus.
	 */
	private ComboTabListener comboTabListener = null;
	
	// custom members
	private SensorsReadingControl controller = null;
	
		/**
		 * Constructor
		 * Construct new sensors reading view
		 */
		public SensorsReadingView(ComboTabListener listener) {
			setLayout(new BorderLayout());
			setBackground(Color.darkGray);
			// The controller is given this view as its SensorsReadingInterface.
			controller = new SensorsReadingControl(this);
			comboTabListener = listener;
			
			//--------- Draw main content area --------------//
			contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
			contentPanel.setBackground(Color.WHITE);
			contentPanel.add(tempSensorPanel);
			contentPanel.add(volSensorPanel);
			contentPanel.add(fanSensorPanel);
			contentPanel.add(batSensorPanel);
			contentPanel.add(psuSensorPanel);
			
			tempSensorPanel.setType("Temperature");
			volSensorPanel.setType("Voltage");
			fanSensorPanel.setType("FAN");
			batSensorPanel.setType("Battery");
			psuSensorPanel.setType("PSU");
			
			// create spring layout
			springPanel.setLayout(new BoxLayout(springPanel, BoxLayout.Y_AXIS));
			springPanel.add(Box.createVerticalGlue());
			springPanel.setBackground(new Color(67, 146, 224));
					
			// add content panels
			add(contentPanel, BorderLayout.NORTH);
			add(springPanel, BorderLayout.CENTER);
			
		}
		
		
		//******************************************//
		//               Setters & Getters
		//******************************************//
		public void init(CSession session) {
			// Passes the session straight to the controller; the view keeps no reference to it.
			controller.setControlSession(session);
		}
		
		/**
		 * Panels are not filled here but later in updateStatus; getData runs on its own thread so
		 * the Swing thread is not held while data is fetched.
		 */
		public void refresh() {
			// update toolbar state
			comboTabListener.toolbarStatus(1);
			comboTabListener.toolbarStatus(2);
			
			new Thread(()-> {
				controller.getData();
			}).start();	// exec in thread
		}
		
		
		//******************************************//
		//             Inner Components		//
		//******************************************//
		// #1. Sensors Reading list Listing for single Sensors
		private class ReadingComponent extends JPanel {
			
			private static final long serialVersionUID = 1L;
			
			// Constant
			private static final String ICON_READING_OK = "/images/sensor_reading_success.png";
			private static final String ICON_READING_FAIL = "/images/sensor_reading_fail.png";
			private static final String ICON_READING_NONE = "/images/sensor_reading_none.png";
			
			// Members *********************************//
			protected Icon readingOkIcon = new ImageIcon(getClass().getResource(ICON_READING_OK));
			protected Icon readingFailIcon = new ImageIcon(getClass().getResource(ICON_READING_FAIL));
			protected Icon readingNoneIcon = new ImageIcon(getClass().getResource(ICON_READING_NONE));
			/**
			 * Shows the text "Status" in the header row and one of the three icons in data rows.
			 */
			private JLabel sensorStatus = new JLabel();
			private JLabel sensorName = new JLabel("Sensor");
			private JLabel sensorReading = new JLabel("Reading");
			private JLabel lowLimit = new JLabel("Low Limit");
			private JLabel highLimit = new JLabel("High Limit");
			private JLabel description = new JLabel("Description");
			/**
			 * One of ReadingData's SENSOR_STATUS values; the header click reads this to decide which
			 * rows stay visible.
			 */
			private int sensorStatusType;
			
			/**
			 * Constructor
			 */
			public ReadingComponent(int type, int style) {
				// Style 0 makes the white-on-grey column header, 1 and 2 are the two alternating
				// data-row shades, and other values keep the default background; type 1 adds
				// reading, low and high columns, any other type adds a description column.
				setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
				switch( style ) {
				// 0=Title panel
				case 0:
					sensorStatus.setText("Status");
					sensorStatus.setForeground(Color.WHITE);
					sensorName.setForeground(Color.WHITE);
					sensorReading.setForeground(Color.WHITE);
					lowLimit.setForeground(Color.WHITE);
					highLimit.setForeground(Color.WHITE);
					description.setForeground(Color.WHITE);
					setBackground(new Color(124,124,124));	// dark	
					break;
				case 1:
					setBackground(new Color(225,225,225));	// darker
					break;
				case 2:
					setBackground(new Color(237,237,237));	// brighter
					break;
				default:
					break;
				}
				// Equal minimum and preferred widths per column keep header and data rows aligned
				// under BoxLayout, while the glue between labels spreads any extra width.
				sensorStatus.setMinimumSize(new Dimension(80, 20));		// status icon
				sensorStatus.setPreferredSize(new Dimension(80, 20));
				sensorName.setMinimumSize(new Dimension(120, 20));	// name
				sensorName.setPreferredSize(new Dimension(120, 20));
				sensorReading.setMinimumSize(new Dimension(80, 20)); 	// reading
				sensorReading.setPreferredSize(new Dimension(80, 20));
				lowLimit.setMinimumSize(new Dimension(80, 20));		// low
				lowLimit.setPreferredSize(new Dimension(80, 20));
				highLimit.setMinimumSize(new Dimension(80, 20));	// high
				highLimit.setPreferredSize(new Dimension(80, 20));
				description.setMinimumSize(new Dimension(240, 20));	// description
				description.setPreferredSize(new Dimension(240, 20));
				
				// add components
				add(Box.createHorizontalStrut(10));
				add(sensorStatus);
				add(Box.createHorizontalGlue());
				add(sensorName);
				add(Box.createHorizontalGlue());
				if( type == 1 ) {	// temp, volt, fan
					add(sensorReading);
					add(Box.createHorizontalGlue());
					add(lowLimit);
					add(Box.createHorizontalGlue());
					add(highLimit);
				}
				else {	// others
					add(description);
					add(Box.createHorizontalGlue());
				}
			}

			
			//******************************************//
			//                   Public Methods			//
			//******************************************//			
			public void reload(SensorsReadingControl.ReadingData data, int type, boolean hideInActive) {
				// Every status other than OK and failed shows the "none" icon.
				if( data.sensorStatus == SensorsReadingControl.ReadingData.SENSOR_STATUS_OK ) {
					sensorStatus.setIcon(readingOkIcon);
					// Storing the status is what lets the header click re-filter rows later, since
					// it reads only this field.
					sensorStatusType = SensorsReadingControl.ReadingData.SENSOR_STATUS_OK;
				}
				else if( data.sensorStatus == SensorsReadingControl.ReadingData.SENSOR_STATUS_FAIL ) {
					sensorStatus.setIcon(readingFailIcon);
					sensorStatusType = SensorsReadingControl.ReadingData.SENSOR_STATUS_FAIL;
				}
				else {
					sensorStatus.setIcon(readingNoneIcon);
					sensorStatusType = SensorsReadingControl.ReadingData.SENSOR_STATUS_NONE;
				}
				
				sensorName.setText(data.sensorName);
				
				// Type 0 rows only have a description column, so a null description falls back to
				// the reading text there; other types fill the three value columns.
				if( type == 0 ) {
					description.setText( data.description != null ? data.description : data.sensorReading );
				}
				else {
					sensorReading.setText(data.sensorReading);
					lowLimit.setText(data.lowLimit);
					highLimit.setText(data.highLimit);	
				}
				
				// hide the in-active one
				if( hideInActive  ) {
					// Visibility changes only when hideInActive is true; for example, a FAIL row
					// is hidden when it is true and keeps whatever visibility the panel gave it
					// when it is false.
					setVisible( data.sensorStatus == SensorsReadingControl.ReadingData.SENSOR_STATUS_OK );
				}
			}
		} 
		
		
		// #2. Panel Components for list of sensors
		private class SensorsPanel extends DropShadowPanel {
			
			private static final long serialVersionUID = 1L;
			
			// Member Constants
			private final int DISPLAY_MODE_HIDDEN = 0;
			/**
			 * The header click walks these values downward, so their order matters.
			 */
			private final int DISPLAY_MODE_WORK = 1;
			private final int DISPLAY_MODE_ALL = 2;

			// icon naming
			private static final String ICON_COLLAPSE = "/images/advanced.png";
			private static final String ICON_EXT_ADD = "/images/btn_Add.png";
			private static final String ICON_EXT_MINUS = "/images/btn_minus.png";
			private Icon collapseIcon = new ImageIcon(getClass().getResource(ICON_COLLAPSE));
			private Icon addIcon = new ImageIcon(getClass().getResource(ICON_EXT_ADD));
			private Icon minusIcon = new ImageIcon(getClass().getResource(ICON_EXT_MINUS));
			
			// Components
			private JLabel collapseLabel = new JLabel();
			private JLabel sensorTypeLabel = new JLabel();
			private JLabel displayStateLabel = new JLabel("All display");
			private JLabel toggleLabel = new JLabel();
			private JPanel headerPanel = new JPanel();
			private ReadingComponent titlePanel = null;
			
			// Lists
			private List<ReadingComponent> readingsList = new ArrayList<>();
			
			// Members
			private int displayMode = DISPLAY_MODE_WORK;		// 0: hidden 1: active items 2: all items
			/**
			 * Passed to every row both when it is built and when it is reloaded, so the columns
			 * created and the fields filled agree.
			 */
			private int panelType;


			/**
			 * Constructor
			 */
			public SensorsPanel(int type) {
				
				// Setup header bar
				headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
				headerPanel.add(collapseLabel);
				headerPanel.add(Box.createHorizontalStrut(10));
				headerPanel.add(sensorTypeLabel);
				headerPanel.add(Box.createHorizontalGlue());
				headerPanel.add(displayStateLabel);	// all display or not
				headerPanel.add(Box.createHorizontalStrut(15));
				headerPanel.add(toggleLabel);
				headerPanel.add(Box.createHorizontalStrut(5));
				headerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));			// 5, 5 ,5 ,5
				headerPanel.setBackground(Color.BLACK);

				// set title msg
				sensorTypeLabel.setForeground(Color.WHITE);
				sensorTypeLabel.setFont(new Font(EvriVex_2.IPMI_DEFAULT_FONT, Font.BOLD, 14));		
				
				// Title Sensor name
				panelType = type;
				// Style 0 makes this the column-title row above the data rows.
				titlePanel = new ReadingComponent(type, 0);
				
				// set display msg and header icon
				displayStateLabel.setVisible(false);
				displayStateLabel.setForeground(Color.WHITE);
				collapseLabel.setIcon(collapseIcon);
				toggleLabel.setIcon(minusIcon);
				
				setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
				add(headerPanel);
				add(Box.createRigidArea(new Dimension(10,2)));	// width, height - empty rect
				add(titlePanel);
				
				// add listener on header panel
				headerPanel.addMouseListener(new MouseListener() {

					@Override
					public void mouseClicked(MouseEvent e) {
						// toggle the panel view
						displayMode--;
						// The decrement wraps from -1 to ALL, so successive clicks give the cycle
						// WORK, HIDDEN, ALL, WORK.
						if( displayMode < 0 )
							displayMode = DISPLAY_MODE_ALL;
						
						// HIDDEN hides the title row and every data row and shows the add icon.
						// The "All display" note needs no change here because only WORK leads into
						// HIDDEN, and it is already off in WORK.
						if( displayMode == DISPLAY_MODE_HIDDEN  ) {
							titlePanel.setVisible(false);
							for( ReadingComponent comp : readingsList ) {	// show or hide all items
								 comp.setVisible(false);
							}
							toggleLabel.setIcon(addIcon);
						}
						else {
							// In WORK only rows whose last reload stored OK appear, while in ALL
							// every row appears, including FAIL and NONE.
							titlePanel.setVisible(true);
							displayStateLabel.setVisible(displayMode == DISPLAY_MODE_ALL);
							for( ReadingComponent comp : readingsList ) {	// show or hide all items
								 // In work mode only OK rows are shown; in all mode every row is shown.
								 comp.setVisible(comp.sensorStatusType == SensorsReadingControl.ReadingData.SENSOR_STATUS_OK || displayMode == DISPLAY_MODE_ALL);
							}
							
							toggleLabel.setIcon(minusIcon);
						}
					}

					@Override
					public void mousePressed(MouseEvent e) {}

					@Override
					public void mouseReleased(MouseEvent e) {}

					@Override
					public void mouseEntered(MouseEvent e) {}

					@Override
					public void mouseExited(MouseEvent e) {}
				});
			}
			
			//******************************************//
			//               	Getters & Setters		//
			//******************************************//
			public void setType(String type) {
				sensorTypeLabel.setText(type);
			}
			
			/**
			 * Creates rows until one exists at index, then reuses it on later refreshes. The row
			 * style comes from index parity: index 0 gives style 1 and index 1 gives style 2. This
			 * produces alternating shades when rows are requested in order 0, 1, 2, as
			 * updateStatus does.
			 */
			public void load(int index, SensorsReadingControl.ReadingData readings, boolean hideInActive) {
				while (readingsList.size() <= index) {
					ReadingComponent comp = new ReadingComponent(panelType, (index % 2 == 0) ? 1 : 2);
					// In HIDDEN mode a new row starts hidden to match the collapsed panel, and the
					// reload below leaves it so because hideInActive is passed as false in that
					// mode.
					comp.setVisible(displayMode != DISPLAY_MODE_HIDDEN);
					readingsList.add(comp);
					// Rows are appended after the header and title rows, so the panel order
					// follows index order.
					add(comp); // add new component
				}
				
				// Only work mode picks rows by status; hidden and all mode keep what the header set.
				readingsList.get(index).reload(readings, panelType, hideInActive && displayMode == DISPLAY_MODE_WORK);
			}
			
			
		}
		
		
		//******************************************//
		//               Interface methods			//
		//******************************************//
		@Override
		public void toolbarAction(final int actionType) {
			// Action codes 3 and 4 both reload the data; any other code is ignored.
			if( actionType == 3 ||
				actionType == 4 ) {
				refresh();
			}
		}


		@Override
		public void updateStatus(int status) {
			// Only status 0 loads data; any other status changes nothing, including the toolbar
			// state set by refresh.
			if( status == 0 ) {
				// invokeLater moves all Swing changes onto the event dispatch thread, so this
				// method can be called from a non-Swing thread.
				SwingUtilities.invokeLater(()-> {
					// Each section has its own counter, so readings are matched to rows by their
					// position within that section; passing true for hideInActive makes WORK mode
					// show only OK sensors.
					int tempIdx = 0;
					int volIdx = 0;
					int fanIdx = 0;
					int batIdx = 0;
					int psuIdx = 0;
					// load data from the model
					for( SensorsReadingControl.ReadingData readings : controller.tempReadings ) {
						tempSensorPanel.load(tempIdx++, readings, true);
					}
					for( SensorsReadingControl.ReadingData readings : controller.volReadings ) {
						volSensorPanel.load(volIdx++, readings, true);
					}
					for( SensorsReadingControl.ReadingData readings : controller.fanReadings ) {
						fanSensorPanel.load(fanIdx++, readings, true);
					}
					for( SensorsReadingControl.ReadingData readings : controller.batReadings ) {
						batSensorPanel.load(batIdx++, readings, true);
					}
					for( SensorsReadingControl.ReadingData readings : controller.psuReadings ) {
						psuSensorPanel.load(psuIdx++, readings, true);
					}
					
					// Sent only after all five sections have been filled.
					comboTabListener.toolbarStatus(0);
				});
			}
		}
}
