/*
 * Runs the external license manager executable with a command-line option and turns its exit code
 * and output into a boolean result. Each public method picks the options and a handler. launch
 * starts the process, drains its standard output and error on the shared thread pool, waits for
 * it, then passes both line lists and the exit code to the handler. Any failure to start or wait
 * is logged against the given stage, if there is one, and gives false.
 */
package evrilio.foxta.gui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javafx.stage.Stage;

import evrilio.common.Common;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

public class LicenseManagerManager
{
    // ==============================================
    //  attributs
    // ==============================================
    private static final String FILENAME = "LM Evrilio.exe";
    /**
     * Shared by every launch for its two stream-reading tasks; sized to the processor count.
     */
    private static final ExecutorService EXECUTOR_SERVICE = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    
    // ==============================================
    //  constructeurs
    // ==============================================
    private LicenseManagerManager()
    {
    }
    
    // ==============================================
    //  méthodes publiques
    // ==============================================
    public static void openWindow(Stage parent)
    {
        openWindowImpl(null, parent);
    }
    
    public static void openWindowOnManualTab(Stage parent)
    {
        openWindowImpl("--manuel", parent);
    }
    
    private static void openWindowImpl(String command, Stage parent)
    {
        // Opens the window with no option, or with the manual option; the handler's result is
        // discarded here.
        launch (command, null, false,
                (output, error, returnValue) -> 
                {
                    return returnValue == 0;
                }, parent);
    }
    
    public static boolean updateExists(long updateId, Stage parent)
    {
        return updateExists(String.valueOf(updateId), parent);
    }
    
    public static boolean updateExists(String updateId, Stage parent)
    {
        // The only call that uses the time-limited wait. It gives true only for exit code 0 with
        // exactly one output line equal to 1. A process still running after the wait reports 0, so
        // it succeeds only if that line has already been read.
        return launch ("-i", updateId, true,
                (output, error, returnValue) -> 
                {
                    return returnValue == 0 && output.size() == 1 && output.getFirst().equals("1");
                }, parent);
    }
    
    public static boolean applyUpdate(long updateId, Stage parent)
    {
        return applyUpdate(String.valueOf(updateId), parent);
    }
    
    public static boolean applyUpdate(String updateId, Stage parent)
    {
        return launch ("-u", updateId, false,
                (output, error, returnValue) -> 
                {
                    return returnValue == 0;
                }, parent);
    }
    
    public static boolean activateProductKey(String productKey, Stage parent)
    {
        return launch ("-a", productKey, false,
                (output, error, returnValue) -> 
                {
                    return returnValue == 0;
                }, parent);
    }
    
    private static boolean launch(String arg1, String arg2, boolean wait, LicenseManagerOutputHandler resultHandler, Stage parent)
    {
        try
        {
            Process p;
            // Arguments are passed only when non-null: a null first option starts the executable
            // bare, and a null second one is left off.
            if (arg1 != null)
            {
                if (arg2 != null)
                {
                    p = new ProcessBuilder(FILENAME, arg1, arg2).start();
                }
                else
                {
                    p = new ProcessBuilder(FILENAME, arg1).start();
                }
            }
            else
            {
                p = new ProcessBuilder(FILENAME).start();
            }
            
            // Both streams are read on separate tasks while this thread waits, since a process can
            // stall once an unread pipe buffer fills.
            BufferedReader out = new BufferedReader (new InputStreamReader(p.getInputStream()));
            SmartList outList = new SmartList();
            Future<?> outReading = EXECUTOR_SERVICE.submit(() ->
            {
                try
                {
                    String s;
                    while((s = out.readLine()) != null)
                    {
                        outList.add(s);
                    }
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            });
            
            BufferedReader err = new BufferedReader (new InputStreamReader(p.getErrorStream()));
            SmartList errList = new SmartList();
            Future<?> errReading = EXECUTOR_SERVICE.submit(() ->
            {
                try
                {
                    String s;
                    while((s = err.readLine()) != null)
                    {
                        errList.add(s);
                    }
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            });
            
            int returnValue;
            if (wait)
            {
                // a process still running after the delay is considered successful
                if (p.waitFor(3000, TimeUnit.MILLISECONDS))
                {
                    returnValue = p.exitValue();
                }
                else
                {
                    returnValue = 0;
                }
            }
            else
            {
                // Without the time limit this blocks until the process exits.
                returnValue = p.waitFor();
            }
            // While the process is still running the readers are not awaited, so the lists hold
            // only the lines read so far.
            if (!p.isAlive())
            {
                // the process has ended: its output is read to the end before it is handed on
                outReading.get();
                errReading.get();
            }
            // The handler receives output lines, error lines and exit code, in that order.
            return resultHandler.handleOutput ((Sequence) outList, (Sequence) errList, returnValue);
        }
        catch (Exception e)
        {
            // Any exception, including an interruption while waiting, is logged and the method
            // falls through to return false.
            if (parent != null)
            {
                Common.getLogger().error(e, parent);
            }
            else
            {
                Common.getLogger().error(e);
            }
        }
        return false;
    }
}
