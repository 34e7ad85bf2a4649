/*
 * Builds a Swing panel for editing IPv4, IPv6 and general LAN settings, and copies each user edit
 * into the properties object of a NetworkSettingControl that is created with this view. The
 * constructor only lays out components, sets defaults and attaches listeners; init then hands the
 * controller a session, and the interface entry points updateStatus and toolbarAction drive
 * loading and saving. A load or save runs in two phases: a running state clears popups, disables
 * the whole page and shows a progress window, and a done state hides it and calls reload, which
 * refills every widget from the properties. Text fields are checked when they lose focus or are
 * clicked. Each failure shows a popup under the field and records an error code in a shared set,
 * and saving is refused while that set holds any code.
 */
package EvriVex;

import EvriVex.blade.SWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class NetworkSettingView extends JPanel implements NetworkSettingInterface, ComboTabListener {
    private static final long serialVersionUID = 1L;
    /**
     * Error codes used as keys into errCodeMappingMap and as members of errCodeRecorderSet. The
     * values 0 to 10 only need to be distinct; both collections compare them with equals, not
     * identity.
     */
    private final Integer INVALID_IPV4_ADDRESS = Integer.valueOf(0);
    private final Integer INVALID_IPV4_SUBMASK = Integer.valueOf(1);
    private final Integer INVALID_IPV4_GATEWAY = Integer.valueOf(2);
    private final Integer INVALID_IPV4_PRIMARY_DNS = Integer.valueOf(3);
    private final Integer INVALID_IPV4_SECONDARY_DNS = Integer.valueOf(4);
    private final Integer INVALID_IPV6_ADDRESS = Integer.valueOf(5);
    private final Integer INVALID_IPV6_DNS = Integer.valueOf(6);
    private final Integer INVALID_IPV6_ROUTE_PREFIX = Integer.valueOf(7);
    private final Integer INVALID_IPV6_ROUTE_ADDRESS = Integer.valueOf(8);
    private final Integer INVALID_IPV6_ADD_DEL = Integer.valueOf(9);
    private final Integer INVALID_VLAN_ID = Integer.valueOf(10);
    private static final String ICON_COLLAPSE = "/images/advanced.png";
    private static final String ICON_EXT_ADD = "/images/btn_Add.png";
    private static final String ICON_EXT_MINUS = "/images/btn_minus.png";
    private static final String ICON_ADD = "/images/network_edit.png";
    private static final String ICON_DEL = "/images/network_delete.png";
    private static final String ICON_ADD_CHECKED = "/images/network_edit_checked.png";
    private static final String ICON_DEL_CHECKED = "/images/network_delete_checked.png";
    /**
     * The double-brace block is an instance initializer of an anonymous HashMap subclass. Instance
     * field initializers run in textual order, so the INVALID_* fields above are already assigned
     * when it runs; moving this map above them would insert null keys.
     */
    private final Map<Integer, String> errCodeMappingMap = new HashMap<Integer, String>() {
        {
            put(INVALID_IPV4_ADDRESS, "IPv4 Address is invalid formatt!");
            put(INVALID_IPV4_SUBMASK, "IPv4 Subnet Mask is invalid formatt!");
            put(INVALID_IPV4_GATEWAY, "IPv4 Gateway is invalid formatt!");
            put(INVALID_IPV4_PRIMARY_DNS, "IPv4 DNS1 is invalid formatt!");
            put(INVALID_IPV4_SECONDARY_DNS, "IPv4 DNS2 is invalid formatt!");
            put(INVALID_IPV6_DNS, "IPv6 DNS is invalid formatt!");
            put(INVALID_IPV6_ADDRESS, "IPv6 Address is invalid formatt!");
            put(INVALID_IPV6_ROUTE_PREFIX, "IPv6 Router Prefix is invalid formatt!");
            put(INVALID_IPV6_ROUTE_ADDRESS, "IPv6 Router Address is invalid formatt!");
            put(INVALID_IPV6_ADD_DEL, "Please selecet IPv6 address add/delete icon.");
            put(INVALID_VLAN_ID, "VLAN ID is in invalid range!");
        }
    };
    /**
     * Codes that are currently failing. setPopupVisible adds a code when it shows a popup and
     * removes it when it hides one. INVALID_IPV6_ADD_DEL has no popup and is added and removed
     * directly by checkTextField and the add/delete item listeners. toolbarAction refuses to save
     * while the set is non-empty and lists its messages instead.
     */
    private Set<Integer> errCodeRecorderSet = new HashSet<>();
    private JPanel ipv4SettingPanel = new JPanel();
    private JPanel ipv4SettingAdvancedPanel = new JPanel();
    private JPanel ipv6SettingAdvancedPanel = new JPanel();
    private JPanel ipv6SettingPanel = new JPanel();
    private JPanel ipSettingBasePanel = new JPanel();
    /**
     * Holds the panel itself so the anonymous MouseListener below can reach it; inside that class,
     * this would be the listener.
     */
    private JPanel instance = this;
    private JLabel ipv4TitleLabel = new JLabel();
    private JLabel ipv4AddressLabel = new JLabel();
    private JLabel ipv4SubnetMaskLabel = new JLabel();
    private JLabel ipv4GatewayAddressLabel = new JLabel();
    private JLabel ipv4AdvanceSettingLabel = new JLabel();
    private JLabel ipv4AdvanceSettingToggleLabel = new JLabel();
    private JLabel ipv4PrimaryDNSLabel = new JLabel();
    private JLabel ipv4SecondaryDNSLabel = new JLabel();
    private JLabel ipv6TitleLabel = new JLabel();
    private JLabel ipv6DHCPLabel = new JLabel();
    private JLabel ipv6AddressLabel = new JLabel();
    private JLabel ipv6AddressListLabel = new JLabel();
    private JLabel ipv6AdvanceSettingLabel = new JLabel();
    private JLabel ipv6AdvanceSettingToggleLabel = new JLabel();
    private JLabel ipv6AutoConfigLabel = new JLabel();
    private JLabel ipv6DNSLabel = new JLabel();
    private JLabel ipv6DUIDLabel = new JLabel();
    private JLabel ipv6StaticRouteLabel = new JLabel();
    private JLabel ipv6StaticRouteListLabel = new JLabel();
    private JLabel ipv6PrefixRouteLabel = new JLabel();
    private JLabel ipv6RouteAddressLabel = new JLabel();
    private JLabel generalTitleLabel = new JLabel();
    private JLabel generalHostnameLabel = new JLabel();
    private JLabel generalMACLabel = new JLabel();
    private JLabel generalVLANLabel = new JLabel();
    private JLabel generalVLANIDLabel = new JLabel();
    private JLabel generalLANInterfaceLabel = new JLabel();
    private JLabel generalRMCPPortLabel = new JLabel();
    private JLabel generalActiveInterfaceLabel = new JLabel();
    private JLabel generalActiveInterfaceValueLabel = new JLabel();
    private JLabel generalDedicatedTitleLabel = new JLabel();
    private JLabel generalDedicatedLinkLabel = new JLabel();
    private JLabel generalDedicatedLinkValueLabel = new JLabel();
    private JLabel generalDedicatedStatusLabel = new JLabel();
    private JLabel generalDedicatedStatusValueLabel = new JLabel();
    private JLabel generalDedicatedSpeedLabel = new JLabel();
    private JLabel generalDedicatedSpeedValueLabel = new JLabel();
    private JLabel generalDedicatedDuplexLabel = new JLabel();
    private JLabel generalDedicatedDuplexValueLabel = new JLabel();
    private JLabel generalShareTitleLabel = new JLabel();
    private JLabel generalShareStatusLabel = new JLabel();
    private JLabel generalShareStatusValueLabel = new JLabel();
    private JLabel generalShareSpeedLabel = new JLabel();
    private JLabel generalShareSpeedValueLabel = new JLabel();
    private JLabel generalShareDuplexLabel = new JLabel();
    private JLabel generalShareDuplexValueLabel = new JLabel();
    private JRadioButton ipv4DHCPRadioButton = new JRadioButton();
    private JRadioButton ipv4StaticIPRadioButton = new JRadioButton();
    private JRadioButton ipv6DHCPDisableRadioButton = new JRadioButton();
    private JRadioButton ipv6DHCPStatelessRadioButton = new JRadioButton();
    private JRadioButton ipv6StatefulRadioButton = new JRadioButton();
    private JRadioButton generalDedicatedRadioButton = new JRadioButton();
    private JRadioButton generalShareRadioButton = new JRadioButton();
    private JRadioButton generalFailoverRadioButton = new JRadioButton();
    private JTextField ipv4AddressTextField = new JTextField();
    private JTextField ipv4SubnetMaskTextField = new JTextField();
    private JTextField ipv4GatewayTextField = new JTextField();
    private JTextField ipv4PrimaryDNSTextField = new JTextField();
    private JTextField ipv4SecondaryDNSTextField = new JTextField();
    private JTextField ipv6AddressTextField = new JTextField();
    private JTextField ipv6DNSTextField = new JTextField();
    private JTextField ipv6DUIDTextField = new JTextField();
    private JTextField ipv6RoutePrefixTextField = new JTextField();
    private JTextField ipv6RouteAddressTextField = new JTextField();
    private JTextField generalHostnameTextField = new JTextField();
    private JTextField generalMACTextField = new JTextField();
    private JTextField generalVLANIDTextField = new JTextField();
    private JTextField generalRMCPPortTextField = new JTextField();
    private JToggleButton ipv6AddressAddButton = new JToggleButton();
    private JToggleButton ipv6AddressDelButton = new JToggleButton();
    private JToggleButton ipv6RouteListDelButton = new JToggleButton();
    private ButtonGroup ipv4RadioButtonGroup = new ButtonGroup();
    private ButtonGroup ipv6RadioButtonGroup = new ButtonGroup();
    private ButtonGroup lanInterfaceRadioButtonGroup = new ButtonGroup();
    /**
     * A 165-pixel strut at the bottom of the IPv4 column. It starts hidden and is shown only while
     * both the IPv4 and IPv6 advanced sections are expanded.
     */
    private Component ipv4ExtensionComponent = Box.createVerticalStrut(165);
    /**
     * The icons are loaded from the classpath when the view is constructed. The leading slash
     * makes each path relative to the classpath root rather than to this class's package.
     */
    private Icon advIcon = new ImageIcon(getClass().getResource(ICON_COLLAPSE));
    private Icon addIcon = new ImageIcon(getClass().getResource(ICON_EXT_ADD));
    private Icon minusIcon = new ImageIcon(getClass().getResource(ICON_EXT_MINUS));
    private Icon addDevIcon = new ImageIcon(getClass().getResource(ICON_ADD));
    private Icon delDevIcon = new ImageIcon(getClass().getResource(ICON_DEL));
    private Icon addDevCheckedIcon = new ImageIcon(getClass().getResource(ICON_ADD_CHECKED));
    private Icon delDevCheckedIcon = new ImageIcon(getClass().getResource(ICON_DEL_CHECKED));
    /**
     * One wrapper per validated field. Each holds the Popup currently showing for that field, or
     * null, and setPopupVisible is the only code that creates or clears it.
     */
    private PopupWrapper ipv4AddressPopup = new PopupWrapper();
    private PopupWrapper ipv4SubnetMaskPopup = new PopupWrapper();
    private PopupWrapper ipv4GatewayPopup = new PopupWrapper();
    private PopupWrapper ipv4PrimaryDNSPopup = new PopupWrapper();
    private PopupWrapper ipv4SecondaryDNSPopup = new PopupWrapper();
    private PopupWrapper ipv6AddressPopup = new PopupWrapper();
    private PopupWrapper ipv6DNSPopup = new PopupWrapper();
    private PopupWrapper ipv6RoutePrefixPopup = new PopupWrapper();
    private PopupWrapper ipv6RouteAddressPopup = new PopupWrapper();
    private PopupWrapper generalVLANIDPopup = new PopupWrapper();
    private DropShadowPanel ipv4SettingBasePanel = new DropShadowPanel();
    private DropShadowPanel ipv6SettingBasePanel = new DropShadowPanel();
    private DropShadowPanel generalSettingPanel = new DropShadowPanel();
    private ToggleSwitch ipv4EnableToggleButton = new ToggleSwitch();
    private ToggleSwitch ipv6EnableToggleButton = new ToggleSwitch();
    private ToggleSwitch ipv6AutoConfigToggleButton = new ToggleSwitch();
    private ToggleSwitch ipv6StaticRouteToggleButton = new ToggleSwitch();
    private ToggleSwitch generalVLANToggleButton = new ToggleSwitch();
    private WideComboBox<WideComboBoxItem<String>> ipv6AddressListComboBox = new WideComboBox<>();
    private WideComboBox<WideComboBoxItem<String>> ipv6StaticRouteComboBox = new WideComboBox<>();
    /**
     * Expanded or collapsed state of the two advanced sections. Both start false, which matches
     * the hidden panels set in setComponentMisc and the plus icons set in setComponentsIcon.
     */
    private boolean ipv4AdvanceEnable = false;
    private boolean ipv6AdvanceEnable = false;
    private String defaultFont;
    private SWindow popupWindow;
    private ComboTabListener comboTabListener;
    /**
     * Created during field initialization, before the constructor body runs, so the controller
     * receives the view before any layout or listener exists.
     */
    private NetworkSettingControl controller = new NetworkSettingControl(this);

    private void setComponentsLayout() {
        // The main panel docks the IP row to the north and the general panel to the south, so the
        // column spec here mostly matters for the space left between them.
        MigLayout mainlayout = new MigLayout("", "[grow][][grow]", "[]5[]");
        MigLayout ipV4Layout =
                new MigLayout("", "10[]3[]5", "15[]10[]5[]10[]10[]10[]15[]12");
        MigLayout ipV6layout =
                new MigLayout("", "10[]3[][]5", "15[]10[]5[]5[]10[]10[]12[]12");
        MigLayout ipV4ADlayout = new MigLayout("", "15[]15[]5", "[]");
        MigLayout ipV6ADlayout = new MigLayout("", "5[]3[]3[]8", "10[]5[]5[]5[]5[]5[]5[]7");
        // In the column spec, the "!" fixes the 170-pixel gap, so values in column 1 always start
        // the same distance after the labels. Rows 0 to 16 are used by the cells added below.
        MigLayout generalLayout = new MigLayout("", "20[]170![]",
                "15[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]10[]15");
        setLayout(mainlayout);
        ipv4SettingAdvancedPanel.setLayout(ipV4ADlayout);
        ipv6SettingAdvancedPanel.setLayout(ipV6ADlayout);
        // The IPv4 and IPv6 columns sit next to each other.
        ipv4SettingBasePanel.setLayout(new BoxLayout(ipv4SettingBasePanel, BoxLayout.Y_AXIS));
        ipv6SettingBasePanel.setLayout(new BoxLayout(ipv6SettingBasePanel, BoxLayout.Y_AXIS));
        ipSettingBasePanel.setLayout(new BoxLayout(ipSettingBasePanel, BoxLayout.X_AXIS));
        ipv4SettingPanel.setLayout(ipV4Layout);
        ipv6SettingPanel.setLayout(ipV6layout);
        generalSettingPanel.setLayout(generalLayout);
        ipv4AdvanceSettingToggleLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        ipv6AdvanceSettingToggleLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        // In MigLayout, two components given the same cell flow side by side, so the enable switch
        // sits right of the title, 20 pixels away. "cell 0 1 2 1" spans two columns in one row.
        ipv4SettingPanel.add(ipv4TitleLabel, "cell 0 0");
        ipv4SettingPanel.add(ipv4EnableToggleButton, "cell 0 0, gapleft 20");
        ipv4SettingPanel.add(ipv4DHCPRadioButton, "cell 0 1 2 1");
        ipv4SettingPanel.add(ipv4StaticIPRadioButton, "cell 0 2 2 1");
        ipv4SettingPanel.add(ipv4AddressLabel, "cell 0 3");
        ipv4SettingPanel.add(ipv4AddressTextField, "cell 1 3");
        ipv4SettingPanel.add(ipv4SubnetMaskLabel, "cell 0 4");
        ipv4SettingPanel.add(ipv4SubnetMaskTextField, "cell 1 4");
        ipv4SettingPanel.add(ipv4GatewayAddressLabel, "cell 0 5");
        ipv4SettingPanel.add(ipv4GatewayTextField, "cell 1 5");
        ipv4SettingPanel.add(ipv4AdvanceSettingLabel, "cell 0 6 2 1");
        ipv4SettingPanel.add(ipv4AdvanceSettingToggleLabel, "cell 1 6, align right");
        ipv4SettingAdvancedPanel.add(ipv4PrimaryDNSLabel, "cell 0 0, gapleft 10");
        ipv4SettingAdvancedPanel.add(ipv4PrimaryDNSTextField, "cell 1 0");
        ipv4SettingAdvancedPanel.add(ipv4SecondaryDNSLabel, "cell 0 1, gapleft 10");
        ipv4SettingAdvancedPanel.add(ipv4SecondaryDNSTextField, "cell 1 1");

        ipv6SettingPanel.add(ipv6TitleLabel, "cell 0 0");
        ipv6SettingPanel.add(ipv6EnableToggleButton, "cell 0 0, gapleft 20");
        ipv6SettingPanel.add(ipv6DHCPLabel, "cell 0 1");
        // IPv6 uses three columns: labels in column 0, the add/delete buttons in column 1 and the
        // inputs in column 2, so the radio buttons and combo box line up with the text fields.
        ipv6SettingPanel.add(ipv6DHCPDisableRadioButton, "cell 2 1");
        ipv6SettingPanel.add(ipv6DHCPStatelessRadioButton, "cell 2 2");
        ipv6SettingPanel.add(ipv6StatefulRadioButton, "cell 2 3");
        ipv6SettingPanel.add(ipv6AddressLabel, "cell 0 4");
        ipv6SettingPanel.add(ipv6AddressListComboBox, "cell 2 4");
        ipv6SettingPanel.add(ipv6AddressListLabel, "cell 0 5");
        // Both buttons share cell 1 5 and flow in the order they are added, so delete appears to
        // the left of add.
        ipv6SettingPanel.add(ipv6AddressDelButton, "cell 1 5, align right");
        ipv6SettingPanel.add(ipv6AddressAddButton, "cell 1 5, align right");
        ipv6SettingPanel.add(ipv6AddressTextField, "cell 2 5");
        ipv6SettingPanel.add(ipv6AdvanceSettingLabel, "cell 0 6 3 1");
        ipv6SettingPanel.add(ipv6AdvanceSettingToggleLabel, "cell 2 6, align right");
        ipv6SettingAdvancedPanel.add(ipv6AutoConfigLabel, "cell 0 0, gapleft 15");
        ipv6SettingAdvancedPanel.add(ipv6AutoConfigToggleButton, "cell 2 0");
        ipv6SettingAdvancedPanel.add(ipv6DNSLabel, "cell 0 1, gapleft 15");
        ipv6SettingAdvancedPanel.add(ipv6DNSTextField, "cell 2 1");
        ipv6SettingAdvancedPanel.add(ipv6DUIDLabel, "cell 0 2, gapleft 15");
        ipv6SettingAdvancedPanel.add(ipv6DUIDTextField, "cell 2 2");
        ipv6SettingAdvancedPanel.add(ipv6DUIDTextField, "cell 2 2");
        ipv6SettingAdvancedPanel.add(ipv6StaticRouteLabel, "cell 0 3, gapleft 15");
        ipv6SettingAdvancedPanel.add(ipv6StaticRouteToggleButton, "cell 2 3");
        ipv6SettingAdvancedPanel.add(ipv6StaticRouteListLabel, "cell 0 4, gapleft 15");
        // The route delete button sits in column 1, the same button column the address list uses
        // in the basic IPv6 panel.
        ipv6SettingAdvancedPanel.add(ipv6RouteListDelButton, "cell 1 4, gapleft 25");
        ipv6SettingAdvancedPanel.add(ipv6StaticRouteComboBox, "cell 2 4");
        ipv6SettingAdvancedPanel.add(ipv6PrefixRouteLabel, "cell 0 5, gapleft 15");
        ipv6SettingAdvancedPanel.add(ipv6RoutePrefixTextField, "cell 2 5");
        ipv6SettingAdvancedPanel.add(ipv6RouteAddressLabel, "cell 0 6, gapleft 15");
        ipv6SettingAdvancedPanel.add(ipv6RouteAddressTextField, "cell 2 6");
        generalSettingPanel.add(generalTitleLabel, "cell 0 0");
        generalSettingPanel.add(generalHostnameLabel, "cell 0 1");
        generalSettingPanel.add(generalHostnameTextField, "cell 1 1");
        generalSettingPanel.add(generalMACLabel, "cell 0 2");
        generalSettingPanel.add(generalMACTextField, "cell 1 2");
        generalSettingPanel.add(generalVLANLabel, "cell 0 3");
        generalSettingPanel.add(generalVLANToggleButton, "cell 1 3");
        generalSettingPanel.add(generalVLANIDLabel, "cell 0 4");
        generalSettingPanel.add(generalVLANIDTextField, "cell 1 4");
        generalSettingPanel.add(generalLANInterfaceLabel, "cell 0 5");
        // All three LAN interface radio buttons share cell 1 5 and flow side by side in this
        // order.
        generalSettingPanel.add(generalDedicatedRadioButton, "cell 1 5");
        generalSettingPanel.add(generalShareRadioButton, "cell 1 5");
        generalSettingPanel.add(generalFailoverRadioButton, "cell 1 5");
        generalSettingPanel.add(generalRMCPPortLabel, "cell 0 6");
        generalSettingPanel.add(generalRMCPPortTextField, "cell 1 6");
        generalSettingPanel.add(generalActiveInterfaceLabel, "cell 0 7");
        generalSettingPanel.add(generalActiveInterfaceValueLabel, "cell 1 7");
        generalSettingPanel.add(generalDedicatedTitleLabel, "cell 0 8");
        generalSettingPanel.add(generalDedicatedLinkLabel, "cell 0 9");
        generalSettingPanel.add(generalDedicatedLinkValueLabel, "cell 1 9");
        generalSettingPanel.add(generalDedicatedStatusLabel, "cell 0 10");
        generalSettingPanel.add(generalDedicatedStatusValueLabel, "cell 1 10");
        generalSettingPanel.add(generalDedicatedSpeedLabel, "cell 0 11");
        generalSettingPanel.add(generalDedicatedSpeedValueLabel, "cell 1 11");
        generalSettingPanel.add(generalDedicatedDuplexLabel, "cell 0 12");
        generalSettingPanel.add(generalDedicatedDuplexValueLabel, "cell 1 12");
        generalSettingPanel.add(generalShareTitleLabel, "cell 0 13");
        generalSettingPanel.add(generalShareStatusLabel, "cell 0 14");
        generalSettingPanel.add(generalShareStatusValueLabel, "cell 1 14");
        generalSettingPanel.add(generalShareSpeedLabel, "cell 0 15");
        generalSettingPanel.add(generalShareSpeedValueLabel, "cell 1 15");
        generalSettingPanel.add(generalShareDuplexLabel, "cell 0 16");
        generalSettingPanel.add(generalShareDuplexValueLabel, "cell 1 16");
        // Each IP column stacks its basic panel over its advanced panel with a vertical BoxLayout.
        // The IPv4 column also holds the extension strut last, and the row adds 10, 5 and 10 pixel
        // horizontal struts around and between the columns.
        ipv6SettingBasePanel.add(ipv6SettingPanel);
        ipv6SettingBasePanel.add(ipv6SettingAdvancedPanel);
        ipv4SettingBasePanel.add(ipv4SettingPanel);
        ipv4SettingBasePanel.add(ipv4SettingAdvancedPanel);
        ipv4SettingBasePanel.add(ipv4ExtensionComponent);
        ipSettingBasePanel.add(Box.createHorizontalStrut(10));
        ipSettingBasePanel.add(ipv4SettingBasePanel);
        ipSettingBasePanel.add(Box.createHorizontalStrut(5));
        ipSettingBasePanel.add(ipv6SettingBasePanel);
        ipSettingBasePanel.add(Box.createHorizontalStrut(10));
        // The IP row and the general panel are docked to opposite edges, so extra vertical space
        // in the main panel falls between them.
        add(ipSettingBasePanel, "dock north, gaptop 5");
        add(generalSettingPanel, "dock south, gapleft 10, gapright 10, gapbottom 20");
    }

    private void setComponentMisc() {
        // Empty 2-pixel borders replace the default button borders. The delete buttons swap to
        // different insets while selected, and the listeners restore these same insets on
        // deselect.
        ipv6AddressAddButton.setBorder(new EmptyBorder(2, 2, 2, 2));
        ipv6AddressDelButton.setBorder(new EmptyBorder(2, 2, 2, 2));
        ipv6RouteListDelButton.setBorder(new EmptyBorder(2, 2, 2, 2));
        // The advanced sections and the spacer start hidden. The advanced-panel mouse listener is
        // the only code that shows them.
        ipv4SettingAdvancedPanel.setVisible(false);
        ipv4ExtensionComponent.setVisible(false);
        ipv6SettingAdvancedPanel.setVisible(false);
        // Each ButtonGroup keeps its radio buttons mutually exclusive. Calling setSelected on a
        // radio button does not fire its ActionListener, so these defaults, like those applied
        // later by reload, are never written to the controller's properties.
        ipv4RadioButtonGroup.add(ipv4DHCPRadioButton);
        ipv4RadioButtonGroup.add(ipv4StaticIPRadioButton);
        ipv6RadioButtonGroup.add(ipv6DHCPDisableRadioButton);
        ipv6RadioButtonGroup.add(ipv6DHCPStatelessRadioButton);
        ipv6RadioButtonGroup.add(ipv6StatefulRadioButton);
        lanInterfaceRadioButtonGroup.add(generalDedicatedRadioButton);
        lanInterfaceRadioButtonGroup.add(generalShareRadioButton);
        lanInterfaceRadioButtonGroup.add(generalFailoverRadioButton);
        ipv4DHCPRadioButton.setSelected(true);
        ipv6DHCPDisableRadioButton.setSelected(true);
        generalDedicatedRadioButton.setSelected(true);
        // DUID, MAC and RMCP port are read-only. Only reload fills them, and they have no focus or
        // click validation.
        ipv6DUIDTextField.setEditable(false);
        generalMACTextField.setEditable(false);
        generalRMCPPortTextField.setEditable(false);
    }

    private void setComponentsColor() {
        setBackground(new Color(240, 240, 240));
        ipv6AddressAddButton.setBackground(new Color(240, 240, 240));
        ipv6AddressDelButton.setBackground(new Color(240, 240, 240));
        ipv6RouteListDelButton.setBackground(new Color(192, 192, 192));
        ipv4SettingAdvancedPanel.setBackground(Color.LIGHT_GRAY);
        ipv6SettingAdvancedPanel.setBackground(Color.LIGHT_GRAY);
        ipv6AutoConfigToggleButton.setFillBackground(true);
        ipv6StaticRouteToggleButton.setFillBackground(true);
    }

    private void setComponentsSize() {
        // A 150 by 20 minimum is applied to the advanced toggle labels, text fields and combo
        // boxes so that empty fields keep a usable width. resizeTextfield also uses this minimum
        // as its floor.
        int toggleLabelWidth = 150;
        int toggleLabelHeight = 20;
        ipv4AdvanceSettingToggleLabel.setMinimumSize(new Dimension(toggleLabelWidth, toggleLabelHeight));
        ipv4AdvanceSettingToggleLabel.setMinimumSize(new Dimension(toggleLabelWidth, toggleLabelHeight));
        ipv4AdvanceSettingToggleLabel.setMinimumSize(new Dimension(toggleLabelWidth, toggleLabelHeight));
        ipv6AdvanceSettingToggleLabel.setMinimumSize(new Dimension(toggleLabelWidth, toggleLabelHeight));
        ipv6AdvanceSettingToggleLabel.setMinimumSize(new Dimension(toggleLabelWidth, toggleLabelHeight));
        ipv6AdvanceSettingToggleLabel.setMinimumSize(new Dimension(toggleLabelWidth, toggleLabelHeight));
        int textFieldWidth = 150;
        int textFieldHeight = 20;
        generalHostnameTextField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        generalMACTextField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        generalVLANIDTextField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        generalRMCPPortTextField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        ipv4AddressTextField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        ipv4SubnetMaskTextField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        ipv4GatewayTextField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        ipv4PrimaryDNSTextField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        ipv4SecondaryDNSTextField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        ipv6AddressTextField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        ipv6RoutePrefixTextField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        ipv6RouteAddressTextField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        ipv6DNSTextField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        ipv6DUIDTextField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        // The DUID field and both combo boxes also get a maximum equal to their minimum, which
        // pins them at 150 by 20 under a layout that honors maximum sizes.
        ipv6DUIDTextField.setMaximumSize(new Dimension(textFieldWidth, textFieldHeight));
        ipv6RoutePrefixTextField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        ipv6RouteAddressTextField.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        ipv6AddressListComboBox.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        ipv6StaticRouteComboBox.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
        ipv6AddressListComboBox.setMaximumSize(new Dimension(textFieldWidth, textFieldHeight));
        ipv6StaticRouteComboBox.setMaximumSize(new Dimension(textFieldWidth, textFieldHeight));
        generalVLANToggleButton.setMinimumSize(new Dimension(30, 20));
        // Enable switches share a 57 by 20 minimum size. The later VLAN call here replaces the 30
        // by 20 minimum set a few lines above.
        int toggleBtnWidth = 57;
        int toggleBtnHeight = 20;
        ipv4EnableToggleButton.setMinimumSize(new Dimension(toggleBtnWidth, toggleBtnHeight));
        ipv6EnableToggleButton.setMinimumSize(new Dimension(toggleBtnWidth, toggleBtnHeight));
        ipv6AutoConfigToggleButton.setMinimumSize(new Dimension(toggleBtnWidth, toggleBtnHeight));
        ipv6StaticRouteToggleButton.setMinimumSize(new Dimension(toggleBtnWidth, toggleBtnHeight));
        generalVLANToggleButton.setMinimumSize(new Dimension(toggleBtnWidth, toggleBtnHeight));
    }

    private void setComponentsFontAndText() {
        // Titles use bold 12-point text in the font family passed to the constructor. If that
        // family is not installed, AWT substitutes its logical Dialog font.
        int titleFontSize = 12;
        ipv4TitleLabel.setFont(new Font(defaultFont, Font.BOLD, titleFontSize));
        ipv4AdvanceSettingLabel.setFont(new Font(defaultFont, Font.BOLD, titleFontSize));
        ipv6TitleLabel.setFont(new Font(defaultFont, Font.BOLD, titleFontSize));
        ipv6AdvanceSettingLabel.setFont(new Font(defaultFont, Font.BOLD, titleFontSize));
        generalTitleLabel.setFont(new Font(defaultFont, Font.BOLD, titleFontSize));
        generalDedicatedTitleLabel.setFont(new Font(defaultFont, Font.BOLD, titleFontSize));
        generalShareTitleLabel.setFont(new Font(defaultFont, Font.BOLD, titleFontSize));
        ipv4EnableToggleButton.setFont(defaultFont);
        ipv6EnableToggleButton.setFont(defaultFont);
        ipv6AutoConfigToggleButton.setFont(defaultFont);
        ipv6StaticRouteToggleButton.setFont(defaultFont);
        generalVLANToggleButton.setFont(defaultFont);
        ipv4TitleLabel.setText("IPv4");
        ipv4AddressLabel.setText("IP Address");
        ipv4SubnetMaskLabel.setText("Subnet Mask");
        ipv4GatewayAddressLabel.setText("Gateway");
        ipv4AdvanceSettingLabel.setText("Advanced Settings");
        ipv4PrimaryDNSLabel.setText("DNS Server1 IP");
        ipv4SecondaryDNSLabel.setText("DNS Server2 IP");
        ipv6TitleLabel.setText("IPv6");
        ipv6DHCPLabel.setText("DHCP");
        ipv6AddressLabel.setText("IPv6 Address");
        ipv6AddressListLabel.setText("Address List");
        ipv6AdvanceSettingLabel.setText("Advanced Settings");
        ipv6AutoConfigLabel.setText("Auto Configuration");
        ipv6DNSLabel.setText("DNS Server IP");
        ipv6DUIDLabel.setText("DUID");
        ipv6StaticRouteLabel.setText("Enable Static Route");
        ipv6StaticRouteListLabel.setText("Static Route List");
        ipv6PrefixRouteLabel.setText("Prefix to Route");
        ipv6RouteAddressLabel.setText("Router Address");
        generalTitleLabel.setText("General");
        generalHostnameLabel.setText("Hostname");
        generalMACLabel.setText("MAC Address");
        generalVLANLabel.setText("VLAN");
        generalVLANIDLabel.setText("VLAN ID");
        generalLANInterfaceLabel.setText("LAN Interface");
        generalRMCPPortLabel.setText("RMCP Port");
        generalActiveInterfaceLabel.setText("Active Interface");
        // The status value labels start with these texts, and reload replaces each one with the
        // controller's current value.
        generalActiveInterfaceValueLabel.setText("Dedicated");
        generalDedicatedTitleLabel.setText("Dedicated");
        generalDedicatedLinkLabel.setText("Link");
        generalDedicatedStatusLabel.setText("Status");
        generalDedicatedStatusValueLabel.setText("Connected");
        generalDedicatedSpeedLabel.setText("Speed");
        generalDedicatedSpeedValueLabel.setText("1G");
        generalDedicatedDuplexLabel.setText("Duplex");
        generalDedicatedDuplexValueLabel.setText("Full Duplex");
        generalShareTitleLabel.setText("Share");
        generalShareStatusLabel.setText("Status");
        generalShareStatusValueLabel.setText("Disconnected");
        generalShareSpeedLabel.setText("Speed");
        generalShareSpeedValueLabel.setText("Unknown");
        generalShareDuplexLabel.setText("Duplex");
        generalShareDuplexValueLabel.setText("Unknown");
        ipv4DHCPRadioButton.setText("Obtain an IP address automatically (use DHCP)");
        ipv4StaticIPRadioButton.setText("Use the following IP address");
        ipv6DHCPDisableRadioButton.setText("DHCPv6 Disabled");
        ipv6DHCPStatelessRadioButton.setText("DHCPv6 Stateless");
        ipv6StatefulRadioButton.setText("DHCPv6 Stateful");
        generalDedicatedRadioButton.setText("Dedicated");
        generalShareRadioButton.setText("Share");
        generalFailoverRadioButton.setText("Failover");
    }

    private void setComponentsIcon() {
        ipv4AdvanceSettingLabel.setIcon(advIcon);
        ipv4AdvanceSettingToggleLabel.setIcon(addIcon);
        ipv6AdvanceSettingLabel.setIcon(advIcon);
        ipv6AdvanceSettingToggleLabel.setIcon(addIcon);
        ipv6AddressAddButton.setIcon(addDevIcon);
        ipv6AddressDelButton.setIcon(delDevIcon);
        ipv6RouteListDelButton.setIcon(delDevIcon);
    }

    private void setComponentsListener() {
        // The switch listener receives the new state as a Boolean. Passing false as the second
        // argument leaves the switch itself enabled, so the user can turn the section back on. The
        // same state is stored in the controller's properties.
        ipv4EnableToggleButton.addSwitchListener(e -> {
            setIPv4PanelEnable(e.booleanValue(), false);
            controller.getProperties().setIPv4Enable(e.booleanValue());
        });
        ipv6EnableToggleButton.addSwitchListener(e -> {
            setIPv6PanelEnable(e.booleanValue(), false);
            controller.getProperties().setIPv6Enable(e.booleanValue());
        });
        // Auto configuration only updates the stored flag and does not enable or disable any other
        // control.
        ipv6AutoConfigToggleButton
                .addSwitchListener(e -> controller.getProperties().setIPv6EnableAutoConfig(e.booleanValue()));
        // The static route switch enables or disables the route list, both route fields and the
        // route delete button, and stores the flag.
        ipv6StaticRouteToggleButton.addSwitchListener(e -> {
            setRouterPanelEnable(e.booleanValue());
            controller.getProperties().setIPv6EnableStaticRoute(e.booleanValue());
        });
        // The VLAN ID field follows the VLAN switch. reload applies the same rule from the stored
        // flag.
        generalVLANToggleButton.addSwitchListener(e -> {
            generalVLANIDTextField.setEnabled(e.booleanValue());
            controller.getProperties().setGeneralEnableVLAN(e.booleanValue());
        });
        // Index 0 of each combo box is the list header, so entries are offset by one.
        ipv6AddressListComboBox.addActionListener(e -> {
            // The index is -1 when nothing is selected and 0 for the header; in both cases the
            // field is cleared. Otherwise entry n is read from list index n-1, so picking the
            // third row (index 3) loads address list element 2. The popup is then cleared, and
            // both add/delete buttons are deselected, which drops any pending add or delete
            // through their item listeners. Finally the field is widened to fit the text.
            int selectedIdx = ipv6AddressListComboBox.getSelectedIndex();
            ipv6AddressTextField.setText(selectedIdx <= 0 ? "" :
                    controller.getProperties().getIPv6AddressList().get(selectedIdx - 1));
            setPopupVisible(ipv6AddressTextField, ipv6AddressPopup, false, INVALID_IPV6_ADDRESS);
            ipv6AddressAddButton.setSelected(false);
            ipv6AddressDelButton.setSelected(false);
            resizeTextfield(ipv6AddressTextField);
        });
        ipv6StaticRouteComboBox.addActionListener(e -> {
            int selectedIdx = ipv6StaticRouteComboBox.getSelectedIndex();
            // The prefix list and the router address list are read at the same index, so each
            // combo row stands for one prefix/router pair, and the combo box shows only the
            // prefixes.
            ipv6RoutePrefixTextField.setText(selectedIdx <= 0 ? "" :
                    controller.getProperties().getIPv6PrefixRouteList().get(selectedIdx - 1));
            ipv6RouteAddressTextField.setText(selectedIdx <= 0 ? "" :
                    controller.getProperties().getIPv6RouterAddressList().get(selectedIdx - 1));
            setPopupVisible(ipv6RoutePrefixTextField, ipv6RoutePrefixPopup, false, INVALID_IPV6_ROUTE_PREFIX);
            setPopupVisible(ipv6RouteAddressTextField, ipv6RouteAddressPopup, false, INVALID_IPV6_ROUTE_ADDRESS);
            resizeTextfield(ipv6RoutePrefixTextField);
            resizeTextfield(ipv6RouteAddressTextField);
        });
        // One listener handles all radio buttons by comparing the event source. The mode numbers
        // written here are the same ones reload reads back: IPv4 DHCP 2 and static 1; IPv6
        // disabled 2, stateless 0 and stateful 1; LAN dedicated 0, share 1 and failover 2.
        // Changing either side alone would make reload select the wrong button.
        ActionListener radioButtonListener = e -> {
            if (e.getSource() == ipv4DHCPRadioButton) {
                controller.getProperties().setIPv4DhcpMode(2);
                // Choosing DHCP disables the static address, mask, gateway and DNS fields, and
                // choosing static enables them. Their values stay in the fields and in the
                // properties.
                setIPv4StaticConfigEnabled(false);
            } else if (e.getSource() == ipv4StaticIPRadioButton) {
                controller.getProperties().setIPv4DhcpMode(1);
                setIPv4StaticConfigEnabled(true);
            } else if (e.getSource() == ipv6DHCPDisableRadioButton) {
                controller.getProperties().setIPv6DhcpMode(2);
            } else if (e.getSource() == ipv6DHCPStatelessRadioButton) {
                controller.getProperties().setIPv6DhcpMode(0);
            } else if (e.getSource() == ipv6StatefulRadioButton) {
                controller.getProperties().setIPv6DhcpMode(1);
            } else if (e.getSource() == generalDedicatedRadioButton) {
                controller.getProperties().setGeneralLanInterfaceMode(0);
            } else if (e.getSource() == generalShareRadioButton) {
                controller.getProperties().setGeneralLanInterfaceMode(1);
            } else if (e.getSource() == generalFailoverRadioButton) {
                controller.getProperties().setGeneralLanInterfaceMode(2);
            }
        };
        ipv4DHCPRadioButton.addActionListener(radioButtonListener);
        ipv4StaticIPRadioButton.addActionListener(radioButtonListener);
        ipv6DHCPDisableRadioButton.addActionListener(radioButtonListener);
        ipv6DHCPStatelessRadioButton.addActionListener(radioButtonListener);
        ipv6StatefulRadioButton.addActionListener(radioButtonListener);
        generalDedicatedRadioButton.addActionListener(radioButtonListener);
        generalShareRadioButton.addActionListener(radioButtonListener);
        generalFailoverRadioButton.addActionListener(radioButtonListener);
        // A click on the section header, the plus/minus label or the open advanced panel itself
        // toggles that section. The flag is flipped at once, and the icon and visibility changes
        // are queued with invokeLater. The spacer is visible only when both flags are true; for
        // example, opening IPv6 while IPv4 is already open shows it, and closing either section
        // hides it again.
        MouseListener advancePanelMouseListener = new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                Object obj = e.getSource();
                if (obj.equals(ipv4AdvanceSettingLabel) || obj.equals(ipv4AdvanceSettingToggleLabel)
                        || obj.equals(ipv4SettingAdvancedPanel)) {
                    ipv4AdvanceEnable = !ipv4AdvanceEnable;
                    SwingUtilities.invokeLater(() -> {
                        ipv4AdvanceSettingToggleLabel.setIcon(ipv4AdvanceEnable ? minusIcon : addIcon);
                        ipv4ExtensionComponent.setVisible(ipv4AdvanceEnable & ipv6AdvanceEnable);
                        ipv4SettingAdvancedPanel.setVisible(ipv4AdvanceEnable);
                        // Only the IPv4 branch invalidates and repaints the whole panel after a
                        // toggle; the IPv6 branch relies on the visibility change alone.
                        instance.invalidate();
                        instance.repaint();
                    });
                } else if (obj.equals(ipv6AdvanceSettingLabel) || obj.equals(ipv6AdvanceSettingToggleLabel)
                        || obj.equals(ipv6SettingAdvancedPanel)) {
                    ipv6AdvanceEnable = !ipv6AdvanceEnable;
                    SwingUtilities.invokeLater(() -> {
                        ipv6AdvanceSettingToggleLabel.setIcon(ipv6AdvanceEnable ? minusIcon : addIcon);
                        ipv4ExtensionComponent.setVisible(ipv6AdvanceEnable & ipv4AdvanceEnable);
                        ipv6SettingAdvancedPanel.setVisible(ipv6AdvanceEnable);
                    });
                }
            }

            @Override
            public void mousePressed(MouseEvent mouseEvent) {}

            @Override
            public void mouseReleased(MouseEvent mouseEvent) {}

            @Override
            public void mouseEntered(MouseEvent mouseEvent) {}

            @Override
            public void mouseExited(MouseEvent mouseEvent) {}
        };
        // Text fields are checked both when they lose focus and when they are clicked, so a field
        // is checked again each time the user clicks into it, not only when they leave it.
        FocusListener textFieldFocusLostListener = new FocusListener() {
            @Override
            public void focusLost(FocusEvent e) {
                checkTextField(e);
            }

            @Override
            public void focusGained(FocusEvent e) {}
        };
        MouseListener textFieldMouseClickedListener = new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                checkTextField(e);
            }

            @Override
            public void mousePressed(MouseEvent mouseEvent) {}

            @Override
            public void mouseReleased(MouseEvent mouseEvent) {}

            @Override
            public void mouseEntered(MouseEvent mouseEvent) {}

            @Override
            public void mouseExited(MouseEvent mouseEvent) {}
        };
        ipv4AdvanceSettingLabel.addMouseListener(advancePanelMouseListener);
        ipv4AdvanceSettingToggleLabel.addMouseListener(advancePanelMouseListener);
        ipv4SettingAdvancedPanel.addMouseListener(advancePanelMouseListener);
        ipv6AdvanceSettingLabel.addMouseListener(advancePanelMouseListener);
        ipv6AdvanceSettingToggleLabel.addMouseListener(advancePanelMouseListener);
        ipv6SettingAdvancedPanel.addMouseListener(advancePanelMouseListener);
        // Only the editable fields are registered. The read-only DUID, MAC and RMCP fields are
        // not, which keeps them out of checkTextField.
        ipv4AddressTextField.addFocusListener(textFieldFocusLostListener);
        ipv4SubnetMaskTextField.addFocusListener(textFieldFocusLostListener);
        ipv4GatewayTextField.addFocusListener(textFieldFocusLostListener);
        ipv4PrimaryDNSTextField.addFocusListener(textFieldFocusLostListener);
        ipv4SecondaryDNSTextField.addFocusListener(textFieldFocusLostListener);
        ipv6DNSTextField.addFocusListener(textFieldFocusLostListener);
        ipv6AddressTextField.addFocusListener(textFieldFocusLostListener);
        ipv6RoutePrefixTextField.addFocusListener(textFieldFocusLostListener);
        ipv6RouteAddressTextField.addFocusListener(textFieldFocusLostListener);
        generalHostnameTextField.addFocusListener(textFieldFocusLostListener);
        generalVLANIDTextField.addFocusListener(textFieldFocusLostListener);
        ipv4AddressTextField.addMouseListener(textFieldMouseClickedListener);
        ipv4SubnetMaskTextField.addMouseListener(textFieldMouseClickedListener);
        ipv4GatewayTextField.addMouseListener(textFieldMouseClickedListener);
        ipv4PrimaryDNSTextField.addMouseListener(textFieldMouseClickedListener);
        ipv4SecondaryDNSTextField.addMouseListener(textFieldMouseClickedListener);
        ipv6DNSTextField.addMouseListener(textFieldMouseClickedListener);
        ipv6AddressTextField.addMouseListener(textFieldMouseClickedListener);
        ipv6RoutePrefixTextField.addMouseListener(textFieldMouseClickedListener);
        ipv6RouteAddressTextField.addMouseListener(textFieldMouseClickedListener);
        generalHostnameTextField.addMouseListener(textFieldMouseClickedListener);
        generalVLANIDTextField.addMouseListener(textFieldMouseClickedListener);
        // Add and delete are mutually exclusive:
        // selecting one deselects the other, and that fires the other's DESELECTED branch, which
        // drops its pending value.
        ipv6AddressAddButton.addItemListener(e -> {
            // On selection the current text becomes the pending add, and any pending delete is
            // cleared. The value is captured at this moment only: later edits to the field do not
            // update it until the button is selected again. Selecting a button also clears the
            // add/delete error.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                ipv6AddressAddButton.setIcon(this.addDevCheckedIcon);
                ipv6AddressDelButton.setIcon(this.delDevIcon);
                ipv6AddressDelButton.setSelected(false);
                ipv6AddressDelButton.setBorder(new EmptyBorder(2, 2, 2, 2));
                controller.getProperties().setIPv6AddressPendingAdd(ipv6AddressTextField.getText());
                controller.getProperties().clearIPv6AddressPendingDel();
                errCodeRecorderSet.remove(INVALID_IPV6_ADD_DEL);
            } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                ipv6AddressAddButton.setIcon(addDevIcon);
                controller.getProperties().clearIPv6AddressPendingAdd();
                if (!ipv6AddressDelButton.isSelected() && !ipv6AddressTextField.getText().isEmpty())
                    errCodeRecorderSet.remove(INVALID_IPV6_ADD_DEL);
            }
        });
        // The delete button works the same way as add, with the roles swapped. While it is
        // selected, its border insets change to 2, -2, 0, 0, and deselecting restores 2 on every
        // side.
        ipv6AddressDelButton.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                ipv6AddressDelButton.setIcon(this.delDevCheckedIcon);
                ipv6AddressAddButton.setIcon(this.addDevIcon);
                ipv6AddressAddButton.setSelected(false);
                ipv6AddressDelButton.setBorder(new EmptyBorder(2, -2, 0, 0));
                controller.getProperties().setIPv6AddressPendingDel(ipv6AddressTextField.getText());
                controller.getProperties().clearIPv6AddressPendingAdd();
                errCodeRecorderSet.remove(INVALID_IPV6_ADD_DEL);
            } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                ipv6AddressDelButton.setIcon(delDevIcon);
                ipv6AddressDelButton.setBorder(new EmptyBorder(2, 2, 2, 2));
                controller.getProperties().clearIPv6AddressPendingDel();
                if (!ipv6AddressAddButton.isSelected() && !ipv6AddressTextField.getText().isEmpty())
                    errCodeRecorderSet.remove(INVALID_IPV6_ADD_DEL);
            }
        });
        // Selecting the route delete button immediately clears the selected pair in both route
        // lists, at combo index minus one. Nothing happens when the header row is selected.
        // Deselecting puts the pair back from the saved profile, so the delete button works as a
        // reversible mark rather than a separate pending value.
        ipv6RouteListDelButton.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                ipv6RouteListDelButton.setIcon(this.delDevCheckedIcon);
                ipv6RouteListDelButton.setBorder(new EmptyBorder(2, -2, 0, 0));
                if (ipv6StaticRouteComboBox.getSelectedIndex() > 0) {
                    controller.getProperties().clearIPv6RouteAddressList(ipv6StaticRouteComboBox.getSelectedIndex() - 1);
                    controller.getProperties().clearIPv6PrefixRouteList(ipv6StaticRouteComboBox.getSelectedIndex() - 1);
                }
            } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                ipv6RouteListDelButton.setIcon(this.delDevIcon);
                ipv6RouteListDelButton.setBorder(new EmptyBorder(2, 2, 2, 2));
                if (ipv6StaticRouteComboBox.getSelectedIndex() > 0) {
                    // Restore the route entry from the saved profile.
                    int index = ipv6StaticRouteComboBox.getSelectedIndex() - 1;
                    controller.getProperties().setIPv6RouterAddressList(controller.getProfile().retrieve()
                            .getIPv6RouterAddressList().get(index), index);
                    controller.getProperties().setIPv6PrefixRouteList(controller.getProfile().retrieve()
                            .getIPv6PrefixRouteList().get(index), index);
                }
            }
        });
    }

    public NetworkSettingView(ComboTabListener listener, String font) {
        // The progress window is built once here and reused for every loading and saving cycle.
        popupWindow = new SWindow(EvriVex_2.getInstance());
        comboTabListener = listener;
        defaultFont = font;
        // The steps run in a fixed order: components are added to their layouts first, defaults,
        // colors, sizes, texts and icons follow, and listeners are attached last, once every
        // component they touch is configured.
        setComponentsLayout();
        setComponentMisc();
        setComponentsColor();
        setComponentsSize();
        setComponentsFontAndText();
        setComponentsIcon();
        setComponentsListener();
    }

    public void init(CSession session) {
        // The view loads nothing by itself. After construction, init must be called to give the
        // controller its session and let it configure itself, before any load or save can work.
        controller.setControlSession(session);
        controller.setControllerConfig();
    }

    private void setIPv4PanelEnable(boolean enable, boolean setToggleSwitch) {
        // When setToggleSwitch is false, the switch keeps its own enabled state, which lets the
        // user toggle the section without disabling the switch. The static fields are enabled only
        // if the section is enabled and static mode is selected; for example, enabling IPv4 while
        // DHCP is selected leaves them disabled.
        ipv4EnableToggleButton.setEnabled(setToggleSwitch ? enable : ipv4EnableToggleButton.isEnabled());
        ipv4DHCPRadioButton.setEnabled(enable);
        ipv4StaticIPRadioButton.setEnabled(enable);
        setIPv4StaticConfigEnabled((enable && ipv4StaticIPRadioButton.isSelected()));
    }

    private void setIPv6PanelEnable(boolean enable, boolean setToggleSwitch) {
        // This enables or disables every IPv6 input, including the route controls, whatever the
        // static-route switch says. reload calls setRouterPanelEnable right after this method so
        // that the route switch decides the route controls. DUID is not touched because it is
        // never editable.
        ipv6EnableToggleButton.setEnabled(setToggleSwitch ? enable : ipv6EnableToggleButton.isEnabled());
        ipv6DHCPDisableRadioButton.setEnabled(enable);
        ipv6DHCPStatelessRadioButton.setEnabled(enable);
        ipv6StatefulRadioButton.setEnabled(enable);
        ipv6AddressTextField.setEnabled(enable);
        ipv6DNSTextField.setEnabled(enable);
        ipv6RoutePrefixTextField.setEnabled(enable);
        ipv6RouteAddressTextField.setEnabled(enable);
        ipv6AddressListComboBox.setEnabled(enable);
        ipv6StaticRouteComboBox.setEnabled(enable);
        ipv6AutoConfigToggleButton.setEnabled(enable);
        ipv6StaticRouteToggleButton.setEnabled(enable);
        ipv6AddressAddButton.setEnabled(enable);
        ipv6AddressDelButton.setEnabled(enable);
        ipv6RouteListDelButton.setEnabled(enable);
    }

    private void setRouterPanelEnable(boolean enable) {
        ipv6StaticRouteComboBox.setEnabled(enable);
        ipv6RoutePrefixTextField.setEnabled(enable);
        ipv6RouteAddressTextField.setEnabled(enable);
        ipv6RouteListDelButton.setEnabled(enable);
    }

    private void setGeneralPanelEnable(boolean enable) {
        // MAC and RMCP are read-only and are not listed. The VLAN ID field is also absent, because
        // its state follows the VLAN switch instead.
        generalHostnameTextField.setEnabled(enable);
        generalVLANToggleButton.setEnabled(enable);
        generalDedicatedRadioButton.setEnabled(enable);
        generalShareRadioButton.setEnabled(enable);
        generalFailoverRadioButton.setEnabled(enable);
    }

    private void setIPv4StaticConfigEnabled(boolean enabled) {
        ipv4AddressTextField.setEnabled(enabled);
        ipv4SubnetMaskTextField.setEnabled(enabled);
        ipv4GatewayTextField.setEnabled(enabled);
        ipv4PrimaryDNSTextField.setEnabled(enabled);
        ipv4SecondaryDNSTextField.setEnabled(enabled);
    }

    private void disableWholePage() {
        // Passing true also disables both enable switches, so nothing on the page can be changed
        // while a load or save runs. reload turns them back on.
        setIPv4PanelEnable(false, true);
        setIPv6PanelEnable(false, true);
        setGeneralPanelEnable(false);
    }

    private void checkTextField(ComponentEvent e) {
        // The cast holds because this method is registered only on JTextField instances. Most
        // branches pass the text to a properties setter that returns false when it rejects the
        // value, and that result decides whether the field's popup is shown or hidden.
        JTextField textfield = (JTextField) e.getSource();
        String input = textfield.getText();
        if (textfield.equals(ipv4AddressTextField)) {
            boolean invalidInput = !controller.getProperties().setIPv4Address(input);
            setPopupVisible(ipv4AddressTextField, ipv4AddressPopup, invalidInput, INVALID_IPV4_ADDRESS);
        } else if (textfield.equals(ipv4SubnetMaskTextField)) {
            boolean invalidInput = !controller.getProperties().setIPv4SubMask(input);
            setPopupVisible(ipv4SubnetMaskTextField, ipv4SubnetMaskPopup, invalidInput, INVALID_IPV4_SUBMASK);
        } else if (textfield.equals(ipv4GatewayTextField)) {
            boolean invalidInput = !controller.getProperties().setIPv4Gateway(input);
            setPopupVisible(ipv4GatewayTextField, ipv4GatewayPopup, invalidInput, INVALID_IPV4_GATEWAY);
        } else if (textfield.equals(ipv4PrimaryDNSTextField)) {
            // The extra true argument is passed to both IPv4 DNS setters but not to the IPv6 DNS
            // setter below.
            boolean invalidInput = !controller.getProperties().setIPv4PrimaryDNSServer(input, true);
            setPopupVisible(ipv4PrimaryDNSTextField, ipv4PrimaryDNSPopup, invalidInput, INVALID_IPV4_PRIMARY_DNS);
        } else if (textfield.equals(ipv4SecondaryDNSTextField)) {
            boolean invalidInput = !controller.getProperties().setIPv4SecondaryDNSServer(input, true);
            setPopupVisible(ipv4SecondaryDNSTextField, ipv4SecondaryDNSPopup, invalidInput, INVALID_IPV4_SECONDARY_DNS);
        } else if (textfield.equals(ipv6DNSTextField)) {
            boolean invalidInput = !controller.getProperties().setIPv6DNSServer(input);
            setPopupVisible(ipv6DNSTextField, ipv6DNSPopup, invalidInput, INVALID_IPV6_DNS);
        } else if (textfield.equals(ipv6AddressTextField)) {
            // The IPv6 address is checked here with NetworkSettingUtility, which must accept both
            // the address and its prefix, but it is not stored; only the add/delete buttons turn
            // it into a pending change. Non-empty text with neither button selected records
            // INVALID_IPV6_ADD_DEL, which has no popup but still blocks saving. Empty text clears
            // both the popup and that code.
            if (!input.isEmpty()) {
                if (NetworkSettingUtility.isValidIPv6(input, true)
                        && NetworkSettingUtility.isValidIPv6Prefix(input)) {
                    // No popup showing means the code is not in the set either, because
                    // setPopupVisible adds and removes the two together, so skipping the hide call
                    // changes nothing.
                    if (!ipv6AddressPopup.isPopupEmpty())
                        setPopupVisible(ipv6AddressTextField, ipv6AddressPopup, false, INVALID_IPV6_ADDRESS);
                } else {
                    setPopupVisible(ipv6AddressTextField, ipv6AddressPopup, true, INVALID_IPV6_ADDRESS);
                }
                if (!ipv6AddressAddButton.isSelected() && !ipv6AddressDelButton.isSelected())
                    errCodeRecorderSet.add(INVALID_IPV6_ADD_DEL);
            } else {
                setPopupVisible(ipv6AddressTextField, ipv6AddressPopup, false, INVALID_IPV6_ADDRESS);
                errCodeRecorderSet.remove(INVALID_IPV6_ADD_DEL);
            }
        } else if (textfield.equals(ipv6RoutePrefixTextField)) {
            // Route fields are stored only when a real route row is selected, at combo index minus
            // one. With the header selected, edits are neither stored nor checked.
            if (ipv6StaticRouteComboBox.getSelectedIndex() > 0) {
                boolean invalidInput = !controller.getProperties().setIPv6PrefixRouteList(input,
                        this.ipv6StaticRouteComboBox.getSelectedIndex() - 1);
                setPopupVisible(this.ipv6RoutePrefixTextField, this.ipv6RoutePrefixPopup, invalidInput,
                        INVALID_IPV6_ROUTE_PREFIX);
            }
        } else if (textfield.equals(ipv6RouteAddressTextField)) {
            if (ipv6StaticRouteComboBox.getSelectedIndex() > 0) {
                boolean invalidInput = !controller.getProperties().setIPv6RouterAddressList(input,
                        ipv6StaticRouteComboBox.getSelectedIndex() - 1);
                setPopupVisible(ipv6RouteAddressTextField, ipv6RouteAddressPopup, invalidInput,
                        INVALID_IPV6_ROUTE_ADDRESS);
            }
        } else if (textfield.equals(generalHostnameTextField)) {
            // Hostname is stored without any check result, so it never shows a popup or records an
            // error code.
            controller.getProperties().setGeneralHostname(input);
        } else if (textfield.equals(generalVLANIDTextField)) {
            boolean invalidInput = !controller.getProperties().setGeneralVLANID(input);
            setPopupVisible(generalVLANIDTextField, generalVLANIDPopup, invalidInput, INVALID_VLAN_ID);
        }
    }

    private String getAdditionalAlert() {
        // Builds extra warnings that toolbarAction appends to the save confirmation. The IPv4
        // warning needs static mode and an address that differs from the saved profile. The IPv6
        // warning needs IPv4 off, IPv6 on, and a pending address add or delete. Both checks are
        // independent, so both paragraphs can appear, each after a blank line.
        String additionalAlert = "";
        if (controller.getProperties().isIPv4StaticMode()
                && controller.getProperties().isIPv4AddressChanged(controller.getProfile().retrieve()))
            additionalAlert +=
                    "\r\n\r\nIf IPv4 address is changed, session will be disconnected.\r\nYou have to reconnect with new IP address later.";
        if (!controller.getProperties().isIPv4Enable() && controller.getProperties().isIPv6Enable() && (
                controller.getProperties().isIPv6AddressPendingAddChanged() || controller.getProperties()
                        .isIPv6AddressPendingDelChanged()))
            additionalAlert +=
                    "\r\n\r\nIf IPv6 address is changed, session will be disconnected.\r\nYou have to reconnect with new IP address later.";
        return additionalAlert;
    }

    private void resizeTextfield(JTextField textfield) {
        (new Thread(() -> {
            try {
                SwingUtilities.invokeAndWait(() -> {
                    int preferredWidth = (textfield.getText().length() + 1) * 6;
                    if (preferredWidth < textfield.getMinimumSize().width)
                        preferredWidth = textfield.getMinimumSize().width;
                    textfield.setSize(preferredWidth, textfield.getMinimumSize().height);
                });
            } catch (InvocationTargetException | InterruptedException except) {
                except.printStackTrace();
            }
        })).start();
    }

    private void clearPopups() {
        // Hides every field popup and removes each of their codes from the error set.
        // INVALID_IPV6_ADD_DEL has no popup and is not affected here.
        setPopupVisible(ipv4AddressTextField, ipv4AddressPopup, false, INVALID_IPV4_ADDRESS);
        setPopupVisible(ipv4SubnetMaskTextField, ipv4SubnetMaskPopup, false, INVALID_IPV4_SUBMASK);
        setPopupVisible(ipv4GatewayTextField, ipv4GatewayPopup, false, INVALID_IPV4_GATEWAY);
        setPopupVisible(ipv4PrimaryDNSTextField, ipv4PrimaryDNSPopup, false, INVALID_IPV4_PRIMARY_DNS);
        setPopupVisible(ipv4SecondaryDNSTextField, ipv4SecondaryDNSPopup, false, INVALID_IPV4_SECONDARY_DNS);
        setPopupVisible(ipv6DNSTextField, ipv6DNSPopup, false, INVALID_IPV6_DNS);
        setPopupVisible(ipv6AddressTextField, ipv6AddressPopup, false, INVALID_IPV6_ADDRESS);
        setPopupVisible(ipv6RoutePrefixTextField, ipv6RoutePrefixPopup, false, INVALID_IPV6_ROUTE_PREFIX);
        setPopupVisible(ipv6RouteAddressTextField, ipv6RouteAddressPopup, false, INVALID_IPV6_ROUTE_ADDRESS);
        setPopupVisible(generalVLANIDTextField, generalVLANIDPopup, false, INVALID_VLAN_ID);
    }

    private void setPopupVisible(JComponent parent, PopupWrapper popup, boolean visible,
                                 Integer errorCode) {
        // The popup is created lazily and only once per wrapper. It is placed directly under the
        // field in screen coordinates: x is the field's screen x, and y is its screen y plus its
        // height. getLocationOnScreen throws if the field is not showing, so this path requires a
        // displayed parent. Showing also turns the field text red and records the code.
        if (visible) {
            if (popup.isPopupEmpty()) {
                JLabel label = new JLabel(errCodeMappingMap.get(errorCode));
                JPanel panel = new JPanel();
                label.setForeground(Color.WHITE);
                panel.setBackground(new Color(255, 148, 148));
                panel.add(label);
                popup.setPopup(PopupFactory.getSharedInstance().getPopup(parent, panel, parent.getLocationOnScreen().x,
                        (parent.getLocationOnScreen()).y + parent.getSize().height));
            }
            popup.instance.show();
            parent.setForeground(Color.RED);
            errCodeRecorderSet.add(errorCode);
        } else {
            if (!popup.isPopupEmpty()) {
                // The Popup is set to null after hide because a Popup from PopupFactory must not
                // be shown again once hidden; the next error builds a new one. Hiding restores
                // black text and removes the code.
                popup.instance.hide();
                popup.instance = null;
            }
            parent.setForeground(Color.BLACK);
            errCodeRecorderSet.remove(errorCode);
        }
    }

    private boolean reload() {
        // The controller updates its properties first, then every widget is filled from them.
        // Switches, radio buttons and texts come first, then the combo boxes are rebuilt, then
        // enabled states are applied. Selecting radio buttons here does not fire their
        // ActionListeners, so reload never writes modes back.
        controller.update();
        ipv4EnableToggleButton.setActivated(controller.getProperties().isIPv4Enable());
        ipv6EnableToggleButton.setActivated(controller.getProperties().isIPv6Enable());
        ipv6AutoConfigToggleButton.setActivated(controller.getProperties().isIPv6AutoConfigEnable());
        ipv6StaticRouteToggleButton.setActivated(controller.getProperties().isIPv6StaticRouteEnable());
        generalVLANToggleButton.setActivated(controller.getProperties().isGeneralVLANEnable());
        // These two follow the IPv6 switch's enabled state at this point, but setIPv6PanelEnable
        // further down sets both again from the IPv6 enable flag, so that later call decides their
        // final state.
        ipv6AutoConfigToggleButton.setEnabled(ipv6EnableToggleButton.isEnabled());
        ipv6StaticRouteToggleButton.setEnabled(ipv6EnableToggleButton.isEnabled());
        ipv4DHCPRadioButton.setSelected((controller.getProperties().getIpv4DhcpMode() == 2));
        ipv4StaticIPRadioButton.setSelected((controller.getProperties().getIpv4DhcpMode() == 1));
        ipv6DHCPDisableRadioButton.setSelected((controller.getProperties().getIpv6DhcpMode() == 2));
        ipv6DHCPStatelessRadioButton.setSelected((controller.getProperties().getIpv6DhcpMode() == 0));
        ipv6StatefulRadioButton.setSelected((controller.getProperties().getIpv6DhcpMode() == 1));
        generalDedicatedRadioButton.setSelected((controller.getProperties().getGeneralLanInterfaceMode() == 0));
        generalShareRadioButton.setSelected((controller.getProperties().getGeneralLanInterfaceMode() == 1));
        generalFailoverRadioButton.setSelected((controller.getProperties().getGeneralLanInterfaceMode() == 2));
        ipv4AddressTextField.setText(controller.getProperties().getIPv4Address());
        ipv4SubnetMaskTextField.setText(controller.getProperties().getIPv4SubMask());
        ipv4GatewayTextField.setText(controller.getProperties().getIPv4Gateway());
        ipv4PrimaryDNSTextField.setText(controller.getProperties().getIPv4PrimaryDNSServer());
        ipv4SecondaryDNSTextField.setText(controller.getProperties().getIPv4SecondaryDNSServer());
        ipv6DNSTextField.setText(controller.getProperties().getIPv6DNSServer());
        ipv6DUIDTextField.setText(controller.getProperties().getIPv6DUID());
        generalHostnameTextField.setText(controller.getProperties().getGeneralHostname());
        generalMACTextField.setText(controller.getProperties().getGeneralMACAddress());
        // A stored VLAN ID of "0" is shown as an empty field. Any other value is shown as it is.
        generalVLANIDTextField.setText(!controller.getProperties().getGeneralVLANID().equals("0") ?
                controller.getProperties().getGeneralVLANID() : "");
        generalVLANIDTextField.setEnabled(controller.getProperties().isGeneralVLANEnable());
        generalRMCPPortTextField.setText(controller.getProperties().getGeneralRMCPPort());
        // Both combo boxes are cleared and given a header at index 0 before the entries are added.
        // This keeps the rule that combo row n maps to list index n-1, which the combo and route
        // listeners and checkTextField depend on.
        ipv6AddressListComboBox.removeAllItems();
        ipv6StaticRouteComboBox.removeAllItems();
        ipv6AddressListComboBox.addItem(new WideComboBoxItem<>("IPv6 Address List"));
        ipv6StaticRouteComboBox.addItem(new WideComboBoxItem<>("IPv6 Static Route List"));
        controller.getProperties().getIPv6AddressList().forEach(s -> ipv6AddressListComboBox.addItem(new WideComboBoxItem<>(s)));
        controller.getProperties().getIPv6PrefixRouteList()
                .forEach(s -> ipv6StaticRouteComboBox.addItem(new WideComboBoxItem<>(s)));
        generalActiveInterfaceValueLabel.setText(controller.getProperties().getGeneralActiveInterface());
        generalDedicatedLinkValueLabel.setText(controller.getProperties().getGeneralDedicatedLinkMode());
        generalDedicatedStatusValueLabel.setText(controller.getProperties().getGeneralDedicatedStatus());
        generalDedicatedSpeedValueLabel.setText(controller.getProperties().getGeneralDedicatedSpeed());
        generalDedicatedDuplexValueLabel.setText(controller.getProperties().getGeneralDedicatedDuplex());
        generalShareStatusValueLabel.setText(controller.getProperties().getGeneralShareStatus());
        generalShareSpeedValueLabel.setText(controller.getProperties().getGeneralShareSpeed());
        generalShareDuplexValueLabel.setText(controller.getProperties().getGeneralShareDuplex());
        // Enabled states are applied in order: IPv4 and IPv6 panels, then route controls from the
        // static-route flag, which overrides the IPv6 panel call. The general panel is enabled
        // next, then each LAN radio button is limited by the interface support flags. Finally the
        // IPv4 switch is always enabled, and the IPv6 switch only when the protocol is supported.
        setIPv4PanelEnable(controller.getProperties().isIPv4Enable(), false);
        setIPv6PanelEnable(controller.getProperties().isIPv6Enable(), false);
        setRouterPanelEnable(controller.getProperties().isIPv6StaticRouteEnable());
        setGeneralPanelEnable(true);
        generalDedicatedRadioButton.setEnabled(controller.getProperties().isGeneralLanInterfaceDedicatedSupport());
        generalShareRadioButton.setEnabled(controller.getProperties().isGeneralLanInterfaceShareSupport());
        generalFailoverRadioButton.setEnabled(controller.getProperties().isGeneralLanInterfaceFailoverSupport());
        ipv4EnableToggleButton.setEnabled(true);
        ipv6EnableToggleButton.setEnabled(controller.getProperties().isIPv6ProtocolSupport());
        // Deselecting the three buttons fires their DESELECTED branches if they were on. That
        // drops pending IPv6 adds and deletes, and restores a route marked for deletion from the
        // profile.
        ipv6AddressAddButton.setSelected(false);
        ipv6AddressDelButton.setSelected(false);
        ipv6RouteListDelButton.setSelected(false);
        printProfile();
        return true;
    }

    private void printProfile() {
    }

    private void getRunningAction(boolean init) {
        // Both toolbar status calls run before the page is locked. Popups are cleared so that no
        // stale error text floats over the disabled page.
        comboTabListener.toolbarStatus(1);
        comboTabListener.toolbarStatus(2);
        clearPopups();
        disableWholePage();
        if (!init) {
            (new Thread(() -> {
                try {
                    SwingUtilities.invokeAndWait(() -> {
                        popupWindow.setMessage("Loading...", "", "");
                        popupWindow.setVisible(true);
                    });
                } catch (InvocationTargetException | InterruptedException e) {
                    e.printStackTrace();
                }
            })).start();
        }
    }

    private void setRunningAction() {
        // Unlike the load path, this keeps any popups and does not check an init flag. The
        // "Setting..." window is always shown.
        comboTabListener.toolbarStatus(2);
        disableWholePage();
        (new Thread(() -> {
            try {
                // The message is set on the worker thread, and only the window becomes visible on
                // the event thread.
                popupWindow.setMessage("Setting...", "", "");
                SwingUtilities.invokeAndWait(() -> popupWindow.setVisible(true));
            } catch (InvocationTargetException | InterruptedException e) {
                e.printStackTrace();
            }
        })).start();
    }

    private void getDoneAction(boolean init) {
        // After a normal load, the worker waits 1 second, shows "Done", and waits another second
        // before hiding the window, so the refreshed values appear about 2 seconds after this
        // call. In that final event-thread step, the toolbar status is set to 0, reload fills the
        // page and the panel repaints. The init branch skips the window and the delays.
        if (!init) {
            (new Thread(() -> {
                try {
                    Thread.sleep(1000L);
                    popupWindow.setMessage("Done", "", "");
                    Thread.sleep(1000L);
                    SwingUtilities.invokeAndWait(() -> {
                        popupWindow.setVisible(false);
                        comboTabListener.toolbarStatus(0);
                        reload();
                        instance.invalidate();
                        instance.repaint();
                    });
                } catch (InvocationTargetException | InterruptedException e) {
                    e.printStackTrace();
                }
            })).start();
        } else {
            (new Thread(() -> {
                try {
                    SwingUtilities.invokeAndWait(() -> {
                        comboTabListener.toolbarStatus(0);
                        reload();
                        instance.invalidate();
                        instance.repaint();
                    });
                } catch (InvocationTargetException | InterruptedException e) {
                    e.printStackTrace();
                }
            })).start();
        }
    }

    private void setDoneAction(boolean ipChanged) {
        // The value passed in from updateStatus is used as ipChanged. When true, a worker waits
        // 1.5 seconds, shows "Done", waits another 1.5 seconds, hides the window, then asks the
        // user to reconnect and closes the session.
        if (ipChanged) {
            (new Thread(() -> {
                try {
                    Thread.sleep(1500L);
                    popupWindow.setMessage("Done", "", "");
                    repaint();
                    Thread.sleep(1500L);
                    SwingUtilities.invokeAndWait(() -> popupWindow.setVisible(false));
                } catch (InterruptedException | InvocationTargetException e1) {
                    e1.printStackTrace();
                }
                // With "OK" as the only button, clicking it returns index 0, which equals
                // JOptionPane.OK_OPTION, while closing the dialog returns CLOSED_OPTION, which is
                // -1.
                Object[] options = {"OK"};
                int result = JOptionPane.showOptionDialog(ipv4SettingBasePanel,
                        "IP address has been changed. Please connect with new IP.", "", JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.INFORMATION_MESSAGE, null, options,
                        options[0]);
                // "OK" is the only option and closing the dialog counts the same, so any dismissal
                // ends the session.
                if (result == JOptionPane.OK_OPTION || result == JOptionPane.CLOSED_OPTION)
                    SwingUtilities.invokeLater(() -> EvriVex_2.getInstance().closeInactivatelySession());
            })).start();
        } else {
            // When the IP did not change, the calling thread sleeps 1 second and then asks the
            // controller to load again. That load goes through the running and done states and
            // ends in reload.
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            controller.load(false);
        }
    }

    @Override
    public void updateStatus(int status, boolean init) {
        // Maps status codes to phases: 0 ends a load, 1 ends a save (passing init on as
        // ipChanged), 2 starts a load and 3 starts a save. Any other value is ignored.
        if (status == 0) {
            getDoneAction(init);
        } else if (status == 1) {
            setDoneAction(init);
        } else if (status == 2) {
            getRunningAction(init);
        } else if (status == 3) {
            setRunningAction();
        }
    }

    @Override
    public void updateMessage(String message) {
    }

    @Override
    public void toolbarAction(int actionType) {
        // Action 4 loads with true and 3 loads with false. Action 1 is save, and any other action
        // type is ignored.
        if (actionType == 4) {
            controller.load(true);
        } else if (actionType == 3) {
            controller.load(false);
        } else if (actionType == 1) {
            // Save goes through three gates in order: any recorded error code shows the error
            // list, then the controller's protocol check must pass, then the user must confirm.
            if (errCodeRecorderSet.isEmpty()) {
                if (!controller.getProperties().isLanProtocolValid()) {
                    JOptionPane.showMessageDialog(this, "You can not both disable IPv4 and IPv6");
                } else {
                    // The buttons map to indices 0 for Yes and 1 for No. Only 0, which equals
                    // YES_OPTION, saves; No (1) and closing the dialog (-1) do nothing.
                    Object[] confirms = {"Yes", "No"};
                    String confirmationMessage = "Are you sure you want to SAVE the modified Network parameter(s)?" +
                            getAdditionalAlert();
                    // "No" is the preselected choice. Closing the dialog also skips the save.
                    int result = JOptionPane.showOptionDialog(ipv4SettingBasePanel, confirmationMessage, "",
                            JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                            confirms, confirms[1]);
                    if (result == JOptionPane.YES_OPTION)
                        controller.save();
                }
            } else {
                // Builds one line per recorded code from its mapped message. The codes come from a
                // HashSet, so the order of the lines is not fixed.
                StringBuffer stringBuffer = new StringBuffer();
                errCodeRecorderSet.forEach(k -> stringBuffer.append(errCodeMappingMap.get(k) + "\n"));
                JOptionPane.showMessageDialog(this, stringBuffer.toString(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * A mutable holder for a single Popup. The outer class reads and writes instance directly: it
     * shows and hides the popup through it and sets it back to null after hiding, so isPopupEmpty
     * tells whether a popup currently exists for the field.
     */
    private class PopupWrapper {
        public Popup instance = null;

        public void setPopup(Popup popup) {
            instance = popup;
        }

        public boolean isPopupEmpty() {
            return (instance == null);
        }
    }
}
