/* Stand-in for AndroidX appcompat ActionBar: the platform action bar of an AppCompatActivity
   (stubs/, see README) */
package androidx.appcompat.app;

public class ActionBar {

    final android.app.ActionBar platform;

    ActionBar(android.app.ActionBar platform) {
        this.platform = platform;
    }

    public void hide() {
        platform.hide();
    }
}
