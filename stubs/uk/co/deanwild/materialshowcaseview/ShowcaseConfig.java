// Stand-in for MaterialShowcaseView's ShowcaseConfig (the library can't be had here): settings a
// sequence gives each of its steps.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    long delay;

    /** Milliseconds before each step shows. */
    public void setDelay(long delay) {
        this.delay = delay;
    }
}
