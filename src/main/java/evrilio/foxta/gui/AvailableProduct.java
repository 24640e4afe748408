/*
 * Holds one product entry offered by a license manager: key id, type string, product id and name,
 * plus an optional validity window given as a start time and a duration in milliseconds. The stop
 * date and expiry are derived from that window. toString builds the label shown for the entry,
 * resolving the product type through the Manager's product id lists.
 */
package evrilio.foxta.gui;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import evrilio.common.Resource;
import evrilio.foxta.business.Manager;

public class AvailableProduct
{
    // ==============================================
    //  attributs
    // ==============================================
    private final long keyId;
    private final String type;
    private final int productId;
    private final String productName;
    private final LicenseManager licenseManager;
    private final long timeStart;
    private final long totalTime;
    private final Manager manager;
    
    // ==============================================
    //  constructeurs
    // ==============================================
    public AvailableProduct(long keyId, String type, int productId, String productName, LicenseManager licenseManager, Manager manager)
    {
        // The short form passes 0 for both start and duration, so getTimeStop gives 0 rather than
        // -1.
        this(keyId, type, productId, productName, licenseManager, 0l, 0l, manager);
    }
    
    public AvailableProduct(long keyId, String type, int productId, String productName, LicenseManager licenseManager, long timeStart, long totalTime, Manager manager)
    {
        super();
        this.keyId = keyId;
        this.type = type;
        this.productId = productId;
        this.productName = productName;
        this.licenseManager = licenseManager;
        this.timeStart = timeStart;
        this.totalTime = totalTime;
        this.manager = manager;
    }

    // ==============================================
    //  accesseurs
    // ==============================================
    public long getKeyId()
    {
        return keyId;
    }

    public String getType()
    {
        return type;
    }

    public int getProductId()
    {
        return productId;
    }

    public ProductType getProductType()
    {
        return ProductType.getProductType(productId, manager);
    }

    public String getProductName()
    {
        return productName;
    }

    public LicenseManager getLicenseManager()
    {
        return licenseManager;
    }

    public long getTimeStart()
    {
        return timeStart;
    }

    public Date getTimeStartAsDate()
    {
        // A negative start means there is no start date, reported as null.
        if (timeStart >= 0)
        {
            return new Date(timeStart);
        }
        return null;
    }

    public long getTotalTime()
    {
        return totalTime;
    }

    public long getTimeStop()
    {
        // Stop is start plus duration, e.g. start 1000 and duration 500 give 1500; the result is
        // -1 when either value is negative.
        if (timeStart >= 0 && totalTime >= 0)
        {
            return timeStart + totalTime;
        }
        return -1;
    }

    public Date getTimeStopAsDate()
    {
        long timeStop = getTimeStop();
        if (timeStop >= 0)
        {
            return new Date(timeStop);
        }
        return null;
    }

    public boolean isExpired()
    {
        long timeStop = getTimeStop();
        if (timeStop >= 0)
        {
            // Compared against the current clock on each call, so the same object can become
            // expired over time; with no stop time it never counts as expired.
            return timeStop < System.currentTimeMillis();
        }
        return false;
    }

    // ==============================================
    //  méthodes dérivées de l'API de Object
    // ==============================================
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        // Local managers show a translated label in place of their host name.
        if (licenseManager.isLocal())
        {
            sb.append(Resource.getLabel("locale2"));
        }
        else
        {
            sb.append(licenseManager.getHostname());
        }
        sb.append(" / ");
        sb.append(keyId);
        sb.append(" / ");
        sb.append(getProductType().toString());
        // The expiry date is added only for evaluation products with a known stop time. It is
        // formatted in French when the manager's language is FR and in English otherwise.
        if (getProductType().isEvaluation() && getTimeStop() >= 0)
        {
            sb.append(" / ");
            sb.append(Resource.getLabel("expire_le_")+" "+DateFormat.getDateInstance(DateFormat.MEDIUM, manager.getLangue().equals("FR") ? Locale.FRENCH : Locale.ENGLISH).format(getTimeStopAsDate()));
            if (isExpired())
            {
                sb.append(" ("+Resource.getLabel("expiree")+")");
            }
        }
        return sb.toString();
    }
}
