// Stand-in BMC: an in-process device whose state starts from the file named by the system
// property bmc.data (default stubs/bmc.properties) and changes in memory for the run.
package bmc;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class StandInBmc
{
    private static final Properties STATE = new Properties();

    static
    {
        try (Reader reader = Files.newBufferedReader(Path.of(System.getProperty("bmc.data", "stubs/bmc.properties"))))
        {
            STATE.load(reader);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized String get(String key)
    {
        return STATE.getProperty(key);
    }

    public static synchronized void set(String key, String value)
    {
        STATE.setProperty(key, value);
    }

    public static synchronized boolean accepts(String ip, String user, String password)
    {
        return STATE.getProperty("ip").equals(ip) && STATE.getProperty("user").equals(user) && STATE.getProperty("password").equals(password);
    }
}
