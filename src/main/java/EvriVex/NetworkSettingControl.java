package EvriVex;

import com.supermicro.ipmi.IPMIInterfaceConfig;

/**
 * Joins the network setting view to the BMC: loads into a buffer, then keeps two copies of what
 * was loaded, the properties the user edits and the saved profile; a save sends both.
 */
public class NetworkSettingControl
{
    private NetworkSettingPropertiesController propertiesController = null;
    private IPMIInterfaceConfig interfaceConfig = new IPMIInterfaceConfig();
    private CSession session = null;
    private NetworkSettingProperties[] loadedProperties = { new NetworkSettingProperties() };
    private NetworkSettingProperties properties = new NetworkSettingProperties();
    private Profile profile = new Profile();

    public NetworkSettingControl(NetworkSettingInterface settingInterface)
    {
        propertiesController = new NetworkSettingPropertiesController(settingInterface);
    }

    public void setControlSession(CSession session)
    {
        this.session = session;
    }

    public void setControllerConfig()
    {
        interfaceConfig.setIp(session.SIP);
        interfaceConfig.setUserName(session.userID);
        interfaceConfig.setPassword(new String(session.UserPassword));
        interfaceConfig.setPrivilege((byte) 0x4);
        propertiesController.setIPMIInterfaceConfig(interfaceConfig);
    }

    public void load(boolean init)
    {
        propertiesController.load(loadedProperties, init);
    }

    public void save()
    {
        propertiesController.save(profile.retrieve(), properties);
    }

    /**
     * Takes what was loaded last as both the edited properties and the saved profile.
     */
    public void update()
    {
        properties = loadedProperties[0].copy();
        profile.saved = loadedProperties[0].copy();
    }

    public NetworkSettingProperties getProperties()
    {
        return properties;
    }

    public Profile getProfile()
    {
        return profile;
    }

    /**
     * The properties as the BMC last gave them.
     */
    public static class Profile
    {
        private NetworkSettingProperties saved = new NetworkSettingProperties();

        public NetworkSettingProperties retrieve()
        {
            return saved;
        }
    }
}
