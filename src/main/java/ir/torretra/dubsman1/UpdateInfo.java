/*
 * Version numbers from an update check; minVersion left at 0 is treated by UpdateCheckCallback as
 * a failed check.
 */
package ir.torretra.dubsman1;

public class UpdateInfo {
    public int minVersion = 0;
    public int latestVersion = 0;
    public boolean available = false;
}
