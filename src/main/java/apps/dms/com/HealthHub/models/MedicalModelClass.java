package apps.dms.com.HealthHub.models;

/**
 * Declares no fields or methods, so an instance carries no state.
 */
public class MedicalModelClass {
}
