/*
 * Keeps one Retrofit REST adapter and the ApiInterface proxy built from it in a static instance
 * that getClient hands out. The constructor reads the static base URL, so setBaseUrl has to run
 * before it; getClient does both in that order.
 */
package apps.dms.com.HealthHub.helper;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ApiClient {

    private RestAdapter restAdapter;

    private ApiInterface apiHelper;
    private static ApiClient client = null;
    private static String BASE_URL ;


    public ApiClient() {
        setRestAdapter(new RestAdapter.Builder()
                .setEndpoint(getBaseUrl())
                .setClient(new OkClient(SelfSigningClientBuilder.createClient()))
                .build());

     // The proxy is created from the adapter just built, so both always point at the same
     // endpoint.
     setApiHelper(getRestAdapter().create(ApiInterface.class));

    }

    public static ApiClient getClient(String newbaseURL) {
        // Passing the current URL returns the cached client; a different one replaces it. Calling
        // with A, then A, then B builds two clients, and a later A builds a third.
        if (client == null || !newbaseURL.equals(getBaseUrl())) {
            setBaseUrl(newbaseURL);
            client = new ApiClient();
        }
        return client;
    }

    public static String getBaseUrl() {
        return BASE_URL;
    }

    public static void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
    }


    public RestAdapter getRestAdapter() {
        return restAdapter;
    }

    public void setRestAdapter(RestAdapter restAdapter) {
        this.restAdapter = restAdapter;
    }

    public ApiInterface getApiHelper() {
        return apiHelper;
    }

    public void setApiHelper(ApiInterface apiHelper) {
        this.apiHelper = apiHelper;
    }

}
