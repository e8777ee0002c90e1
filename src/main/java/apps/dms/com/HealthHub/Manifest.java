/*
 * Holds the permission name string as a compile-time constant for lookup.
 */
package apps.dms.com.HealthHub;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "apps.dms.com.HealthHub.permission.C2D_MESSAGE";
    }
}
