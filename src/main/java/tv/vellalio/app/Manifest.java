/*
 * Holds a custom permission name as a compile-time string constant.
 */
package tv.vellalio.app;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "tv.vellalio.app.permission.MIPUSH_RECEIVE";
    }
}
