/*
 * A read-only pair fixed at construction. AppStoreAdapter shows the name as row text and loads the
 * logo string as an image path.
 */
package zenvitec.myphotophonedailer.SplashExit34.model;

/**
 * One app of the cross-promotion list: its name and the address of its logo.
 */
public class AppItem {

    private String name;
    private String logo;

    public AppItem(String name, String logo) {
        this.name = name;
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
