package evrilio.foxta.gui;

import java.net.InetAddress;

/**
 * A licence manager (Sentinel) found on the network
 */
public class LicenseManager
{
	private final String hostname;
	private final String ip;

	public LicenseManager(String hostname, String ip)
	{
		this.hostname = hostname;
		this.ip = ip;
	}

	public String getHostname()
	{
		return hostname;
	}

	/**
	 * @return true if the licence manager runs on this machine
	 */
	public boolean isLocal()
	{
		if ("localhost".equalsIgnoreCase(hostname) || (ip != null && ip.startsWith("127.")))
			return true;
		try
		{
			return InetAddress.getLocalHost().getHostName().equalsIgnoreCase(hostname);
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
