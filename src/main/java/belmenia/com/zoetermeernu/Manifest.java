package belmenia.com.zoetermeernu;

/**
 * Custom permissions for the application.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission string built as the package name plus C2D_MESSAGE.
         */
        public static final String C2D_MESSAGE = "belmenia.com.zoetermeernu.permission.C2D_MESSAGE";
    }
}
