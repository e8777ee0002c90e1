/*
 * Declares an empty public class with no fields or methods.
 */
package apps.dms.com.HealthHub.helper;

public class AsynDBClass {
}
