/*
 * Closes any Closeable without letting a failure escape to the caller.
 */
package unnamed;

import java.io.Closeable;

public class CursorUtils {
    /**
     * Closes a cursor or stream, ignoring null and any error while closing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // The error is only printed, and the caller carries on as if the close had
                // succeeded.
                e.printStackTrace();
            }
        }
    }
}
