// Stand-in for an ad request: ads can't be had here, so it carries nothing.
package unnamed;

public class AdRequest {

    public static class AdRequestBuilder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
