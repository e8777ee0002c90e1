package apps.dms.com.HealthHub.view;

/**
 * The insurance card's front and back: the ID_front_back screen under the insurance archive types.
 */
public class Insurance_ID extends ID_front_back {

    public Insurance_ID() {
        frontType = "InsuranceFront";
        backType = "InsuranceBack";
    }
}
