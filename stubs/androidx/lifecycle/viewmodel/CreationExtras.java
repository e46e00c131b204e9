/* Stand-in for AndroidX lifecycle CreationExtras: the extras handed to view-model factories;
   the app only returns the empty set (stubs/, see README) */
package androidx.lifecycle.viewmodel;

public abstract class CreationExtras {

    CreationExtras() {
    }

    public static final class Empty extends CreationExtras {

        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }
}
