/*
 * Maps each deployment environment to its API base URL, which Retrofit reads through toString.
 * Each URL ends with a slash, as Retrofit requires for relative endpoint paths.
 */
package pos.valredex.com.networking;

public enum BuildEnvironment {
    AUXILIARY("https://rollout.merchant-api.example/"),
    PRODUCTION("https://production.merchant-api.example/"),
    STAGING("https://staging.merchant-api.example/"),
    DEVELOPMENT("https://development.merchant-api.example/");
    private final String baseUrl;

    BuildEnvironment(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public String toString() {
        // The system property "merchant.api.url" points every environment at another server (the stand-in in stubs/)
        return System.getProperty("merchant.api.url", baseUrl);
    }
}
