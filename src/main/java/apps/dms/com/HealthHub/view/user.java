package apps.dms.com.HealthHub.view;

/**
 * The Facebook profile ("id,name,email,gender") that LoginClass hands to RegistrationClass as JSON.
 */
public class user {
    private String name;
    private String email;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
