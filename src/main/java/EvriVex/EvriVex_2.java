/*
 * Builds the application's one window, which first shows a login form and, when Login is pressed,
 * swaps in a toolbar above two tabs. Login turns the typed address and credentials into a
 * CSession, hands it to both tab views and has each run its first load. The tabs array is kept in
 * the same order as the tabbed pane, so a toolbar click reaches the selected view by its index.
 * closeInactivatelySession puts back the same login panel, with the typed values still in its
 * fields.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The main window: a login form, then the Sensors Reading and Network Setting tabs under a
 * toolbar whose Refresh and Save go to the selected tab.
 */
public class EvriVex_2 extends JFrame implements ComboTabListener {

	private static final long serialVersionUID = 1L;
	public static final String IPMI_DEFAULT_FONT = "Dialog";
	/**
	 * Created lazily by getInstance, and the constructor is private, so every caller shares this
	 * one window.
	 */
	private static EvriVex_2 instance = null;

	private JPanel loginPanel = new JPanel(new GridBagLayout());
	private JTextField ipTextField = new JTextField(15);
	private JTextField userTextField = new JTextField(15);
	private JPasswordField passwordField = new JPasswordField(15);
	private JButton loginButton = new JButton("Login");
	private JButton refreshButton = new JButton("Refresh");
	private JButton saveButton = new JButton("Save");
	private JTabbedPane tabbedPane = null;
	/**
	 * Filled by login in tab order: index 0 is the sensors view and 1 the network view, matching
	 * tabbedPane's indices.
	 */
	private ComboTabListener[] tabs = null;

	public static synchronized EvriVex_2 getInstance() {
		if (instance == null) {
			instance = new EvriVex_2();
		}
		return instance;
	}

	private EvriVex_2() {
		super("EvriVex");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		JPanel form = new JPanel(new GridLayout(4, 2, 5, 5));
		form.add(new JLabel("BMC IP Address"));
		form.add(ipTextField);
		form.add(new JLabel("User Name"));
		form.add(userTextField);
		form.add(new JLabel("Password"));
		form.add(passwordField);
		form.add(new JLabel());
		form.add(loginButton);
		loginPanel.add(form);
		loginButton.addActionListener(e -> login());
		// These buttons are wired once here and reused by every login, which only places them on a
		// new toolbar.
		refreshButton.addActionListener(e -> toolbarAction(3));
		saveButton.addActionListener(e -> toolbarAction(1));
		setSize(1000, 850);
		setContentPane(loginPanel);
	}

	private void login() {
		// Only the address is trimmed; the user name and the password go in exactly as typed.
		CSession session = new CSession(ipTextField.getText().trim(), userTextField.getText(), passwordField.getPassword());
		SensorsReadingView sensorsView = new SensorsReadingView(this);
		NetworkSettingView networkView = new NetworkSettingView(this, IPMI_DEFAULT_FONT);
		tabs = new ComboTabListener[] { sensorsView, networkView };
		tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Sensors Reading", new JScrollPane(sensorsView));
		tabbedPane.addTab("Network Setting", new JScrollPane(networkView));
		JToolBar toolBar = new JToolBar();
		toolBar.add(refreshButton);
		toolBar.add(saveButton);
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(toolBar, BorderLayout.NORTH);
		mainPanel.add(tabbedPane, BorderLayout.CENTER);
		setContentPane(mainPanel);
		revalidate();
		// The views get the session only after the tabs are shown, and each gets it before its
		// first-load action 4.
		sensorsView.init(session);
		networkView.init(session);
		sensorsView.toolbarAction(4);
		networkView.toolbarAction(4);
	}

	/**
	 * 1 locks Refresh and 2 locks Save while a job runs; 0 unlocks both when it ends.
	 */
	@Override
	public void toolbarStatus(int status) {
		if (status == 0) {
			refreshButton.setEnabled(true);
			saveButton.setEnabled(true);
		} else if (status == 1) {
			refreshButton.setEnabled(false);
		} else if (status == 2) {
			saveButton.setEnabled(false);
		}
	}

	/**
	 * Hands Refresh (3) and Save (1) to the selected tab.
	 */
	@Override
	public void toolbarAction(int actionType) {
		tabs[tabbedPane.getSelectedIndex()].toolbarAction(actionType);
	}

	/**
	 * Drops the session with its tabs and shows the login form again.
	 */
	public void closeInactivatelySession() {
		tabs = null;
		tabbedPane = null;
		setContentPane(loginPanel);
		revalidate();
		repaint();
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> getInstance().setVisible(true));
	}
}
