/*
 * Shows a modal Swing dialog in one of four modes chosen by constructor overload: password change,
 * new user with password, privilege choice or SOL setting choice. All modes share one
 * absolute-layout panel where the name label and name field, and the password fields and combo
 * boxes, occupy the same rectangles, so each constructor's setVisible calls decide which widget of
 * each pair shows. The constructor stores the mode in DlgType, and the OK handler switches on it
 * to validate input and fill the package-private result fields. After the modal dialog is hidden,
 * the caller checks OkSave and then reads Password, UserName, AccessSel or PagingSel.
 */
package EvriVex;

public class PasswdDialog extends javax.swing.JDialog {

    /** Creates new form PasswdDialog */
    public PasswdDialog(java.awt.Frame parent, boolean modal) {
        // Hides no widgets and leaves DlgType at its default of 0, so OK applies the password-mode
        // checks; setSize comes after initComponents so it overrides the size that pack chose.
        super(parent,modal);
        initComponents();
        this.setModal(true);
        this.setSize(360,230);
    }
    
    /**
     * Password mode shows the given name in the read-only label, hides the text field that shares
     * its rectangle, and hides the privilege and paging widgets so the two password fields fill
     * rows two and three; the default button makes Enter act as OK.
     */
    public PasswdDialog(String Title, String UserName){
        initComponents();
        this.jNewUser.setVisible(false);
        this.jUserName.setText(UserName);
        this.jLabel3.setVisible(true);
        this.jLabel4.setVisible(true);
        this.jLabel7.setVisible(false);
        this.jLabel8.setVisible(false);
        this.jPrivilege.setVisible(false);
        this.jPaging.setVisible(false);
        this.jPasswordField1.setVisible(true);
        this.jPasswordField2.setVisible(true);
        this.setModal(true);
        this.setSize(360,230);
        this.setTitle(Title);
        DlgType = PasswordDlg;
        this.getRootPane().setDefaultButton(jButton1);
    }

    /**
     * New-user mode hides the name label so the editable jNewUser field at the same spot shows
     * instead; xUserList is the set of names that OK rejects as duplicates.
     */
    public PasswdDialog(String Title, String [] xUserList){
        initComponents();
        this.jUserName.setVisible(false);
        this.jLabel3.setVisible(true);
        this.jLabel4.setVisible(true);
        this.jLabel7.setVisible(false);
        this.jLabel8.setVisible(false);
        this.jPrivilege.setVisible(false);
        this.jPaging.setVisible(false);
        this.jPasswordField1.setVisible(true);
        this.jPasswordField2.setVisible(true);
        this.setModal(true);
        this.setSize(360,230);
        this.setTitle(Title);
        UserList=xUserList;
        DlgType = UserNameDlg;
        this.getRootPane().setDefaultButton(jButton1);
    }

    
    /**
     * Privilege mode fills jPrivilege with AccessLimit in order, since inserting at index j
     * appends each item, and fills the hidden jPaging with Disable at 0 and Enable at 1. orgAccess
     * must be -1 or an index into AccessLimit, and orgPaging -1, 0 or 1, because
     * JComboBox.setSelectedIndex throws IllegalArgumentException otherwise. jPaging stays hidden,
     * so the PagingSel returned on OK is just orgPaging.
     */
    public PasswdDialog(String Title, String UserName, String [] AccessLimit, int orgAccess, int orgPaging){
        initComponents();
        this.jNewUser.setVisible(false);
        this.jUserName.setText(UserName);
        this.jLabel3.setVisible(false);
        this.jLabel4.setVisible(false);
        this.jLabel7.setVisible(true);
        this.jLabel8.setVisible(true);
        this.jPrivilege.setVisible(true);
        this.jPaging.setVisible(false);
        this.jLabel8.setVisible(false);
        this.jPasswordField1.setVisible(false);
        this.jPasswordField2.setVisible(false);
        int j;
        for (j=0; j<AccessLimit.length;j++)
            jPrivilege.insertItemAt(AccessLimit[j],j);
        jPaging.insertItemAt(L.t("password.Disable"),0);
        jPaging.insertItemAt(L.t("password.Enable"),1);
        jPrivilege.setSelectedIndex(orgAccess);
        jPaging.setSelectedIndex(orgPaging);
        this.setModal(true);
        this.setSize(360,230);
        this.setTitle(Title);
        DlgType = UserAccessDlg;
        this.getRootPane().setDefaultButton(jButton1);
    }
    
    /**
     * SOL mode reuses the privilege combo for SOLLimit and relabels its caption; jPaging stays
     * empty and hidden. orgSOLAccess must be -1 or an index into SOLLimit.
     */
    public PasswdDialog(String Title, String UserName, String [] SOLLimit, int orgSOLAccess){
        initComponents();
        this.jNewUser.setVisible(false);
        this.jUserName.setText(UserName);
        this.jLabel3.setVisible(false);
        this.jLabel4.setVisible(false);
        this.jLabel7.setVisible(true);
        this.jLabel8.setVisible(true);
        this.jPrivilege.setVisible(true);
        this.jPaging.setVisible(false);
        this.jLabel8.setVisible(false);
        this.jLabel7.setText(L.t("password.SOL_Enable_Disable"));
        this.jPasswordField1.setVisible(false);
        this.jPasswordField2.setVisible(false);
        int j;
        for (j=0; j<SOLLimit.length;j++)
            jPrivilege.insertItemAt(SOLLimit[j],j);
        jPrivilege.setSelectedIndex(orgSOLAccess);
        this.setModal(true);
        this.setSize(360,230);
        this.setTitle(Title);
        DlgType=SyncSOLSettingsDlg;
        this.getRootPane().setDefaultButton(jButton1);
    }
    
    private static final int PasswordDlg = 0x0;
    private static final int UserNameDlg = 0x1;
    private static final int UserAccessDlg = 0x2;
    private static final int SyncSOLSettingsDlg = 0x3;
    /**
     * Set by every String-titled constructor to one of the four codes above; any other value makes
     * OK do nothing.
     */
    int DlgType;
    
    /**
     * OkSave turns true only when OK accepts the input; Cancel, window close, a duplicate name and
     * the mismatch and identity checks set it false. AccessSel and PagingSel hold combo indices,
     * which are -1 when a combo is empty.
     */
    boolean    OkSave;
    String     Password;
    String     UserName;
    String []  UserList;
    int AccessSel;
    int PagingSel;

    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jUserName = new javax.swing.JLabel();
        jNewUser = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jPasswordField1 = new javax.swing.JPasswordField();
        jLabel4 = new javax.swing.JLabel();
        jPasswordField2 = new javax.swing.JPasswordField();
        jLabel6 = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jPrivilege = new javax.swing.JComboBox<>();
        jPaging = new javax.swing.JComboBox<>();

        // Closing the window from its frame behaves like Cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // AbsoluteLayout places each widget at a fixed x, y, width and height, where -1 means
        // preferred size; several widgets below share a rectangle.
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel2.setText(L.t("password.User_Name"));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 110, -1));

        jUserName.setForeground(new java.awt.Color(0, 0, 0));
        jUserName.setBackground(new java.awt.Color(255, 255, 255));
        jUserName.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        jPanel1.add(jUserName, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 10, 130, 26));

        // Same rectangle as jUserName; each String-titled constructor hides one of the two.
        jPanel1.add(jNewUser, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 10, 130, 26));

        jLabel3.setText(L.t("password.New_Password"));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 110, -1));

        jPanel1.add(jPasswordField1, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 50, 130, 26));

        jLabel4.setText(L.t("password.Password_Confirm"));
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 110, -1));

        jPanel1.add(jPasswordField2, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 90, 130, 26));

        // jLabel6 is the status line where OK writes validation messages while the dialog stays
        // open.
        jLabel6.setForeground(new java.awt.Color(0, 0, 255));
        jPanel1.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 320, 26));

        jButton1.setText(L.t("password.OK"));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 150, 70, -1));

        jButton2.setText(L.t("password.Cancel"));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 150, -1, -1));

        // jLabel7 and jPrivilege sit on the row of jLabel3 and jPasswordField1, and jLabel8 and
        // jPaging on the row of jLabel4 and jPasswordField2; the constructors show one set per
        // row.
        jLabel7.setText(L.t("password.New_Privilege"));
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 110, -1));

        jLabel8.setText("New Paging");
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(11, 90, 110, -1));

        jPrivilege.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.add(jPrivilege, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 50, 130, 26));

        jPaging.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.add(jPaging, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 90, 130, 26));

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Validates input for the current DlgType; any failure writes a message to jLabel6 and returns
     * with the dialog still open. On success, password, new-user and privilege modes leave the
     * switch and pass through the shared tail below, while SOL mode returns before it.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {

        String Pw1, Pw2;
        switch (DlgType){

 
            // Checks run in order: over 20 characters, under 8, then mismatch. For example,
            // 'abcdefgh' and 'abcdefgh1' pass the length checks (8 and 9) but differ under
            // compareTo, so the mismatch message shows.
            case PasswordDlg:
                Pw1 = new String(jPasswordField1.getPassword());
                Pw2 = new String(jPasswordField2.getPassword());
                if ((Pw1.length() > 20) || (Pw2.length() > 20))
                {
                    jLabel6.setText("Password cannot more than 20 characters");
                    return;
                }
                if ((Pw1.length() < 8) || (Pw2.length() < 8))
                {
                    jLabel6.setText("Password cannot less than 8 characters");
                    return;
                }      
                if ((Pw1.compareTo(Pw2) != 0)||(Pw1.length()==0)||(Pw2.length()==0)){
                    OkSave=false;
                    jLabel6.setText(L.t("password.Two_passwords_mismatch_or_empty"));
                    return;
                }
                else {   
                    Password= new String(Pw1);
                    OkSave=true;
                    this.setVisible(false);
                    dispose();
                    // The combo boxes are empty in this mode, so the tail stores -1 in AccessSel
                    // and PagingSel.
                    break;
                }  
            case UserNameDlg:
            {
                
                // The duplicate test uses equals, so it is case-sensitive: 'Admin' is not a
                // duplicate of 'admin'.
                boolean found = false;
                String NewUserName = jNewUser.getText();
                int i,j;
                i=UserList.length;
                for (j=0; j <i; j++)
                    if (NewUserName.equals(UserList[j])) {
                        found = true;
                        break;
                    } 
                if (!found) {
                    Pw1 = new String(jPasswordField1.getPassword());
                    Pw2 = new String(jPasswordField2.getPassword()); 
                    
                    // The name must be 4 to 16 characters and each password 8 to 20; only the
                    // first failing rule's message shows.
                    if (NewUserName.length() > 16)
			{
                                jLabel6.setText("User name cannot more than 16 characters");
				return;
			}
                    if (NewUserName.length() < 4)
			{
                                jLabel6.setText("User name cannot less than 4 characters");
				return;
			}
	
			if (Pw1.length() > 20 || Pw2.length() > 20)
			{
                                jLabel6.setText("Password cannot more than 20 characters");
				return;
			}
			if (Pw1.length() < 8  || Pw2.length() < 8)
			{
                                jLabel6.setText("Password cannot less than 8 characters");
				return;
			}
			
			// Only Pw1 is tested against the name, because the later check requires Pw2 to equal
			// it; with user 'operator1', the password 'OPERATOR1' fails here.
			if (Pw1.equalsIgnoreCase(NewUserName)) {
                            OkSave=false;
                            jLabel6.setText(L.t("user.Change_user_password_identical_failed"));
                            return;
                        }

			// Comparing against the reversed name ignoring case means that, for user 'operator1',
			// the password '1ROTAREPO' fails here.
			if (Pw1.equalsIgnoreCase(new StringBuilder(NewUserName).reverse().toString())) {
                            OkSave=false;
                            jLabel6.setText(L.t("user.Change_user_password_reversed_identical_failed"));
                            return;
                        }
                        
                    // Mismatch is checked last, after the name and password content rules.
                    if ((Pw1.compareTo(Pw2) != 0)||(Pw1.length()==0)||(Pw2.length()==0)){
                        OkSave=false;
                        jLabel6.setText(L.t("password.Two_passwords_mismatch_or_empty"));
                        return;
                    }
                    else {
                        // UserName is written only in this mode.
                        Password= new String(Pw1);
                        UserName=NewUserName;
                        OkSave=true;
                        this.setVisible(false);
                        dispose();
                        break;
                    }  
                } else {
                    // A duplicate name fails at once, before any length or password rule runs.
                    OkSave=false;
                    jLabel6.setText(L.t("password.User_name_has_already_existed"));
                    return;
                }
            }

            // Nothing to validate; the shared tail records the jPrivilege choice and the unchanged
            // hidden jPaging selection.
            case UserAccessDlg:
                break;
            
            // Returns instead of breaking, so PagingSel keeps its earlier value and only AccessSel
            // is written.
            case SyncSOLSettingsDlg:
            {
                AccessSel=jPrivilege.getSelectedIndex();
                OkSave =true;
                this.setVisible(false);
                dispose();
                return;           
            }

            default:
                return;
       
        }
        // All dialogs except the SOL one also record the privilege and paging selection
        AccessSel=jPrivilege.getSelectedIndex();
        PagingSel=jPaging.getSelectedIndex();
        OkSave=true;
        this.setVisible(false);
        dispose();
  
    }    

    /**
     * Clearing OkSave tells the caller to ignore the other result fields.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {

        OkSave=false;
        this.setVisible(false);
        dispose();
    }

    private void closeDialog(java.awt.event.WindowEvent evt) {
        OkSave=false;
        this.setVisible(false);
        dispose();
    }

    // Variables declaration
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPasswordField jPasswordField1;
    private javax.swing.JPasswordField jPasswordField2;
    private javax.swing.JLabel jUserName;
    private javax.swing.JTextField jNewUser;
    private javax.swing.JComboBox<String> jPrivilege;
    private javax.swing.JComboBox<String> jPaging;
    // End of variables declaration
    
}
